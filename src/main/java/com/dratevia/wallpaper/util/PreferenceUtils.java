/*
 * Stores and reads single values in the private SharedPreferences file named wallpaper, with get
 * and put dispatching on the runtime type of the default or the value. put and remove use apply,
 * which updates the in-memory values at once and writes the file in the background, so a get right
 * after a put already sees the new value.
 */
package com.dratevia.wallpaper.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in one SharedPreferences file. The type of the default passed to get decides which
 * type is read.
 */
public class PreferenceUtils {

    private static final String FILE_NAME = "wallpaper";

    private static SharedPreferences preferences(Context context) {
        // MODE_PRIVATE keeps the file to this app; the instance is fetched again by name on every
        // call rather than held in a field.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored value of the default's type (String, Integer, Boolean, Float, Long), or
     * the default when nothing is stored under key; any other default is returned as it is.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = preferences(context);
        // The default doubles as the type tag: get(context, id, false) reads a boolean and
        // get(context, id, 0) an int. If the key holds a value of another type than the default's,
        // SharedPreferences throws ClassCastException.
        if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // A null default, or one of any other type such as Double, reaches here and comes back
        // without the file being read.
        return defaultValue;
    }

    /**
     * Stores value by its type; a value of any other type is stored as its text.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Example: a Double 1.5 is stored as the string "1.5", so it is read back only with a
            // String default; a null value is stored as the string "null".
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static void remove(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }
}
