/*
 * Compile-time int constants holding drawable resource IDs.
 */
package app.res.ids;

/**
 * 资源 ID 常量
 */
public final class DrawableIds {
    public static final int iconBackground = 2131231417;
    public static final int iconForeground = 2131231419;
    public static final int iconSelected = 2131231420;
    public static final int iconDisabled = 2131231421;

}
