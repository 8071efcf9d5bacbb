/*
 * Callback pair for WallpaperApi.loadPage: the parsed list, or a negative error code.
 */
package com.dratevia.wallpaper.api;

import com.dratevia.wallpaper.model.Wallpaper;

import java.util.List;

public interface WallpaperListener {
    void onLoaded(List<Wallpaper> list);
    void onError(int err);
}
