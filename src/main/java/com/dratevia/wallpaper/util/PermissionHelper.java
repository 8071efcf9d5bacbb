/*
 * Checks and requests WRITE_EXTERNAL_STORAGE for an activity. The request is asynchronous: its
 * answer comes back to the activity with REQUEST_WRITE_STORAGE as the request code, which lets the
 * activity tell this request's result apart from others.
 */
package com.dratevia.wallpaper.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * The external storage write permission that a download needs.
 */
public class PermissionHelper {

    /**
     * Request code echoed back with the permission result.
     */
    public static final int REQUEST_WRITE_STORAGE = 1;

    public static boolean hasPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
    }
}
