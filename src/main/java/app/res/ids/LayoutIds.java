/*
 * Two int constants holding resource IDs, grouped under this class.
 */
package app.res.ids;

/**
 * 资源 ID 常量
 */
public final class LayoutIds {
    public static final int dividerColor = 2131296677;
    public static final int accentColor = 2131296678;
}
