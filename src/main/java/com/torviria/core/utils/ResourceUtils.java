/*
 * Each getter that takes an id returns early for id 0 and catches Resources.NotFoundException for
 * unknown ids. The remaining helpers adjust alpha, name a view's id for logs and read the
 * theme-font property.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

/**
 * Resource reads that tolerate a missing resource: id 0 or an unknown id gives 0, null or an
 * empty string instead of throwing.
 */
public class ResourceUtils {

    public static boolean isResourceId(int id) {
        // The top byte of a resource id is its package, so 0x7f010001 gives 0x7f, while 0 or a
        // small plain number gives 0.
        return (id >>> 24) != 0;
    }

    public static int getColor(Context context, int id) {
        try {
            // Id 0 returns 0 without a lookup, the same value as a fully transparent colour.
            return id == 0 ? 0 : context.getColor(id);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public static ColorStateList getColorStateList(Context context, int id) {
        try {
            return id == 0 ? null : context.getColorStateList(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static Drawable getDrawable(Context context, int id) {
        try {
            return id == 0 ? null : context.getDrawable(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public static String getString(Context context, int id) {
        try {
            // A missing string becomes empty rather than null, so callers can concatenate the
            // result without a check.
            return id == 0 ? "" : context.getString(id);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    public static float getDimension(Context context, int id) {
        try {
            return id == 0 ? 0 : context.getResources().getDimension(id);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public static int getDimensionPixelSize(Context context, int id) {
        try {
            // getDimensionPixelSize rounds and keeps any nonzero size at least 1 px, while
            // getDimensionPixelOffset below truncates.
            return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public static int getDimensionPixelOffset(Context context, int id) {
        try {
            return id == 0 ? 0 : context.getResources().getDimensionPixelOffset(id);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    /**
     * A plain number kept as a dimension or float resource.
     */
    public static float getFloat(Context context, int id) {
        try {
            TypedValue value = new TypedValue();
            // Unlike the other getters, this one has no id 0 shortcut, so id 0 reaches getValue
            // and returns 0 through the catch.
            context.getResources().getValue(id, value, true);
            // A dimension is unpacked from its complex form without density scaling, so a dimen of
            // 8dp reads as 8 rather than a pixel count.
            return value.type == TypedValue.TYPE_DIMENSION
                    ? TypedValue.complexToFloat(value.data) : value.getFloat();
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    /**
     * Alpha on a 0..255 scale replaces the colour's own.
     */
    public static int getColorWithAlpha(int color, int alpha) {
        // Colour 0xFF336699 with alpha 128 gives 0x80336699.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static String getViewIdName(View view) {
        if (view == null || view.getId() == View.NO_ID) {
            return "no-id";
        }
        try {
            // Prefers the entry name for logs; an id with no resource entry falls back to its
            // decimal number.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return String.valueOf(view.getId());
        }
    }

    /**
     * The system font is in use unless the ROM reports a theme font.
     */
    public static boolean isSystemFont(Context context) {
        return DeviceUtils2.getSystemProperty("persist.vivo.theme.font", "").isEmpty();
    }
}
