/*
 * Stand-in for the test host only: Robolectric 4.18.1's ShadowWallpaperManager names this class of
 * Android 16 in its methods, and SDK 35's android-all lacks it, so WallpaperManager cannot load without
 * it. Nothing calls it on SDK 35.
 */
package android.app.wallpaper;

/**
 * Final and empty: a shadow method that did receive one would find nothing in it to read.
 */
public final class WallpaperDescription {
}
