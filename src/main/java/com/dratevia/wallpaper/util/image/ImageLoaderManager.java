/*
 * Eagerly created singleton that forwards display requests to the Universal Image Loader set up by
 * ImageLoaderHelper, which loads url asynchronously, caches it as options say and sets it on view.
 */
package com.dratevia.wallpaper.util.image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows images through the loader that ImageLoaderHelper set up.
 */
public class ImageLoaderManager {

    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    public void display(ImageView view, String url, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, view, options);
    }
}
