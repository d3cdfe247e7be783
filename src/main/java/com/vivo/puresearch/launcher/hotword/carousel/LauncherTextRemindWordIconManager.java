/*
 * Supplies the icon bitmap for a text remind word in two variants, chosen by isOsOne. It prefers
 * bitmaps pushed in through cacheIconBitmaps and otherwise decodes a drawable bundled with the
 * app. Both caches are keyed by icon id: the white bitmap of a pair goes into the isOsOne cache
 * and the black one into the other. Bitmaps decoded as a fallback are not stored, so every cache
 * miss decodes the resource again.
 */
package com.vivo.puresearch.launcher.hotword.carousel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.vivo.puresearch.R;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.HashMap;
import java.util.Map;

public class LauncherTextRemindWordIconManager {
    /**
     * Filled only by cacheIconBitmaps; no code here removes entries.
     */
    private final Map<Integer, Bitmap> osOneIconCache = new HashMap<>();
    private final Map<Integer, Bitmap> osTwoIconCache = new HashMap<>();
    private Context context;

    public LauncherTextRemindWordIconManager(Context context) {
        this.context = context;
    }

    /**
     * Only ids 101 to 104 have bundled drawables, and any other id returns null. A null is also
     * returned when decoding throws, since the exception is reported instead of rethrown.
     */
    public Bitmap loadBuiltInIconBitmap(int iconId, boolean isOsOne) {
        try {
            PureSearchLog.logDebug("LauncherTextRemindWordIconManager",
                    "getBuiltTextRemindWordIconBitmap  " + iconId + " isOsOne:" + isOsOne);
            switch (iconId) {
                case 101:
                    // Each supported id has two drawables, and isOsOne picks between them.
                    if (isOsOne) {
                        return BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.increase_font_word_icon_os1);
                    } else {
                        return BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.increase_font_word_icon_os2);
                    }
                case 102:
                    if (isOsOne) {
                        return BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.ant_forest_icon_os1);
                    } else {
                        return BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.ant_forest_icon_os2);
                    }
                case 103:
                    if (isOsOne) {
                        return BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.today_hot_search_icon_os1);
                    } else {
                        return BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.today_hot_search_icon_os2);
                    }
                case 104:
                    if (isOsOne) {
                        return BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.gao_kao_word_icon_os1);
                    } else {
                        return BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.gao_kao_word_icon_os2);
                    }
                default:
                    return null;
            }
        } catch (Exception e) {
            CommonUtils.reportException(context, null,
                    "getTextRemindWordIconBitmap", e);
        }
        return null;
    }

    public Bitmap getTextRemindWordIconBitmap(int iconId, boolean isOsOne) {
        try {
            Bitmap bitmap;
            if (isOsOne) {
                bitmap = osOneIconCache.get(iconId);
            } else {
                bitmap = osTwoIconCache.get(iconId);
            }
            PureSearchLog.logDebug("LauncherTextRemindWordIconManager",
                    "getTextRemindWordIconBitmap  bitmap:" + bitmap + " isOsOne:" + isOsOne);
            // A cache miss falls back to the bundled drawable, so an unknown id with nothing
            // cached yields null.
            if (bitmap == null) {
                return loadBuiltInIconBitmap(iconId, isOsOne);
            }
            return bitmap;
        } catch (Exception e) {
            CommonUtils.reportException(context, null,
                    "getTextRemindWordIconBitmap", e);
        }
        return null;
    }

    /**
     * Example: cacheIconBitmaps(101, w, null) makes isOsOne lookups of 101 return w. Lookups of
     * 101 without isOsOne still decode the bundled drawable, because the null black bitmap is
     * skipped.
     */
    public void cacheIconBitmaps(int iconId, Bitmap whiteBitmap, Bitmap blackBitmap) {
        if (whiteBitmap != null) {
            osOneIconCache.put(iconId, whiteBitmap);
        }
        if (blackBitmap != null) {
            osTwoIconCache.put(iconId, blackBitmap);
        }
    }
}
