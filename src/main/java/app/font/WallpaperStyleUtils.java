/*
 * Reads a boolean white-wallpaper-style flag from a private preferences file, returning false when
 * the context, its application context or the stored flag is absent.
 */
package app.font;

import android.content.Context;
import android.content.SharedPreferences;

public class WallpaperStyleUtils {
    public static boolean isWallpaperWhiteStyle(Context mContext) {
        if (mContext == null || mContext.getApplicationContext() == null) {
            return false;
        }

        SharedPreferences prefs = mContext.getApplicationContext().getSharedPreferences("com.evmerel.launcher2.prefs", Context.MODE_PRIVATE);
        if (prefs == null) {
            return false;
        }

        return prefs.getBoolean("KEY_WALLPAPER_WHITESTYLE", false);
    }
}
