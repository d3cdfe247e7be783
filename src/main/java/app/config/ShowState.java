/*
 * Pairs a show count with a visibility flag in two public mutable fields.
 */
package app.config;

/**
 * 状态
 */
public class ShowState {
    public int showCount;
    public boolean visible;

    public ShowState(int showCount, boolean visible) {
        this.showCount = showCount;
        this.visible = visible;
    }

}
