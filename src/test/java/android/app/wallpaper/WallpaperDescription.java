package android.app.wallpaper;

/**
 * Host stand-in for the tests: Robolectric 4.18.1's WallpaperManager shadow names this Android 16
 * class, which the Android 15 jar lacks, so WallpaperManager cannot load without it.
 */
public final class WallpaperDescription {
}
