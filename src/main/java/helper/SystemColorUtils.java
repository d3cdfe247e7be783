package helper;

import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Context;

/**
 * Asks the system which text colour suits the current home-screen wallpaper.
 */
public class SystemColorUtils {
    /** True when the wallpaper supports dark text; false when it is unknown. */
    public static boolean isBlackTextColor(Context context) {
        try {
            WallpaperColors colors = WallpaperManager.getInstance(context).getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
            return colors != null && (colors.getColorHints() & WallpaperColors.HINT_SUPPORTS_DARK_TEXT) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
