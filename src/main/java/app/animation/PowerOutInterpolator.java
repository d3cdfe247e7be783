/*
 * Eases out toward targetValue: the output starts at 0 when t is 0, rises fast, then flattens and
 * reaches targetValue when t is 1.
 */
package app.animation;

import android.view.animation.Interpolator;

public class PowerOutInterpolator implements Interpolator {
    private final float mFactor = 1.5f;
    private float targetValue = 1.0f;

    public PowerOutInterpolator() {
    }

    public PowerOutInterpolator(float targetValue) {
        this.targetValue = targetValue;
    }

    @Override
    public float getInterpolation(float t) {
        float f = 1.0f - t;
        // The exponent is 4.5, so t = 0.5 gives 1 - 0.5^4.5 ≈ 0.956 of the target.
        return targetValue * (1.0f - ((float) Math.pow(f, mFactor * 3.0f)));
    }
}
