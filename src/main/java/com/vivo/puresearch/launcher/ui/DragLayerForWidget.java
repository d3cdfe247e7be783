/*
 * A root widget layout that detects a double tap and, only when isOS1PureSearchWidget returns
 * true, turns the screen off through DoubleClickScreenOffHelper. onTouchEvent keeps the
 * coordinates of the last two finger lifts, and onClick compares both the time since the previous
 * click and the distance between those two points. The helpers are created on attach, used by
 * clicks, and destroyed on detach, so clicks before attach are ignored.
 */
package com.vivo.puresearch.launcher.ui;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchLog;

import app.font.DoubleClickScreenOffHelper;

import java.util.ArrayList;
import java.util.List;

@RemoteViews.RemoteView
public class DragLayerForWidget extends FrameLayout implements View.OnClickListener
{
    Context mContext;
    DoubleClickScreenOffHelper mDoubleClickScreenOffHelper; // 双击灭屏
    PureSearchDataObserverHelper mPureSearchDataObserverHelper;

    // 双击判断的时间间隔
    private final int DOUBLE_CLICK_SPAN_TIME = 400;// 毫秒

    private static final String TAG = "DragLayerForWidget";

    /**
     * Compared against CommonUtils.getScreenInches. The value is 1/2.54 inch, i.e. one centimetre,
     * matching the 0.01 m in the comment.
     */
    private final double DOUBLE_CLICK_SPAN_DISTANCE = 0.39370078740157477;// 两次点击，如果距离超过0.01米，忽略
    /**
     * Zero means no first click is waiting for a partner.
     */
    private long mLastOnClickTime = 0;

    private float mBeforeX = 0;
    private float mBeforeY = 0;

    private float mNowX = 0;
    private float mNowY = 0;

    public DragLayerForWidget(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DragLayerForWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public DragLayerForWidget(Context context)
    {
        super(context);
        init(context);
    }

    /**
     * Recursive pre-order walk: each child is added, followed by all of its descendants. A
     * non-ViewGroup yields an empty list.
     */
    private List<View> getAllChildViews(View view) {
        List<View> allchildren = new ArrayList<View>();
        if(view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                allchildren.add(viewchild);
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }

    private void init(Context context)
    {
        mContext = context;
    }

    public boolean isTranslucentAndHalfWhiteStyle(String style) {
        return (TextUtils.equals(style, "app_widget_translucent_style")||TextUtils.equals(style, "app_widget_half_white_style"));
    }

    /**
     * Returns false here, so a detected double tap never turns off the screen unless a subclass
     * overrides this.
     */
    protected boolean isOS1PureSearchWidget() {
        return false;
    }

    @Override
    protected void onAttachedToWindow()
    {
        PureSearchLog.logDebug(TAG, "onAttachedToWindow......");

        try
        {
            // Fresh helpers are built on every attach, and onDetachedFromWindow destroys them, so
            // each attach/detach cycle owns its own pair.
            mDoubleClickScreenOffHelper = new DoubleClickScreenOffHelper(mContext);
            mPureSearchDataObserverHelper = new PureSearchDataObserverHelper(mContext);

            // 设置点击事件
            setOnClickListener(this);
        }
        catch (Exception e)
        {
            CommonUtils.reportException(getContext(), null, "DragLayerForWidget_onAttachedToWindow", e);
        }

        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            long newtime = SystemClock.elapsedRealtime();

            // A click that arrives before the helper exists is ignored, without touching the click
            // timestamp.
            if (null == mDoubleClickScreenOffHelper)
            {
                return;
            }
            PureSearchLog.logDebug(TAG, "onclick...........oldtime=" + mLastOnClickTime + "newtime=" + newtime);
            if (0 == mLastOnClickTime)
            {
                mLastOnClickTime = newtime;
            }
            else if ((newtime - mLastOnClickTime) < DOUBLE_CLICK_SPAN_TIME && CommonUtils.getScreenInches(mContext, (int) mBeforeX, (int) mBeforeY, (int) mNowX, (int) mNowY) < DOUBLE_CLICK_SPAN_DISTANCE)
            {
                if(!isOS1PureSearchWidget()){ //非os1原生widget点击，返回，不走双击灭屏逻辑
                    PureSearchLog.logDebug(TAG, "onclick........... not os1 puresearch" );
                    return;
                }
                mDoubleClickScreenOffHelper.goToSleep();
                // Resetting to 0 makes a third quick tap start a new pair instead of triggering
                // again.
                mLastOnClickTime = 0;
            }
            else
            {
                // Too slow or too far apart: this click becomes the first click of a new pair.
                mLastOnClickTime = newtime;
            }
        }
        catch (Exception e)
        {
            CommonUtils.reportException(getContext(), null, "DragLayerForWidget_onClick", e);
        }

    }

    @Override
    protected void onDetachedFromWindow()
    {
        PureSearchLog.logDebug(TAG, "onDetachedFromWindow......");
        try
        {
            // 双击灭屏 //
            mDoubleClickScreenOffHelper.onDestroy();
            mPureSearchDataObserverHelper.onDestroy();
        }
        catch (Exception e)
        {
            CommonUtils.reportException(getContext(), null, "DragLayerForWidget_onDetachedFromWindow", e);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        int action = ev.getAction();
        PureSearchLog.logDebug(TAG, "onTouchEvent action = " + action);
        switch (action)
        {
        // Updating the points before super.onTouchEvent matters, because the click for this
        // ACTION_UP is performed from inside super.onTouchEvent, and onClick must see the current
        // lift point in mNowX/mNowY.
        case MotionEvent.ACTION_UP:// 如果触摸事件是抬起，那么进行之前点和现在点的记录
            mBeforeX = mNowX;
            mBeforeY = mNowY;

            mNowX = ev.getX();
            mNowY = ev.getY();
            break;
        }
        return super.onTouchEvent(ev);
    }
}
