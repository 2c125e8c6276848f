package android.app.wallpaper;

/**
 * Host part: an API 36 class that Robolectric 4.18.1's WallpaperManager shadow names in its method
 * signatures; the SDK 35 runtime lacks it, so WallpaperManager could not load without this empty stand-in.
 */
public final class WallpaperDescription {
}
