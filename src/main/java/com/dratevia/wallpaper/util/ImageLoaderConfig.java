/*
 * Builds Universal Image Loader settings: one loader configuration plus reusable display options
 * and target sizes. createConfig sets up the loader itself. The display methods return fresh
 * option sets that differ in bitmap format, scaling and fade. The built ones keep memory caching
 * off and disk caching on.
 */
package com.dratevia.wallpaper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;

public class ImageLoaderConfig {

    public static final int KILOBYTE = 1024;
    public static final int MEMORY_CACHE_SIZE = 1038336;

	/**
	 * Turns off the library's logging globally. It then sets four loader threads at priority 3,
	 * first-in-first-out task order, a disk cache in "uil-images" under the app cache directory,
	 * and the given memory cache size in bytes.
	 */
	public static ImageLoaderConfiguration createConfig(@NonNull Context context) {
        L.writeLogs(false);
        L.writeDebugLogs(false);
        return new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)
                .threadPoolSize(4)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .diskCacheSize(265814016)
                .diskCache(new UnlimitedDiskCache(new File(context.getCacheDir().toString() + "/uil-images")))
                .memoryCacheSize(8306688)
                .build();
	}

    /**
     * RGB_565 uses two bytes per pixel and has no alpha. The view is cleared before each load and
     * images fade in over 700 ms.
     */
    public static DisplayImageOptions createDisplayOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.delayBeforeLoading(10)
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(700))
                .cacheOnDisk(true);
        builder.cacheInMemory(false);
        return builder.build();
    }

    /**
     * ARGB_8888 keeps alpha at four bytes per pixel. EXACTLY_STRETCHED may also scale images up to
     * the target. No fade or view reset is set here.
     */
    public static DisplayImageOptions createArgbDisplayOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.delayBeforeLoading(10)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .cacheOnDisk(true);
        builder.cacheInMemory(false);
        return builder.build();
    }

    /**
     * Returned unbuilt so callers can add options; caching stays at the builder defaults.
     */
    public static DisplayImageOptions.Builder createDisplayOptionsBuilder() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.delayBeforeLoading(10)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY);
        return builder;
    }

    /**
     * Square 300-pixel target size, a new instance on each call; createLargeImageSize gives 600.
     */
    public static ImageSize createSmallImageSize() {
        return new ImageSize(300, 300);
    }

    public static ImageSize createLargeImageSize() {
        return new ImageSize(600, 600);
    }
}
