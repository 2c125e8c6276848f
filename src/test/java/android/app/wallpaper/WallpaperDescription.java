package android.app.wallpaper;

/**
 * Test host only: Robolectric's WallpaperManager shadow names this class of a later SDK in its
 * method signatures, so WallpaperManager cannot load on SDK 35 without it. Never used.
 */
public final class WallpaperDescription {
}
