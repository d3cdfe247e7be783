/*
 * Bundles everything one listener needs to lay out a view at a breakpoint: the BreakPoint values,
 * the GridPair placement (span, offset, order), a GridChild, and an IndentCalculator that supplies
 * actual column width and gutter. GridOpBuilder creates a BreakPoint for a level, which
 * BreakPointConfigurator presets, and lets callers override its fields and the pair's fields
 * before build. The builder path leaves the IndentCalculator null, so configure or
 * configureColumns must attach one before the op reaches a listener such as
 * ViewBreakPointListener, which dereferences it directly.
 */
package app.responsive;

import com.torviria.widget.responsive.IndentCalculator;

public class GridOp {
    private BreakPoint breakPoint;
    private int columns;
    private GridChild gridChild;
    private IndentCalculator gridLayout;
    private GridPair gridPair;
    private int rows;

    public GridOp(BreakPoint breakPoint2, IndentCalculator gridLayout2, GridPair gridPair2, GridChild gridChild2) {
        this.breakPoint = breakPoint2;
        this.gridLayout = gridLayout2;
        this.gridPair = gridPair2;
        this.gridChild = gridChild2;
    }

    /**
     * gridLayout stays null here until configure or configureColumns sets it.
     */
    public GridOp(BreakPoint breakPoint2, GridPair gridPair2, GridChild gridChild2) {
        this.breakPoint = breakPoint2;
        this.gridPair = gridPair2;
        this.gridChild = gridChild2;
    }

    public BreakPoint getBreakPoint() {
        return this.breakPoint;
    }

    public GridChild getGridChild() {
        return this.gridChild;
    }

    public IndentCalculator getGridLayout() {
        return this.gridLayout;
    }

    public GridPair getGridPair() {
        return this.gridPair;
    }

    public void setBreakPoint(BreakPoint breakPoint2) {
        this.breakPoint = breakPoint2;
    }

    public GridOp configure(int columns2, int rows2, IndentCalculator gridLayout2) {
        this.columns = columns2;
        this.rows = rows2;
        this.gridLayout = gridLayout2;
        return this;
    }

    /**
     * Unlike configure, this leaves rows at its previous value.
     */
    public GridOp configureColumns(int columns2, IndentCalculator gridLayout2) {
        this.columns = columns2;
        this.gridLayout = gridLayout2;
        return this;
    }

    @Override // java.lang.Object
    public String toString() {
        // Only non-null parts are appended, each followed by a newline, so a builder-made op
        // without a layout prints no GridLayout section.
        StringBuffer sb = new StringBuffer("GridOp{");
        if (this.breakPoint != null) {
            sb.append("BreakPoint=");
            sb.append(this.breakPoint.toString());
            sb.append("\n");
        }
        if (this.gridLayout != null) {
            sb.append(", GridLayout=");
            sb.append(this.gridLayout.toString());
            sb.append("\n");
        }
        if (this.gridPair != null) {
            sb.append(", GridPair=");
            sb.append(this.gridPair.toString());
            sb.append("\n");
        }
        if (this.gridChild != null) {
            sb.append(", GridPair=");
            sb.append(this.gridChild.toString());
            sb.append("\n");
        }
        sb.append('}');
        return sb.toString();
    }

    /**
     * The builder collects overrides into a BreakPoint and a GridPair that the built GridOp then
     * shares.
     */
    public static class GridOpBuilder {
        BreakPoint breakPoint;
        GridPair gridPair;
        GridChild gridChild;

        /**
         * The int is the breakpoint level, so the new BreakPoint already holds the configurator's
         * values. For example, level 2 starts with value 524 and 4 columns.
         */
        public GridOpBuilder(int breakpoint) {
            this.breakPoint = new BreakPoint(breakpoint);
            this.gridPair = new GridPair();
            this.gridChild = new GridChild();
        }

        public GridOpBuilder adapter(String adapter) {
            this.breakPoint.setAdapter(adapter);
            return this;
        }

        public GridOpBuilder width(int width) {
            this.breakPoint.setWidth(width);
            return this;
        }

        /**
         * The same BreakPoint, GridPair and GridChild instances are handed over rather than
         * copied. Calling builder methods after build therefore changes the built op, and a second
         * build returns an op sharing those objects.
         */
        public GridOp build() {
            return new GridOp(this.breakPoint, this.gridPair, this.gridChild);
        }

        /**
         * Builder calls run after the constructor's presets and overwrite them. For example, new
         * GridOpBuilder(2).column(6) ends with 6 columns, not 4.
         */
        public GridOpBuilder column(int column) {
            this.breakPoint.setColumn(column);
            return this;
        }

        public GridOpBuilder gutter(int gutter) {
            this.breakPoint.setGutter(gutter);
            return this;
        }

        public GridOpBuilder value(int value) {
            this.breakPoint.setValue(value);
            return this;
        }

        public GridOpBuilder margin(int margin) {
            this.breakPoint.setMargin(margin);
            return this;
        }

        public GridOpBuilder offset(int offset) {
            this.gridPair.setOffset(offset);
            return this;
        }

        public GridOpBuilder order(int order) {
            this.gridPair.setOrder(order);
            return this;
        }

        public GridOpBuilder reference(String reference) {
            this.breakPoint.setReference(reference);
            return this;
        }

        /**
         * The span goes to the GridPair, not the GridChild, and it is the value
         * ViewBreakPointListener reads for width.
         */
        public GridOpBuilder span(float span) {
            this.gridPair.setSpan(span);
            return this;
        }
    }
}
