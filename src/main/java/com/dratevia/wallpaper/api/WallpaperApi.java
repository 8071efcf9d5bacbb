/*
 * Fetches one page of wallpapers from a paged JSON endpoint on a new background thread and reports
 * the outcome through a WallpaperListener. loadPage builds the query, calls HttpUtil.get, parses
 * the "data" array through JsonUtil into Wallpaper objects and derives each thumbnail URL from the
 * picture URL with toThumbnailUrl. parseSize separately turns a "width,height" string into an int
 * pair.
 */
package com.dratevia.wallpaper.api;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dratevia.wallpaper.model.Wallpaper;
import com.dratevia.wallpaper.util.HttpUtil;
import com.dratevia.wallpaper.util.JsonUtil;
import com.dratevia.wallpaper.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WallpaperApi {

    /**
     * Returns at once: the listener is called later on the worker thread, not on the caller's
     * thread, so UI code must switch threads itself. A null listener means the result is dropped.
     */
    public static void loadPage(final String url, final int pageNo, final int size, final WallpaperListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // For url "base", pageNo 2 and size 20 this gives "base?pageNo=2&size=20".
                String postUrl = url + "?pageNo=" + pageNo + "&size=" + size;
                Logger.log("postUrl：" + postUrl);
                String result = HttpUtil.get(postUrl);
                Logger.log("result：" + result);
                // A null body maps to error -1, and a body that JsonUtil cannot turn into an
                // object maps to -2. A missing or empty "data" array still succeeds with an empty
                // list. HttpUtil also returns error bodies, so a non-2xx reply can reach this
                // point.
                if (result != null) {
                    JSONObject jsonObject = JsonUtil.toJSONObject(result);
                    if (jsonObject != null) {
                        JSONArray array = JsonUtil.optJSONArray(jsonObject, "data", null);
                        List<Wallpaper> walls = new ArrayList<>();
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                Wallpaper wall = new Wallpaper();
                                JSONObject json = JsonUtil.optJSONObject(array, i, null);
                                wall.setId(JsonUtil.optString(json, "id", null));
                                wall.setAvatarUrl(JsonUtil.optString(json, "headImg", null));
                                wall.setNickName(JsonUtil.optString(json, "nickname", null));
                                String pictureUrl = JsonUtil.optString(json, "link", null);
                                wall.setPictureUrl(pictureUrl);
                                wall.setThumbnailUrl(toThumbnailUrl(pictureUrl));
                                // A missing width or height is stored as -1.
                                wall.setWidth(JsonUtil.optInt(json, "width", -1));
                                wall.setHeight(JsonUtil.optInt(json, "height", -1));
                                walls.add(wall);
                            }
                        }
                        if (listener != null) {
                            listener.onLoaded(walls);
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(-2);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onError(-1);
                    }
                }
            }
        }).start();
    }

    /**
     * A null picture URL gives "" rather than null. Otherwise a fixed image-processing query is
     * appended, so "a.jpg" becomes "a.jpg?x-oss-process=image/resize,m_lfit,h_520,w_520".
     */
    private static String toThumbnailUrl(String imageUrl) {
        if (imageUrl != null) {
            return imageUrl + "?x-oss-process=image/resize,m_lfit,h_520,w_520";
        } else {
            return "";
        }
    }

    /**
     * Any failure is logged and leaves zeros, but a value set before the failure stays.
     * "1080,1920" gives {1080, 1920}. "1080, 1920" gives {1080, 0}, because " 1920" still has its
     * space and Integer.valueOf rejects it. "1080" alone also gives {1080, 0}, and null gives {0,
     * 0}.
     */
    public static int[] parseSize(String size) {
        int[] res = new int[]{0, 0};
        try {
            String[] wh = size.trim().split(",");
            res[0] = Integer.valueOf(wh[0]);
            res[1] = Integer.valueOf(wh[1]);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return res;
    }
}
