/*
 * Smooth scroller that seeks an off-screen position in fixed-size linear legs. Each time the
 * scrolled steps use up the current interim target, it asks for the direction to the target and
 * queues another leg, until RecyclerView finds the target view and onTargetFound takes over.
 * Subclasses must supply calculateSpeedPerPixel, which the constructor calls, and onTargetFound.
 */
package app.snap;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import sybenix.util.DeviceUtils;
import sybenix.util.SpringLog;

public class SeekSmoothScroller extends RecyclerView.SmoothScroller {
    /**
     * Extra stretch applied only to the X distance of each leg.
     */
    private static final float SEEK_DISTANCE_FACTOR = DeviceUtils.getFloatProperty("test_target_seek_scroll_distance_factor", 1.3f);
    private static final String TAG = "z6.b";
    protected final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    protected final LinearInterpolator linearInterpolator = new LinearInterpolator();
    /**
     * Pixels left in the current leg on each axis; zero on both means a new leg is needed.
     */
    protected int interimTargetDx = 0;
    protected int interimTargetDy = 0;
    protected PointF targetVector;
    private final float millisPerPixel;

    public SeekSmoothScroller(Context context) {
        this.millisPerPixel = calculateSpeedPerPixel(context.getResources().getDisplayMetrics());
    }

    /**
     * Subtracts a step from the remaining distance: 300 minus a step of 120 leaves 180, while a
     * step of 350 overshoots to -50, whose sign differs, so 0 is returned. A remaining distance of
     * 0 also stays 0.
     */
    private int remainingDelta(int fd, int fdAhead) {
        int dAhead = fd - fdAhead;
        // nothing remains once the step reaches or passes the interim target
        if (fd * dAhead <= 0) {
            return 0;
        }
        return dAhead;
    }

    /**
     * 查找目标位置时每一步滚动后调用，dx/dy为本步的滚动距离
     */
    @Override
    protected void onSeekTargetStep(int dx, int dy, RecyclerView.State state, Action action) {
        //没有子View时结束查找
        if (getChildCount() == 0) {
            stop();
            return;
        }
        SpringLog.verbose(TAG, "onSeekTargetStep : mInterimTargetDx=" + interimTargetDx + " , mInterimTargetDy=" + interimTargetDy);
        SpringLog.verbose(TAG, "onSeekTargetStep : dx=" + dx + " , dy=" + dy);
        interimTargetDx = remainingDelta(interimTargetDx, dx);
        interimTargetDy = remainingDelta(interimTargetDy, dy);
        if (interimTargetDx == 0 && interimTargetDy == 0) {
            updateActionForInterimTarget(action);
        }
    }


    @Override
    protected void onStart() {
    }


    @Override
    protected void onStop() {
        interimTargetDy = 0;
        interimTargetDx = 0;
        targetVector = null;
    }

    /**
     * Rounds up: 3 pixels at 0.21 ms each gives 0.63, which becomes 1.
     */
    protected int calculateTimeForScrolling(int dx) {
        SpringLog.verbose(TAG, "calculateTimeForScrolling : " + Math.ceil(Math.abs(dx) * millisPerPixel));
        return (int) Math.ceil(Math.abs(dx) * millisPerPixel);
    }

    protected void updateActionForInterimTarget(Action action) {
        SpringLog.verbose(TAG, "updateActionForInterimTarget");
        PointF scrollVector = computeScrollVectorForPosition(getTargetPosition());
        // With no usable direction, it jumps straight to the target position and stops.
        if (scrollVector == null || (scrollVector.x == 0 && scrollVector.y == 0)) {
            action.jumpTo(getTargetPosition());
            stop();
            return;
        }
        normalize(scrollVector);
        targetVector = scrollVector;
        SpringLog.verbose(TAG, "scrollVector=" + scrollVector + "|  scrollVector.x=" + scrollVector.x + " , scrollVector.y=" + scrollVector.y);
        // The interim target is the unit vector scaled to 10000 pixels. The action covers 1.2
        // times that (X also multiplied by SEEK_DISTANCE_FACTOR) over 1.2 times the time for 10000
        // pixels, at constant speed.
        interimTargetDx = (int) (scrollVector.x * 10000);
        interimTargetDy = (int) (scrollVector.y * 10000);
        int direction = calculateTimeForScrolling(10000);
        int dx = (int) (interimTargetDx * 1.2f * SEEK_DISTANCE_FACTOR);
        int dy = (int) (interimTargetDy * 1.2f);
        int duration = (int) (direction * 1.2f);
        action.update(dx, dy, duration, linearInterpolator);
    }

    /**
     * 计算每个滑动的像素对应的毫秒数，由子类提供
     */
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        throw null;
    }

    //由子类实现
    protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
        throw new AbstractMethodError();
    }

}
