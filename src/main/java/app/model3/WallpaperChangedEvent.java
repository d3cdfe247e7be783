package app.model3;

/**
 * Tells the search page that the wallpaper behind the widgets has changed.
 */
public class WallpaperChangedEvent {
}
