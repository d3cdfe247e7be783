/*
 * Carries a grid child's span, column and gutter. Only the span has a getter, and toString prints
 * all three.
 */
package app.responsive;

public class GridChild {
    private float column;
    private int gutter;
    private float span;

    public float getSpan() {
        return this.span;
    }

    @Override // java.lang.Object
    public String toString() {
        return "GridChild{, childSpan=" + this.span + ", childColumn=" + this.column + ", childGutter=" + this.gutter + '}';
    }
}
