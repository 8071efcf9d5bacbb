/*
 * Base of the app's activities: onCreate sets the subclass's layout, registers the activity with
 * App and then calls init, so a subclass's init can already find its views and the activity is
 * known to App.
 */
package com.dratevia.wallpaper.activity;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;

import com.dratevia.wallpaper.App;

/**
 * Sets the layout of getLayoutId as content, registers the activity with App, then hands over to
 * init.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ((App) getApplication()).addActivity(this);
        // Runs last, after setContentView and the registration, so init sees a built view tree;
        // the bundle is handed on unchanged.
        init(savedInstanceState);
    }

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * @param savedInstanceState null on a fresh start.
     */
    protected abstract void init(Bundle savedInstanceState);
}
