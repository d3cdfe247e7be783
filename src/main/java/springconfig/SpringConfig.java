package springconfig;

/**
 * A spring of unit mass: tension is its stiffness and friction its damping.
 */
public class SpringConfig {
    public double tension;
    public double friction;

    public SpringConfig(double tension, double friction) {
        this.tension = tension;
        this.friction = friction;
    }
}
