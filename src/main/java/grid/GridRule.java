package grid;

/**
 * The window widths (dp) at which a grid container changes its layout.
 */
public class GridRule {

    private final int[] breakPointWidths;

    private GridRule(int[] breakPointWidths) {
        this.breakPointWidths = breakPointWidths;
    }

    public int[] getBreakPointWidths() {
        return breakPointWidths.clone();
    }

    public static class Builder {
        private int[] widths = new int[0];

        public Builder setBreakPointWidths(int... widths) {
            this.widths = widths.clone();
            return this;
        }

        public GridRule build() {
            return new GridRule(widths);
        }
    }
}
