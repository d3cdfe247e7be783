/*
 * Holds a switch's enabled flag, type and value. The boolean and no-arg constructors set value to
 * 1060003, and type stays 0 in every constructor.
 */
package app.config;

public class SwitchState {
    public boolean enabled;
    public int type;
    public int value;

    public SwitchState(boolean value) {
        this.value = 1060003;
        this.enabled = value;
    }

    public SwitchState(int value) {
        this.enabled = false;
        this.value = value;
    }

    public SwitchState() {
        this.value = 1060003;
        this.enabled = false;
    }
}
