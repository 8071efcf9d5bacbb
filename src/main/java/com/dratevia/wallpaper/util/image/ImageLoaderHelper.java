/*
 * One-time setup of the Universal Image Loader singleton with the configuration that
 * ImageLoaderConfig builds for the context; it has to run before images are displayed through
 * ImageLoaderManager.
 */
package com.dratevia.wallpaper.util.image;

import android.content.Context;

import com.dratevia.wallpaper.util.ImageLoaderConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Sets up Universal Image Loader for the app.
 */
public class ImageLoaderHelper {

    public static void init(Context context) {
        ImageLoader.getInstance().init(ImageLoaderConfig.createConfig(context));
    }
}
