package android.app.wallpaper;

/**
 * Stand-in for an Android 16 class that Robolectric 4.18.1's ShadowWallpaperManager names in its
 * method signatures but android-all 35 lacks; without it WallpaperManager can't load in tests.
 * Never instantiated.
 */
public final class WallpaperDescription {
}
