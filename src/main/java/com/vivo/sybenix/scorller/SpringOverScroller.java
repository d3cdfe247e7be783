package com.vivo.sybenix.scorller;

import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.OverScroller;

/**
 * A scroller that flings like OverScroller and springs back to a rest position. A spring is a
 * unit mass pulled by tension toward its end and slowed by friction.
 * springBackY/springBackX: spring from a position back to the end (vertical / horizontal);
 * springBounceY/springBounceX (the same motion) and, in ViewPager mode, bounceY/bounceX: spring
 * from the end with a start velocity. setSpringConfig sets the config of the spring* calls,
 * setBounceConfig that of the bounce* ones (the ViewPager springs). computeScrollOffset advances
 * and is true while running.
 */
public class SpringOverScroller {
    /**
     * The system spring, as in ReboundInterpolator.
     */
    private static final double SYSTEM_TENSION = 176.0;
    private static final double SYSTEM_FRICTION = 26.0;
    private final OverScroller flingScroller;
    private boolean flinging;
    private boolean springing;
    private boolean vertical;
    private double position;
    private double velocity;
    private double end;
    private double tension;
    private double friction;
    private double springTension = SYSTEM_TENSION;
    private double springFriction = SYSTEM_FRICTION;
    private double bounceTension = SYSTEM_TENSION;
    private double bounceFriction = SYSTEM_FRICTION;
    private long lastTime;

    public SpringOverScroller(Context context) {
        flingScroller = new OverScroller(context);
    }

    public void setFlingSmooth(boolean smooth) {
        // Flings are not smoothed here, so the flag changes nothing.
    }

    public void setSpringConfig(double tension, double friction) {
        springTension = tension;
        springFriction = friction;
    }

    public void setBounceConfig(double tension, double friction) {
        bounceTension = tension;
        bounceFriction = friction;
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        springing = false;
        flinging = true;
        vertical = velocityY != 0;
        flingScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    public void springBackY(int start, int end, int velocity) {
        spring(true, start, end, velocity, springTension, springFriction);
    }

    public void springBackX(int start, int end, int velocity) {
        spring(false, start, end, velocity, springTension, springFriction);
    }

    public void springBounceY(int start, int end, int velocity) {
        spring(true, start, end, velocity, springTension, springFriction);
    }

    public void springBounceX(int start, int end, int velocity) {
        spring(false, start, end, velocity, springTension, springFriction);
    }

    public void bounceY(int start, int end, int velocity) {
        spring(true, start, end, velocity, bounceTension, bounceFriction);
    }

    public void bounceX(int start, int end, int velocity) {
        spring(false, start, end, velocity, bounceTension, bounceFriction);
    }

    private void spring(boolean vertical, int start, int end, int velocity, double tension, double friction) {
        flingScroller.abortAnimation();
        flinging = false;
        springing = true;
        this.vertical = vertical;
        this.position = start;
        this.end = end;
        this.velocity = velocity;
        this.tension = tension;
        this.friction = friction;
        lastTime = AnimationUtils.currentAnimationTimeMillis();
    }

    public boolean computeScrollOffset() {
        if (flinging) {
            flinging = flingScroller.computeScrollOffset();
            return flinging;
        }
        if (!springing) {
            return false;
        }
        long now = AnimationUtils.currentAnimationTimeMillis();
        // Integrates in steps of at most 4 ms, so a long frame does not overshoot.
        for (long t = lastTime; t < now; t += 4) {
            double dt = Math.min(4, now - t) / 1000.0;
            velocity += (-tension * (position - end) - friction * velocity) * dt;
            position += velocity * dt;
        }
        lastTime = now;
        if (Math.abs(position - end) < 0.5 && Math.abs(velocity) < 1) {
            position = end;
            velocity = 0;
            springing = false;
        }
        return true;
    }

    public boolean isFinished() {
        return !flinging && !springing;
    }

    public void abortAnimation() {
        flingScroller.abortAnimation();
        flinging = false;
        springing = false;
    }

    public int getCurrY() {
        return flinging ? flingScroller.getCurrY() : vertical ? (int) Math.round(position) : 0;
    }

    public int getCurrX() {
        return flinging ? flingScroller.getCurrX() : vertical ? 0 : (int) Math.round(position);
    }

    public float getCurrVelocityY() {
        return vertical ? currentVelocity() : 0f;
    }

    public float getCurrVelocityX() {
        return vertical ? 0f : currentVelocity();
    }

    private float currentVelocity() {
        if (!flinging) {
            return (float) velocity;
        }
        float speed = flingScroller.getCurrVelocity();
        int direction = vertical ? flingScroller.getFinalY() - flingScroller.getCurrY()
                : flingScroller.getFinalX() - flingScroller.getCurrX();
        return direction < 0 ? -speed : speed;
    }
}
