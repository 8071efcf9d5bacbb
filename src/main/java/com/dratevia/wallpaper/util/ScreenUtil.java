/*
 * Returns the system sans-serif typefaces in regular and medium weight, each made by family name
 * with Typeface.create in normal style.
 */
package com.dratevia.wallpaper.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The system's sans-serif typefaces.
 */
public class ScreenUtil {

    public static Typeface getMediumTypeface(Context context) {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static Typeface getRegularTypeface(Context context) {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }
}
