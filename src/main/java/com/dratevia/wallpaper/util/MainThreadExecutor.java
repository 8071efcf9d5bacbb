/*
 * Lazily created singleton that posts runnables to the main looper's queue, letting background
 * threads such as the download thread hand UI work like toasts back to the main thread.
 */
package com.dratevia.wallpaper.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main looper.
 */
public class MainThreadExecutor {

    private static MainThreadExecutor instance;

    /**
     * Bound to the main looper when created, so it posts to the main thread whichever thread calls
     * getInstance first.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * synchronized so two threads asking at the same moment cannot create two instances.
     */
    public static synchronized MainThreadExecutor getInstance() {
        if (instance == null) {
            instance = new MainThreadExecutor();
        }
        return instance;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
