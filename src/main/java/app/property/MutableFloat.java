/*
 * Mutable holder for one float, set through the constructor or setValue and read with getValue.
 */
package app.property;

public final class MutableFloat {
    private float value = 0.0F;

    public MutableFloat(float value) {
        this.setValue(value);
    }

    public float getValue() {
        return this.value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
