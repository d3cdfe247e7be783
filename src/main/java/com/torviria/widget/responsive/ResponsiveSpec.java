package com.torviria.widget.responsive;

/**
 * The layout a window gets at its break point: the window's width and the break point's level,
 * maximum width, columns, gutter, page margin and card padding (dp).
 */
public class ResponsiveSpec {

    public final int windowWidth;
    public final int level;
    public final int maxWindowWidth;
    public final int column;
    public final int gutter;
    public final int margin;
    public final int padding;

    public ResponsiveSpec(int windowWidth, int level, int maxWindowWidth, int column, int gutter, int margin, int padding) {
        this.windowWidth = windowWidth;
        this.level = level;
        this.maxWindowWidth = maxWindowWidth;
        this.column = column;
        this.gutter = gutter;
        this.margin = margin;
        this.padding = padding;
    }
}
