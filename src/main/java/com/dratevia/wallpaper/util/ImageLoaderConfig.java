package com.dratevia.wallpaper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.c.a.b.c_2;
import com.c.a.b.e_2;

import java.io.File;

public class ImageLoaderConfig {

    public static final int KILOBYTE = 1024;
    public static final int MEMORY_CACHE_SIZE = 1038336;

	/**
	 * The disk cache sits in the app cache dir under "uil-images", which the system may clear when
	 * storage is low.
	 */
	public static e_2 createConfig(@NonNull Context context) {
        com.c.a.c.d.b(false);
        com.c.a.c.d.a(false);
        return new e_2.a_2(context)
                .b(3)
                .a(4)
                .a(com.c.a.b.a.g.FIFO)
                .f(265814016)
                .b(new com.c.a.a.a.a.c(new File(context.getCacheDir().toString() + "/uil-images")))
                .c(8306688)
                .c();
	}

    public static c_2 createDisplayOptions() {
        c_2.a_2 builder = new c_2.a_2();
        // RGB_565 uses 2 bytes per pixel and drops transparency. A 1080x1920 image takes about 4.1
        // MB here, against 8.3 MB in ARGB_8888.
        builder.e(10)
                .a(true)
                .a(Bitmap.Config.RGB_565)
                .a(com.c.a.b.a.d.EXACTLY)
                .a(new com.c.a.b.c.c(700))
                .d(true);
        builder.b(false);
        return builder.d();
    }

    /**
     * ARGB_8888 keeps transparency at 4 bytes per pixel, twice the memory of the RGB_565 options.
     */
    public static c_2 createArgbDisplayOptions() {
        c_2.a_2 builder = new c_2.a_2();
        builder.e(10)
                .a(Bitmap.Config.ARGB_8888)
                .a(com.c.a.b.a.d.EXACTLY_STRETCHED)
                .d(true);
        builder.b(false);
        return builder.d();
    }

    /**
     * Returned unbuilt so callers can add options before building.
     */
    public static c_2.a_2 createDisplayOptionsBuilder() {
        c_2.a_2 builder = new c_2.a_2();
        builder.e(10)
                .a(Bitmap.Config.RGB_565)
                .a(com.c.a.b.a.d.EXACTLY);
        return builder;
    }

    /**
     * Each call returns a new 300x300 instance; createLargeImageSize gives 600x600.
     */
    public static com.c.a.b.a.e createSmallImageSize() {
        com.c.a.b.a.e imageSize = new com.c.a.b.a.e(300, 300);
        return imageSize;
    }

    public static com.c.a.b.a.e createLargeImageSize() {
        com.c.a.b.a.e imageSize = new com.c.a.b.a.e(600, 600);
        return imageSize;
    }
}
