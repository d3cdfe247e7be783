package spring;

/**
 * Converts the platform's spring terms (stiffness, damping ratio) into the tension and friction of
 * a spring of unit mass: tension is the stiffness, friction is 2 * ratio * sqrt(tension).
 */
public class SpringConverter {

    public static double tensionFromStiffness(double stiffness) {
        return stiffness;
    }

    public static double frictionFromDampingRatio(double dampingRatio, double tension) {
        return 2.0 * dampingRatio * Math.sqrt(tension);
    }
}
