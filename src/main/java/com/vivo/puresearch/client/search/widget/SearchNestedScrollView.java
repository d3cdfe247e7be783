/*
 * Extends NestedScrollView to report touch-driven scroll state and edge position to a single
 * ScrollCallback. Each move reports DRAG. An up or cancel within the touch slop of the down point
 * counts as a tap; otherwise it starts a background loop that samples getScrollY just over every
 * 50 ms, reporting SCROLLING until two samples match and then IDLE. onMeasure records content and
 * viewport heights, which onScrollChange compares with the scroll offset to keep the top and
 * bottom flags. The UI thread and the polling task share the isStart flag, and clearing it ends
 * the loop.
 */
package com.vivo.puresearch.client.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

import app.task2.TaskExecutor;

import com.vivo.puresearch.client.utils.PureSearchLog;

public class SearchNestedScrollView extends NestedScrollView implements NestedScrollView.OnScrollChangeListener {

    private static final String TAG = "SearchNestedScrollView";

    /**
     * State strings passed to ScrollCallback.onStateChanged.
     */
    public static final String IDLE = "state_idle";
    public static final String SCROLLING = "state_scrolling";
    public static final String DRAG = "state_drag";

    private float mLastX;
    private float mLastY;
    /**
     * How far in pixels a finger may move and still count as a tap, scaled for the device by
     * ViewConfiguration.
     */
    private int mTouchSlop;

    private static final boolean DEBUG = true;

    private ScrollCallback mCallback;

    /**
     * lastTime and lastScrollY belong to the polling loop: they hold the time and scroll offset of
     * its previous sample.
     */
    private long lastTime;
    private int lastScrollY;
    /**
     * Volatile because the UI thread sets and clears it while the polling task reads it, and the
     * task also clears it when it finds no movement.
     */
    private volatile boolean isStart = false;

    /**
     * Sum of the children's measured heights, and this view's own measured height. Both are
     * refreshed in onMeasure and compared in onScrollChange.
     */
    public int totalHeight = 0;
    public int viewHeight = 0;

    public SearchNestedScrollView(Context context) {
        this(context, null);
    }

    public SearchNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        // The view listens to its own scroll changes to keep the top and bottom flags current.
        setOnScrollChangeListener(this);
    }

    private void log(String str) {
        if (DEBUG) {
            PureSearchLog.logDebug(TAG, str);
        }
    }

    // 后台轮询滚动位置，判断滚动是否停止
    private void start() {
        TaskExecutor            .getInstance().execute(() -> {
                    // Each pass checks the clock, and a sample is taken only once more than 50 ms
                    // have passed since the previous one.
                    while (isStart) {
                        if (System.currentTimeMillis() - lastTime > 50) {

                            int scrollY = getScrollY();
                            lastTime = System.currentTimeMillis();

                            // Example: samples of 400 then 400 mean no movement, so the loop
                            // clears isStart and posts IDLE. Samples of 400 then 520 post
                            // SCROLLING and the loop continues.
                            if (scrollY - lastScrollY == 0) {
                                isStart = false;
                                log("IDLE 停止滚动");

                                // Callbacks are posted to the UI thread because this loop runs on
                                // a TaskExecutor thread.
                                TaskExecutor.getInstance().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        if (mCallback != null) {
                                            mCallback.onStateChanged(IDLE);
                                        }
                                    }
                                });
                            } else {

                                TaskExecutor.getInstance().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                log("SCROLLING 正在滚动中");
                                                // Reads isStart again on the UI thread, so a
                                                // SCROLLING post queued before a drag cleared the
                                                // flag is not delivered.
                                                if (isStart& mCallback != null) {
                                                    mCallback.onStateChanged(SCROLLING);
                                                }
                                            }
                                        }
                                );

                            }
                            lastScrollY = scrollY;
                        }
                    }

                }
        );


    }

    public boolean isBottom() {
        return bottom;
    }

    public boolean isTop() {
        return top;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This is the sum of the children's measured heights.
        totalHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            totalHeight += childAt.getMeasuredHeight();
        }
        // Viewport height, used with totalHeight to find the largest scroll offset.
        viewHeight = getMeasuredHeight();
    }


    private boolean bottom = false;
    private boolean top = false;


    /**
     * Called when the scroll position of this view changes.
     *
     * @param v          The view whose scroll position has changed.
     * @param scrollX    Current horizontal scroll origin.
     * @param scrollY    Current vertical scroll origin.
     * @param oldScrollX Previous horizontal scroll origin.
     * @param oldScrollY Previous vertical scroll origin.
     */
    @Override
    public void onScrollChange(
            NestedScrollView v,
            int scrollX,
            int scrollY,
            int oldScrollX,
            int oldScrollY) {
        // bottom is true only when the content is taller than the view and scrollY equals exactly
        // the largest offset. For example, content of 2000 in a view of 800 gives bottom only at
        // scrollY 1200. Content no taller than the view never counts as bottom.
        if (totalHeight > viewHeight && totalHeight - viewHeight == scrollY) {
            log("onScrollChange = bottom");
            bottom = true;
        } else {
            bottom = false;
        }
        // Uses getScrollY rather than the scrollY argument; top is true at an offset of 0 or
        // below.
        if (getScrollY() <= 0) {
            log("onScrollChange = top");
            top = true;
        } else {
            top = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates of the press, compared with the release point to tell a
                // tap from a drag.
                mLastX = event.getRawX();
                mLastY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move ends any polling loop left from an earlier fling, so it stops posting
                // SCROLLING while the finger is down.
                isStart = false;
                log("DRAG 拖拽中");
                if (mCallback != null) {
                    mCallback.onStateChanged(DRAG);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                float dx = event.getRawX() - mLastX;
                float dy = event.getRawY() - mLastY;
                // Both axes must stay under the slop: with a slop of 8, dx 3 and dy 5 is a tap. A
                // tap returns true without calling super, so the superclass never sees this up
                // event.
                if (Math.abs(dx) < mTouchSlop && Math.abs(dy) < mTouchSlop) {
                    if (mCallback != null) {
                        mCallback.onTap();
                    }
                    return true;
                }
                // A larger movement counts as the end of a drag, so polling starts to find when
                // the scroll comes to rest; super still handles the event.
                isStart = true;
                start();
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setCallback(ScrollCallback callback) {
        mCallback = callback;
    }

    public interface ScrollCallback {
        // 敲击事件
        void onTap();

        // 状态变化
        void onStateChanged(String state);
    }

}
