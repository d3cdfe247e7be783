/*
 * Contract for a resettable state that reports whether it is ready or pending.
 */
package ui.state;

public interface ToggleState {

    boolean isReady();

    boolean isPending();

    void reset();

}
