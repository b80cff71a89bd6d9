package android.app.wallpaper;

/**
 * Stand-in for the host, not the app: Robolectric 4.18.1's ShadowWallpaperManager names this
 * API 36 class in its method signatures, and the SDK 35 android-all jar lacks it, so any use of
 * WallpaperManager fails to load. The class only has to exist; nothing here makes one.
 */
public final class WallpaperDescription {
}
