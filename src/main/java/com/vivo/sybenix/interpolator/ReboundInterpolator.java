/*
 * Maps animation progress onto a spring curve. setValue passes 0, the value, duration, tension,
 * friction and rest thresholds to a SpringEstimator, then stores the estimator's duration plus 20
 * as the time scale. getInterpolation turns each input fraction into a time and reads the spring
 * position there. It can average the step with recently recorded steps, then applies edge clamping
 * or a small end-of-travel nudge, and returns position divided by span. Rest thresholds are
 * static, so every instance shares them, and resetSeekTargetStep clears the per-run step state.
 */
package com.vivo.sybenix.interpolator;

import fling.SpringEstimator;
import sybenix.util.DeviceUtils;
import sybenix.util.SpringLog;
import springconfig.SpringConfig;

import android.view.animation.Interpolator;

public class ReboundInterpolator implements Interpolator {
    private static final String TAG = "ReboundInterpolator";
    /**
     * Size of the ring buffer of recent seek-target steps that are averaged for smoothing.
     */
    private static final int STEP_COUNT = 5;

    /**
     * The threshold to use when checking if a value has reached rest
     */
    private static float sRestDisplacementThreshold = 1.0f;

    /**
     * The threshold to use when checking if a velocity has reached rest
     */
    private static float sRestThresholdVelocity = 1.0f;

    /**
     * Latest velocity read from the estimator in getInterpolation, exposed by
     * getSpringEstimateVelocity.
     */
    private float mCurrentVelocity = 0.0f;

    /**
     * Tension and friction used when a constructor is given none, and as the initial spring
     * config.
     */
    private static double DEFAULT_TENSION = 90.0D;
    private static double DEFAULT_FRICTION = 20.0D;

    public static double SYSTEM_TENSION = 176.0D;
    public static double SYSTEM_FRICTION = 26.0D;

    /**
     * 触发回弹修正时位移的阈值
     */
    private static final int CORRECTION_DISPLACEMENT_THRESHOLD = (int) DeviceUtils.getFloatProperty("test_correction_displacement_threshold", 5);

    /**
     * 触发回弹修正时速度的阈值
     */
    private static final int CORRECTION_VELOCITY_THRESHOLD = (int) DeviceUtils.getFloatProperty("test_correction_velocity_threshold", 20);

    /**
     * Holds the tension and friction last set, so the setValue overloads that omit them reuse the
     * current spring.
     */
    private final SpringConfig mSpringConfig = new SpringConfig(DEFAULT_TENSION, DEFAULT_FRICTION);
    private boolean mEnableSmooth = false; // 是否开启平滑处理
    protected float mTimeScale; // 根据阻尼时间序列计算的模拟时间
    private int mCount = 0; // 已缓存的seekTargetStep数量
    private int mIndex = 0; //用来缓存最近5次seekTargetStep，数组下标
    private float mLastStep = 0f; // 平滑处理使用的单帧步长
    private float mLastX = 0; // 上一次返回的X值
    private float mValue; // 最后的返回值
    private boolean mIsCalculated = false; // 是否已经计算过平滑步长
    private final float[] mLastSeekTargetSteps = new float[STEP_COUNT]; // 最近STEP_COUNT次seekTarget时的步长
    private boolean mIsEdgePosition = false; // 标识目标位置是否靠近屏幕边缘
    private final SpringEstimator mSpringEstimateUtils = new SpringEstimator(null);

    /**
     * Defaults the value to 1000 and the duration to 0.
     */
    public ReboundInterpolator() {
        this(1000.0f);
    }

    public ReboundInterpolator(float value) {
        this(value, 0, DEFAULT_TENSION, DEFAULT_FRICTION);
    }

    public ReboundInterpolator(float value, double tension, double friction) {
        this(value, 0, tension, friction, sRestDisplacementThreshold, sRestThresholdVelocity);
    }

    public ReboundInterpolator(float value, int duration, double tension, double friction) {
        this(value, duration, tension, friction, sRestDisplacementThreshold, sRestThresholdVelocity);
    }

    /**
     * Every constructor ends here, so construction is the same as calling the full setValue.
     */
    public ReboundInterpolator(float value, int duration, double mTension, double mFriction, float restDisplacementThreshold, float restThresholdVelocity) {
        setValue(value, duration, mTension, mFriction, restDisplacementThreshold, restThresholdVelocity);
    }

    private float calculateSeekTargetStep() {
        // With nothing recorded the average is 0, and a 0 average switches smoothing off because
        // the step check needs a nonzero value.
        if (mCount == 0) {
            return 0f;
        }
        float avgStep = 0.0f; // 纪录最近STEP_COUNT次业务seekTarget时的Period的总和
        // Only the first mCount slots are summed; once the buffer has wrapped, mCount stays at
        // STEP_COUNT, so all five slots are averaged whatever their order.
        for (int i = 0; i < mCount; i++) {
            avgStep += mLastSeekTargetSteps[i];
        }
        avgStep /= mCount;
        return avgStep;
    }

    /**
     * Records one step in a ring buffer of STEP_COUNT slots and drops zero steps. Example: after
     * seven nonzero calls, mCount is 5 and mIndex is 2, because the sixth and seventh values
     * overwrote slots 0 and 1.
     */
    public void addLastSeekTargetStep(float period) {
        if (period == 0) {
            return;
        }
        mLastSeekTargetSteps[mIndex] = period;

        mCount++;

        if (mCount > STEP_COUNT) {
            mCount = STEP_COUNT;
        }

        mIndex++;
        mIndex = mIndex % STEP_COUNT;
    }

    public void enableSmoothStep(boolean enable) {
        mEnableSmooth = enable;
    }

    public float getCurValue() {
        return mValue;
    }

    public float getCurX() {
        return mLastX;
    }

    public float getDuration() {
        // Returns the time scale, which includes the extra 20 added to the estimator's duration.
        return mTimeScale;
    }

    @Override
    public float getInterpolation(float input) {

        // Exactly 1 returns 1 without updating mLastX or mValue, so the final frame lands on 1.
        if (Float.compare(input, 1f) == 0) {
            return 1f;
        }

        // Example: with mTimeScale 520, input 0.5 gives time 0.26 for the estimator.
        float time = input * mTimeScale / 1000;
        float curPos = mSpringEstimateUtils.getPosition(time);
        // Step since the previous frame, measured from mLastX; after resetSeekTargetStep the first
        // frame steps from 0.
        float curStep = curPos - mLastX;

        if (mEnableSmooth) {
            // The average is taken once per run, on the first smoothed frame, and kept until
            // resetSeekTargetStep.
            if (!mIsCalculated) {
                mLastStep = calculateSeekTargetStep();
                mIsCalculated = true;
            }
            // Only a step larger than the averaged step is softened, to the mean of the two.
            // Example: mLastStep 3, curStep 7 and mLastX 40 give curPos 45 instead of 47.
            if (Math.abs(mLastStep) > 0 && Math.abs(mLastStep) < Math.abs(curStep)) {
                curPos = mLastX + (mLastStep + curStep) / 2.0f;
            }
        }

        mCurrentVelocity = mSpringEstimateUtils.getVelocity(time);

        if (mSpringEstimateUtils.isAtEquilibrium(time)) {
            SpringLog.verbose(TAG, "equilibrium at" + time);
        }

        // The span adds the absolute initial value to the signed distance from start to end
        // position.
        float from = Math.abs(mSpringEstimateUtils.getInitialValue());
        float to = mSpringEstimateUtils.getEndPosition() - mSpringEstimateUtils.getStartPosition();
        float distance = from + to;

        // When the end span is near zero, the code avoids dividing by it and scales by the
        // combined span instead.
        if (Math.abs(to) < 1E-05F) {
            return ((curPos + distance) / distance);
        }

        // Near an edge, the position is clamped to the end once it reaches or passes it. It is
        // also clamped once its distance to the end rounds to within 1 and it is not behind the
        // last returned fraction.
        if (mIsEdgePosition
                && (Math.abs(curPos) >= Math.abs(to) || (mValue <= curPos / to && Math.abs(Math.round(curPos - to)) < 2))) {
            curPos = to;
        } else if ((Math.abs(mCurrentVelocity) > CORRECTION_VELOCITY_THRESHOLD || Math.abs(Math.round(curStep)) > CORRECTION_DISPLACEMENT_THRESHOLD)
                && Math.round(curPos - to) == 0) {
            // Otherwise, if the spring is still fast or took a large step but already rounds to
            // the end, the position is pushed 1 unit further in its own sign direction. Example:
            // end 100, curPos 99.6 and velocity 30 (above the default 20) give 100.6, a value of
            // 1.006.
            if (curPos > 0) {
                curPos += 1f;
            } else {
                curPos -= 1f;
            }
        }
        // mLastX feeds the next curStep and mValue feeds the next edge check, so each result
        // depends on the calls before it.
        mLastX = curPos;
        mValue = curPos / to;
        return mValue;
    }


    public float getSpringEstimateVelocity() {
        return mCurrentVelocity;
    }


    public final float getValueThreshold() {
        return sRestDisplacementThreshold;
    }

    public final float getVelocityThreshold() {
        return sRestThresholdVelocity;
    }

    public boolean isEnableSmoothStep() {
        return mEnableSmooth;
    }

    /**
     * Clears the per-run smoothing state. Old step values stay in the array but are ignored
     * because mCount is 0, and mValue and the spring parameters are left as they are.
     */
    public void resetSeekTargetStep() {
        mCount = 0;
        mIndex = 0;
        mLastStep = 0f;
        mLastX = 0f;
        mIsCalculated = false;
    }

    public void setIsEdgePosition(boolean isEdgePosition) {
        this.mIsEdgePosition = isEdgePosition;
    }

    public void setRestDisplacementThreshold(float threshold) {
        setRestThreshold(threshold, sRestThresholdVelocity);
    }

    /**
     * Writes the static thresholds, which every instance then uses as defaults, and recomputes the
     * time scale with the same extra 20 as setValue.
     */
    public void setRestThreshold(float thresholdDisplacement, float restThresholdVelocity) {
        sRestDisplacementThreshold = thresholdDisplacement;
        sRestThresholdVelocity = restThresholdVelocity;
        mSpringEstimateUtils.setRestThreshold(sRestDisplacementThreshold, sRestThresholdVelocity);
        mTimeScale = mSpringEstimateUtils.recomputeDuration() + 20.0f;
    }

    public void setRestThresholdVelocity(float velocity) {
        setRestThreshold(sRestDisplacementThreshold, velocity);
    }

    /**
     * Changes only the spring; mTimeScale is not recomputed here.
     */
    public void setSpringConfig(double tension, double friction) {
        mSpringConfig.tension = tension;
        mSpringConfig.friction = friction;
        mSpringEstimateUtils.setSpringConfig((float) tension, (float) friction);
    }

    public void setValue(float value, int duration) {
        setValue(value, duration, mSpringConfig.tension, mSpringConfig.friction);
    }

    public void setValue(float value, int duration, double tension, double friction) {
        setValue(value, duration, tension, friction, sRestDisplacementThreshold, sRestThresholdVelocity);
    }

    public void setValue(float value, int duration, float restDisplacementThreshold, float restThresholdVelocity) {
        setValue(value, duration, mSpringConfig.tension, mSpringConfig.friction, restDisplacementThreshold, restThresholdVelocity);
    }

    public void setSpringConfig(SpringConfig config) {
        mSpringConfig.tension = config.tension;
        mSpringConfig.friction = config.friction;
        mSpringEstimateUtils.setSpringConfig((float) mSpringConfig.tension, (float) mSpringConfig.friction);
    }

    /**
     * Stores the spring in mSpringConfig for the shorter overloads. Example: an estimator duration
     * of 500 gives mTimeScale 520.
     */
    public void setValue(float value, int duration, double tension, double friction, float restDisplacementThreshold, float restThresholdVelocity) {
        mSpringConfig.tension = tension;
        mSpringConfig.friction = friction;
        SpringLog.verbose(TAG, "tension=" + tension + " , friction="
                + friction);
        mSpringEstimateUtils.setParams(0.0f, value, duration, mSpringConfig, restDisplacementThreshold, restThresholdVelocity);
        mTimeScale = mSpringEstimateUtils.getDuration() + 20.0f;
    }
}
