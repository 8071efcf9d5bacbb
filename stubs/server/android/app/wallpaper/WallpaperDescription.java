// Stand-in for an Android SDK 36 class, for the Robolectric host only: Robolectric 4.18.1's
// ShadowWallpaperManager names it in its methods, and SDK 35's android-all lacks it, so without
// this empty class every WallpaperManager call under Robolectric stops with NoClassDefFoundError.
package android.app.wallpaper;

/**
 * Has no fields or methods here, unlike the SDK 36 class of the same name, which describes a
 * wallpaper.
 */
public final class WallpaperDescription {
}
