/*
 * Null-tolerant readers over org.json for text that may be missing or malformed. Each returns null
 * or the caller's default instead of throwing, and a null object or array is treated like one
 * without the entry, so the results of one call can be passed straight into the next.
 */
package com.dratevia.wallpaper.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * org.json helpers that never throw: a bad text or a null object gives null or the default.
 */
public class JsonUtil {

    public static JSONObject toJSONObject(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public static JSONArray optJSONArray(JSONObject json, String name, JSONArray defaultValue) {
        JSONArray value = json == null ? null : json.optJSONArray(name);
        return value == null ? defaultValue : value;
    }

    public static JSONObject optJSONObject(JSONArray array, int index, JSONObject defaultValue) {
        JSONObject value = array == null ? null : array.optJSONObject(index);
        return value == null ? defaultValue : value;
    }

    public static String optString(JSONObject json, String name, String defaultValue) {
        // isNull is checked first because optString would turn a JSON null into the text "null";
        // with it, a missing entry or a JSON null both give defaultValue.
        if (json == null || json.isNull(name)) {
            return defaultValue;
        }
        return json.optString(name, defaultValue);
    }

    public static int optInt(JSONObject json, String name, int defaultValue) {
        // A missing entry, or one that cannot be read as a number, gives defaultValue.
        return json == null ? defaultValue : json.optInt(name, defaultValue);
    }
}
