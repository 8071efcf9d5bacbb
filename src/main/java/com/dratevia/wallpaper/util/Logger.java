/*
 * Writes debug, info and error messages to android.util.Log under the tag wallpaper, so all the
 * app's output can be filtered by that one tag.
 */
package com.dratevia.wallpaper.util;

import android.util.Log;

/**
 * The app's log, through android.util.Log under one tag.
 */
public class Logger {

    private static final String TAG = "wallpaper";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
