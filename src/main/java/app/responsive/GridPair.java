/*
 * Describes how one view sits in the grid: how many columns it spans, its offset, an order that
 * controls visibility, and whether its width is fixed. Setters return this for chaining.
 */
package app.responsive;

public class GridPair {
    private boolean fixedWidth;
    private int offset;
    private int order;
    private float span;

    public int getOffset() {
        return this.offset;
    }

    public int getOrder() {
        return this.order;
    }

    /**
     * ViewBreakPointListener treats span as a column count unless fixedWidth is true, in which
     * case span is used directly as the width.
     */
    public float getSpan() {
        return this.span;
    }

    public boolean isFixedWidth() {
        return this.fixedWidth;
    }

    public GridPair setOffset(int offset2) {
        this.offset = offset2;
        return this;
    }

    public GridPair setOrder(int order2) {
        this.order = order2;
        return this;
    }

    public GridPair setSpan(float span2) {
        this.span = span2;
        return this;
    }

    @Override // java.lang.Object
    public String toString() {
        return "GridPair{, span=" + this.span + ", offset=" + this.offset + ", order=" + this.order + ", isFixedWidth=" + this.fixedWidth + '}';
    }
}
