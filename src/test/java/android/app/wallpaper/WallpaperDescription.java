package android.app.wallpaper;

/**
 * Test-only: Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class in its method
 * signatures, and android-all 35 lacks it, so WallpaperManager could not even load on SDK 35.
 * The app never uses it; it only has to exist.
 */
public final class WallpaperDescription {
}
