/*
 * Mutable public pair of a motion code and a flag; toString prints both as name:value text.
 */
package app.remind;

public class MotionState {

    public int mMotion;
    public boolean mFromOnActiveImm;

    public MotionState(int motion, boolean fromOnActiveImm) {

        mMotion = motion;
        mFromOnActiveImm = fromOnActiveImm;
    }

    @Override
    public String toString() {
        return "mMotion:" + mMotion +
                " mFromOnActiveImm:" + mFromOnActiveImm;
    }
}
