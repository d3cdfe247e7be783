/*
 * Animates a value along a damped spring and exposes it as an Android Interpolator. Each
 * getInterpolation call turns the change in the input fraction, or the real time elapsed, into a
 * step in milliseconds, advances the mass state through SpringModel.stepState, and returns either
 * the raw position or its fraction of the start-to-end span. initInterpolation builds the spring
 * state lazily on the first call, or again after a direction change. Every setter that alters
 * spring parameters or endpoints clears mInitialized, so the next call rebuilds the state.
 * Fractions at or beyond 0 and 1 return the exact endpoint and clear the per-run tracking.
 */
package com.torviria.animation.interpolator;

import android.os.SystemClock;
import android.view.animation.Interpolator;

import animation.VAnimationLog;
import spring.SpringModel;
import spring.SpringPhysics.MassState;

public class SpringInterpolator implements Interpolator {
    private static final String TAG = "SpringInterpolator";
    private static final String TAG_HEAVY = "SpringInterpolator-Heavy";
    public static final float MIN_VISIBLE_CHANGE_PIXELS = 1.0f;
    public static final float MIN_VISIBLE_DEFAULT_CHANGE_PIXELS = 0.001f;
    /**
     * Marks mPendingPosition as holding no target switch; it equals that field's starting value.
     */
    private static final float UNSET = Float.MAX_VALUE;
    private static final float TIME_FACTOR = 1.05f;
    /**
     * The spring's value threshold is this share of the minimum visible change, so 2 px gives 1.5.
     */
    private static final float THRESHOLD_MULTIPLIER = 0.75f;
    private static final float SAME_FRAME_TOLERANCE = 0.0001f; // 同一帧的容差值
    private static final float DIRECTION_TOLERANCE = 0.0025f; // 反弹方向的容差值
    private SpringEquilibriumListener mSpringEquilibriumListener;
    /**
     * Every stepped position is clamped into [mMinValue, mMaxValue]; the defaults leave it
     * unbounded.
     */
    float mMaxValue = Float.MAX_VALUE;
    float mMinValue = -Float.MAX_VALUE;
    private boolean mInitialized = false;
    /**
     * The spring's target for the current direction: the end value going forward, the start value
     * in reverse.
     */
    private float mFinalPosition = Float.MAX_VALUE;
    /**
     * Current position and velocity; each step replaces it with the state that stepState returns.
     */
    private MassState mMassState = new MassState();
    private float mStartValue = 0;
    private float mEndValue = 1;
    private float mStartVelocity = 0;
    private boolean mIsPercent = false;
    /**
     * Holds end minus start during initialization, then its reciprocal, so percent mode multiplies
     * instead of dividing.
     */
    private float mDistance = -1;
    /**
     * Absolute pixel span given by setActualAnimDis; 0 turns off the automatic minimum visible
     * change.
     */
    private float mActualAnimDis = 0;
    private boolean mUseActualTime = false;
    private boolean mEnableSmooth = false;
    private float mMinVisibleChange = MIN_VISIBLE_DEFAULT_CHANGE_PIXELS;
    private boolean mIsCustomVisibleChange = false;
    private boolean mIsPreciseVelocity = true;
    /**
     * The previous input fraction, used for detecting reversal, detecting the same frame, and
     * deriving the time step.
     */
    private float mLastT = 0;
    private long mLastTime = 0;
    private SpringModel mSpring;
    /**
     * Cached estimate in ms; 0 means it still has to be computed, and every parameter setter
     * clears it.
     */
    private float mEstimatedDuration = 0;
    /**
     * Target to switch to halfway through the next step after a direction change; UNSET when there
     * is none.
     */
    private float mPendingPosition = Float.MAX_VALUE;

    private boolean mDirectionChanged = false;  // 标记方向是否改变
    private boolean mLastReverse = false;  // 记录上一次的反向状态

    private float mDurationOffset = 0; // 动画时长偏移量,单位: ms
    private float mDampedDurationFactor = 9.232803f; // 临界阻尼动画时长的时间因子
    private boolean mKeepPositive = false; // 是否保持插值器结果只增不减

    /**
     * Uses damping ratio 0.5 and stiffness 1500; with the default start 0 and end 1, raw positions
     * already read as fractions.
     */
    public SpringInterpolator() {
        mSpring = new SpringModel();
        mSpring.setDampingRatio(0.5f);
        mSpring.setStiffness(1500f);
        mInitialized = false;
        mEstimatedDuration = 0;
    }

    public SpringInterpolator(float startValue, float endValue) {
        mSpring = new SpringModel();
        mSpring.setDampingRatio(0.5f);
        mSpring.setStiffness(1500f);
        setStartValue(startValue);
        setEndValue(endValue);
        mInitialized = false;
        mEstimatedDuration = 0;
    }

    /**
     * type selects configureSpring (0), configureDuration (1) or configureRebound (2), and the two
     * floats are passed on unchanged; any other type throws.
     */
    public SpringInterpolator(float dampingRatio, float stiffness, int type) {
        switch (type) {
            case 0: // spring
                mSpring = new SpringModel();
                mSpring.configureSpring(dampingRatio, stiffness);
                break;
            case 1: // duration
                mSpring = new SpringModel();
                mSpring.configureDuration(dampingRatio, stiffness);
                break;
            case 2: // rebound
                mSpring = new SpringModel();
                mSpring.configureRebound(dampingRatio, stiffness);
                break;
            default:
                throw new IllegalArgumentException(
                        "springType must be one of the TYPE_SPRING, TYPE_DURATION, TYPE_REBOUND constants!");
        }
        mInitialized = false;
        mEstimatedDuration = 0;
    }

    public SpringInterpolator(float startValue, float endValue, float dampingRatio, float stiffness, int type) {
        switch (type) {
            case 0: // spring
                mSpring = new SpringModel();
                mSpring.configureSpring(dampingRatio, stiffness);
                break;
            case 1: // duration
                mSpring = new SpringModel();
                mSpring.configureDuration(dampingRatio, stiffness);
                break;
            case 2: // rebound
                mSpring = new SpringModel();
                mSpring.configureRebound(dampingRatio, stiffness);
                break;
            default:
                throw new IllegalArgumentException(
                        "springType must be one of the TYPE_SPRING, TYPE_DURATION, TYPE_REBOUND constants!");
        }
        setStartValue(startValue);
        setEndValue(endValue);
        mInitialized = false;
        mEstimatedDuration = 0;
    }

    /**
     * Same type dispatch as above, using the four-argument configure variants for a two-stage
     * spring.
     */
    public SpringInterpolator(float startValue, float endValue, float dampingRatio, float stiffness, float dampingRatio2, float stiffness2, int type) {
        switch (type) {
            case 0: // spring
                mSpring = new SpringModel();
                mSpring.configureSpring(dampingRatio, stiffness, dampingRatio2, stiffness2);
                break;
            case 1: // duration
                mSpring = new SpringModel();
                mSpring.configureDuration(dampingRatio, stiffness, dampingRatio2, stiffness2);
                break;
            case 2: // rebound
                mSpring = new SpringModel();
                mSpring.configureRebound(dampingRatio, stiffness, dampingRatio2, stiffness2);
                break;
            default:
                throw new IllegalArgumentException(
                        "springType must be one of the TYPE_SPRING, TYPE_DURATION, TYPE_REBOUND constants!");
        }
        setStartValue(startValue);
        setEndValue(endValue);
        mInitialized = false;
        mEstimatedDuration = 0;
    }

    @Deprecated
    public void setFrameRate(int rate) {
        VAnimationLog.logError(TAG, "this function is deprecated!");
    }

    public void enableSmoothTime(boolean enable) {
        mEnableSmooth = enable;
    }

    /**
     * Leaves mInitialized alone, so the threshold applies to the running spring without rebuilding
     * it.
     */
    public void setValueThreshold(double valueThreshold) {
        if (mSpring == null) {
            mSpring = new SpringModel();
        }
        mSpring.setValueThreshold(valueThreshold);
    }

    public void setVelocityThreshold(double velocityThreshold) {
        if (mSpring == null) {
            mSpring = new SpringModel();
        }
        mSpring.setVelocityThreshold(velocityThreshold);
    }

    /**
     * Clearing the flag and the cached duration makes the next getInterpolation rebuild the spring
     * and re-estimate its duration.
     */
    public void setSpringParams(float damping, float stiffness) {
        if (mSpring == null) {
            mSpring = new SpringModel();
        }
        mSpring.configureSpring(damping, stiffness);
        mInitialized = false;
        mEstimatedDuration = 0;
    }

    public void setDurationParams(float duration, float damping) {
        if (mSpring == null) {
            mSpring = new SpringModel();
        }
        mSpring.configureDuration(duration, damping);
        mInitialized = false;
        mEstimatedDuration = 0;
    }

    public void setDurationParams(float duration, float damping, float dampingRatio, float dampingRatio2) {
        if (mSpring == null) {
            mSpring = new SpringModel();
        }
        mSpring.configureDuration(duration, damping, dampingRatio, dampingRatio2);
        mInitialized = false;
        mEstimatedDuration = 0;
    }

    public void setReboundParams(float stretchFactor, float reboundFactor) {
        if (mSpring == null) {
            mSpring = new SpringModel();
        }
        mSpring.configureRebound(stretchFactor, reboundFactor);
        mInitialized = false;
        mEstimatedDuration = 0;
    }

    public SpringInterpolator setStartValue(float startValue) {
        mStartValue = startValue;
        mInitialized = false;
        return this;
    }

    public SpringInterpolator setEndValue(float endValue) {
        mEndValue = endValue;
        mInitialized = false;
        return this;
    }

    /**
     * Writes the live velocity without clearing mInitialized; the next initialization overwrites
     * it with the start velocity.
     */
    @Deprecated
    public void setVelocity(float velocity) {
        mMassState.velocity = velocity;
    }

    public SpringInterpolator setStartVelocity(int velocity) {
        mStartVelocity = velocity;
        mIsPreciseVelocity = true;
        mInitialized = false;
        return this;
    }

    public SpringInterpolator setStartVelocity(float velocity, boolean preciseVelocity) {
        mStartVelocity = velocity;
        mIsPreciseVelocity = preciseVelocity;
        mInitialized = false;
        return this;
    }

    /**
     * Also marks the change as custom, which stops initInterpolation from deriving its own value
     * from mActualAnimDis.
     */
    public void setMinimumVisibleChange(float changeInPixels) {
        if (changeInPixels <= 0) {
            throw new IllegalArgumentException("Minimum visible change must be positive.");
        }

        mMinVisibleChange = changeInPixels;
        setValueThreshold(changeInPixels * THRESHOLD_MULTIPLIER);
        mIsCustomVisibleChange = true;
    }

    public boolean getIsCustomVisibleChange() {
        return mIsCustomVisibleChange;
    }

    public float getMinimumVisibleChange() {
        return mMinVisibleChange;
    }

    /**
     * Runs on the first call after any reset, and on every call whose reversal state differs from
     * the previous one.
     */
    private void initInterpolation(float t, boolean reverse) {
        if (mInitialized && !mDirectionChanged) {
            return;
        }

        if (mStartValue == 0 && mEndValue == 0) {
            throw new IllegalArgumentException("Spring start value and end value are disable.");
        }

        VAnimationLog.logDebug(TAG,
                "initInterpolation, mStartValue:" + mStartValue + ", mEndValue:" + mEndValue + ", mStartVelocity:" + mStartVelocity + ", mLastReverse:" + mLastReverse + ", mDirectionChanged:"
                        + mDirectionChanged);

        // In reverse the spring runs from the end value back toward the start value.
        if (reverse) {
            mMassState.position = mEndValue;
            mFinalPosition = mStartValue;
        } else {
            mMassState.position = mStartValue;
            mFinalPosition = mEndValue;
        }

        // After a reversal the same target is stored as pending, so getInterpolation splits the
        // next step in two around setFinalPosition.
        if (mDirectionChanged) {
            mPendingPosition = mFinalPosition;
        }

        mMassState.velocity = mStartVelocity;
        mSpring.setPreciseVelocity(mIsPreciseVelocity);
        mSpring.setFinalPosition(mFinalPosition);
        mSpring.initialize();
        // SpringModel converts the start value and the raw start velocity into the velocity the
        // simulation uses.
        double velocity = mSpring.computeVelocity(mStartValue, mStartVelocity);
        mMassState.velocity = (float) velocity;
        mDistance = mEndValue - mStartValue;

        // Sets the time baseline so the first real-time interval is measured from initialization.
        if (mUseActualTime) {
            mLastTime = SystemClock.uptimeMillis();
            VAnimationLog.logDebug(TAG_HEAVY, "initInterpolation, mLastTime: " + mLastTime);
        }
        // Because mLastT now equals t, the fraction-based step on the initializing call is 0 ms.
        mLastT = t;

        if (mEstimatedDuration == 0) {
            mEstimatedDuration = estimateDuration();
        }

        // Runs at most once per instance, because setMinimumVisibleChange marks the change as
        // custom. Example: a span of 5100 px gives percent 0.25 + (4900/9800)*0.5 = 0.5, and over
        // a distance of 1 the minimum change is 0.5/5100 ≈ 0.000098.
        if (!mIsCustomVisibleChange && mActualAnimDis != 0) {
            float percent = 0.25f;
            if (mActualAnimDis <= 200) {
                percent = 0.25f;
            } else if (mActualAnimDis >= 10000) {
                percent = 0.75f;
            } else {
                percent = 0.25f + ((mActualAnimDis - 200) / 9800) * 0.5f;
            }
            float minVisibleValue = percent / mActualAnimDis * Math.abs(mDistance);
            // The value is 0 only when the distance is 0; it is swapped for the default because
            // setMinimumVisibleChange rejects non-positive input.
            setMinimumVisibleChange(minVisibleValue == 0 ? MIN_VISIBLE_DEFAULT_CHANGE_PIXELS : minVisibleValue);
        }

        // A zero span would make the reciprocal infinite, so percent mode is turned off instead.
        // Example: start 100 and end 300 store 0.005, so position 200 maps to 0.5.
        if (mDistance == 0) {
            mIsPercent = false;
        } else {
            mDistance = 1f / mDistance;
        }

        mInitialized = true;
    }

    // Snaps the interval to a common frame duration when it lies within the time factor of it
    private float calculateSmoothTime(float interval) {
        float result = interval;
        // Each bound is the frame duration times TIME_FACTOR (6.94*1.05 = 7.287). An interval of
        // 10 becomes 11.11, 5 becomes 6.94, and 40 is unchanged.
        if (interval <= 7.2869997f) {
            result = 6.94f;
        } else if (interval <= 8.746499f) {
            result = 8.33f;
        } else if (interval <= 11.665499f) {
            result = 11.11f;
        } else if (interval <= 17.5035f) {
            result = 16.67f;
        } else if (interval <= 34.996502f) {
            result = 33.33f;
        }

        return result;
    }

    /**
     * Only applies with mKeepPositive; otherwise every call is treated as a new frame.
     */
    private boolean isSameFrame(float t) {
        if (mKeepPositive) {
            float diff = Math.abs(t - mLastT);  // 计算当前 t 与上一个 mLastT 的差值
            return diff < SAME_FRAME_TOLERANCE;  // 如果差值小于容差值，认为是同一帧
        }
        return false;
    }

    @Override
    public float getInterpolation(float t) {
        // Reverse means the fraction fell since the last call; boundary fractions never count as
        // reverse.
        boolean isBoundary = (t <= 0.0f) || (t >= 1.0f);
        boolean currentReverse = !isBoundary && (t < mLastT);
        // Compared against the previous call's flag, so only the first call of a new direction
        // triggers reinitialization; keep-positive mode never does.
        mDirectionChanged = !mKeepPositive && (currentReverse != mLastReverse);
        mLastReverse = currentReverse;

        // Example: with mLastT 0.5, a call with 0.499 differs by 0.001 < 0.0025, so t becomes 0.5
        // and the same-frame path returns the current position.
        if (mKeepPositive && t < mLastT && Math.abs(t - mLastT) < DIRECTION_TOLERANCE) {
            // 阻止小幅度的反弹(容差值之内), 当t < mLastT 时，视情况将 t 赋值为 mLastT 阻止反弹
            t = mLastT;
        }

        boolean isSameFrame = isSameFrame(t);

        VAnimationLog.logDebug(TAG_HEAVY, "getInterpolation t: " + t + ", isBoundary: " + isBoundary + ", reverse: " + currentReverse + ", mDirectionChanged: " + mDirectionChanged + ", mLastReverse: " + mLastReverse + ", this: " + this);

        // Must run before the interval is computed, since initialization resets mLastT and
        // mLastTime.
        initInterpolation(t, currentReverse);

        long timeInterval;
        if (mUseActualTime) {
            long currentTime = SystemClock.uptimeMillis();
            timeInterval = currentTime - mLastTime;
            mLastTime = currentTime;
            VAnimationLog.logDebug(TAG_HEAVY, "getInterpolation, deltaTime: " + timeInterval + ", mLastTime: " + mLastTime);
        } else {
            // Example: t moving from 0.2 to 0.25 with an estimate of 400 ms gives 20 ms; the cast
            // truncates fractional milliseconds.
            float absT = Math.abs(t - mLastT);
            timeInterval = (long) (absT * mEstimatedDuration);
            VAnimationLog.logDebug(TAG_HEAVY, "getInterpolation, deltaTime: " + timeInterval);
        }
        if (mEnableSmooth) {
            // The result is cast back to long, so 16.67 becomes 16 and 11.11 becomes 11.
            timeInterval = (long) calculateSmoothTime(timeInterval);
        }

        // Entering either endpoint from inside the range puts the mass back at the spring's
        // initial position with zero velocity.
        if (t <= 0 && mLastT > 0) {
            VAnimationLog.logDebug(TAG_HEAVY, "getInterpolation, the animation reaches its end");
            resetPosition();
        } else if (t >= 1.0f && mLastT < 1.0f) {
            VAnimationLog.logDebug(TAG_HEAVY, "getInterpolation, the reverse animation reaches its end");
            resetPosition();
        }

        // Returns without stepping or updating mLastT, so repeated calls within the tolerance stay
        // on one value.
        if (isSameFrame) {
            // 如果 t == mLastT，则认为处于同一帧，直接返回当前的插值结果
            VAnimationLog.logDebug(TAG, "getInterpolation: " + this + ", fraction: " + t + ", t == mLastT, Endpoints actual value =" + mMassState.position + ", this: " + this);
            return (float) mMassState.position;
        }
        mLastT = t;

        // Endpoints bypass the simulation and return the exact start or end value.
        if (t <= 0 || t >= 1) {
            // Set the mInitialized to false
            mInitialized = false;
            float postion = 0.0f;
            if (currentReverse) {
                postion = (t >= 1.0f) ? mEndValue : mStartValue;
            } else {
                postion = (t <= 0) ? mStartValue : mEndValue;
            }
            VAnimationLog.logDebug(TAG, "fraction: " + t + ", Endpoints actual value =" + postion + ", this: " + this);
            // Clearing the tracking makes the next run start as a fresh forward run with a full
            // reinitialization.
            mLastT = 0;
            mDirectionChanged = false;
            mLastReverse = false;
            return postion;
        } else {
            // Once the model reports equilibrium, the mass snaps onto the target and stops,
            // instead of drifting within the thresholds.
            if (isAtEquilibrium()) {
                mMassState.position = mFinalPosition;
                mMassState.velocity = 0f;
            } else if (mPendingPosition != UNSET) {
                // 处理方向发生变化时的平滑过渡
                MassState interState = mSpring.stepState(mMassState.position, mMassState.velocity, timeInterval / 2);
                // The first half-step ran before this call; the pending target is applied and
                // cleared, and the second half continues from that intermediate state. Long
                // division splits 17 ms into 8 + 8.
                mSpring.setFinalPosition(mPendingPosition);
                mPendingPosition = UNSET;
                mMassState = mSpring.stepState(interState.position, interState.velocity,
                        timeInterval / 2);
                // Clamping after every step keeps overshoot within the configured bounds.
                mMassState.position = Math.min(mMassState.position, mMaxValue);
                mMassState.position = Math.max(mMassState.position, mMinValue);
            } else {
                mMassState = mSpring.stepState(mMassState.position, mMassState.velocity, timeInterval);
                mMassState.position = Math.min(mMassState.position, mMaxValue);
                mMassState.position = Math.max(mMassState.position, mMinValue);
            }
            // Raw mode returns the simulated value itself; percent mode maps it onto the
            // start-to-end span.
            if (!mIsPercent) {
                VAnimationLog.logDebug(TAG, "fraction: " + t + ", actual value =" + mMassState.position + ", velocity: " + mMassState.velocity + ", this: " + this);
                return (float) mMassState.position;
            } else {
                VAnimationLog.logDebug(TAG, "fraction: " + t + ", percent value =" + (mMassState.position - mStartValue) * mDistance + ", " + mMassState.velocity + ", this: " + this);
                // Example: start 100, reciprocal 0.005 and position 350 give 1.25, so overshoot
                // appears as a value above 1.
                return (float) (mMassState.position - mStartValue) * mDistance;
            }
        }
    }

    /**
     * Estimates in ms how long the oscillation envelope takes to shrink by a factor of 1000:
     * ln(1000/sqrt(1-ζ²))/(ζω) seconds. Example: ζ 0.5 and ω 40 give ln(1154.7)/20 ≈ 0.3526 s,
     * about 352.6 ms.
     */
    private float estimateDuration() {
        float estimatedDuration = 0.0f;
        if (mSpring != null) {
            if (mSpring.isDelayed()) {
                long delay = mSpring.getDelayMillis();
                float dampingRatio = mSpring.getDelayedDampingRatio();
                float angularFrequency = mSpring.getDelayedAngularFrequency();
                // A delayed spring adds its delay to the same envelope formula, using the delayed
                // stage's parameters; the decay part is truncated to whole milliseconds.
                estimatedDuration = delay + (long) (Math.log(1000.0f / (float) Math.sqrt(1 - dampingRatio * dampingRatio)) / (dampingRatio * angularFrequency) * 1000.0);
            } else {
                float dampingRatio = mSpring.getDampingRatio();
                float angularFrequency = mSpring.getAngularFrequency();
                if (dampingRatio <= 0 || angularFrequency <= 0) {
                    VAnimationLog.logError(TAG, "Uninitialized spring model");
                    return 0.0f;
                } else if (dampingRatio < 1) { // underdamped
                    float seconds = (float) (Math.log(1000.0f / (float) Math.sqrt(1 - dampingRatio * dampingRatio)) / (dampingRatio * angularFrequency));
                    estimatedDuration = seconds * 1000.0f;
                } else if (dampingRatio == 1) {
                    float seconds = 0;
                    // Example: the default factor 9.232803 with ω 40 gives about 0.2308 s, or
                    // 230.8 ms.
                    seconds = mDampedDurationFactor / angularFrequency;
                    estimatedDuration = seconds * 1000.0f;
                }
            }
        }
        VAnimationLog.logInfo(TAG, "estimateDuration is :" + estimatedDuration);
        return estimatedDuration;
    }

    /**
     * The offset is added on every read and never cached, and stepping in getInterpolation uses
     * the estimate without it.
     */
    public float getEstimateDuration() {
        if (mEstimatedDuration == 0) {
            mEstimatedDuration = estimateDuration();
        }
        return mEstimatedDuration + mDurationOffset;
    }

    /**
     * Compares the current position and velocity with the model's value and velocity thresholds.
     */
    public boolean isAtEquilibrium() {
        return mSpring.isAtEquilibrium(mMassState.position, mMassState.velocity);
    }

    private void resetPosition() {
        mMassState.position = mSpring.getInitialPosition();
        mMassState.velocity = 0f;
        VAnimationLog.logDebug(TAG_HEAVY, "resetPosition");
    }

    public double getCurrentPosition() {
        return mMassState.position;
    }

    public double getCurrentVelocity() {
        return mMassState.velocity;
    }

    /**
     * Only honored when the start-to-end span was nonzero at initialization.
     */
    public void isGetByPercent(boolean ispercent) {
        mIsPercent = ispercent;
    }

    /**
     * When enabled, each step is the wall time between calls instead of the fraction change times
     * the estimated duration.
     */
    public void setUseActualTime(boolean isUseActual) {
        mUseActualTime = isUseActual;
    }

    /**
     * The absolute difference makes the argument order irrelevant; it takes effect at the next
     * initialization.
     */
    public void setActualAnimDis(float start, float end) {
        mActualAnimDis = Math.abs(end - start);
    }

    public interface SpringEquilibriumListener {
    }

    public void setSpringEquilibriumListener(SpringEquilibriumListener listener) {
        VAnimationLog.logDebug(TAG_HEAVY, "setSpringEquilibriumListener: " + null);
    }

    public void removeSpringEquilibriumListener() {
        VAnimationLog.logDebug(TAG_HEAVY, "removeSpringEquilibriumListener");
    }

    /**
     * 设置是否保持插值器结果只增不减
     * @param positive true: 结果只增不减, false: 结果有增有减
     */
    public void setAnimationPositive(boolean positive) {
        // Also turns off direction-change detection and turns on same-frame detection and
        // suppression of small backward steps.
        mKeepPositive = positive;
    }

    /**
     * 设置动画时长偏移量(ms)
     * 该值可用于动画时长微调,正值时延长动画，负值时缩短动画
     * @param offset 偏移量(ms)
     */
    public void setDurationOffset(float offset) {
        // Only shifts what getEstimateDuration reports; it does not change the spring's stepping.
        mDurationOffset = offset;
    }

    public void setDampedDurationFactor(float factor) {
        // Accepts only exact float matches of these three constants; any other value logs a
        // warning and keeps the current factor. A new factor does not clear the cached estimate.
        if (factor == 9.232803f || factor == 10.3f || factor == 11.428f) {
            mDampedDurationFactor = factor;
            VAnimationLog.logInfo(TAG, "setmDampedDurationFactor :" + mDampedDurationFactor);
        } else {
            String message = String.format("Invalid parameters: %.4f. Only the following values are accepted: %.4f, %.4f, %.4f", factor, 9.232803f, 10.3f, 11.428f);
            VAnimationLog.logWarn(TAG, "setmDampedDurationFactor :" + mDampedDurationFactor + ", :" + message);
        }
    }
}
