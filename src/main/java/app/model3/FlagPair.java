/*
 * An immutable pair of booleans, set once by the constructor and read through the two getters.
 */
package app.model3;

public class FlagPair {
    private boolean first;
    private boolean second;

    public FlagPair(boolean f, boolean s) {
        this.first = f;
        this.second = s;
    }

    public boolean getSecond() {
        return this.second;
    }

    public boolean getFirst() {
        return this.first;
    }
}
