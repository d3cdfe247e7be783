/*
 * Gives a single scrollable child elastic over-scroll by acting as its nested-scrolling parent.
 * The child is the first RecyclerView, NestedScrollView or ViewPager2, or else child 0. Scroll the
 * child leaves unconsumed is damped in onScroll and applied as a translation of that child by
 * transContent. Releasing or flinging starts a spring scroller, and computeScroll polls it each
 * frame and feeds its position back into transContent. mMoveDistance holds the current
 * translation, and its sign decides which edge is pulled and whether pre-scrolls and pre-flings
 * are consumed. onFinishInflate must run before layout or touch, because it picks the content
 * child and creates the scroller.
 */
package com.vivo.puresearch.search.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.q_2;

import com.vivo.puresearch.WidgetStyleables;
import com.vivo.puresearch.utils.AppContext;
import com.vivo.puresearch.utils.LogUtils;

import com.vivo.springkit.nestedScroll.NestedScrollUtils;
import com.vivo.springkit.scorller.SpringScroller;

import java.util.ArrayList;
import java.util.List;

import snap.FlingSnapHelper;
import density.DensityUtils;
import spring.SpringConverter;
import listener.NestedScrollListener;

public class SearchNestedScrollLayout extends LinearLayout {
    /**
     * 70 dp in pixels, computed once when the class loads; transContent notifies the listener the
     * first time the absolute translation of a pull goes past it.
     */
    private static final float THRESHOLD =
            DensityUtils.dp2px(AppContext.getContext(), 70.0f);
    /**
     * These match the starting spring friction and tension set in the constructor; the scroller
     * only gets them in ViewPager mode.
     */
    public static final float DEFAULT_VP_SPRING_FRICTION = 30.0F;
    public static final float DEFAULT_VP_SPRING_TENSION = 250.0F;
    public static final float MILLISECONDS_PER_INCH = 100.0F;
    /**
     * Set when the threshold callback fires and cleared only when the translation returns to
     * exactly zero, so each pull notifies at most once.
     */
    private boolean mHasCallback = false;
    protected final String TAG;
    /**
     * Multiplies the damped offset in onScroll. The default of -1 flips its sign, so dyUnconsumed
     * of +10 at the bottom edge moves the content up, to a negative translation.
     */
    private float mScrollFactor;
    /**
     * Effective limits: the user value when it is positive, otherwise the platform default. An
     * edge whose over-scroll is disabled gets 0.
     */
    private int mMaxPullUpDistance;
    private int mMaxPullDownDistance;
    private int mMaxPullLeftDistance;
    private int mMaxPullRightDistance;
    /**
     * True while the spring scroller drives the translation. In that state computeScroll passes
     * scroller positions straight to transContent, and onNestedPreFling swallows flings; it is
     * cleared when the scroller finishes.
     */
    protected boolean mIsOverScrollTriggered;
    protected boolean mIsTopOverScrollEnabled;
    protected boolean mIsBottomOverScrollEnabled;
    protected boolean mIsLeftOverScrollEnabled;
    protected boolean mIsRightOverScrollEnabled;
    /**
     * Caller-supplied limits; zero or a negative value means the platform default is used instead.
     */
    private int mUserMaxPullUpDistance;
    private int mUserMaxPullDownDistance;
    private int mUserMaxPullLeftDistance;
    private int mUserMaxPullRightDistance;
    /**
     * Raw screen position at ACTION_DOWN. ACTION_MOVE measures from here, so the distances are the
     * whole gesture's displacement, not per-event deltas.
     */
    private float mLastX;
    private float mLastY;
    /**
     * Becomes true once more than two moves have been seen, which freezes the intercept decision
     * for the rest of the gesture.
     */
    private boolean mConsumeMoveEvent;
    private int mMoveIndex;
    /**
     * When false, dispatchTouchEvent returns true for every event, so neither this view nor its
     * children handle touches.
     */
    private boolean mIsTouchEnable;
    private boolean mIsDisalowIntecept;
    /**
     * Extra ancestors that get the same disallow-intercept requests as the direct parent; null
     * entries are skipped.
     */
    private final List<ViewParent> mDisallowInterceptViews;
    /**
     * Set on ACTION_DOWN so that only the first ACTION_MOVE aborts a running spring.
     */
    private boolean mNeedStartScroll;
    /**
     * Scales the scroller's current velocity when doSpringBack turns a fling into a spring
     * over-scroll.
     */
    private float mMultiplier;
    /**
     * Coefficients of the damping formula in onScroll.
     */
    private float mCoeffZoom;
    private float mCoeffPow;
    private float mCoeffFix;
    private float mCoeffFixFactorPow;
    /**
     * Stays -1 until initContentView picks the content child; after that the search is never
     * repeated.
     */
    private int mContentIndex;
    private FlingSnapHelper mFlingSnapHelper;
    private q_2 mVivoPagerSnapHelper;
    protected final int[] mNestedScrollingV2ConsumedCompat;
    protected final NestedScrollingParentHelper mNestedScrollingParentHelper;
    /**
     * Current translation of the content in pixels along the layout's axis. Positive means shifted
     * down or right, negative up or left, and zero means at rest.
     */
    protected float mMoveDistance;
    private View mContentLayout;
    protected View mNestedScrollingTarget;
    private boolean mIsViewPager;
    /**
     * Scroller position read in the previous computeScroll frame; onPreFling resets it to 0
     * because each fling starts at 0.
     */
    private int mLastScrollY;
    private int mLastScrollX;
    protected SpringScroller mScroller;
    private float mVpSpringFriction;
    private float mVpSpringTension;
    /**
     * When true, a touch that starts outside the first child drags the content directly.
     */
    private boolean allowedListenOutOfChild;

    /**
     * Marks a gesture that began outside the child. While set, ACTION_MOVE translates the content
     * by the total vertical finger travel; ACTION_UP and ACTION_CANCEL clear it.
     */
    boolean isDrag;

    /**
     * Edge code 0 to 3 sent to the listener. Vertical layouts use 0 and 1, horizontal ones 2 and
     * 3, chosen from the sign of the translation before the latest update.
     */
    private int mOrientation;
    /**
     * Inflation constructor; it delegates with a default style attribute of 0.
     */
    public SearchNestedScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchNestedScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.TAG = "SearchNestedScrollLayout";
        this.mScrollFactor = -1.0F;
        this.mIsOverScrollTriggered = false;
        this.mIsTopOverScrollEnabled = true;
        this.mIsBottomOverScrollEnabled = true;
        this.mIsLeftOverScrollEnabled = true;
        this.mIsRightOverScrollEnabled = true;
        this.mLastX = 0.0F;
        this.mLastY = 0.0F;
        this.mConsumeMoveEvent = false;
        this.mMoveIndex = 0;
        this.mIsTouchEnable = true;
        this.mIsDisalowIntecept = false;
        this.mDisallowInterceptViews = new ArrayList<>();
        this.mNeedStartScroll = false;
        this.mMultiplier = 1.0F;
        this.mCoeffZoom = 2.5F;
        this.mCoeffPow = 1.0F;
        this.mCoeffFix = 1.0F;
        this.mCoeffFixFactorPow = 1.2F;
        this.mContentIndex = -1;
        this.mNestedScrollingV2ConsumedCompat = new int[2];
        this.mIsViewPager = false;
        this.mVpSpringFriction = 30.0F;
        this.mVpSpringTension = 250.0F;
        this.allowedListenOutOfChild = false;
        this.isDrag = false;
        this.mNestedScrollingParentHelper = new NestedScrollingParentHelper(this);
        setNestedScrollingEnabled(true);
        // Only the attributes present are visited. Index 0 sets disallow-intercept and index 1
        // sets touch enable, and absent ones keep the defaults above. The finally block recycles
        // the array even if a setter throws.
        TypedArray array = context.obtainStyledAttributes(attrs, WidgetStyleables.NestedScrollLayout, defStyleAttr, 0);
        try {
            int indexCount = array.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int index = array.getIndex(i);
                if (index == 0) {
                    setDisallowIntercept(array.getBoolean(index, false));
                } else if (index == 1) {
                    setTouchEnable(array.getBoolean(index, true));
                }
            }
        } finally {
            array.recycle();
        }
    }

    /**
     * The scroller is created only in onFinishInflate, so the null check covers a detach or touch
     * that comes before inflation finishes.
     */
    private void abortScroller() {
        if ((this.mScroller != null) && (!this.mScroller.isFinished())) {
            this.mScroller.abortAnimation();
        }
    }

    /**
     * Turns the scroller's current fling velocity, scaled and negated, into a spring over-scroll
     * that starts at position 0. A direction code that does not belong to the layout's axis starts
     * nothing and only schedules a redraw. The offset is used only for logging.
     */
    private void doSpringBack(int orientation, float offset) {
        LogUtils.log(this.TAG, "doSpringBack orientation=" + orientation +
                " , offset = " + offset);
        int velocityY;
        int velocityX;
        if (getOrientation() == LinearLayout.VERTICAL) {
            // The velocity is truncated to int before it is scaled: 1234.7 with a multiplier of
            // 1.5 gives 1851.
            velocityY = (int) ((int) this.mScroller.getCurrVelocityY() * this.mMultiplier);
            LogUtils.log(this.TAG, "doSpringBack velocityY=" + velocityY);
            if (this.mIsViewPager) {
                this.mScroller.viewPagerOverScrollY(0, 0, -velocityY);
            } else if (orientation == 0) {
                this.mScroller.overScrollY(0, 0, -velocityY);
            } else if (orientation == 1) {
                this.mScroller.overScrollY(0, 0, -velocityY);
            }
        } else if (getOrientation() == LinearLayout.HORIZONTAL) {
            velocityX = (int) ((int) this.mScroller.getCurrVelocityX() * this.mMultiplier);
            LogUtils.log(this.TAG, "doSpringBack velocityX=" + velocityX);
            if (this.mIsViewPager) {
                this.mScroller.viewPagerOverScrollX(0, 0, -velocityX);
            } else if (orientation == 2) {
                this.mScroller.overScrollX(0, 0, -velocityX);
            } else if (orientation == 3) {
                this.mScroller.overScrollX(0, 0, -velocityX);
            }
        }
        // Schedules the next computeScroll frame, which moves the spring along.
        postInvalidateOnAnimation();
    }

    /**
     * Hit-tests a point in this view's coordinates against the first child only. The vertical
     * bounds are shifted by scrollY, and the horizontal bounds are not shifted. With child top 0,
     * bottom 500 and scrollY 100, y from -100 up to 399 counts as inside. Returns false when there
     * are no children.
     */
    private boolean inChild(int x, int y) {
        if (getChildCount() <= 0) {
            return false;
        }
        int scrollY = getScrollY();
        View child = getChildAt(0);
        boolean inside = false;
        if (y >= child.getTop() - scrollY) {
            inside = false;
            if (y < child.getBottom() - scrollY) {
                inside = false;
                if (x >= child.getLeft()) {
                    inside = false;
                    if (x < child.getRight()) {
                        inside = true;
                    }
                }
            }
        }
        return inside;
    }

    /**
     * Picks the content child. ViewPager2 is looked up by reflection, so the check costs nothing
     * when that library is absent, and finding it also turns on ViewPager spring mode.
     */
    private void initContentView() {
        if (this.mContentIndex == -1) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                LogUtils.log(this.TAG, i + " = " + child.getClass());
                if (child instanceof RecyclerView) {
                    this.mContentIndex = i;
                    break;
                }
                if (child instanceof NestedScrollView) {
                    this.mContentIndex = i;
                    break;
                }
                try {
                    Class<?> viewPagerClass = Class.forName("androidx.viewpager2.widget.ViewPager2");
                    boolean isViewPager = viewPagerClass.isInstance(child);
                    if (isViewPager) {
                        this.mIsViewPager = true;
                        this.mContentIndex = i;
                        break;
                    }
                } catch (ClassNotFoundException e) {
                    // ViewPager2 is not available, keep looking at the other children
                }
                // A child that matches no type sets 0 as a fallback and the loop goes on, so a
                // later match still replaces it.
                this.mContentIndex = 0;
            }
        }
        LogUtils.log(this.TAG, "Is ViewPager?= " + this.mIsViewPager);
        this.mContentLayout = getChildAt(this.mContentIndex);
        // An index with no child, for example -1 when the layout is empty, yields null and fails
        // here.
        if (this.mContentLayout == null) {
            throw new RuntimeException("NestedScrollLayout must have at least one child!");
        }
    }

    private void initScrollChangeListener() {
        if ((this.mContentIndex >= 0) && (this.mNestedListener != null)) {
            View content = getChildAt(this.mContentIndex);
            if (content != null && this.mIsViewPager) {
                ((ViewGroup) content).getChildAt(0);
            }
        }
    }

    /**
     * Runs once. The ViewPager bounce settings only apply if initContentView has already detected
     * a ViewPager2, which is why onFinishInflate calls that first.
     */
    private void initScroller() {
        if (this.mScroller == null) {
            this.mScroller = new SpringScroller(getContext());
            this.mScroller.setSnapEnabled(false);
            if (this.mIsViewPager) {
                this.mScroller.setBounceConfig(this.mVpSpringTension, this.mVpSpringFriction);
            }
        }
    }

    private void onSpringScroll(float offset) {
        LogUtils.log(this.TAG, "onSpringScroll:" + offset);
        transContent(offset);
    }

    /**
     * Stops any running spring, so a finger that catches bouncing content takes over from the
     * current translation.
     */
    private void onStartScroll() {
        abortScroller();
        this.mNeedStartScroll = false;
    }

    /**
     * Sets the over-scroll flag before starting the spring, so the following computeScroll frames
     * treat scroller positions as the translation.
     */
    private void overScroll(int direction, int offset) {
        LogUtils.log(this.TAG, "overScroll, orientation = " + direction + ", offset = " + offset);
        this.mIsOverScrollTriggered = true;
        doSpringBack(direction, offset);
    }

    private void requestDisallowIntercept(boolean disallow) {
        for (ViewParent parent : this.mDisallowInterceptViews) {
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(disallow);
            }
        }
    }

    /**
     * Spring values always get stored; they reach the scroller only in ViewPager mode and once the
     * scroller exists. Otherwise initScroller picks them up later.
     */
    private void resetSpringParameter() {
        if ((this.mIsViewPager) && (this.mScroller != null)) {
            this.mScroller.setBounceConfig(this.mVpSpringTension, this.mVpSpringFriction);
        }
    }

    /**
     * Recomputes all four limits. A limit of 0 makes onScroll ignore unconsumed scroll toward that
     * edge.
     */
    private void setMaxPullDistance() {
        int i = NestedScrollUtils.getMaxVerticalPullDistance(getContext());
        int j = NestedScrollUtils.getMaxHorizontalPullDistance(getContext());
        if (this.mUserMaxPullDownDistance > 0) {
            this.mMaxPullDownDistance =
                    (this.mIsTopOverScrollEnabled ? this.mUserMaxPullDownDistance : 0);
        } else {
            this.mMaxPullDownDistance = (this.mIsTopOverScrollEnabled ? i : 0);
        }
        if (this.mUserMaxPullUpDistance > 0) {
            this.mMaxPullUpDistance =
                    (this.mIsBottomOverScrollEnabled ? this.mUserMaxPullUpDistance : 0);
        } else {
            this.mMaxPullUpDistance = (this.mIsBottomOverScrollEnabled ? i : 0);
        }
        if (this.mUserMaxPullLeftDistance > 0) {
            this.mMaxPullLeftDistance =
                    (this.mIsRightOverScrollEnabled ? this.mUserMaxPullLeftDistance : 0);
        } else {
            this.mMaxPullLeftDistance = (this.mIsRightOverScrollEnabled ? j : 0);
        }
        if (this.mUserMaxPullRightDistance > 0) {
            this.mMaxPullRightDistance =
                    (this.mIsLeftOverScrollEnabled ? this.mUserMaxPullRightDistance : 0);
        } else {
            this.mMaxPullRightDistance = (this.mIsLeftOverScrollEnabled ? j : 0);
        }
    }

    /**
     * The only place where translation is applied. Positive distances are dropped when the top or
     * left flag is off, and negative ones when the bottom or right flag is off.
     */
    private void transContent(float distance) {
        LogUtils.log(this.TAG, "transContent : distance = " + distance + " mMoveDistance = " + this.mMoveDistance);
        if (((!this.mIsLeftOverScrollEnabled ) || (!this.mIsTopOverScrollEnabled) ) &&
                (distance > 0.0F)) {
            return;
        }
        if (((!this.mIsRightOverScrollEnabled) || (!this.mIsBottomOverScrollEnabled)) &&
                (distance < 0.0F)) {
            return;
        }
        // Distances past the larger limit of the axis are dropped rather than clamped. With limits
        // of 600 and 600, a request for 650 leaves the previous translation in place.
        if (getOrientation() == LinearLayout.VERTICAL) {
            if (Math.abs(distance) > Math.max(this.mMaxPullDownDistance,
                    this.mMaxPullUpDistance)) {
                return;
            }
        } else if (Math.abs(distance) > Math.max(this.mMaxPullLeftDistance,
                this.mMaxPullRightDistance)) {
            return;
        }
        // The edge code comes from the old translation, read before it is overwritten; zero counts
        // as the down or right case.
        if (this.mMoveDistance >= 0.0F) {
            this.mOrientation = (getOrientation() == LinearLayout.VERTICAL ? 0 : 2);
        } else if (this.mMoveDistance <= 0.0F) {
            this.mOrientation = (getOrientation() == LinearLayout.VERTICAL ? 1 : 3);
        }
        this.mMoveDistance = distance;
        if (this.mContentLayout != null) {
            if (getOrientation() == LinearLayout.VERTICAL) {
                this.mContentLayout.setTranslationY(this.mMoveDistance);
            } else {
                this.mContentLayout.setTranslationX(this.mMoveDistance);
            }
            // Fires once per pull; setting the flag first stops repeated frames above the
            // threshold from notifying again.
            if (!this.mHasCallback && Math.abs(this.mMoveDistance) > THRESHOLD) {
                this.mHasCallback = true;
                if (this.mNestedListener != null) {
                    this.mNestedListener.onPullOverThreshold(this.mOrientation);
                }
            }
            // Returning to exactly zero, as onPreScroll does with transContent(0), allows the
            // callback to fire again.
            if (this.mMoveDistance == 0.0F) {
                this.mHasCallback = false;
            }
        }
    }

    /**
     * Gets onPullOverThreshold; it may be null, and every call site checks for that.
     */
    private NestedScrollListener mNestedListener;

    /**
     * Duplicates are kept in the list, so a view added twice gets each request twice until it is
     * removed twice.
     */
    public void addDisallowInterceptView(ViewParent parent) {
        this.mDisallowInterceptViews.add(parent);
    }

    /**
     * Only this one-argument overload reruns the inflate setup. Once a content index is chosen it
     * is kept, so later children do not replace the first choice.
     */
    @Override
    public void addView(View child) {
        super.addView(child);
        onFinishInflate();
    }

    public void clearDisallowInterceptViews() {
        this.mDisallowInterceptViews.clear();
    }

    /**
     * Runs every frame. The animation counts as finished when there is no scroller, when the
     * scroller reports it is finished, or when computeScrollOffset returns false. A finished
     * animation clears the over-scroll flag.
     */
    @Override
    public void computeScroll() {
        boolean finished = (this.mScroller == null) || (this.mScroller.isFinished()) || (!this.mScroller.computeScrollOffset());
        if (!finished) {
            if (getOrientation() == LinearLayout.VERTICAL) {
                int currY = this.mScroller.getCurrY();
                int deltaY = currY - this.mLastScrollY;
                this.mLastScrollY = currY;
                // While a tracking fling runs, a step toward the top with content that cannot
                // scroll up turns the fling into a pull-down spring. Example: velocity -3000,
                // first frame currY -50, delta -50, content at the top, so overScroll(0, -50) is
                // called.
                if (!this.mIsOverScrollTriggered && deltaY < 0
                        && this.mMoveDistance >= 0.0F
                        && !NestedScrollUtils.canScrollUp(
                        this.mContentLayout)) {
                    LogUtils.log(this.TAG, "ORIENTATION_DOWN overScroll");
                    overScroll(0, deltaY);
                } else if (!this.mIsOverScrollTriggered && deltaY > 0
                        && this.mMoveDistance <= 0.0F
                        && !NestedScrollUtils.canScrollDown(
                        this.mContentLayout)) {
                    LogUtils.log(this.TAG, "ORIENTATION_UP overScroll");
                    overScroll(1, deltaY);
                } else if (this.mIsOverScrollTriggered) {
                    onSpringScroll(currY);
                }
            } else {
                int currX = this.mScroller.getCurrX();
                int deltaX = currX - this.mLastScrollX;
                this.mLastScrollX = currX;
                // Horizontal mirror of the vertical case: codes 2 and 3 are used, with
                // canScrollLeft and canScrollRight as the edge checks.
                if (!this.mIsOverScrollTriggered && deltaX < 0
                        && this.mMoveDistance >= 0.0F
                        && !NestedScrollUtils.canScrollLeft(
                        this.mContentLayout)) {
                    LogUtils.log(this.TAG, "ORIENTATION_RIGHT overScroll");
                    overScroll(2, deltaX);
                } else if (!this.mIsOverScrollTriggered && deltaX > 0
                        && this.mMoveDistance <= 0.0F
                        && !NestedScrollUtils.canScrollRight(
                        this.mContentLayout)) {
                    LogUtils.log(this.TAG, "ORIENTATION_LEFT overScroll");
                    overScroll(3, deltaX);
                } else if (this.mIsOverScrollTriggered) {
                    LogUtils.log(this.TAG, "currX=" + currX);
                    onSpringScroll(currX);
                }
            }
            // Keeps frames coming until the scroller stops.
            invalidate();
        } else {
            this.mIsOverScrollTriggered = false;
        }
    }

    /**
     * Returns true without dispatching while touch is disabled. In all other cases the event still
     * reaches super after the bookkeeping below.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!this.mIsTouchEnable) {
            return true;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.mNeedStartScroll = true;
                this.mMoveIndex = 0;
                this.mConsumeMoveEvent = false;
                this.mLastX = event.getRawX();
                this.mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.mNeedStartScroll) {
                    onStartScroll();
                }
                float distanceX = event.getRawX() - this.mLastX;
                float distanceY = event.getRawY() - this.mLastY;
                // Drags the content one to one with no damping. Pressing at rawY 400 and moving to
                // 460 calls transContent(60), even in a horizontal layout.
                if (isDrag) {
                    transContent(distanceY);
                }
                // Decides on each of the first three moves. A vertical layout claims the gesture
                // from its ancestors when the movement is mostly vertical; a horizontal one claims
                // it when horizontal travel is at least as large, so ties go to horizontal.
                if ((!this.mConsumeMoveEvent) && (this.mIsDisalowIntecept)) {
                    ViewParent layoutParent = getParent();
                    if (getOrientation() == LinearLayout.VERTICAL) {
                        if (Math.abs(distanceX) < Math.abs(distanceY)) {
                            layoutParent.requestDisallowInterceptTouchEvent(true);
                            requestDisallowIntercept(true);
                        } else {
                            layoutParent.requestDisallowInterceptTouchEvent(false);
                            requestDisallowIntercept(false);
                        }
                    } else if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                        layoutParent.requestDisallowInterceptTouchEvent(true);
                        requestDisallowIntercept(true);
                    } else {
                        layoutParent.requestDisallowInterceptTouchEvent(false);
                        requestDisallowIntercept(false);
                    }
                }
                this.mMoveIndex += 1;
                if (this.mMoveIndex > 2) {
                    this.mConsumeMoveEvent = true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Gives interception back to every ancestor at the end of the gesture.
                if (this.mIsDisalowIntecept) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    requestDisallowIntercept(false);
                }
                // A direct drag ends like a nested scroll: the content springs back from the
                // current translation.
                if (isDrag) {
                    onStopNestedScroll(this.mContentLayout);
                }
                isDrag = false;
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    public boolean getAllowedListenOutOfChild() {
        return this.allowedListenOutOfChild;
    }

    public SpringScroller getOverScroller() {
        return this.mScroller;
    }

    public float getScrollFactor() {
        return this.mScrollFactor;
    }

    public float getSpringFriction() {
        return this.mVpSpringFriction;
    }

    public float getSpringTension() {
        return this.mVpSpringTension;
    }

    public int getUserMaxPullDownDistance() {
        return this.mUserMaxPullDownDistance;
    }

    public int getUserMaxPullLeftDistance() {
        return this.mUserMaxPullLeftDistance;
    }

    public int getUserMaxPullRightDistance() {
        return this.mUserMaxPullRightDistance;
    }

    public int getUserMaxPullUpDistance() {
        return this.mUserMaxPullUpDistance;
    }

    public float getVelocityMultiplier() {
        return this.mMultiplier;
    }

    /**
     * Stops any spring, so it does not keep running after the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        abortScroller();
    }

    /**
     * Order matters. The content child and the ViewPager mode must be known before the scroller is
     * configured, and the scroller before the limits are used.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initContentView();
        initScroller();
        setMaxPullDistance();
        initScrollChangeListener();
    }

    /**
     * Only the content child is placed, at padding plus margins in the top-left corner and at its
     * measured size; this method does not position any other child. It needs onFinishInflate to
     * have set mContentLayout.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.mContentLayout.getLayoutParams();
        this.mContentLayout.layout(getPaddingLeft() + layoutParams.leftMargin,
                getPaddingTop() + layoutParams.topMargin,
                getPaddingLeft() + layoutParams.leftMargin + this.mContentLayout.getMeasuredWidth(),
                getPaddingTop() + layoutParams.topMargin + this.mContentLayout.getMeasuredHeight());
    }

    /**
     * After LinearLayout measures, each child is measured again against the full spec with nothing
     * counted as used, so every child may take the whole space.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int i = 0;
        while (i < getChildCount()) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            i += 1;
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    /**
     * Returning true swallows the fling so the child does not fling. When the layout returns false
     * after onPreFling, a tracking fling runs alongside the child's own, and computeScroll uses it
     * to detect hitting an edge.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        LogUtils.log(this.TAG, "onNestedPreFling, velocityX = " + velocityX + ", velocityY = " + velocityY + ", moveDistance = " + this.mMoveDistance);
        // At rest, a fling toward a disabled edge goes to the child without starting the tracking
        // fling.
        if (this.mMoveDistance == 0.0F) {
            if (getOrientation() == LinearLayout.VERTICAL) {
                if ((!this.mIsTopOverScrollEnabled) && (velocityY < 0.0F)) {
                    return false;
                }
                if ((!this.mIsBottomOverScrollEnabled) && (velocityY > 0.0F)) {
                    return false;
                }
            } else {
                if ((!this.mIsRightOverScrollEnabled) && (velocityX < 0.0F)) {
                    return false;
                }
                if ((!this.mIsLeftOverScrollEnabled) && (velocityX > 0.0F)) {
                    return false;
                }
            }
        }
        // A fling that arrives while springing is swallowed, so it cannot disturb the spring.
        if (this.mIsOverScrollTriggered) {
            LogUtils.log(this.TAG, "PreFling forbidden, Is over scrolling!");
            return true;
        }
        if (getOrientation() == LinearLayout.VERTICAL) {
            // The fling is swallowed only when its sign matches the translation. Content at +80
            // with velocityY +2000 returns true; at rest, velocityY -1500 starts tracking and
            // returns false.
            if (((velocityY <= 0.0F) || (this.mMoveDistance <= 0.0F)) && ((velocityY >= 0.0F) || (this.mMoveDistance >= 0.0F))) {
                onPreFling(velocityX, velocityY);
                return false;
            }
        } else if (((velocityX <= 0.0F) || (this.mMoveDistance <= 0.0F)) && ((velocityX >= 0.0F) || (this.mMoveDistance >= 0.0F))) {
            onPreFling(velocityX, velocityY);
            return false;
        }
        LogUtils.log(this.TAG, "PreFling forbidden!");
        return true;
    }

    /**
     * Runs before the child scrolls, so a pulled-out translation is unwound first.
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        onPreScroll(dx, dy, consumed);
    }

    /**
     * Only the part the child could not consume drives over-scroll.
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        LogUtils.log(this.TAG, "onNestedScroll, dyConsumed = " + dyConsumed + ", dyUnconsumed = " + dyUnconsumed);
        if (getOrientation() == LinearLayout.VERTICAL) {
            onScroll(dyUnconsumed);
        } else {
            onScroll(dxUnconsumed);
        }
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
        LogUtils.log(this.TAG, "onNestedScrollAccepted");
        this.mNestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes);
    }

    /**
     * Starts an unbounded fling from 0 only to follow the fling's distance. The integer bounds
     * keep it from stopping at a limit, and resetting the last position makes the first frame's
     * delta relative to 0.
     */
    protected void onPreFling(float velocityX, float velocityY) {
        if (getOrientation() == LinearLayout.VERTICAL) {
            this.mLastScrollY = 0;
            this.mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -2147483648, 2147483647);
        } else {
            this.mLastScrollX = 0;
            this.mScroller.fling(0, 0, (int) velocityX, 0, -2147483648, 2147483647, 0, 0);
        }
        invalidate();
    }

    /**
     * When the content is translated and the scroll moves it back toward rest, this layout
     * consumes the scroll first. With translation 30, dy 10 consumes 10 and leaves 20. With dy 50,
     * it consumes 30, sets the translation to 0, and leaves 20 for the child. A scroll in the same
     * direction as the pull is not consumed here and reaches onScroll.
     */
    protected void onPreScroll(int dx, int dy, int[] consumed) {
        if (getOrientation() == LinearLayout.VERTICAL) {
            if ((dy > 0) && (this.mMoveDistance > 0.0F)) {
                if (dy > this.mMoveDistance) {
                    consumed[1] = ((int) (consumed[1] + this.mMoveDistance));
                    transContent(0.0F);
                    return;
                }
                consumed[1] += dy;
                transContent(this.mMoveDistance + -dy);
                return;
            }
            // Mirror case for content translated negatively: translation -30 with dy -50 consumes
            // -30 and returns to 0.
            if ((dy < 0) && (this.mMoveDistance < 0.0F)) {
                if (dy < this.mMoveDistance) {
                    consumed[1] = ((int) (consumed[1] + this.mMoveDistance));
                    transContent(0.0F);
                    return;
                }
                consumed[1] += dy;
                transContent(this.mMoveDistance + -dy);
            }
        } else {
            if ((dx > 0) && (this.mMoveDistance > 0.0F)) {
                if (dx > this.mMoveDistance) {
                    consumed[0] = ((int) (consumed[0] + this.mMoveDistance));
                    transContent(0.0F);
                    return;
                }
                consumed[0] += dx;
                transContent(this.mMoveDistance + -dx);
                return;
            }
            if ((dx < 0) && (this.mMoveDistance < 0.0F)) {
                if (dx < this.mMoveDistance) {
                    consumed[0] = ((int) (consumed[0] + this.mMoveDistance));
                    transContent(0.0F);
                    return;
                }
                consumed[0] += dx;
                transContent(this.mMoveDistance + -dx);
                return;
            }
        }
    }

    /**
     * Damps an unconsumed offset more the further the content is already pulled. The divisor is
     * zoom·r^pow + fix·(1+r)^factorPow, with r = |translation| / limit. With the defaults and
     * limit 600, offset 10 at rest gives a divisor of 1, so the translation becomes -10. At -300,
     * r is 0.5 and the divisor is about 2.88, so 10 becomes 3 after truncation and the translation
     * becomes -303.
     */
    protected void onScroll(float offset) {
        if (offset == 0.0F) {
            return;
        }
        float dampCoeffMaxValue;
        if (getOrientation() == LinearLayout.VERTICAL) {
            dampCoeffMaxValue = offset > 0.0F ? this.mMaxPullUpDistance : this.mMaxPullDownDistance;
        } else {
            dampCoeffMaxValue = offset > 0.0F ? this.mMaxPullLeftDistance : this.mMaxPullRightDistance;
        }
        // A zero limit means that edge is disabled, so the offset is ignored.
        if (dampCoeffMaxValue == 0.0F) {
            return;
        }
        float distanceRatio = Math.abs(this.mMoveDistance) / dampCoeffMaxValue;
        // Truncating to int can turn small offsets into 0 on a deep pull; offset 2 at r = 0.5
        // gives 0.69, which becomes 0.
        float moveDis = (int) (offset / (
                this.mCoeffZoom * (
                        float) Math.pow(distanceRatio, this.mCoeffPow) + this.mCoeffFix * (
                        float) Math.pow(1.0F + distanceRatio, this.mCoeffFixFactorPow)));
        transContent(this.mMoveDistance + moveDis * this.mScrollFactor);
    }

    /**
     * Accepts only the axis that matches the layout's orientation: 0x2 is the vertical scroll axis
     * and 0x1 the horizontal one.
     */
    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        if (getOrientation() == LinearLayout.VERTICAL) {
            return (nestedScrollAxes & 0x2) != 0;
        }
        return (nestedScrollAxes & 0x1) != 0;
    }

    /**
     * If the content is still translated, sets the over-scroll flag and springs the translation,
     * truncated to int, back to 0. computeScroll then drives the return.
     */
    @Override
    public void onStopNestedScroll(View target) {
        LogUtils.log(this.TAG, "onStopNestedScroll, mMoveDistance = " + this.mMoveDistance);
        this.mNestedScrollingParentHelper.onStopNestedScroll(target);
        if (this.mMoveDistance != 0.0F) {
            this.mIsOverScrollTriggered = true;
            if (getOrientation() == LinearLayout.VERTICAL) {
                this.mScroller.springBackY((int) this.mMoveDistance, 0, 0);
            } else {
                this.mScroller.springBackX((int) this.mMoveDistance, 0, 0);
            }
            postInvalidateOnAnimation();
        }
    }

    /**
     * With listening enabled, a press outside the child starts a direct drag, and returning true
     * keeps the rest of the gesture coming to this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (allowedListenOutOfChild && event.getAction() == MotionEvent.ACTION_DOWN) {
            int y = (int) event.getY();
            int x = (int) event.getX();
            if (!inChild(x, y)) {
                isDrag = true;
            }
        }
        return super.onTouchEvent(event) || isDrag;
    }

    public void removeDisallowInterceptView(ViewParent parent) {
        this.mDisallowInterceptViews.remove(parent);
    }

    public void setAllowedListenOutOfChild(boolean allowed) {
        this.allowedListenOutOfChild = allowed;
    }

    /**
     * Acts only on a change and recomputes the bottom limit at once; the current translation is
     * left alone.
     */
    public void setBottomOverScrollEnable(boolean enable) {
        if (enable != this.mIsBottomOverScrollEnabled) {
            if (this.mUserMaxPullUpDistance > 0) {
                this.mMaxPullUpDistance = (enable ? this.mUserMaxPullUpDistance : 0);
            } else {
                this.mMaxPullUpDistance =
                        (enable ? NestedScrollUtils.getMaxVerticalPullDistance(getContext()) : 0);
            }
            this.mIsBottomOverScrollEnabled = enable;
        }
    }

    /**
     * The scroller exists only after onFinishInflate, and this call does not check for null.
     */
    public void setBounceConfig(double tension, double friction) {
        this.mScroller.setBounceConfig(tension, friction);
    }

    /**
     * Takes effect on the next onScroll; the factor power is set separately.
     */
    public void setDampCoeff(float zoom, float pow, float fix) {
        this.mCoeffZoom = zoom;
        this.mCoeffPow = pow;
        this.mCoeffFix = fix;
    }

    public void setDampCoeffFactorPow(float pow) {
        this.mCoeffFixFactorPow = pow;
    }

    public void setDampCoeffFix(float fix) {
        this.mCoeffFix = fix;
    }

    public void setDampCoeffPow(float pow) {
        this.mCoeffPow = pow;
    }

    public void setDampCoeffZoom(float zoom) {
        this.mCoeffZoom = zoom;
    }

    public void setDisallowIntercept(boolean disallow) {
        LogUtils.log(this.TAG, "setDisallowIntercept, disallow = " + disallow);
        this.mIsDisalowIntecept = disallow;
    }

    /**
     * Sets the same flag as setDisallowIntercept.
     */
    public void setDisallowInterceptEnable(boolean enable) {
        LogUtils.log(this.TAG, "setDisalowInterceptEnable, enable = " + enable);
        this.mIsDisalowIntecept = enable;
    }

    // The snap helper is accepted but not used by this layout.
    public void setFlingSnapHelper(FlingSnapHelper flingSnapHelper) {
    }

    /**
     * Changes only the flag that doSpringBack reads; the ViewPager bounce settings reach the
     * scroller on the next spring setter call.
     */
    public void setIsViewPager(boolean isViewPager) {
        this.mIsViewPager = isViewPager;
    }

    public void setLeftOverScrollEnable(boolean enable) {
        if (enable != this.mIsLeftOverScrollEnabled) {
            if (this.mUserMaxPullRightDistance > 0) {
                this.mMaxPullRightDistance = (enable ? this.mUserMaxPullRightDistance : 0);
            } else {
                this.mMaxPullRightDistance =
                        (enable ? NestedScrollUtils.getMaxHorizontalPullDistance(getContext()) : 0);
            }
            this.mIsLeftOverScrollEnabled = enable;
        }
    }

    /**
     * Stores the listener; transContent checks it for null before calling it.
     */
    public void setNestedListener(NestedScrollListener listener) {
        this.mNestedListener = listener;
        initScrollChangeListener();
    }

    public void setRightOverScrollEnable(boolean enable) {
        if (enable != this.mIsRightOverScrollEnabled) {
            if (this.mUserMaxPullLeftDistance > 0) {
                this.mMaxPullLeftDistance = (enable ? this.mUserMaxPullLeftDistance : 0);
            } else {
                this.mMaxPullLeftDistance =
                        (enable ? NestedScrollUtils.getMaxHorizontalPullDistance(getContext()) : 0);
            }
            this.mIsRightOverScrollEnabled = enable;
        }
    }

    /**
     * Both the sign and the scale matter. A factor of 1 would move the content in the same
     * direction as the offset, the opposite of the default -1.
     */
    public void setScrollFactor(float factor) {
        this.mScrollFactor = factor;
    }
    /**
     * Like setBounceConfig, this needs the scroller that onFinishInflate creates.
     */
    public void setSpringConfig(double friction, double tension) {
        this.mScroller.setSpringConfig(friction, tension);
    }

    /**
     * Friction is derived from the current tension, so set stiffness or tension before the damping
     * ratio.
     */
    public void setSpringDampingRatio(float ratio) {
        this.mVpSpringFriction =
                ((float) SpringConverter.frictionFromDampingRatio(ratio, this.mVpSpringTension));
        resetSpringParameter();
    }

    public void setSpringFriction(float friction) {
        this.mVpSpringFriction = friction;
        resetSpringParameter();
    }

    /**
     * Only tension changes and the stored friction stays the same, so a damping ratio set earlier
     * no longer holds.
     */
    public void setSpringStiffness(float stiffness) {
        this.mVpSpringTension =
                ((float) SpringConverter.tensionFromStiffness(stiffness));
        resetSpringParameter();
    }

    public void setSpringTension(float tension) {
        this.mVpSpringTension = tension;
        resetSpringParameter();
    }
    public void setTopOverScrollEnable(boolean enable) {
        if (enable != this.mIsTopOverScrollEnabled) {
            if (this.mUserMaxPullDownDistance > 0) {
                this.mMaxPullDownDistance = (enable ? this.mUserMaxPullDownDistance : 0);
            } else {
                this.mMaxPullDownDistance =
                        (enable ? NestedScrollUtils.getMaxVerticalPullDistance(getContext()) : 0);
            }
            this.mIsTopOverScrollEnabled = enable;
        }
    }

    public void setTouchEnable(boolean enable) {
        this.mIsTouchEnable = enable;
    }

    /**
     * Each user limit setter recomputes all four effective limits, and the new values apply from
     * the next scroll.
     */
    public void setUserMaxPullDownDistance(int distance) {
        this.mUserMaxPullDownDistance = distance;
        setMaxPullDistance();
    }

    public void setUserMaxPullLeftDistance(int distance) {
        this.mUserMaxPullLeftDistance = distance;
        setMaxPullDistance();
    }

    public void setUserMaxPullRightDistance(int distance) {
        this.mUserMaxPullRightDistance = distance;
        setMaxPullDistance();
    }

    public void setUserMaxPullUpDistance(int distance) {
        this.mUserMaxPullUpDistance = distance;
        setMaxPullDistance();
    }

    /**
     * Read by doSpringBack when a fling turns into an over-scroll.
     */
    public void setVelocityMultiplier(float multiplier) {
        this.mMultiplier = multiplier;
    }

    // The snap helper is accepted but not used by this layout.
    public void setVivoPagerSnapHelper(q_2 snapHelper) {
    }

}
