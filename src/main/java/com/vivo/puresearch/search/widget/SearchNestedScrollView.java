/*
 * NestedScrollView that reports touch and scroll state to one listener: DRAG while the finger
 * moves, onClick for a release within touch slop, and after a wider release SCROLLING or IDLE.
 * Those last two come from a worker loop that samples the scroll offset every 50 ms until two
 * samples match. Results are posted back to the UI thread. A scroll change callback on itself also
 * keeps top and bottom flags, comparing the offset against heights recorded in onMeasure.
 */
package com.vivo.puresearch.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

import com.vivo.puresearch.client.utils.PureSearchLog;

import app.task2.TaskExecutor;

public class SearchNestedScrollView extends NestedScrollView implements NestedScrollView.OnScrollChangeListener {

    private static final String TAG = "SearchNestedScrollView";
    private static final boolean DEBUG = true;
    /**
     * volatile because the worker loop reads it while the UI thread writes it. Clearing it on a
     * move or at idle ends the loop.
     */
    private volatile boolean isStart = false;
    /**
     * Written only by the worker loop. It starts at 0, so the first loop samples at once.
     */
    private long lastTime;
    private int lastScrollY;
    private int mTouchSlop;
    public static final String IDLE = "state_idle";
    public static final String DRAG = "state_drag";
    public static final String SCROLLING = "state_scrolling";
    private ScrollStateListener mCallback;
    /**
     * Sum of the measured heights of all children, refreshed on every measure pass.
     */
    public int totalHeight = 0;             //子View的总高度
    public int viewHeight = 0;              //可视区域的高度
    private float mLastX;       //上次触摸区域坐标x
    private float mLastY;
    private boolean bottom = false;
    private boolean top = false;


    public interface ScrollStateListener {
        void onStateChanged(String state);
        void onClick();
    }

    public SearchNestedScrollView(Context context) {
        this(context, null);
    }

    public SearchNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnScrollChangeListener(this);
    }


    private void start() {
        /**
         * 50毫秒未更新滚动距离时，认为已经停止了滚动
         */
        TaskExecutor.getInstance().execute(() -> {
            while (isStart) {
                // The loop spins without sleeping and samples only when more than 50 ms have
                // passed since the last sample. For example, scrollY 300 then 300 posts IDLE and
                // ends the loop, while 300 then 340 posts SCROLLING and makes 340 the new
                // baseline.
                if (System.currentTimeMillis() - lastTime > 50) {
                    int scrollY = getScrollY();
                    lastTime = System.currentTimeMillis();
                    if (scrollY - lastScrollY == 0) {
                        isStart = false;
                        log("IDLE 停止滚动");
                        TaskExecutor.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mCallback != null) mCallback.onStateChanged(IDLE);
                            }
                        });
                    } else {
                        TaskExecutor.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                log("SCROLLING 正在滚动中");
                                // isStart is checked again on the UI thread so that a SCROLLING
                                // post queued before a new drag or before IDLE does not report a
                                // stale state.
                                if (isStart && mCallback != null) mCallback.onStateChanged(SCROLLING);
                            }
                        });
                    }
                    lastScrollY = scrollY;
                }
            }
        });
    }

    private void log(String msg) {
        if (DEBUG) {
            PureSearchLog.logDebug(TAG, msg);
        }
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
        totalHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            totalHeight += childView.getMeasuredHeight();
        }
        viewHeight = getMeasuredHeight();
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Bottom holds only when the content is taller than the view and the offset equals the
        // exact maximum. For example, totalHeight 1800 and viewHeight 1200 give bottom only at
        // scrollY 600. Padding is not subtracted.
        if (totalHeight > viewHeight && totalHeight - viewHeight == (scrollY)) {
            bottom = true;
            log("onScrollChange = bottom");
        } else {
            bottom = false;
        }

        if (getScrollY()<=0) {
            top = true;
            log("onScrollChange = top");
        } else {
            top = false;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are saved on DOWN so total finger travel can be measured
                // at release.
                mLastX = ev.getRawX();
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Every move event stops any running poll loop and reports DRAG again.
                isStart = false;
                log("DRAG 拖拽中");
                if (mCallback != null) mCallback.onStateChanged(DRAG);
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                float offsetX = ev.getRawX() - mLastX;
                float offsetY = ev.getRawY() - mLastY;
                // Travel under touch slop on both axes counts as a tap: onClick fires and true is
                // returned before super sees the event. CANCEL and OUTSIDE take the same test, so
                // a cancelled touch that barely moved also reports a click.
                if (Math.abs(offsetX) < mTouchSlop && Math.abs(offsetY) < mTouchSlop) {
                    if (mCallback != null) mCallback.onClick();
                    return true;
                }
                // isStart must be set before start(), or the new loop would exit at once.
                isStart = true;
                start();
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Only one listener is held, and it is called both directly from onTouchEvent and through
     * posts to the UI thread.
     */
    public void setCallback(ScrollStateListener callback) {
        mCallback = callback;
    }
}
