// Robolectric 4.18.1's wallpaper shadow names this Android 16 class, which SDK 35 lacks: without
// it the shadow does not load. Only the name is needed.
package android.app.wallpaper;

/**
 * The package and simple name must stay as they are for the shadow to load.
 */
public class WallpaperDescription {
}
