package fling;

/**
 * A fling whose speed decays exponentially under a friction (per second): it estimates how far
 * the fling travels and for how long before it slows below one pixel per second.
 */
public class FlingEstimator {
    private static final float DEFAULT_FRICTION = 4.0f;

    private float velocity;
    private float friction = DEFAULT_FRICTION;

    public void startWithFriction(int velocity, float friction) {
        this.velocity = velocity;
        this.friction = friction;
    }

    public void startWithVelocity(int velocity) {
        startWithFriction(velocity, DEFAULT_FRICTION);
    }

    /**
     * In milliseconds.
     */
    public float getAdjustedDuration() {
        float speed = Math.abs(velocity);
        return speed <= 1f ? 0f : (float) (Math.log(speed) / friction * 1000);
    }

    /**
     * Signed like the velocity.
     */
    public float getAdjustedDistance() {
        return velocity / friction;
    }
}
