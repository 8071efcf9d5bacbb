/*
 * Keeps a process-wide Context in a static field and offers small helpers on Android services:
 * status bar height, installed app-store packages, opening a store page, the version name and
 * network state. init must store the context before any getContext call. The other helpers take
 * their own Context and turn failures into empty, default or false results instead of throwing.
 */
package com.dratevia.wallpaper.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.ArrayList;
import java.util.List;

public class AppContextUtil {
    /**
     * Set only by init and never cleared, so the Context passed in is held for the life of the
     * process.
     */
    private static Context context;

    private AppContextUtil() {}

    public static void init(Context context) {
        AppContextUtil.context = context;
    }

    /**
     * Throws NullPointerException until init has been called with a non-null Context.
     */
    public static Context getContext() {
        if (context == null) {
            throw new NullPointerException("the context is null,please init AppContextUtil in Application first.");
        } else {
            return context;
        }
    }

    /**
     * Looks up the framework dimen "status_bar_height" by name. If there is none, the id is 0 and
     * the result stays 0.
     */
    public int getStatusBarHeight(Context c) {
        int result = 0;
        int resourceId = c.getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            result = c.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    /**
     * Collects the package names of activities that handle ACTION_MAIN with CATEGORY_APP_MARKET.
     * They come in query order and duplicates are kept. A null context, no matches, or an entry
     * with no package name add nothing.
     */
    public static ArrayList<String> getMarketPackages(Context context) {
        ArrayList<String> data = new ArrayList<String>();
        if (context == null) {
            return data;
        }
        Intent marketIntent = new Intent();
        marketIntent.setAction(Intent.ACTION_MAIN);
        marketIntent.addCategory(Intent.CATEGORY_APP_MARKET);
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> list = manager.queryIntentActivities(marketIntent, 0);
        if (list == null || list.size() == 0) {
            return data;
        }
        for (int i = 0, icount = list.size(); i < icount; i++) {
            String mpackage = "";
            try {
                mpackage = list.get(i).activityInfo.packageName;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
            if (!TextUtils.isEmpty(mpackage)) {
                data.add(mpackage);
            }
        }
        return data;
    }
    /**
     * Does nothing for an empty packageName, and an empty targetPackage lets the system pick any
     * handler. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the activity. Any failure,
     * such as no handler, is only logged.
     */
    public static void openMarketDetail(String packageName, String targetPackage, Context context) {
        try {
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(targetPackage)) {
                marketIntent.setPackage(targetPackage);
            }
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(marketIntent);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static String getVersionName(Context cxt) {
        try {
            return cxt.getPackageManager().getPackageInfo(cxt.getPackageName(), 0).versionName;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // A fixed fallback string returned when the package info cannot be read.
            return "不知道";
        }
    }

    /**
     * Any Throwable, such as a missing ConnectivityManager, yields false.
     */
    public static boolean isNetworkAvailable(Context certainCXT) {
        try {
            ConnectivityManager manager = (ConnectivityManager)certainCXT.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkinfo = manager.getActiveNetworkInfo();
            if (networkinfo != null && networkinfo.isAvailable()) {
                return true;
            } else {
                return false;
            }
        } catch (Throwable throwable) {
            return false;
        }
    }
}
