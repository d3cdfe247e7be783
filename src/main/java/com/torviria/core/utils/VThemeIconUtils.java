package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;

/**
 * Theme and system colours. The system colour palette and the corner level come from the ROM's
 * theme settings (ROM 14 and later); without them a widget keeps its own default colours, which
 * the callbacks apply through setViewDefaultColor.
 */
public class VThemeIconUtils {

    /**
     * Receives the colours a widget should use. Every step is optional, so a widget overrides only
     * those it handles.
     */
    public interface ISystemColorRom14 {
        default void setSystemColorByDayModeRom14(int[] colors) {
        }

        default void setSystemColorNightModeRom14(int[] colors) {
        }

        default void setSystemColorRom13AndLess(float alpha) {
        }

        default void setMyDynamicColor() {
        }

        default void setMyDynamicColorNightMode() {
        }

        default void setViewDefaultColor() {
        }
    }

    public static final int GROUP_NEUTRAL = 1;
    public static final int GROUP_ACCENT = 2;
    public static final int THEME_COLOR_GROUP = 3;
    public static final int DYNAMIC_COLOR_KEY = 4;

    public static final int DAY_BACKGROUND = 10;
    public static final int DAY_CARD_BACKGROUND = 11;
    public static final int DAY_INDICATOR = 12;
    public static final int DAY_NORMAL_TEXT = 13;
    public static final int DAY_SELECTED_TEXT = 14;
    public static final int NIGHT_INDICATOR = 20;
    public static final int NIGHT_NORMAL_TEXT = 21;
    public static final int NIGHT_SELECTED_TEXT = 22;
    public static final int TITLE_COLOR_LIGHT = 30;
    public static final int TITLE_COLOR_DARK = 31;
    public static final int SECONDARY_COLOR_LIGHT = 32;
    public static final int SECONDARY_COLOR_DARK = 33;
    public static final int DYNAMIC_COLOR_DAY = 40;
    public static final int DYNAMIC_COLOR_NIGHT = 41;

    private static boolean hasSystemColors() {
        return DeviceUtils2.getRomVersion() >= 14f
                && !"0".equals(DeviceUtils2.getSystemProperty("persist.vivo.theme.color", "0"));
    }

    public static boolean getDefaultFollowSystemColor() {
        return hasSystemColors();
    }

    public static boolean getDefaultFollowSystemRadius() {
        return hasSystemColors();
    }

    public static boolean isNightMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    private static int themeAttrColor(Context context, int attr, int def) {
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        try {
            return a.getColor(0, def);
        } finally {
            a.recycle();
        }
    }

    public static int getThemeColor(Context context) {
        return themeAttrColor(context, android.R.attr.colorAccent, Color.BLUE);
    }

    /**
     * A colour the theme names by key; without a theme that sets it, the given default.
     */
    public static int getThemeColor(Context context, String key, int def) {
        return def;
    }

    /**
     * The accent group and the indicator keys give the theme accent; background keys give the
     * window background; text keys give the theme's primary or secondary text colour.
     */
    public static int getThemeColor(Context context, int group, int key) {
        if (group == GROUP_ACCENT || key == DAY_INDICATOR || key == NIGHT_INDICATOR) {
            return getThemeColor(context);
        }
        switch (key) {
            case DAY_BACKGROUND:
            case DAY_CARD_BACKGROUND:
                return themeAttrColor(context, android.R.attr.colorBackground, Color.WHITE);
            case SECONDARY_COLOR_LIGHT:
            case SECONDARY_COLOR_DARK:
            case DAY_NORMAL_TEXT:
            case NIGHT_NORMAL_TEXT:
                return themeAttrColor(context, android.R.attr.textColorSecondary, Color.GRAY);
            default:
                return themeAttrColor(context, android.R.attr.textColorPrimary, Color.BLACK);
        }
    }

    public static int getSystemPrimaryColor() {
        return -1;
    }

    /**
     * The main colour of the ROM 13 theme, which the ROM keeps in persist.vivo.theme.main_color.
     */
    public static int getRom13SystemColor() {
        try {
            return Color.parseColor(DeviceUtils2.getSystemProperty("persist.vivo.theme.main_color", "#456FFF"));
        } catch (IllegalArgumentException e) {
            return 0xFF456FFF;
        }
    }

    public static int toNightColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] = Math.min(1f, hsv[2] * 0.85f);
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /**
     * Corner level 1 is the default radius.
     */
    public static int getSystemFilletLevel() {
        try {
            return Integer.parseInt(DeviceUtils2.getSystemProperty("persist.vivo.theme.fillet", "1"));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /**
     * Returns the radius in pixels for the widget type, following the system corner level only
     * when asked to; level 1 is 12dp, and each level step adds or takes 4dp.
     */
    public static float getSystemFilletRadius(Context context, int widgetType, boolean follow) {
        int level = follow ? getSystemFilletLevel() : 1;
        return DensityUtils.dp2px(context, 12 + (level - 1) * 4);
    }

    /**
     * Without system colours, or when the widget does not follow them, the widget's own default
     * colours apply.
     */
    public static void applySystemColor(Context context, boolean follow, ISystemColorRom14 callback) {
        if (!follow || !hasSystemColors()) {
            callback.setViewDefaultColor();
            return;
        }
        int[] colors = new int[]{getThemeColor(context), getThemeColor(context), getThemeColor(context)};
        if (isNightMode(context)) {
            callback.setSystemColorNightModeRom14(colors);
        } else {
            callback.setSystemColorByDayModeRom14(colors);
        }
    }

    /**
     * The dynamic-colour form: the callback picks its own colours through getSystemColor.
     */
    public static void applySystemColorRom14(Context context, boolean follow, ISystemColorRom14 callback) {
        if (!follow || !hasSystemColors()) {
            callback.setViewDefaultColor();
        } else if (isNightMode(context)) {
            callback.setMyDynamicColorNightMode();
        } else {
            callback.setMyDynamicColor();
        }
    }
}
