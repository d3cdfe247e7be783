/*
 * A ProgressBar that draws linear or circular indicators from an IndicatorSpec, and uses plain
 * ProgressBar behavior whenever the current drawable is not an IndicatorDrawable. The constructor
 * reads the indicator type and delays, builds the spec with a linear or circular default style,
 * and initializeDrawables installs a determinate or indeterminate drawable; the loading drawable
 * is cached in mLoading and reused. Attaching registers animation callbacks, and visibility
 * changes are forwarded to the drawable's setVisibleWithAnimation; when a hide animation ends,
 * visibilityAfterHide is applied. Setting progress while indeterminate stores the value and waits
 * for the indeterminate animator to end, and only then switches modes through
 * switchIndeterminateModeCallback.
 */
package com.torviria.widget.components.progressindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ProgressBar;

import androidx.core.view.ViewCompat;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.components.progress.LinearLoadingDrawable;
import com.torviria.widget.components.progress.ProgressUtils;

import app.res.ids.AttrIds;
import res.ColorIds;
import res.DimenIds;
import app.res.ids.DrawableIds;
import res.StyleIds;
import res.StyleableIds;

import java.util.Arrays;

public class VProgressIndicator extends ProgressBar {
    private Context context;
    private static final String TAG = "VProgressIndicator_6.1.0.2";
    protected boolean isAdapterFontSize;
    protected int defaultWithOrHeight;
    protected int ringDefaultSize;
    private Drawable mLoading;
    public static final int INDICATOR_TYPE_LINEAR = 0;
    public static final int INDICATOR_TYPE_CIRCULAR = 1;
    public static final int INDICATOR_DIRECTION_LEFT_TO_RIGHT = 0;
    public static final int INDICATOR_DIRECTION_RIGHT_TO_LEFT = 1;
    public static final int INDICATOR_DIRECTION_START_TO_END = 2;
    public static final int INDICATOR_DIRECTION_END_TO_START = 3;
    public static final int INDICATOR_DIRECTION_CLOCKWISE = 0;
    public static final int INDICATOR_DIRECTION_COUNTERCLOCKWISE = 1;
    public static final int SHOW_NONE = 0;

    public static final int SHOW_OUTWARD = 1;
    public static final int SHOW_INWARD = 2;
    public static final int HIDE_NONE = 0;
    public static final int HIDE_OUTWARD = 1;
    public static final int HIDE_INWARD = 2;
    private final int showDelay;
    /**
     * Read from attributes with -1 when unset and capped at MAX_HIDE_DELAY, so 1500 becomes 1000;
     * a positive value makes internalShow record the show time.
     */
    private final int minHideDelay;
    public static final int MAX_ALPHA = 255;
    static final int MAX_HIDE_DELAY = 1000;
    public static final float DEFAULT_OPACITY = 0.2f;
    /**
     * -1 means no show time is recorded; delayedHide resets it after hiding.
     */
    private long lastShowStartTime = -1;
    /**
     * Set while a switch from indeterminate to determinate is pending, so the hide callback does
     * not change visibility during that switch; setIndeterminate clears it.
     */
    private boolean isIndeterminateModeChangeRequested = false;
    private int visibilityAfterHide = View.INVISIBLE;
    /**
     * Progress and animate flag held back until the indeterminate animation ends and the
     * determinate drawable takes over.
     */
    private int storedProgress;
    private boolean storedProgressAnimated;
    public int indicatorType = INDICATOR_TYPE_CIRCULAR;
    public IndicatorSpec spec;
    private AnimatorDurationScaleProvider animatorDurationScaleProvider;
    private final Runnable delayedShow =
            new Runnable() {
                @Override
                public void run() {
                    internalShow();
                }
            };
    private final Runnable delayedHide =
            new Runnable() {
                @Override
                public void run() {
                    internalHide();
                    lastShowStartTime = -1;
                }
            };
    /**
     * Runs when the indeterminate animator finishes after requestEnd, or directly when no
     * animation is possible: it leaves indeterminate mode and applies the stored progress.
     */
    private final Animatable2Compat.AnimationCallback switchIndeterminateModeCallback =
            new Animatable2Compat.AnimationCallback() {
                @Override
                public void onAnimationEnd(Drawable drawable) {
                    setIndeterminate(false);
                    setProgressCompat(storedProgress, storedProgressAnimated);
                }
            };
    /**
     * After a hide animation ends, applies visibilityAfterHide unless a mode switch is in
     * progress.
     */
    private final Animatable2Compat.AnimationCallback hideAnimationCallback =
            new Animatable2Compat.AnimationCallback() {
                @Override
                public void onAnimationEnd(Drawable drawable) {
                    super.onAnimationEnd(drawable);
                    if (!isIndeterminateModeChangeRequested) {
                        VProgressIndicator.this.setVisibility(visibilityAfterHide);
                    }
                }
            };

    private IndicatorSpec createSpec(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        return new IndicatorSpec(context, attributeSet, defStyleAttr, defStyleRes);
    }

    /**
     * Returns null when the drawable for the current mode is not an indicator drawable, because
     * the overridden getters return null for other types.
     */
    private DrawingDelegate getCurrentDrawingDelegate() {
        if (isIndeterminate()) {
            return getIndeterminateDrawable() != null ? getIndeterminateDrawable().getDrawingDelegate() : null;
        } else {
            return getProgressDrawable() != null ? getProgressDrawable().getDrawingDelegate() : null;
        }
    }

    private int[] getIndicatorColor() {
        return spec.indicatorColors;
    }

    private int getTrackThickness() {
        return spec.trackThickness;
    }

    private void initializeDrawables() {
        // Without a spec, falls back to the view's own indeterminate state.
        boolean isIndeterminate = spec == null ? isIndeterminate() : spec.isIndeterminate;
        LogUtils2.i(TAG, " initializeDrawables indicatorType:" + indicatorType + " isIndeterminate:" + isIndeterminate);
        if (indicatorType == INDICATOR_TYPE_LINEAR) {
            if (!isIndeterminate) {
                setProgressDrawable(DeterminateDrawable.createLinear(context, spec));
            } else {
                // Returning here keeps whatever indeterminate drawable is already installed.
                if (ProgressUtils.isLinearLoadingUnsupported(context)) {
                    return;
                }
                // mLoading is created once and reused on later calls, so switching modes does not
                // rebuild the loader.
                if (ProgressUtils.useLoadingDrawable) {
                    if (mLoading == null) {
                        mLoading = IndeterminateDrawable.createLinear(context, spec);
                    }
                    setIndeterminateDrawable(mLoading);
                }
            }
        } else {
            if (!isIndeterminate) {
                setProgressDrawable(DeterminateDrawable.createCircular(context, spec));
            } else {
                if (ProgressUtils.isCircularLoadingUnsupported(context)) {
                    return;
                }
                // On foldable devices where circular loading is supported, a loading drawable
                // resource is used instead of the spec-driven circular drawable.
                if (ProgressUtils.isCircularLoadingSupported(context) && DeviceUtils.isFoldable()) {
                    if (mLoading == null) {
                        mLoading = ProgressUtils.createLoadingDrawable(context, DrawableIds.foldableCircularLoading);
                    }
                    setIndeterminateDrawable(mLoading);
                } else {
                    if (mLoading == null) {
                        mLoading = IndeterminateDrawable.createCircular(context, spec);
                    }
                    setIndeterminateDrawable(mLoading);
                }
            }

        }
    }

    /**
     * Asks the current indicator drawable to become invisible, and hides the view at once if
     * neither drawable is still visible.
     */
    private void internalHide() {
        if (!(getCurrentDrawable() instanceof IndicatorDrawable)) {
            return;
        }
        ((IndicatorDrawable) getCurrentDrawable()).setVisibleWithAnimation(false, false, true);

        if (isNoLongerNeedToBeVisible()) {
            setVisibility(View.INVISIBLE);
        }
    }

    private void internalShow() {
        if (minHideDelay > 0) {
            lastShowStartTime = SystemClock.uptimeMillis();
        }
        setVisibility(View.VISIBLE);
    }

    /**
     * True when each drawable is either absent (including non-indicator types, for which the
     * getters return null) or not visible.
     */
    private boolean isNoLongerNeedToBeVisible() {
        return (getProgressDrawable() == null || !getProgressDrawable().isVisible())
                && (getIndeterminateDrawable() == null
                || !getIndeterminateDrawable().isVisible());
    }

    private void loadNewIndeterminateDrawable() {
        // Acts only when no loader is cached, circular loading is reported unsupported, and the
        // view is indeterminate; otherwise it keeps the current drawable.
        if (mLoading != null || !ProgressUtils.isCircularLoadingUnsupported(context) || !isIndeterminate()) {
            return;
        }

        if (getIndicatorType() == INDICATOR_TYPE_CIRCULAR) {
            this.setIndeterminateDrawable(mLoading = ProgressUtils.createLoadingDrawable(context, DrawableIds.circularLoading));
            // Starts the new drawable on the next animation frame if it is Animatable and not
            // already running.
            postOnAnimation(new Runnable() {
                @Override
                public void run() {
                    if (getCurrentDrawable() instanceof Animatable) {
                        if (((Animatable) getCurrentDrawable()).isRunning()) {
                            return;
                        }
                        ((Animatable) getCurrentDrawable()).start();
                    }
                }
            });
        } else {
            if (mLoading == null) {
                mLoading = new LinearLoadingDrawable(this.context);
            }
            this.setIndeterminateDrawable(mLoading);
        }
    }

    private void registerAnimationCallbacks() {
        // The mode-switch callback is registered only when both drawables exist, since the switch
        // needs a determinate drawable to move to.
        if (getProgressDrawable() != null && getIndeterminateDrawable() != null) {
            getIndeterminateDrawable().getAnimatorController().addCallback(switchIndeterminateModeCallback);
        }
        if (getProgressDrawable() != null) {
            getProgressDrawable().registerCallback(hideAnimationCallback);
        }
        if (getIndeterminateDrawable() != null) {
            getIndeterminateDrawable().registerCallback(hideAnimationCallback);
        }
    }

    /**
     * In indeterminate mode with a determinate drawable present, stores the request and ends the
     * indeterminate animation before switching. In determinate mode, sets progress directly and,
     * when animate is false, jumps the drawable to its final state.
     */
    private void setProgressCompat(int progress, boolean animate) {
        if (this.isIndeterminate()) {
            if (getProgressDrawable() != null) {
                this.storedProgress = progress;
                this.storedProgressAnimated = animate;
                this.isIndeterminateModeChangeRequested = true;
                if (getIndeterminateDrawable().isVisible()
                        && this.animatorDurationScaleProvider.getSystemAnimatorDurationScale(getContext().getContentResolver()) != 0.0F) {
                    getIndeterminateDrawable().getAnimatorController().requestEnd();
                } else {
                    this.switchIndeterminateModeCallback.onAnimationEnd(getIndeterminateDrawable());
                }
            }
        } else {
            super.setProgress(progress);
            if (getProgressDrawable() != null && !animate) {
                getProgressDrawable().jumpToCurrentState();
            }
        }
    }

    private void unregisterAnimationCallbacks() {
        if (getIndeterminateDrawable() != null) {
            getIndeterminateDrawable().unregisterCallback(hideAnimationCallback);
            // Also stops the indeterminate animator, so nothing keeps running after detachment.
            getIndeterminateDrawable().getAnimatorController().stop();
        }
        if (getProgressDrawable() != null) {
            getProgressDrawable().unregisterCallback(hideAnimationCallback);
        }
    }

    protected void applyNewVisibility(boolean show) {
        if (!(getCurrentDrawable() instanceof IndicatorDrawable)) {
            return;
        }
        ((IndicatorDrawable) getCurrentDrawable()).setVisibleWithAnimation(visibleToUser(), false, show);
    }

    @Override
    public Drawable getCurrentDrawable() {
        // In determinate mode this returns null when the progress drawable is not a
        // DeterminateDrawable, which makes the indicator-only paths fall back to super.
        return isIndeterminate() ? getNewIndeterminateDrawable() : getProgressDrawable();
    }

    protected int getIndicatorType() {
        return indicatorType;
    }

    public Drawable getNewIndeterminateDrawable() {
        return super.getIndeterminateDrawable();
    }

    public Drawable getNewProgressDrawable() {
        return super.getProgressDrawable();
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Also invalidates the drawable itself, so spec changes made by the setters get redrawn.
        if (getCurrentDrawable() != null) {
            getCurrentDrawable().invalidateSelf();
        }
    }


    /**
     * Walks up the parents: any view not VISIBLE gives false, reaching the root returns the
     * window's visibility, and a non-View parent is assumed shown.
     */
    boolean isEffectivelyVisible() {
        View current = this;
        do {
            if (current.getVisibility() != View.VISIBLE) {
                return false;
            }
            ViewParent parent = current.getParent();
            if (parent == null) {
                return getWindowVisibility() == View.VISIBLE;
            }
            if (!(parent instanceof View)) {
                // Don't know how to handle this. Assume it's shown.
                return true;
            }
            current = (View) parent;
        } while (true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (!(getCurrentDrawable() instanceof IndicatorDrawable)) {
            return;
        }


        registerAnimationCallbacks();

        // Only shows when the view and every ancestor are visible in a visible window.
        if (visibleToUser()) {
            internalShow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (!(getCurrentDrawable() instanceof IndicatorDrawable)) {
            return;
        }



        // Pending show or hide runnables are removed so they cannot run after detachment.
        removeCallbacks(delayedHide);
        removeCallbacks(delayedShow);
        ((IndicatorDrawable) getCurrentDrawable()).stopAnimators();
        unregisterAnimationCallbacks();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (!(getCurrentDrawable() instanceof IndicatorDrawable)) {
            super.onDraw(canvas);
            return;
        }
        // Moves the origin past the left and top padding and clips to the content area; for
        // example, a 100x40 view with 8 padding on each side clips to 84x24.
        int saveCount = canvas.save();
        if (getPaddingLeft() != 0 || getPaddingTop() != 0) {
            canvas.translate(getPaddingLeft(), getPaddingTop());
        }
        if (getPaddingRight() != 0 || getPaddingBottom() != 0) {
            canvas.clipRect(
                    0,
                    0,
                    getWidth() - (getPaddingLeft() + getPaddingRight()),
                    getHeight() - (getPaddingTop() + getPaddingBottom()));
        }

        getCurrentDrawable().draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!(getCurrentDrawable() instanceof IndicatorDrawable)) {
            return;
        }

        // For linear indicators, reversal is resolved from the layout direction: START_TO_END is
        // reversed under RTL, END_TO_START is reversed under LTR, and RIGHT_TO_LEFT is always
        // reversed.
        if (indicatorType == INDICATOR_TYPE_LINEAR) {
            spec.isIndicatorReversed =
                    spec.indicatorDirection == INDICATOR_DIRECTION_RIGHT_TO_LEFT
                            || (ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL
                            && spec.indicatorDirection == INDICATOR_DIRECTION_START_TO_END)
                            || (ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_LTR
                            && spec.indicatorDirection == INDICATOR_DIRECTION_END_TO_START);
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getCurrentDrawable() instanceof IndicatorDrawable) {
            DrawingDelegate currentDrawingDelegate = getCurrentDrawingDelegate();
            if (currentDrawingDelegate == null) {
                return;
            }
            int preferredWidth = currentDrawingDelegate.getIntrinsicWidth();
            int preferredHeight = currentDrawingDelegate.getIntrinsicHeight();
            // A negative intrinsic size keeps super's measurement; otherwise padding is added, so
            // an intrinsic width of 48 with 4 padding on each side measures 56.
            int desiredWidth = preferredWidth < 0 ? getMeasuredWidth() : preferredWidth + getPaddingLeft() + getPaddingRight();
            int desiredHeight = preferredHeight < 0 ? getMeasuredHeight() : preferredHeight + getPaddingTop() + getPaddingBottom();
            setMeasuredDimension(desiredWidth, desiredHeight);
        } else if (getCurrentDrawable() instanceof AnimatedVectorDrawable
                || getCurrentDrawable() instanceof AnimatedVectorDrawableCompat) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            // With both dimensions exact, the larger side is used for a square; otherwise the
            // default ring size is raised to indicatorSize + 2 * inset, so a size of 40 with an
            // inset of 4 gives at least 48.
            if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
                final int VALUE = Math.max(widthSize, heightSize);
                setMeasuredDimension(VALUE, VALUE);
            } else {
                int defaultSize = ResourceUtils.getDimensionPixelSize(context, DimenIds.ringDefaultSize);
                if (spec != null) {
                    defaultSize = Math.max(defaultSize, spec.indicatorSize + spec.indicatorInset * 2);
                }
                setMeasuredDimension(defaultSize, defaultSize);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!(getCurrentDrawable() instanceof IndicatorDrawable)) {
            if (getCurrentDrawable() instanceof LinearLoadingDrawable) {
                // The bounds are the content size, which matches the padding translation and clip
                // applied in onDraw.
                int loadWidth = w - (getPaddingLeft() + getPaddingRight());
                int loadHeight = h - (getPaddingTop() + getPaddingBottom());
                getCurrentDrawable().setBounds(0, 0, loadWidth, loadHeight);
            }
            return;
        }
        // Circular indicator drawables do not get bounds set here; only linear ones are resized.
        if (indicatorType != INDICATOR_TYPE_LINEAR) {
            return;
        }

        int newWidth = w - (getPaddingLeft() + getPaddingRight());
        int newHeight = h - (getPaddingTop() + getPaddingBottom());

        Drawable indeterminateDrawable = getIndeterminateDrawable();
        if (indeterminateDrawable != null) {
            indeterminateDrawable.setBounds(0, 0, newWidth, newHeight);
        }
        Drawable progressDrawable = getProgressDrawable();
        if (progressDrawable != null) {
            progressDrawable.setBounds(0, 0, newWidth, newHeight);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            // Becoming visible is when the fallback loader may be installed.
            loadNewIndeterminateDrawable();
        }
        applyNewVisibility(visibility == View.VISIBLE);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // A window visibility change always passes false as the show flag.
        applyNewVisibility(false);
    }

    @Override
    public synchronized void setIndeterminate(boolean newIndeterminate) {
        // When the spec's flag changes, the drawables are rebuilt before the mode switch, so the
        // drawable for the new mode exists.
        if (spec != null && spec.isIndeterminate != newIndeterminate) {
            spec.isIndeterminate = newIndeterminate;
            initializeDrawables();
        }

        if (!(getCurrentDrawable() instanceof IndicatorDrawable)) {
            super.setIndeterminate(newIndeterminate);
            return;
        }


        IndicatorDrawable oldDrawable = null;
        if (getCurrentDrawable() instanceof IndicatorDrawable) {
            oldDrawable = (IndicatorDrawable) getCurrentDrawable();
            if (oldDrawable != null) {
                // The old drawable's animators are stopped before the switch, so they don't keep
                // running behind the new drawable.
                oldDrawable.stopAnimators();
            }
        }

        super.setIndeterminate(newIndeterminate);

        IndicatorDrawable newDrawable = null;
        if (getCurrentDrawable() instanceof IndicatorDrawable) {
            newDrawable = (IndicatorDrawable) getCurrentDrawable();
            // Support showing/hiding with setVisibility when in indeterminate mode.
            if (newDrawable != null) {
                newDrawable.setVisibleWithAnimation(visibleToUser(), false, false);
            }
        }

        // Start animating the new drawable if indeterminate and visible.
        if (newDrawable instanceof IndeterminateDrawable && visibleToUser()) {
            ((IndeterminateDrawable) newDrawable).getAnimatorController().start();
        }

        // Ends any switch that setProgressCompat requested, so hide callbacks may change
        // visibility again.
        isIndeterminateModeChangeRequested = false;
    }

    @Override
    public void setIndeterminateDrawable(Drawable d) {
        // A null drawable is logged and ignored, keeping the current one.
        if (d == null) {
            LogUtils2.e(TAG, " setIndeterminateDrawable drawable is null");
            return;
        }
        if (d instanceof IndeterminateDrawable) {
            ((IndicatorDrawable) d).stopAnimators();
            super.setIndeterminateDrawable(d);
        } else {
            super.setIndeterminateDrawable(d);
        }
    }

    protected void setIndicatorColor(int... indicatorColors) {
        // An empty argument falls back to the default indicator color.
        if (indicatorColors.length == 0) {
            indicatorColors = new int[]{getResources().getColor(ColorIds.defaultIndicatorColor)};
        }
        // Only acts when the contents differ, then refreshes the indeterminate animator so the
        // running animation picks up the new colors.
        if (!Arrays.equals(getIndicatorColor(), indicatorColors)) {
            spec.indicatorColors = indicatorColors;
            if (getNewIndeterminateDrawable() instanceof IndeterminateDrawable) {
                getIndeterminateDrawable().getAnimatorController().refresh();
            }
            invalidate();
        }
    }

    public void setIndicatorSize(int indicatorSize) {
        // Clamped to twice the thickness; for example, thickness 6 with a request of 8 stores 12.
        // Layout is requested because the size feeds into onMeasure.
        indicatorSize = Math.max(indicatorSize, getTrackThickness() * 2);
        if (spec.indicatorSize != indicatorSize) {
            spec.indicatorSize = indicatorSize;
            requestLayout();
            invalidate();
        }
    }

    @Override
    public synchronized void setProgress(int progress) {
        // Progress is ignored in indeterminate mode and applied without animation otherwise.
        if (this.isIndeterminate()) {
            return;
        }
        setProgressCompat(progress, false);
    }

    @Override
    public void setProgressDrawable(Drawable d) {
        if (d == null) {
            super.setProgressDrawable(null);
            return;
        }
        if (d instanceof DeterminateDrawable) {
            DeterminateDrawable determinate = (DeterminateDrawable) d;
            determinate.stopAnimators();
            super.setProgressDrawable(determinate);
            // Syncs the new drawable with the current progress; for example, progress 30 with max
            // 100 gives a fraction of 0.3.
            determinate.setFraction(getProgress() / (float) getMax());
        } else {
            super.setProgressDrawable(d);
        }
    }

    protected void setTrackColor(int trackColor) {
        // Circular indeterminate indicators always get a track color of 0 regardless of the
        // argument, matching what the constructor does.
        if (indicatorType == INDICATOR_TYPE_CIRCULAR && isIndeterminate()) {
            spec.trackColor = 0;
            invalidate();
            return;
        }
        if (spec.trackColor != trackColor) {
            spec.trackColor = trackColor;
            invalidate();
        }
    }

    public void setTrackCornerRadius(int trackCornerRadius) {
        if (spec.trackCornerRadius != trackCornerRadius) {
            // The stored value is clamped to half the current thickness.
            spec.trackCornerRadius = Math.min(trackCornerRadius, getTrackThickness() / 2);
            invalidate();
        }
    }

    public void setTrackThickness(int trackThickness) {
        if (spec.trackThickness != trackThickness) {
            // Only layout is requested; the existing corner radius and indicator size are not
            // reclamped here.
            spec.trackThickness = trackThickness;
            this.requestLayout();
        }
    }

    boolean visibleToUser() {
        // Requires attachment, a visible window and visibility up the whole parent chain.
        return ViewCompat.isAttachedToWindow(this) && getWindowVisibility() == View.VISIBLE && isEffectivelyVisible();
    }

    public VProgressIndicator(Context context) {
        // Both short constructors use progressIndicatorStyle as the default style attribute.
        this(context, null, AttrIds.progressIndicatorStyle);
    }

    public VProgressIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, AttrIds.progressIndicatorStyle);
    }

    public VProgressIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    protected VProgressIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.progressIndicator, defStyleAttr, defStyleRes);
        ringDefaultSize = ResourceUtils.getDimensionPixelSize(context, DimenIds.ringDefaultSize);
        // The type is read first because it selects which default style the spec is built with.
        indicatorType = a.getInt(StyleableIds.indicatorType, INDICATOR_TYPE_CIRCULAR);
        showDelay = a.getInt(StyleableIds.showDelay, -1);
        isAdapterFontSize = a.getBoolean(StyleableIds.adapterFontSize, true);
        // Falls back to the ring default size when indicatorSize is not set.
        defaultWithOrHeight = a.getDimensionPixelSize(StyleableIds.indicatorSize, ringDefaultSize);
        minHideDelay = Math.min(a.getInt(StyleableIds.minHideDelay, -1), MAX_HIDE_DELAY);
        a.recycle();
        if (indicatorType == INDICATOR_TYPE_LINEAR) {
            spec = createSpec(context, attrs, defStyleAttr, StyleIds.linearIndicator);
        } else {
            spec = createSpec(context, attrs, defStyleAttr, StyleIds.circularIndicator);
            LogUtils2.d(TAG, "spec.indeterminate:" + spec.isIndeterminate);
            boolean indeterminate = spec.isIndeterminate;
            // A circular indeterminate indicator gets a track color of 0 before the mode is
            // applied. Because the spec already holds this mode, setIndeterminate does not rebuild
            // the drawables; that happens in initializeDrawables below.
            if (indeterminate) {
                spec.trackColor = 0;
            }
            setIndeterminate(indeterminate);
        }
        animatorDurationScaleProvider = new AnimatorDurationScaleProvider();
        initializeDrawables();
    }

    @Override
    public IndeterminateDrawable getIndeterminateDrawable() {
        // Narrowed to IndeterminateDrawable: any other drawable, such as an installed loading
        // resource, yields null here.
        if (super.getIndeterminateDrawable() instanceof IndeterminateDrawable) {
            return (IndeterminateDrawable) super.getIndeterminateDrawable();
        }
        return null;
    }

    @Override
    public DeterminateDrawable getProgressDrawable() {
        if (super.getProgressDrawable() instanceof DeterminateDrawable) {
            return (DeterminateDrawable) super.getProgressDrawable();
        }
        return null;
    }

    @Override
    public void setProgress(int progress, boolean animate) {
        // Same as setProgress(int), except the caller decides whether the change animates.
        if (isIndeterminate()) {
            return;
        }
        setProgressCompat(progress, animate);
    }

}
