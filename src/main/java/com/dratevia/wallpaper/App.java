/*
 * Application subclass that enables multidex, then sets up the image loader and the app-context
 * helper and opens the favorites database into the static collectDb field, which PictureAdapter
 * reads and writes whenever a favorite is toggled.
 */
package com.dratevia.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.dratevia.wallpaper.db.DatabaseProvider;
import com.dratevia.wallpaper.util.AppContextUtil;
import com.dratevia.wallpaper.util.image.ImageLoaderHelper;

import org.fenmevik.db.core.Database;

import java.util.ArrayList;
import java.util.List;

public class App extends MultiDexApplication {
    public static Database dbInstance;
    public static Database collectDb;
    public List<Activity> activities = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoaderHelper.init(this);
        AppContextUtil.init(this);
        // Assigned only in onCreate, so collectDb stays null until the application has been
        // created; static readers rely on that order.
        collectDb = DatabaseProvider.createDatabase(this, Constants.COLLECT_DIR);
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }



}
