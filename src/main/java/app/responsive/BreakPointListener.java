/*
 * Callback that receives the GridOp describing a breakpoint's grid settings.
 */
package app.responsive;

public interface BreakPointListener {
    void onBreakPointChange(GridOp gridOp);
}
