package com.torviria.widget.responsive;

/**
 * The measures (dp) of one grid layout: a column's width, the gutter between columns and the
 * spacing between rows.
 */
public class IndentCalculator {

    private final int columnWidth;
    private final int gutter;
    private final int spacing;

    public IndentCalculator(int columnWidth, int gutter, int spacing) {
        this.columnWidth = columnWidth;
        this.gutter = gutter;
        this.spacing = spacing;
    }

    public int getColumnWidth() {
        return columnWidth;
    }

    public int getGutter() {
        return gutter;
    }

    public int getSpacing() {
        return spacing;
    }

    @Override
    public String toString() {
        return "IndentCalculator{columnWidth=" + columnWidth + ", gutter=" + gutter + ", spacing=" + spacing + "}";
    }
}
