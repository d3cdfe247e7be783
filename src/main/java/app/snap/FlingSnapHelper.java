/*
 * Turns a RecyclerView fling into a snap onto a whole item, finished by a spring-shaped settle.
 * onFling stores the velocities and asks findTargetSnapPosition how many items the fling would
 * travel. That count comes from running the fling estimator once per axis, with a friction chosen
 * from the velocity, and dividing by the average child size. A SeekSmoothScroller then scrolls
 * toward that position, and in onTargetFound it hands the remaining offset and the stored velocity
 * to the rebound interpolator as the final animation. The scroll listener tracks the scroll state,
 * which decides whether snap views and offsets are measured against the center (moving) or the
 * start/end edge (idle), and it records whether the last snap ended on the first or last item.
 */
package app.snap;

import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;
import androidx.recyclerview.widget.RecyclerView.SmoothScroller;

import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.lang.ref.WeakReference;

import fling.FlingEstimator;
import springconfig.SpringConfig;
import sybenix.util.DeviceUtils;
import sybenix.util.SpringLog;

public class FlingSnapHelper extends RecyclerView.OnFlingListener {

	/**
	 * Each tuning constant is read once, when the class loads, from a device property of the given
	 * name; the second argument is the value used when the property is not set.
	 */
	public static final float DEFAULT_TENSION = DeviceUtils.getFloatProperty("test_scroll_config_tension", 15.5f);
	public static final float DEFAULT_FRICTION = DeviceUtils.getFloatProperty("test_scroll_config_friction", 8.0f);
	public static final float MIN_FRICTION = DeviceUtils.getFloatProperty("test_scroll_config_min_friction", 2.0f);
	public static final float MAX_FRICTION = DeviceUtils.getFloatProperty("test_scroll_config_max_friction", 4.0f);
	public static final int LOW_VELOCITY = (int) DeviceUtils.getFloatProperty("test_scroll_config_low_velocity", 3000);
	public static final int HIGH_VELOCITY = (int) DeviceUtils.getFloatProperty("test_scroll_config_high_velocity", 13000);
	public static final int MAX_FLING_VELOCITY = (int) DeviceUtils.getFloatProperty("test_scroll_config_max_fling_velocity", 7000);
	public static final float REBOUND_TENSION = DeviceUtils.getFloatProperty("test_scroll_config_tension_rebound", com.vivo.springkit.scorller.a_2.d);
	public static final float REBOUND_FRICTION = DeviceUtils.getFloatProperty("test_scroll_config_friction_rebound", com.vivo.springkit.scorller.a_2.e);
	public static final float REBOUND_MIN_FRICTION = DeviceUtils.getFloatProperty("test_scroll_config_min_friction_rebound", com.vivo.springkit.scorller.a_2.f);
	public static final float REBOUND_MAX_FRICTION = DeviceUtils.getFloatProperty("test_scroll_config_max_friction_rebound", com.vivo.springkit.scorller.a_2.g);
	public static final int REBOUND_LOW_VELOCITY = (int) DeviceUtils.getFloatProperty("test_scroll_config_low_velocity_rebound", 5000);
	public static final int REBOUND_HIGH_VELOCITY = (int) DeviceUtils.getFloatProperty("test_scroll_config_high_velocity_rebound", 13000);
	public static final int REBOUND_MAX_FLING_VELOCITY = (int) DeviceUtils.getFloatProperty("test_scroll_config_max_fling_velocity_rebound", 20000);

	/**
	 * A weak reference, so this field alone does not keep the layout reachable;
	 * hasNestedScrollLayout checks both the reference and its referent before use.
	 */
	private WeakReference<NestedScrollLayout> nestedScrollLayoutRef;

	/**
	 * Per-instance copies of the friction and velocity bounds used by calculateFriction and
	 * configureRebound; they start at the class-wide defaults.
	 */
	private float maxFriction = MAX_FRICTION;
	private float minFriction = MIN_FRICTION;
	private int lowVelocity = LOW_VELOCITY;
	private int highVelocity = HIGH_VELOCITY;
	private int maxFlingVelocity = MAX_FLING_VELOCITY;
	/**
	 * Friction from the latest setupFlingFriction call; after calculateScrollDistance it holds the
	 * Y-axis value, because the Y run comes second.
	 */
	private float currentFriction = 0f;

	private boolean seekStepsEnabled = false;
	private boolean snapPending = false;
	private boolean allowSnapToTarget = false;
	/**
	 * Set by findTargetSnapPosition when the chosen target is the first or last item; read later
	 * by configureRebound and by the idle handler in the scroll listener.
	 */
	private boolean isEdgePosition = false;

	/**
	 * Mirrors the RecyclerView scroll state reported to the listener; findSnapView and
	 * calculateDistanceToFinalSnap branch on it.
	 */
	private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
	/**
	 * snappedToEdge and currentPosition are cleared when a fling or a new scroll starts, and set
	 * when a scroll toward an edge target goes idle while a nested scroll layout is attached.
	 */
	private boolean snappedToEdge = false;
	private float currentPosition = 0;

	private FlingEstimator flingScroller = new FlingEstimator();
	private com.vivo.sybenix.interpolator.ReboundInterpolator springInterpolator = new com.vivo.sybenix.interpolator.ReboundInterpolator();
	private SpringConfig springParams = new SpringConfig(DEFAULT_TENSION, DEFAULT_FRICTION);
	private RecyclerView.OnFlingListener delegateListener;
	private OrientationHelper verticalHelper;
	private OrientationHelper horizontalHelper;
	RecyclerView recyclerView;

	/**
	 * Velocities of the latest fling, kept for onTargetFound, which runs later while the smooth
	 * scroll is under way.
	 */
	private int lastVelocityX;
	private int lastVelocityY;

	public static int DIRECTION_START = 0;
	public static int DIRECTION_END = 1;

	private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		// True once any nonzero scroll step has been seen since the last handled idle, so the idle
		// handling runs only after real movement.
		boolean scrolled = false;

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			scrollState = newState;
			// The first transition out of idle since the last handled idle drops the previous snap
			// result.
			if (!scrolled && newState != RecyclerView.SCROLL_STATE_IDLE) {
				snappedToEdge = false;
				currentPosition = 0;
			}
			if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolled) {
				scrolled = false;
				if (hasNestedScrollLayout()) {
					// Only a scroll whose target was the first or last item counts as snapped to
					// the edge; its resting position is taken from the rebound interpolator.
					if (isEdgePosition) {
						snappedToEdge = true;
						if (springInterpolator != null) {
							currentPosition = springInterpolator.getCurX();
						}
					}
				}
				LayoutManager layoutManager = recyclerView.getLayoutManager();
				if (layoutManager != null) {
					// Both scroll axes take the same path; because the state is now idle,
					// snapToTargetView aligns the nearest child with the start or end edge.
					if (allowSnapToTarget) {
						if (layoutManager.canScrollHorizontally()) {
							SpringLog.verbose("FlingSnapHelper", "Horizontally SCROLL_STATE_IDLE");
							snapToTargetView();
						} else if (layoutManager.canScrollVertically()) {
							SpringLog.verbose("FlingSnapHelper", "Vertically SCROLL_STATE_IDLE");
							snapToTargetView();
						}
					} else {
						SpringLog.info("FlingSnapHelper", "mAllowSnapToTarget = false");
					}
				} else {
					SpringLog.info("FlingSnapHelper", "LayoutManager == null");
				}
				SpringLog.verbose("FlingSnapHelper", "fling end");
			}
		}

		@Override
		public void onScrolled(RecyclerView view, int dx, int dy) {
			if (dx != 0 || dy != 0) {
				SpringLog.verbose("FlingSnapHelper", "onScrolled: (" + dx + ", " + dy + ")");
				scrolled = true;
			}
		}
	};

	private OrientationHelper getHorizontalHelper(LayoutManager layoutManager) {
		// The helper is rebuilt whenever the layout manager changes, since an OrientationHelper is
		// bound to a single layout manager.
		if (horizontalHelper == null || horizontalHelper.getLayoutManager() != layoutManager) {
			horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
		}
		return horizontalHelper;
	}

	private OrientationHelper getVerticalHelper(LayoutManager layoutManager) {
		if (verticalHelper == null || verticalHelper.getLayoutManager() != layoutManager) {
			verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
		}
		return verticalHelper;
	}

	private boolean hasNestedScrollLayout() {
		return nestedScrollLayoutRef != null && nestedScrollLayoutRef.get() != null;
	}

	private boolean isDragging() {
		return scrollState == RecyclerView.SCROLL_STATE_DRAGGING;
	}

	private boolean isIdle() {
		return scrollState == RecyclerView.SCROLL_STATE_IDLE;
	}

	private void setupFlingFriction(int forwardDirection) {
		// The velocity is both the friction input and the estimator input; when neither friction
		// bound is usable (friction 0), the estimator runs without friction.
		currentFriction = calculateFriction(forwardDirection);
		if (currentFriction > 0f) {
			flingScroller.startWithFriction(forwardDirection, currentFriction);
		} else {
			flingScroller.startWithVelocity(forwardDirection);
		}
	}

	private void configureRebound(int remain, int velocity) {
		if (springParams != null) {
			// Clamps the magnitude to maxFlingVelocity but keeps the sign: with a cap of 7000,
			// -9000 becomes -7000, and 0 stays 0.
			int velocityInternal = (int) Math.signum(velocity) * Math.min(Math.abs(velocity), maxFlingVelocity);
			SpringLog.verbose("FlingSnapHelper", "ReboundInterpolator.setValue: " + "distance=" + remain + " velocity=" + velocityInternal
					+ " tension=" + springParams.tension + " friction=" + springParams.friction);
			springInterpolator.setValue(remain, velocityInternal, springParams.tension, springParams.friction);
		} else {
			// Without spring parameters, only distance and velocity are passed, and the velocity
			// is not clamped.
			springInterpolator.setValue(remain, velocity);
		}
		springInterpolator.setIsEdgePosition(isEdgePosition);
	}

	private boolean snapFromFling(LayoutManager layoutManager, int velocityX, int velocityY) {
		// Returns true only when a smooth scroll was actually started; each failed check returns
		// false, so onFling reports the fling as not handled.
		if (!(layoutManager instanceof SmoothScroller.ScrollVectorProvider)) {
			return false;
		}
		SmoothScroller smoothScroller = createSmoothScroller(layoutManager);
		if (smoothScroller == null) {
			return false;
		}
		int targetPosition = findTargetSnapPosition(layoutManager, velocityX, velocityY);
		if (targetPosition == RecyclerView.NO_POSITION) {
			return false;
		}
		smoothScroller.setTargetPosition(targetPosition);
		layoutManager.startSmoothScroll(smoothScroller);
		SpringLog.verbose("FlingSnapHelper", "snapFromFling start smoothScroll : targetPosition = " + targetPosition);
		return true;
	}

	/**
	 * Slow flings get maxFriction and fast flings get minFriction, with linear interpolation
	 * between the two. For example, with bounds 3000 and 13000 and friction 4 down to 2, a
	 * velocity of 8000 is halfway and gives 4 - 0.5 * 2 = 3. Returns 0 when either friction bound
	 * is not positive.
	 */
	private float calculateFriction(int velocity) {
		float friction = 0f;
		if (maxFriction > 0f && minFriction > 0f) {
			if (Math.abs(velocity) < lowVelocity) {
				friction = maxFriction;
			} else if (Math.abs(velocity) > highVelocity) {
				friction = minFriction;
			} else {
				// falls linearly from max to min friction between the two velocity bounds
				friction = maxFriction;
				friction -= ((Math.abs(velocity) - lowVelocity) / (float) (highVelocity - lowVelocity)) * (maxFriction - minFriction);
			}
		}
		return friction;
	}

	/**
	 * Averages the pixel span of the attached children over the adapter positions they cover:
	 * views at positions 3 to 7 spanning 0 to 500 pixels give 500 / 5 = 100. Returns 1 for no
	 * children, no valid positions or a zero span, so callers never divide by zero.
	 */
	private float estimateDistancePerChild(LayoutManager layoutManager, OrientationHelper helper) {
		int itemsCount = layoutManager.getChildCount();
		if (itemsCount == 0) {
			return 1f;
		}
		View minPosView = null;
		View maxPosView = null;
		int minPos = Integer.MAX_VALUE;
		int maxPos = Integer.MIN_VALUE;
		for (int i = 0; i < itemsCount; i++) {
			View child = layoutManager.getChildAt(i);
			int position = layoutManager.getPosition(child);
			// Children without an adapter position (-1) are ignored.
			if (position != -1) {
				if (position < minPos) {
					minPos = position;
					minPosView = child;
				}
				if (position > maxPos) {
					maxPos = position;
					maxPosView = child;
				}
			}
		}
		if (minPosView == null || maxPosView == null) {
			return 1f;
		}
		// Taking the smaller start and the larger end of the two extreme views keeps the span
		// positive in reversed layouts.
		int start = Math.min(helper.getDecoratedStart(minPosView), helper.getDecoratedStart(maxPosView));
		int end = Math.max(helper.getDecoratedEnd(minPosView), helper.getDecoratedEnd(maxPosView));
		int distance = end - start;
		if (distance == 0) {
			return 1f;
		}
		return 1f * distance / ((maxPos - minPos) + 1);
	}

	private int calculateCenterOffset(LayoutManager layoutManager, View targetView, OrientationHelper helper) {
		// Child center minus container center, where the container center uses the padded area
		// when clipping to padding. A child starting at 120 and 200 wide has center 220; with
		// padding start 0 and total space 400 the container center is 200, so the offset is 20 and
		// the scroll moves forward.
		return (helper.getDecoratedStart(targetView) + (helper.getDecoratedMeasurement(targetView) / 2))
				- (layoutManager.getClipToPadding() ? (helper.getStartAfterPadding() + (helper.getTotalSpace() / 2)) : helper.getEnd() / 2);
	}

	private int calculateEdgeOffset(LayoutManager layoutManager, View targetView, OrientationHelper helper) {
		// RTL layouts align the child's end with the padded end; other layouts align its start
		// with the padded start.
		if (getScrollDirection() == DIRECTION_END) {
			return helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
		} else {
			return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
		}
	}

	private int estimateSnapJumps(LayoutManager layoutManager, OrientationHelper helper, int velocityX, int velocityY) {
		// Turns the estimated fling distance into a whole number of items: 750 pixels at 100
		// pixels per child gives 7.5, which rounds to 8. Callers pass zero as the velocity of the
		// other axis.
		int[] distances = calculateScrollDistance(velocityX, velocityY);
		float distancePerChild = estimateDistancePerChild(layoutManager, helper);
		if (distancePerChild <= 0) {
			return 0;
		}
		int distanceX = distances[0];
		int distanceY = distances[1];
		int distance;
		// A horizontal layout always uses the X distance; the longer-axis comparison only matters
		// when neither axis can scroll.
		if (layoutManager.canScrollHorizontally() || (!layoutManager.canScrollVertically() && (Math.abs(distanceX) > Math.abs(distanceY)))) {
			distance = distanceX;
		} else {
			distance = distanceY;
		}
		float ret = distance / distancePerChild;
		SpringLog.verbose("FlingSnapHelper", "estimate dx=" + distanceX + " , dy=" + distanceY + " , output=" + distance
				+ " , distancePerChild=" + distancePerChild + " , Math.round=" + Math.round(ret));
		return Math.round(ret);
	}

	private View findClosestToCenter(LayoutManager layoutManager, OrientationHelper helper) {
		int itemsCount = layoutManager.getChildCount();
		if (itemsCount == 0) {
			return null;
		}
		View closestView = null;
		// Same container center as in calculateCenterOffset.
		int center = layoutManager.getClipToPadding() ? (helper.getStartAfterPadding() + (helper.getTotalSpace() / 2)) : helper.getEnd() / 2;
		int absDistance = Integer.MAX_VALUE;
		for (int i = 0; i < itemsCount; i++) {
			View child = layoutManager.getChildAt(i);
			int childCenter = helper.getDecoratedStart(child) + (helper.getDecoratedMeasurement(child) / 2);
			int distance = Math.abs(childCenter - center);
			// The strict comparison keeps the earliest child on ties; the two edge finders below
			// do the same.
			if (distance < absDistance) {
				absDistance = distance;
				closestView = child;
			}
		}
		return closestView;
	}

	/**
	 * Picks the child whose decorated end is nearest the padded end; findSnapView uses it for idle
	 * RTL horizontal snaps.
	 */
	private View findClosestToEnd(LayoutManager layoutManager, OrientationHelper helper) {
		int itemsCount = layoutManager.getChildCount();
		if (itemsCount == 0) {
			return null;
		}
		View closestView = null;
		int end = helper.getEndAfterPadding();
		int absDistance = Integer.MAX_VALUE;
		for (int i = 0; i < itemsCount; i++) {
			View child = layoutManager.getChildAt(i);
			int childEnd = helper.getDecoratedEnd(child);
			int distance = Math.abs(childEnd - end);
			if (distance < absDistance) {
				absDistance = distance;
				closestView = child;
			}
		}
		return closestView;
	}

	private View findClosestToStart(LayoutManager layoutManager, OrientationHelper helper) {
		int itemsCount = layoutManager.getChildCount();
		if (itemsCount == 0) {
			return null;
		}
		View closestView = null;
		int start = helper.getStartAfterPadding();
		int absDistance = Integer.MAX_VALUE;
		for (int i = 0; i < itemsCount; i++) {
			View child = layoutManager.getChildAt(i);
			int childStart = helper.getDecoratedStart(child);
			int distance = Math.abs(childStart - start);
			if (distance < absDistance) {
				absDistance = distance;
				closestView = child;
			}
		}
		return closestView;
	}

	public float getCurrentPosition() {
		return currentPosition;
	}

	public float getEstimatedVelocity() {
		if (springInterpolator != null) {
			return springInterpolator.getSpringEstimateVelocity();
		}
		return 0;
	}

	/**
	 * Layout direction 0 (left-to-right) maps to DIRECTION_START and any other value to
	 * DIRECTION_END; without a RecyclerView or layout manager, START is assumed.
	 */
	public int getScrollDirection() {
		if (recyclerView == null || recyclerView.getLayoutManager() == null) {
			return DIRECTION_START;
		}
		SpringLog.verbose("FlingSnapHelper", "Direction=" + recyclerView.getLayoutManager().getLayoutDirection());
		return (recyclerView.getLayoutManager().getLayoutDirection() == 0) ? DIRECTION_START : DIRECTION_END;
	}

	public boolean isSnapPending() {
		return snapPending;
	}

	public boolean isSnappedToEdge() {
		return snappedToEdge;
	}

	/**
	 * Scrolls the chosen child into alignment. While the list is settling, findSnapView returns
	 * null and nothing happens, and a zero offset skips the scroll.
	 */
	public void snapToTargetView() {
		if (recyclerView == null) {
			return;
		}
		SpringLog.verbose("FlingSnapHelper", "go to snapToTargetExistingView");
		LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (layoutManager == null) {
			return;
		}
		View viewAtNewPosition = findSnapView(layoutManager);
		if (viewAtNewPosition == null) {
			return;
		}
		int[] distances = calculateDistanceToFinalSnap(layoutManager, viewAtNewPosition);
		int dx = distances[0];
		int dy = distances[1];
		if (dx != 0 || dy != 0) {
			recyclerView.smoothScrollBy(dx, dy);
		}
	}

	@Override
	public boolean onFling(int velocityX, int velocityY) {
		SpringLog.verbose("FlingSnapHelper", "fling begin");
		// The delegate is told first and its result is ignored.
		if (delegateListener != null) {
			delegateListener.onFling(velocityX, velocityY);
		}
		// A new fling clears the previous edge-snap result.
		snappedToEdge = false;
		currentPosition = 0;
		LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (layoutManager == null) {
			return false;
		}
		RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
		if (adapter == null) {
			return false;
		}
		int minFlingVelocity = recyclerView.getMinFlingVelocity();
		// Stored for onTargetFound, which reads them when the smooth scroller reaches the target.
		lastVelocityX = velocityX;
		lastVelocityY = velocityY;
		if (seekStepsEnabled && springInterpolator != null) {
			springInterpolator.resetSeekTargetStep();
		}
		// The snap runs only if either axis exceeds the RecyclerView minimum fling velocity;
		// otherwise false leaves the fling to RecyclerView's default handling.
		return ((Math.abs(velocityY) > minFlingVelocity || Math.abs(velocityX) > minFlingVelocity)
				&& snapFromFling(layoutManager, velocityX, velocityY));
	}

	/**
	 * Idle snaps measure from the start or end edge and moving snaps from the center, so the same
	 * view yields different offsets depending on scrollState. An axis that cannot scroll gets 0.
	 */
	public int[] calculateDistanceToFinalSnap(LayoutManager layoutManager, View view) {
		int[] out = new int[2];
		if (layoutManager.canScrollHorizontally()) {
			if (isIdle()) {
				out[0] = calculateEdgeOffset(layoutManager, view, getHorizontalHelper(layoutManager));
			} else {
				out[0] = calculateCenterOffset(layoutManager, view, getHorizontalHelper(layoutManager));
			}
		} else {
			out[0] = 0;
		}
		if (layoutManager.canScrollVertically()) {
			if (isIdle()) {
				out[1] = calculateEdgeOffset(layoutManager, view, getVerticalHelper(layoutManager));
			} else {
				out[1] = calculateCenterOffset(layoutManager, view, getVerticalHelper(layoutManager));
			}
		} else {
			out[1] = 0;
		}
		SpringLog.verbose("FlingSnapHelper", "calculateDistanceToFinalSnap x=" + out[0] + " , y=" + out[1]);
		return out;
	}

	/**
	 * Runs the shared fling estimator once per axis, each time with a friction chosen from that
	 * axis's velocity. Each result is the smaller of the adjusted duration and the absolute
	 * adjusted distance, signed like the velocity.
	 */
	public int[] calculateScrollDistance(int velocityX, int velocityY) {
		int[] results = new int[2];
		setupFlingFriction(velocityX);
		float velocityDurationX = flingScroller.getAdjustedDuration();
		float remainScrollDistanceX = Math.abs(flingScroller.getAdjustedDistance());
		float estimateDistanceX = Math.min(velocityDurationX, remainScrollDistanceX);
		results[0] = (int) (Math.signum(velocityX) * estimateDistanceX);
		if (velocityX != 0) {
			SpringLog.verbose("FlingSnapHelper", "calculateScrollDistance velocityX:" + velocityX
					+ ", durationX: " + velocityDurationX + ", distanceX: " + remainScrollDistanceX
					+ ", estimateDistance:" + results[0] + "， mFriction:" + currentFriction);
		}

		// This second run overwrites the estimator state and the currentFriction left by the X
		// run.
		setupFlingFriction(velocityY);
		float velocityDurationY = flingScroller.getAdjustedDuration();
		float remainScrollDistanceY = Math.abs(flingScroller.getAdjustedDistance());
		float estimateDistanceY = Math.min(velocityDurationY, remainScrollDistanceY);
		results[1] = (int) (Math.signum(velocityY) * estimateDistanceY);
		if (velocityY != 0) {
			SpringLog.verbose("FlingSnapHelper", "calculateScrollDistance velocityY:" + velocityY + ", durationY: " + velocityDurationY
					+ ", distanceY: " + remainScrollDistanceY + ", estimateDistance:" + results[1] + "，" + " mFriction:" + currentFriction);
		}
		return results;
	}

	protected SmoothScroller createSmoothScroller(LayoutManager layoutManager) {
		// Subclasses may override this to supply another scroller; a null result makes
		// snapFromFling give up.
		return createSeekScroller(layoutManager);
	}

	protected SeekSmoothScroller createSeekScroller(LayoutManager layoutManager) {
		if (!(layoutManager instanceof SmoothScroller.ScrollVectorProvider)) {
			return null;
		} else {
			// The anonymous scroller shares this helper's state: through configureRebound it uses
			// the stored fling velocities and isEdgePosition, and it drives the rebound
			// interpolator.
			return new SeekSmoothScroller(recyclerView.getContext()) {
				@Override
				protected void onSeekTargetStep(int dx, int dy, RecyclerView.State state, SmoothScroller.Action action) {
					super.onSeekTargetStep(dx, dy, state, action);
					if (seekStepsEnabled && springInterpolator != null) {
						springInterpolator.addLastSeekTargetStep(dx);
					}
				}

				@Override
				protected void onTargetFound(View targetView, RecyclerView.State state, SmoothScroller.Action action) {
					SpringLog.verbose("FlingSnapHelper", "onTargetFound");
					if (recyclerView == null) {
						return;
					}
					// The offset is measured with the current scroll state, which is not idle
					// while a smooth scroll runs, so the target is centered rather than
					// edge-aligned.
					int[] scrollDistance = calculateDistanceToFinalSnap(recyclerView.getLayoutManager(), targetView);
					int dx = scrollDistance[0];
					int dy = scrollDistance[1];
					// Only the scrolling axis feeds the rebound, with horizontal checked first; a
					// layout that scrolls neither way resets the rebound to zero and leaves the
					// action unchanged.
					if (layoutManager.canScrollHorizontally()) {
						SpringLog.verbose("FlingSnapHelper", "onTargetFound: setValue: " + dx + ", " + lastVelocityX);
						configureRebound(dx, lastVelocityX);
					} else if (layoutManager.canScrollVertically()) {
						configureRebound(dy, lastVelocityY);
					} else {
						configureRebound(0, 0);
						return;
					}
					int time = (int) springInterpolator.getDuration();
					// A spring duration of zero or less leaves the scroller's own pending action
					// in place.
					if (time > 0) {
						SpringLog.verbose("FlingSnapHelper", "onTargetFound :time=" + time + ", dx=" + dx + " , dy=" + dy);
						action.update(dx, dy, time, springInterpolator);
					}
					// The nested scroll layout receives the same offsets and fling velocities.
					if (hasNestedScrollLayout()) {
						NestedScrollLayout nsl = nestedScrollLayoutRef.get();
						nsl.refreshSpring(dx, dy, lastVelocityX, lastVelocityY);
					}
				}

				@Override
				protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
					// Milliseconds per pixel: at 480 dpi this is 100 / 480, about 0.21 ms, so
					// 10000 pixels take 2084 ms after rounding up.
					float speedPerPixel = 100f / (float) displayMetrics.densityDpi;
					SpringLog.verbose("FlingSnapHelper", "calculateSpeedPerPixel: " + speedPerPixel);
					return speedPerPixel;
				}
			};
		}
	}

	/**
	 * When idle, picks the item at the leading edge (the end for RTL horizontal lists); when
	 * dragging, picks the item nearest the center. The settling state, and a layout that scrolls
	 * neither way, return null. Vertical is checked before horizontal.
	 */
	public View findSnapView(LayoutManager layoutManager) {
		if (layoutManager.canScrollVertically()) {
			if (isIdle()) {
				SpringLog.verbose("FlingSnapHelper", "findSnapView Vertically Start.");
				return findClosestToStart(layoutManager, getVerticalHelper(layoutManager));
			} else if (isDragging()) {
				SpringLog.verbose("FlingSnapHelper", "findSnapView Vertically Middle.");
				return findClosestToCenter(layoutManager, getVerticalHelper(layoutManager));
			}
		} else if (layoutManager.canScrollHorizontally()) {
			if (isIdle()) {
				if (getScrollDirection() == DIRECTION_END) {
					SpringLog.verbose("FlingSnapHelper", "findSnapView Horizontally Start RTL.");
					return findClosestToEnd(layoutManager, getHorizontalHelper(layoutManager));
				} else {
					SpringLog.verbose("FlingSnapHelper", "findSnapView Horizontally Start LTR.");
					return findClosestToStart(layoutManager, getHorizontalHelper(layoutManager));
				}
			} else if (isDragging()) {
				SpringLog.verbose("FlingSnapHelper", "findSnapView Horizontally Middle.");
				return findClosestToCenter(layoutManager, getHorizontalHelper(layoutManager));
			}
		}
		return null;
	}

	/**
	 * Moves from the current snap view by the estimated number of item jumps along the preferred
	 * axis, then clamps the result into the adapter range.
	 */
	public int findTargetSnapPosition(LayoutManager layoutManager, int velocityX, int velocityY) {
		if (!(layoutManager instanceof SmoothScroller.ScrollVectorProvider)) {
			return RecyclerView.NO_POSITION;
		}
		int itemCount = layoutManager.getItemCount();
		SpringLog.verbose("FlingSnapHelper", "findTargetSnapPosition:  itemCount=" + itemCount + ", velocityX=" + velocityX + ", velocityY=" + velocityY);
		if (itemCount == 0) {
			return RecyclerView.NO_POSITION;
		}
		View currentView = findSnapView(layoutManager);
		if (currentView == null) {
			return RecyclerView.NO_POSITION;
		}
		int currentPosition = layoutManager.getPosition(currentView);
		if (currentPosition == RecyclerView.NO_POSITION) {
			return RecyclerView.NO_POSITION;
		}
		SmoothScroller.ScrollVectorProvider smoothScroller = (SmoothScroller.ScrollVectorProvider) layoutManager;
		// The vector toward the last item shows which sign moves forward; a negative component
		// means later items lie in the negative direction, so the jump is negated.
		PointF vectorForEnd = smoothScroller.computeScrollVectorForPosition(itemCount - 1);
		if (vectorForEnd == null) {
			return RecyclerView.NO_POSITION;
		}
		int XhDeltaJump = 0;
		if (layoutManager.canScrollHorizontally()) {
			XhDeltaJump = estimateSnapJumps(layoutManager, getHorizontalHelper(layoutManager), velocityX, 0);
			if (vectorForEnd.x < 0) {
				XhDeltaJump = -XhDeltaJump;
			}
			SpringLog.verbose("FlingSnapHelper", "findTargetSnapPosition XhDeltaJump=" + XhDeltaJump);
		}
		int YvDeltaJump = 0;
		if (layoutManager.canScrollVertically()) {
			YvDeltaJump = estimateSnapJumps(layoutManager, getVerticalHelper(layoutManager), 0, velocityY);
			if (vectorForEnd.y < 0) {
				YvDeltaJump = -YvDeltaJump;
			}
			SpringLog.verbose("FlingSnapHelper", "findTargetSnapPosition YvDeltaJump=" + YvDeltaJump);
		}
		// Vertical wins when both axes scroll; a zero jump becomes one item forward, so a fling
		// never stays on the current item.
		int deltaJump = layoutManager.canScrollVertically() ? YvDeltaJump : XhDeltaJump;
		if (deltaJump == 0) {
			deltaJump = 1;
		}
		// backward jumps of more than one item move one item less
		if (deltaJump < -1) {
			deltaJump++;
		}
		// For example, position 5 with an estimated jump of -3 becomes -2, giving 3; the clamps
		// below then keep the result within 0 to itemCount - 1.
		int targetPos = currentPosition + deltaJump;
		SpringLog.info("FlingSnapHelper",
				"findTargetSnapPosition targetItem=" + targetPos + " , currentItem=" + currentPosition + " , deltaItem=" + deltaJump);
		if (targetPos < 0) {
			targetPos = 0;
		}
		if (targetPos >= itemCount) {
			targetPos = itemCount - 1;
		}
		// The edge flag is derived after clamping, so a fling that overshoots marks the first or
		// last item as an edge target.
		isEdgePosition = (targetPos == 0 || targetPos == (itemCount - 1));
		return targetPos;
	}
}
