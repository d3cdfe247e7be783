package fling;

import springconfig.SpringConfig;

/**
 * Follows a damped spring of unit mass (x'' = -tension * x - friction * x') from a start position
 * with an initial velocity towards its end position, and tells where it is at a given time (in
 * seconds) and when it comes to rest.
 */
public class SpringEstimator {
    private static final float MAX_DURATION_MS = 10000f;

    private float tension;
    private float friction;
    private float startPosition;
    private float endPosition;
    private float initialVelocity;
    private float restDisplacement = 1.0f;
    private float restVelocity = 1.0f;
    private float duration;

    public SpringEstimator(SpringConfig config) {
        if (config != null) {
            setSpringConfig((float) config.tension, (float) config.friction);
        }
    }

    public void setSpringConfig(float tension, float friction) {
        this.tension = tension;
        this.friction = friction;
    }

    public void setParams(float start, float end, float velocity, SpringConfig config,
                          float restDisplacement, float restVelocity) {
        setSpringConfig((float) config.tension, (float) config.friction);
        this.startPosition = start;
        this.endPosition = end;
        this.initialVelocity = velocity;
        setRestThreshold(restDisplacement, restVelocity);
        recomputeDuration();
    }

    public void setRestThreshold(float restDisplacement, float restVelocity) {
        this.restDisplacement = restDisplacement;
        this.restVelocity = restVelocity;
    }

    /**
     * The time in milliseconds until the spring rests, at most 10 s.
     */
    public float recomputeDuration() {
        float ms = 0f;
        while (ms < MAX_DURATION_MS && !isAtEquilibrium(ms / 1000f)) {
            ms += 1f;
        }
        duration = ms;
        return duration;
    }

    public float getDuration() {
        return duration;
    }

    public float getStartPosition() {
        return startPosition;
    }

    public float getEndPosition() {
        return endPosition;
    }

    public float getInitialValue() {
        return initialVelocity;
    }

    /**
     * The distance travelled from the start position.
     */
    public float getPosition(float time) {
        return (float) (endPosition - startPosition + offset(time));
    }

    public float getVelocity(float time) {
        double h = 1e-4;
        return (float) ((offset(time + h) - offset(Math.max(0, time - h))) / (time + h - Math.max(0, time - h)));
    }

    public boolean isAtEquilibrium(float time) {
        return Math.abs(offset(time)) < restDisplacement && Math.abs(getVelocity(time)) < restVelocity;
    }

    /**
     * The spring's offset from its end position.
     */
    private double offset(double t) {
        double x0 = startPosition - endPosition;
        double v0 = initialVelocity;
        double w0 = Math.sqrt(Math.max(tension, 1e-6));
        double zeta = friction / (2 * w0);
        if (zeta < 1) {
            double wd = w0 * Math.sqrt(1 - zeta * zeta);
            double b = (v0 + zeta * w0 * x0) / wd;
            return Math.exp(-zeta * w0 * t) * (x0 * Math.cos(wd * t) + b * Math.sin(wd * t));
        }
        if (zeta == 1) {
            return (x0 + (v0 + w0 * x0) * t) * Math.exp(-w0 * t);
        }
        double root = w0 * Math.sqrt(zeta * zeta - 1);
        double r1 = -zeta * w0 + root;
        double r2 = -zeta * w0 - root;
        double c1 = (v0 - r2 * x0) / (r1 - r2);
        return c1 * Math.exp(r1 * t) + (x0 - c1) * Math.exp(r2 * t);
    }
}
