/*
 * Static formulas for a damped spring: natural frequency from stiffness, damping ratio from mass
 * and damping coefficient, and the period and settling time these give. Each result is computed in
 * double and narrowed to float, and the underdamped formulas reject a damping ratio of 1 or more.
 */
package animation;

/**
 * 阻尼弹簧模型公式计算公式
 */
public class SpringMath {

    /**
     * Numerator for the critically damped duration, 2π/ln2, about 9.07.
     */
    private static final float dampingFactor = (float) (2 * Math.PI / Math.log(2));

    public static float oneOverOnePlus(float value) {
        return 1 / (1 + value);
    }

    /**
     * Example: naturalFrequency 10 and dampingRatio 0.6 give sqrt(1 - 0.36) = 0.8, so the period
     * is π/8 ≈ 0.393.
     */
    public static float dampedPeriod(float naturalFrequency, float dampingRatio) {
        if (dampingRatio >= 1) {
            // dampingRatio 必须小于1
            throw new IllegalArgumentException("phase" +
                    " animation, duration convert to spring, param dampingRatio " +
                    "must not be greater than or equal 1!");
        }
        // 阻尼阻尼周期公式 T = (pi)/[wn * (1 - r^2)^0.5]
        return (float) (Math.PI / (naturalFrequency * squareRoot(1 - dampingRatio * dampingRatio)));
    }

    public static float squareRoot(float value) {
        return (float) Math.sqrt(value);
    }

    /**
     * Assumes unit mass, so ωn = sqrt(stiffness); a stiffness of 100 gives 10.
     */
    public static float naturalFrequency(float rigidity) {
        return (float) Math.sqrt(rigidity);
    }

    /**
     * Example: ωn 10 and r 0.5 give ln(1000 / 0.866) / 5 ≈ 1.41. A ratio of 0 divides by zero and
     * yields infinity.
     */
    public static float settlingTime(float naturalFrequency, float dampingRatio) {
        if (dampingRatio >= 1) {
            throw new IllegalArgumentException("phase" +
                    " animation, duration convert to spring, param dampingRatio " +
                    "must not be greater than or equal 1!");
        }
        // 调节时间（误差0.001） Ts = ln(1000 / [1 - r^2]^0.5) / (r * wn)
        return (float) (Math.log(1000 / squareRoot(1 - dampingRatio * dampingRatio))
                / (dampingRatio * naturalFrequency));
    }

    /**
     * A ratio of exactly 1 is accepted here and uses the constant, so ωn 10 gives about 0.907;
     * only ratios above 1 throw. For ωn 10 and r 0.5 the result is ln(0.5 / 0.000866) / 5 ≈ 1.27.
     */
    public static float durationForThreshold(float naturalFrequency, float dampingRatio) {
        if (dampingRatio > 1) {
            throw new IllegalArgumentException("duration convert to spring, param dampingRatio " +
                    "must not be greater than 1!");
        } else if (dampingRatio == 1) {
            return (float) (dampingFactor / naturalFrequency);
        } else {
            // A(∞)<=1 调节时间（误差0.1%）= ln{r/[0.001 * (1 - r^2)^0.5]} / (r * w)
            return (float) (Math.log(dampingRatio / (0.001 * squareRoot(1 - dampingRatio * dampingRatio)))
                    / (dampingRatio * naturalFrequency));
        }
    }

    /**
     * Example: mass 4 and damping 2 give 2 / (2 * 2) = 0.5.
     */
    public static float computeDampingRatio(float mass, float damping) {
        // 阻尼比 r = c / (2 * m^0.5)
        return damping / (2 * squareRoot(mass));
    }
}
