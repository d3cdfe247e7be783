/*
 * Gives a scrolling child a rubber-band overscroll. The LinearLayout picks a content child (the
 * first RecyclerView, NestedScrollView or ViewPager2, else index 0), accepts nested scrolls along
 * its own orientation, and translates that child by mMoveDistance instead of scrolling it.
 * Unconsumed nested scroll is damped in onScroll and applied through transContent, while
 * onPreScroll spends returning scroll on shrinking the pull before the child moves. Flings are
 * shadowed by a SpringOverScroller; computeScroll follows it and, once the content can't scroll
 * past an edge, switches to a bounce whose positions become the translation until the scroller
 * finishes. Ending a nested scroll or a self-drag springs any pull back to 0, and
 * dispatchTouchEvent decides in the first moves whether ancestors may intercept.
 */
package com.vivo.puresearch.client.search.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import app.attrs.AttributeIds;
import app.snap.FlingSnapHelper;
import spring.SpringConverter;

import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.PureSearchLog;

import listener.ImeListener;

import java.util.ArrayList;
import java.util.List;

public class SearchNestedScrollLayout extends LinearLayout {
    protected final String TAG = "SearchNestedScrollLayout";

    public static final float DEFAULT_VP_SPRING_TENSION = 250f;
    public static final float DEFAULT_VP_SPRING_FRICTION = 30f;
    public static final float MILLISECONDS_PER_INCH = 100f;

    /**
     * Distance in pixels (70dp, converted once at class load through the application context) that
     * the pull must exceed before the listener is told; see transContent.
     */
    private static final float THRESHOLD = BrowserUtils.dpToPx(PureSearchContext.getAppContext(), 70f);


    /**
     * Effective per-edge limits computed by setMaxPullDistance and the edge setters; 0 turns that
     * edge off, since onScroll returns early on a zero limit.
     */
    private int mMaxPullUpDistance;
    private int mMaxPullDownDistance;
    private int mMaxPullLeftDistance;
    private int mMaxPullRightDistance;
    /**
     * Current translation of the content child along the layout's axis: positive means pulled down
     * or right, negative up or left, 0 at rest. It is the state that ties the scroll, fling,
     * spring and touch paths together.
     */
    protected float mMoveDistance;

    /**
     * Caller-chosen limits; a value of 0 or less means the sybenix default is used instead.
     */
    private int mUserMaxPullUpDistance;
    private int mUserMaxPullDownDistance;
    private int mUserMaxPullLeftDistance;
    private int mUserMaxPullRightDistance;

    /**
     * Multiplies each damped step in onScroll; at -1 a positive unconsumed dy (scrolling past the
     * bottom) makes mMoveDistance more negative, moving the content up.
     */
    private float mScrollFactor = -1.0f;
    /**
     * Direction code handed to the listener, chosen in transContent: 0 and 1 are vertical, 2 and 3
     * horizontal.
     */
    private int mOrientation;

    private View mContentLayout;
    protected View mNestedScrollingTarget;
    protected com.vivo.sybenix.scorller.SpringOverScroller mScroller;
    /**
     * Set while the scroller itself drives the translation (a bounce or spring back); cleared by
     * computeScroll once the scroller is finished.
     */
    protected boolean mIsOverScrollTriggered = false;
    protected boolean mIsTopOverScrollEnabled = true;
    protected boolean mIsBottomOverScrollEnabled = true;
    protected boolean mIsLeftOverScrollEnabled = true;
    protected boolean mIsRightOverScrollEnabled = true;
    private float mLastX = 0;
    private float mLastY = 0;
    /**
     * Together with mMoveIndex this limits the intercept decision in dispatchTouchEvent to the
     * first three moves of a gesture.
     */
    private boolean mConsumeMoveEvent = false;
    private int mMoveIndex = 0;
    private boolean mIsTouchEnable = true;
    private boolean mIsDisalowIntecept = false;
    /**
     * Extra ancestors that receive the same requestDisallowInterceptTouchEvent calls as the direct
     * parent; null entries are skipped.
     */
    private final List<ViewParent> mDisallowInterceptViews = new ArrayList<ViewParent>();
    /**
     * True from ACTION_DOWN until the first move, so only that first move aborts a running
     * scroller.
     */
    private boolean mNeedStartScroll = false;

    /**
     * Scales the fling velocity handed to the bounce in doSpringBack.
     */
    private float mMultiplier = 1f;
    /**
     * Coefficients of the damping divisor k in onScroll; with these defaults k is 1 at rest and
     * grows as the pull lengthens.
     */
    private float mCoeffZoom = 2.5f;
    private float mCoeffPow = 1.0f;
    private float mCoeffFix = 1.0f;
    private float mCoeffFixFactorPow = 1.2f;
    /**
     * -1 until initContentView has picked the content child; once set it is never recomputed.
     */
    private int mContentIndex = -1;

    protected final int[] mNestedScrollingV2ConsumedCompat = new int[2];
    private boolean mIsViewPager = false;
    private PagerSnapHelper mVivoPagerSnapHelper;
    private FlingSnapHelper mFlingSnapHelper;

    /**
     * Spring values applied to the scroller's bounce only in ViewPager2 mode.
     */
    private float mVpSpringFriction = DEFAULT_VP_SPRING_FRICTION;
    private float mVpSpringTension = DEFAULT_VP_SPRING_TENSION;
    /**
     * Scroller position seen on the previous frame, so computeScroll can turn absolute positions
     * into per-frame deltas; reset to 0 whenever a shadow fling starts at 0.
     */
    private int mLastScrollX;
    private int mLastScrollY;

    private ImeListener mNestedListener;
    /**
     * Makes the threshold callback fire once per pull; rearmed when the content returns exactly to
     * 0.
     */
    private boolean mHasCallback = false;

    /**
     * When true, a press outside the first child makes this layout drag the content itself (see
     * onTouchEvent).
     */
    private boolean allowedListenOutOfChild = false;

    protected final NestedScrollingParentHelper mNestedScrollingParentHelper = new NestedScrollingParentHelper(this);

    public SearchNestedScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchNestedScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(true);
        initAttrs(context, attrs, defStyleAttr);
    }

    public void setVivoPagerSnapHelper(PagerSnapHelper vivoPagerSnapHelper) {
    }

    /**
     * Pushes the current tension and friction to an existing scroller in ViewPager2 mode;
     * otherwise the values wait for initScroller, which applies them only when it creates the
     * scroller in that mode.
     */
    private void resetSpringParameter() {
        if (mIsViewPager && mScroller != null) {
            mScroller.setBounceConfig(mVpSpringTension, mVpSpringFriction);
        }
    }

    /**
     * Converts a stiffness into tension; call this before setSpringDampingRatio, because that
     * conversion reads the current tension.
     */
    public void setSpringStiffness(float stiffness) {
        mVpSpringTension = (float) SpringConverter.tensionFromStiffness(stiffness);
        resetSpringParameter();
    }

    public void setSpringTension(float springTension) {
        mVpSpringTension = springTension;
        resetSpringParameter();
    }

    public float getSpringTension() {
        return mVpSpringTension;
    }

    public void setSpringDampingRatio(float dampingRatio) {
        // Friction is derived from mVpSpringTension as it is at this moment, so a later tension
        // change leaves this friction as it was.
        mVpSpringFriction = (float) SpringConverter.frictionFromDampingRatio(dampingRatio, mVpSpringTension);
        resetSpringParameter();
    }

    public void setSpringFriction(float springFriction) {
        mVpSpringFriction = springFriction;
        resetSpringParameter();
    }

    public float getSpringFriction() {
        return mVpSpringFriction;
    }

    /**
     * Scans children in order and makes the first RecyclerView, NestedScrollView or ViewPager2 the
     * content; ViewPager2 is looked up by reflection so it need not be on the classpath, and it
     * also turns on ViewPager2 mode. For example children [TextView, RecyclerView] give index 1,
     * while [TextView, FrameLayout] fall back to 0.
     */
    private void initContentView() {
        if (mContentIndex == -1) {
            int i = 0;
            for (i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                PureSearchLog.logDebug(TAG, i + " = " + child.getClass());
                if (child instanceof RecyclerView || child instanceof NestedScrollView) {
                    mContentIndex = i;
                    break;
                }
                try {
                    // If viewpager2
                    Class<?> aClass = Class.forName("androidx.viewpager2.widget.ViewPager2");
                    if (aClass.isInstance(child)) {
                        mIsViewPager = true;
                        mContentIndex = i;
                        break;
                    }
                } catch (ClassNotFoundException e) {
                }
                // Reached for every non-matching child, so the fallback of 0 stands only if no
                // later child matches.
                mContentIndex = 0;
            }
        }
        PureSearchLog.logDebug(TAG, "Is ViewPager?= " + mIsViewPager);
        mContentLayout = getChildAt(mContentIndex);
        // With no children getChildAt returns null, so an empty layout fails here.
        if (mContentLayout == null) {
            throw new RuntimeException("NestedScrollLayout must have at least one child!");
        }
    }

    private void initScrollChangeListener() {
        if (mContentIndex >= 0 && mNestedListener != null) {
            View child = getChildAt(mContentIndex);
            if (child != null && mIsViewPager) {
                // Only reads the pager's first child; no scroll listener is attached
                ((ViewGroup) child).getChildAt(0);
            }
        }
    }

    /**
     * Created once; setFlingSmooth(false) and, in ViewPager2 mode, the bounce spring are set only
     * at creation.
     */
    private void initScroller() {
        if (mScroller == null) {
            mScroller = new com.vivo.sybenix.scorller.SpringOverScroller(getContext());
            mScroller.setFlingSmooth(false);
            if (mIsViewPager) {
                mScroller.setBounceConfig(mVpSpringTension, mVpSpringFriction);
            }
        }
    }

    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        // getIndexCount covers only attributes actually set, so unset ones leave the field
        // defaults: touch enabled and interception not blocked.
        TypedArray array = context.obtainStyledAttributes(attrs, AttributeIds.NESTED_SCROLL_LAYOUT, defStyleAttr, 0);
        try {
            final int N = array.getIndexCount();
            for (int i = 0; i < N; ++i) {
                int attr = array.getIndex(i);
                // index 0: disallow intercept, index 2: touch enable
                if (attr == 0) {
                    setDisallowIntercept(array.getBoolean(attr, false));
                } else if (attr == 2) {
                    setTouchEnable(array.getBoolean(attr, true));
                }
            }
        } finally {
            array.recycle();
        }
    }

    /**
     * Runs the inflate-time setup for children added in code; only this one-argument overload does
     * it, and since mContentIndex is kept once set, the children present at the first call decide
     * the content index.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        // Order matters: the content child and ViewPager2 mode must be known before the scroller
        // is built, because initScroller reads mIsViewPager, and limits need a context-derived
        // default.
        super.onFinishInflate();
        initContentView();
        initScroller();
        setMaxPullDistance();
        initScrollChangeListener();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // After LinearLayout's own pass, every child is measured again against the full specs
        // minus padding and margins with no space counted as used, rather than its linear share.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); ++i) {
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ViewGroup.MarginLayoutParams contentMargin = (ViewGroup.MarginLayoutParams) mContentLayout.getLayoutParams();
        mContentLayout.layout(
                getPaddingLeft() + contentMargin.leftMargin,
                getPaddingTop() + contentMargin.topMargin,
                getPaddingLeft() + contentMargin.leftMargin + mContentLayout.getMeasuredWidth(),
                getPaddingTop() + contentMargin.topMargin + mContentLayout.getMeasuredHeight()
        );
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a running fling or spring when the view leaves the window.
        abortScroller();
    }

    /**
     * A user limit above 0 overrides the sybenix default, and a disabled edge always gets 0. The
     * pull-left limit follows the right-edge flag and the pull-right limit follows the left-edge
     * flag, the same pairing the individual setters use.
     */
    private void setMaxPullDistance() {
        // The vertical default serves both the top and bottom edges, the horizontal default both
        // left and right.
        int overScrollTDistance = com.vivo.sybenix.nestedScroll.NestedScrollEdges.maxVerticalPull(getContext());
        int overScrollDDistance = com.vivo.sybenix.nestedScroll.NestedScrollEdges.maxHorizontalPull(getContext());
        if (mUserMaxPullDownDistance > 0) {
            mMaxPullDownDistance = mIsTopOverScrollEnabled ? mUserMaxPullDownDistance : 0;
        } else {
            mMaxPullDownDistance = mIsTopOverScrollEnabled ? overScrollTDistance : 0;
        }

        if (mUserMaxPullUpDistance > 0) {
            mMaxPullUpDistance = mIsBottomOverScrollEnabled ? mUserMaxPullUpDistance : 0;
        } else {
            mMaxPullUpDistance = mIsBottomOverScrollEnabled ? overScrollTDistance : 0;
        }

        if (mUserMaxPullLeftDistance > 0) {
            mMaxPullLeftDistance = mIsRightOverScrollEnabled ? mUserMaxPullLeftDistance : 0;
        } else {
            mMaxPullLeftDistance = mIsRightOverScrollEnabled ? overScrollDDistance : 0;
        }

        if (mUserMaxPullRightDistance > 0) {
            mMaxPullRightDistance = mIsLeftOverScrollEnabled ? mUserMaxPullRightDistance : 0;
        } else {
            mMaxPullRightDistance = mIsLeftOverScrollEnabled ? overScrollDDistance : 0;
        }
    }

    /**
     * Called on the first move of a gesture: a finger touch stops a running spring or fling where
     * it is, and the flag is cleared so later moves don't abort again.
     */
    private void onStartScroll() {
        abortScroller();
        mNeedStartScroll = false;
    }

    /**
     * Turns unconsumed scroll into extra pull with growing resistance: ratio = |mMoveDistance| /
     * limit, k = zoom * ratio^pow + fix * (1 + ratio)^factorPow, and the step is dy / k truncated
     * to an int. With defaults, k is 1 at rest; at half the limit k ≈ 1.25 + 1.5^1.2 ≈ 2.88, so dy
     * = 30 moves only 10 pixels and dy = 2 moves nothing.
     */
    protected void onScroll(float dy) {
        if (dy == 0) {
            return;
        }
        float maxDistance;
        if (getOrientation() == LinearLayout.VERTICAL) {
            // The limit is chosen by axis and by the sign of dy, so each edge can be capped or
            // turned off on its own.
            if (dy > 0) {
                maxDistance = mMaxPullUpDistance;
            } else {
                maxDistance = mMaxPullDownDistance;
            }
        } else {
            if (dy > 0) {
                maxDistance = mMaxPullLeftDistance;
            } else {
                maxDistance = mMaxPullRightDistance;
            }
        }
        if (maxDistance == 0) {
            return;
        }
        float ratio = Math.abs(mMoveDistance) / maxDistance;
        float factorPowResult = (float) Math.pow(1 + ratio, mCoeffFixFactorPow);
        float k = mCoeffZoom * (float) Math.pow(ratio, mCoeffPow) + mCoeffFix * factorPowResult;
        float zoomedDy = (int) (dy / k);

        // With the default factor of -1, a step of 10 from a pull of -100 gives -110, lengthening
        // a pull up.
        float dis = mMoveDistance + zoomedDy * mScrollFactor;
        transContent(dis);
    }

    /**
     * Before the child scrolls, scroll moving back toward rest (with the default scroll factor) is
     * spent on shrinking the pull and reported in consumed, so the child only gets the remainder.
     * For example mMoveDistance = 40 and dy = 15 consumes 15 and leaves a pull of 25; dy = 60
     * consumes 40, resets to 0 and leaves 20 for the child. Scroll that lengthens the pull passes
     * through and reaches onScroll as unconsumed.
     */
    protected void onPreScroll(int dx, int dy, int[] consumed) {
        if (getOrientation() == LinearLayout.VERTICAL) {
            if (dy > 0 && mMoveDistance > 0) {
                if (dy > mMoveDistance) {
                    // Adds rather than overwrites, keeping whatever was already recorded in
                    // consumed.
                    consumed[1] = (int) (consumed[1] + mMoveDistance);
                    transContent(0);
                } else {
                    consumed[1] += dy;
                    transContent(mMoveDistance - dy);
                }
            } else if (dy < 0 && mMoveDistance < 0) {
                // Both values are negative here, so dy < mMoveDistance means the scroll is larger
                // than the pull.
                if (dy < mMoveDistance) {
                    consumed[1] = (int) (consumed[1] + mMoveDistance);
                    transContent(0);
                } else {
                    consumed[1] += dy;
                    transContent(mMoveDistance - dy);
                }
            }
        } else {
            if (dx > 0 && mMoveDistance > 0) {
                if (dx > mMoveDistance) {
                    consumed[0] = (int) (consumed[0] + mMoveDistance);
                    transContent(0);
                } else {
                    consumed[0] += dx;
                    transContent(mMoveDistance - dx);
                }
            } else if (dx < 0 && mMoveDistance < 0) {
                if (dx < mMoveDistance) {
                    consumed[0] = (int) (consumed[0] + mMoveDistance);
                    transContent(0);
                } else {
                    consumed[0] += dx;
                    transContent(mMoveDistance - dx);
                }
            }
        }
    }

    /**
     * The one place where the translation is applied. A positive distance needs both left and top
     * edges enabled, a negative one needs right and bottom, and 0 always passes; a distance beyond
     * the larger limit on the axis is dropped and the content stays where it was.
     */
    private void transContent(float distance) {
        PureSearchLog.logDebug(TAG, "transContent : distance = " +
                distance + " mMoveDistance = " + mMoveDistance);
        if (mIsLeftOverScrollEnabled && mIsTopOverScrollEnabled || distance <= 0) {
            if (mIsRightOverScrollEnabled && mIsBottomOverScrollEnabled || distance >= 0) {
                if (getOrientation() == LinearLayout.VERTICAL) {
                    if (Math.abs(distance) > Math.max(mMaxPullDownDistance, mMaxPullUpDistance)) {
                        return;
                    }
                } else {
                    if (Math.abs(distance) > Math.max(mMaxPullLeftDistance, mMaxPullRightDistance)) {
                        return;
                    }
                }

                // The direction code comes from the sign of the pull before this update: from rest
                // or a positive pull it is 0 (vertical) or 2 (horizontal), from a negative pull 1
                // or 3.
                if (mMoveDistance >= 0) {
                    mOrientation = getOrientation() == LinearLayout.VERTICAL ? 0 : 2;
                } else if (mMoveDistance <= 0) {
                    mOrientation = getOrientation() == LinearLayout.VERTICAL ? 1 : 3;
                }
                // mMoveDistance changes even when there is no content view to move.
                mMoveDistance = distance;
                if (mContentLayout != null) {
                    if (getOrientation() == LinearLayout.VERTICAL) {
                        mContentLayout.setTranslationY(mMoveDistance);
                    } else {
                        mContentLayout.setTranslationX(mMoveDistance);
                    }
                    // Fires once per pull, when it passes 70dp, and rearms only when the
                    // translation is back at exactly 0.
                    if (!mHasCallback && Math.abs(mMoveDistance) > THRESHOLD) {
                        mHasCallback = true;
                        if (mNestedListener != null) {
                            mNestedListener.onThresholdReached(mOrientation);
                        }
                    }
                    if (mMoveDistance == 0) {
                        mHasCallback = false;
                    }
                }
            }
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        boolean res;
        if (getOrientation() == LinearLayout.VERTICAL) {
            res = (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        } else {
            res = (nestedScrollAxes & ViewCompat.SCROLL_AXIS_HORIZONTAL) != 0;
        }
        return res;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
        PureSearchLog.logDebug(TAG, "onNestedScrollAccepted");
        mNestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        onPreScroll(dx, dy, consumed);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        PureSearchLog.logDebug(TAG, "onNestedScroll, dyConsumed = " + dyConsumed + ", dyUnconsumed = " + dyUnconsumed);
        if (getOrientation() == LinearLayout.VERTICAL) {
            onScroll(dyUnconsumed);
        } else {
            onScroll(dxUnconsumed);
        }
    }

    /**
     * Starts an unbounded shadow fling from 0 along the axis; computeScroll follows it frame by
     * frame to spot when the child hits an edge and hands the remaining motion to a bounce. The
     * last position is reset to 0 to match the fling's start.
     */
    protected void onPreFling(float velocityX, float velocityY) {
        if (getOrientation() == LinearLayout.VERTICAL) {
            mLastScrollY = 0;
            mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
        } else {
            mLastScrollX = 0;
            mScroller.fling(0, 0, (int) velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
        invalidate();
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        PureSearchLog.logDebug(TAG, "onNestedPreFling, velocityX = " + velocityX +
                ", velocityY = " + velocityY + ", moveDistance = " + mMoveDistance);
        boolean consume = false;
        // When the content isn't pulled and overscroll is disabled in the fling direction,
        // leave the pre-fling unconsumed.
        if (mMoveDistance == 0) {
            if (getOrientation() == LinearLayout.VERTICAL) {
                if ((!mIsTopOverScrollEnabled && velocityY < 0) || (!mIsBottomOverScrollEnabled && velocityY > 0)) {
                    return consume;
                }
            } else {
                if ((!mIsRightOverScrollEnabled && velocityX < 0) || (!mIsLeftOverScrollEnabled && velocityX > 0)) {
                    return consume;
                }
            }
        }
        if (mIsOverScrollTriggered) {
            PureSearchLog.logDebug(TAG, "PreFling forbidden, Is over scrolling!");
            consume = true;
        } else if (getOrientation() == LinearLayout.VERTICAL) {
            consume = (velocityY > 0 && mMoveDistance > 0) || (velocityY < 0 && mMoveDistance < 0);
            if (consume) {
                PureSearchLog.logDebug(TAG, "PreFling forbidden!");
            }
        } else {
            consume = (velocityX > 0 && mMoveDistance > 0) || (velocityX < 0 && mMoveDistance < 0);
            if (consume) {
                PureSearchLog.logDebug(TAG, "PreFling forbidden!");
            }
        }

        if (!consume) {
            onPreFling(velocityX, velocityY);
        }

        return consume;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    /**
     * Starts the overscroll bounce from 0 using the fling's current velocity, or the snap helper's
     * estimate if one is set, scaled by mMultiplier and reversed in sign. ViewPager2 mode uses the
     * plain bounce; otherwise codes 0 and 1 or 2 and 3 use springBounce, and any other code starts
     * nothing.
     */
    private void doSpringBack(int orientation, float velocity) {
        PureSearchLog.logDebug(TAG, "doSpringBack orientation=" + orientation + " , offset = " + velocity);
        if (getOrientation() == LinearLayout.VERTICAL) {
            int velocityY = (int) mScroller.getCurrVelocityY();
            if (mFlingSnapHelper != null) {
                velocityY = (int) mFlingSnapHelper.getEstimatedVelocity();
                PureSearchLog.logDebug("FlingSnapHelper", "doSpringBack velocity=" + velocityY);
            }
            // For example a velocity of 3000 with a multiplier of 1.5 becomes 4500, and the bounce
            // starts with -4500.
            velocityY = (int)(velocityY * mMultiplier);
            PureSearchLog.logDebug(TAG, "doSpringBack velocityY=" + velocityY);

            if (mIsViewPager) {
                mScroller.bounceY(0, 0, -velocityY);
            } else if (orientation == 0) {
                mScroller.springBounceY(0, 0, -velocityY);
            } else if (orientation == 1) {
                mScroller.springBounceY(0, 0, -velocityY);
            }
        } else if (getOrientation() == HORIZONTAL) {
            int velocityX = (int) mScroller.getCurrVelocityX();
            if (mFlingSnapHelper != null) {
                velocityX = (int) mFlingSnapHelper.getEstimatedVelocity();
                PureSearchLog.logDebug("FlingSnapHelper", "doSpringBack velocity=" + velocityX);
            }
            velocityX = (int)(velocityX * mMultiplier);
            PureSearchLog.logDebug(TAG, "doSpringBack velocityX=" + velocityX);

            if (mIsViewPager) {
                mScroller.bounceX(0, 0, -velocityX);
            } else
            if (orientation == 2) {
                mScroller.springBounceX(0, 0, -velocityX);
            } else if (orientation == 3) {
                mScroller.springBounceX(0, 0, -velocityX);
            }
        }
        // Schedules the next frame so computeScroll keeps reading positions from the scroller.
        postInvalidateOnAnimation();
    }

    /**
     * During a bounce or spring back the scroller's absolute position is the translation itself,
     * not a delta.
     */
    private void onSpringScroll(float dis) {
        PureSearchLog.logDebug(TAG, "onSpringScroll:" + dis);
        transContent(dis);
    }

    @Override
    public void computeScroll() {
        if (mScroller != null && !mScroller.isFinished() && mScroller.computeScrollOffset()) {
            int distance;
            if (getOrientation() == LinearLayout.VERTICAL) {
                int curY = mScroller.getCurrY();
                distance = curY - mLastScrollY;
                mLastScrollY = curY;
                // A negative delta with the child unable to scroll up means the fling has reached
                // the top, giving code 0.
                if (!mIsOverScrollTriggered && distance < 0 && mMoveDistance >= 0
                        && !com.vivo.sybenix.nestedScroll.NestedScrollEdges.canScrollUp(mContentLayout)) {
                    PureSearchLog.logDebug(TAG, "ORIENTATION_DOWN overScroll");
                    overScroll(0, distance);
                } else if (!mIsOverScrollTriggered && distance > 0 && mMoveDistance <= 0
                        && !com.vivo.sybenix.nestedScroll.NestedScrollEdges.canScrollDown(mContentLayout)) {
                    PureSearchLog.logDebug(TAG, "ORIENTATION_UP overScroll");
                    overScroll(1, distance);
                } else if (mIsOverScrollTriggered) {
                    onSpringScroll(curY);
                }
            } else {
                int curX = mScroller.getCurrX();
                distance = curX - mLastScrollX;
                mLastScrollX = curX;
                if (!mIsOverScrollTriggered && distance < 0 && mMoveDistance >= 0
                        && !com.vivo.sybenix.nestedScroll.NestedScrollEdges.canScrollLeft(mContentLayout)) {
                    PureSearchLog.logDebug(TAG, "ORIENTATION_RIGHT overScroll");
                    overScroll(2, distance);
                } else if (!mIsOverScrollTriggered && distance > 0 && mMoveDistance <= 0
                        && !com.vivo.sybenix.nestedScroll.NestedScrollEdges.canScrollRight(mContentLayout)) {
                    PureSearchLog.logDebug(TAG, "ORIENTATION_LEFT overScroll");
                    overScroll(3, distance);
                } else if (mIsOverScrollTriggered) {
                    // Spring蹦至原位
                    PureSearchLog.logDebug(TAG, "currX=" + curX);
                    onSpringScroll(curX);
                }
            }
            // Keeps frames coming until the scroller reports it is finished.
            invalidate();
        } else {
            // Clearing here means the next fling is again treated as a shadow fling rather than a
            // spring.
            mIsOverScrollTriggered = false;
        }
    }

    /**
     * @param orientation 滚动方向
     * @param dy          滚动距离
     */
    private void overScroll(int orientation, int dy) {
        PureSearchLog.logDebug(TAG, "overScroll, orientation = " + orientation + ", offset = " + dy);
        mIsOverScrollTriggered = true;
        doSpringBack(orientation, dy);
    }

    private void abortScroller() {
        // Does nothing when no scroller exists yet or it is already idle.
        if (mScroller == null || mScroller.isFinished()) {
            return;
        }
        mScroller.abortAnimation();
    }

    @Override
    public void onStopNestedScroll(final View child) {
        PureSearchLog.logDebug(TAG, "onStopNestedScroll, mMoveDistance = " + mMoveDistance);
        mNestedScrollingParentHelper.onStopNestedScroll(child);
        int distance = (int) mMoveDistance;
        // Spring back to the normal layout state
        if (mMoveDistance != 0) {
            mIsOverScrollTriggered = true;
            if (getOrientation() == LinearLayout.VERTICAL) {
                mScroller.springBackY(distance, 0, 0);
            } else {
                mScroller.springBackX(distance, 0, 0);
            }
            postInvalidateOnAnimation();
        }
    }

    public boolean getAllowedListenOutOfChild() {
        return allowedListenOutOfChild;
    }

    public void setAllowedListenOutOfChild(boolean allowedListenOutOfChild) {
        this.allowedListenOutOfChild = allowedListenOutOfChild;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (allowedListenOutOfChild && event.getAction() == MotionEvent.ACTION_DOWN) {
            int y = (int) event.getY();
            boolean inChild = inChild((int) event.getX(), y);
            if (!inChild) {
                isDrag = true;
            }
        }
        return super.onTouchEvent(event) || isDrag;
    }

    /**
     * 判断touchY是否在child的范围内
     */
    private boolean inChild(int touchX, int touchY) {
        if (getChildCount() > 0) {
            final int y = getScrollY();
            final View child = getChildAt(0);
            return !(touchY < child.getTop() - y
                    || touchY >= child.getBottom() - y
                    || touchX < child.getLeft()
                    || touchX >= child.getRight());
        }
        return false;
    }

    /**
     * Set on a press outside the first child and cleared on up or cancel; while set, moves drag
     * the content directly.
     */
    boolean isDrag;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!mIsTouchEnable) {
            return true;
        }
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mNeedStartScroll = true;
                mMoveIndex = 0;
                mConsumeMoveEvent = false;
                // Raw screen positions are stored only on the press, so each move's delta is the
                // total offset since the press.
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mNeedStartScroll) {
                    onStartScroll();
                }

                float deltaX = event.getRawX() - mLastX;
                float deltaY = event.getRawY() - mLastY;

                if (isDrag) {
                    // Because the delta is total, the translation follows the finger directly,
                    // still limited by transContent.
                    transContent(deltaY);
                }

                // 只要内部给了事件，就一直拦截到事件分发的结束，减少事件交叉分发的情况
                if (!mConsumeMoveEvent && mIsDisalowIntecept) {
                    ViewParent parent = getParent();
                    // A tie between |deltaX| and |deltaY| lets the parent intercept in a vertical
                    // layout but blocks it in a horizontal one.
                    if (getOrientation() == LinearLayout.VERTICAL) {
                        if (Math.abs(deltaX) < Math.abs(deltaY)) { // 以垂直方向滑动为主
                            parent.requestDisallowInterceptTouchEvent(true);
                            requestDisallowIntercept(true);
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false);
                            requestDisallowIntercept(false);
                        }
                    } else {
                        if (Math.abs(deltaX) >= Math.abs(deltaY)) { // 以水平方向滑动为主
                            parent.requestDisallowInterceptTouchEvent(true);
                            requestDisallowIntercept(true);
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false);
                            requestDisallowIntercept(false);
                        }
                    }
                }
                // Moves one to three may change the decision; from the fourth move on it stays
                // fixed until the next press.
                mMoveIndex++;
                if (mMoveIndex > 2) {
                    mConsumeMoveEvent = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releases the ancestors so the next gesture starts with interception allowed.
                if (mIsDisalowIntecept) {
                    ViewParent parent = getParent();
                    parent.requestDisallowInterceptTouchEvent(false);
                    requestDisallowIntercept(false);
                }
                // A self-drag gets the same spring back as an ended nested scroll.
                if (isDrag) {
                    onStopNestedScroll(mContentLayout);
                }
                isDrag = false;
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Registered views follow the direct parent's intercept decisions in dispatchTouchEvent;
     * adding a view twice lists it twice, and remove drops one entry.
     */
    public void addDisallowInterceptView(ViewParent parent) {
        mDisallowInterceptViews.add(parent);
    }

    public void removeDisallowInterceptView(ViewParent parent) {
        mDisallowInterceptViews.remove(parent);
    }

    public void clearDisallowInterceptViews() {
        mDisallowInterceptViews.clear();
    }

    private void requestDisallowIntercept(boolean disallow) {
        for (ViewParent parent : mDisallowInterceptViews) {
            if (parent != null)
                parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    public void setDisallowIntercept(boolean disallow) {
        PureSearchLog.logDebug(TAG, "setDisallowIntercept, disallow = " + disallow);
        mIsDisalowIntecept = disallow;
    }

    public void setTouchEnable(boolean enable) {
        mIsTouchEnable = enable;
    }

    /**
     * Sets the same flag as setDisallowIntercept.
     */
    public void setDisallowInterceptEnable(boolean enable) {
        PureSearchLog.logDebug(TAG, "setDisalowInterceptEnable, enable = " + enable);
        mIsDisalowIntecept = enable;
    }

    /**
     * Recomputes only the pull-down limit, and only on a real change; the top flag also gates
     * positive distances in transContent and flings toward the top in onNestedPreFling.
     */
    public void setTopOverScrollEnable(boolean enable) {
        if (enable != mIsTopOverScrollEnabled) {
            if (mUserMaxPullDownDistance > 0) {
                mMaxPullDownDistance = enable ? mUserMaxPullDownDistance : 0;
            } else {
                mMaxPullDownDistance = enable ? com.vivo.sybenix.nestedScroll.NestedScrollEdges.maxVerticalPull(getContext()) : 0;
            }
            mIsTopOverScrollEnabled = enable;
        }
    }

    public void setBottomOverScrollEnable(boolean enable) {
        if (enable != mIsBottomOverScrollEnabled) {
            if (mUserMaxPullUpDistance > 0) {
                mMaxPullUpDistance = enable ? mUserMaxPullUpDistance : 0;
            } else {
                mMaxPullUpDistance = enable ? com.vivo.sybenix.nestedScroll.NestedScrollEdges.maxVerticalPull(getContext()) : 0;
            }
            mIsBottomOverScrollEnabled = enable;
        }
    }

    /**
     * The left flag governs the pull-right limit, matching the pairing in setMaxPullDistance.
     */
    public void setLeftOverScrollEnable(boolean enable) {
        if (enable != mIsLeftOverScrollEnabled) {
            if (mUserMaxPullRightDistance > 0) {
                mMaxPullRightDistance = enable ? mUserMaxPullRightDistance : 0;
            } else {
                mMaxPullRightDistance = enable ? com.vivo.sybenix.nestedScroll.NestedScrollEdges.maxHorizontalPull(getContext()) : 0;
            }
            mIsLeftOverScrollEnabled = enable;
        }
    }

    /**
     * The right flag governs the pull-left limit and, in transContent, negative distances together
     * with the bottom flag.
     */
    public void setRightOverScrollEnable(boolean enable) {
        if (enable != mIsRightOverScrollEnabled) {
            if (mUserMaxPullLeftDistance > 0) {
                mMaxPullLeftDistance = enable ? mUserMaxPullLeftDistance : 0;
            } else {
                mMaxPullLeftDistance = enable ? com.vivo.sybenix.nestedScroll.NestedScrollEdges.maxHorizontalPull(getContext()) : 0;
            }
            mIsRightOverScrollEnabled = enable;
        }
    }

    /**
     * Rereads all four limits, so a value of 0 or less here restores the default for that edge.
     */
    public void setUserMaxPullUpDistance(int pullUpDistance) {
        mUserMaxPullUpDistance = pullUpDistance;
        setMaxPullDistance();
    }

    public void setUserMaxPullDownDistance(int pullDownDistance) {
        mUserMaxPullDownDistance = pullDownDistance;
        setMaxPullDistance();
    }

    public void setUserMaxPullLeftDistance(int pullLeftDistance) {
        mUserMaxPullLeftDistance = pullLeftDistance;
        setMaxPullDistance();
    }

    public void setUserMaxPullRightDistance(int pullRightDistance) {
        mUserMaxPullRightDistance = pullRightDistance;
        setMaxPullDistance();
    }

    public int getUserMaxPullUpDistance() {
        return mUserMaxPullUpDistance;
    }

    public int getUserMaxPullDownDistance() {
        return mUserMaxPullDownDistance;
    }

    public int getUserMaxPullLeftDistance() {
        return mUserMaxPullLeftDistance;
    }

    public int getUserMaxPullRightDistance() {
        return mUserMaxPullRightDistance;
    }

    /**
     * Null until onFinishInflate or addView has created it.
     */
    public com.vivo.sybenix.scorller.SpringOverScroller getOverScroller() {
        return mScroller;
    }

    public void setVelocityMultiplier(float multiplier) {
        mMultiplier = multiplier;
    }

    public float getVelocityMultiplier() {
        return mMultiplier;
    }

    /**
     * Changes the damping divisor k in onScroll from the next scroll step on; the content isn't
     * moved by this call.
     */
    public void setDampCoeff(float coeffZoom, float coeffPow, float coeffFix) {
        mCoeffZoom = coeffZoom;
        mCoeffPow = coeffPow;
        mCoeffFix = coeffFix;
    }

    public void setDampCoeffZoom(float coeffZoom) {
        mCoeffZoom = coeffZoom;
    }

    public void setDampCoeffPow(float coeffPow) {
        mCoeffPow = coeffPow;
    }

    public void setDampCoeffFix(float coeffFix) {
        mCoeffFix = coeffFix;
    }

    /**
     * Exponent on (1 + ratio) in k; at 1.2 resistance grows a little faster than linearly even
     * with coeffZoom at 0.
     */
    public void setDampCoeffFactorPow(float coeffFactorPow) {
        mCoeffFixFactorPow = coeffFactorPow;
    }

    /**
     * Passed straight to the scroller, which exists only after onFinishInflate or addView, so call
     * this after inflation.
     */
    public void setSpringConfig(double tension, double friction) {
        mScroller.setSpringConfig(tension, friction);
    }

    public void setBounceConfig(double tension, double friction) {
        mScroller.setBounceConfig(tension, friction);
    }

    /**
     * The sign decides which way unconsumed scroll pulls the content; the magnitude scales each
     * damped step.
     */
    public void setScrollFactor(float scrollFactor) {
        mScrollFactor = scrollFactor;
    }

    public float getScrollFactor() {
        return mScrollFactor;
    }

    /**
     * Affects which bounce doSpringBack uses and whether the spring setters reach the scroller.
     */
    public void setIsViewPager(boolean isViewPager) {
        mIsViewPager = isViewPager;
    }

    /**
     * When set, its estimated velocity replaces the scroller's velocity for the bounce.
     */
    public void setFlingSnapHelper(FlingSnapHelper snapHelper) {
        mFlingSnapHelper = snapHelper;
    }

    /**
     * The listener receives onThresholdReached with the direction code 0 to 3 from transContent.
     */
    public void setNestedListener(ImeListener listener) {
        mNestedListener = listener;
        initScrollChangeListener();
    }

}
