/*
 * Detects a double tap on the widget's root layout and, if isOS1PureSearchWidget allows it, asks
 * DoubleClickScreenOffHelper to put the device to sleep. onTouchEvent records the positions of the
 * last two ACTION_UP events. onClick, which the layout registers on itself when attached, checks
 * the time between clicks and the distance between those two positions against fixed limits. The
 * helper is created on attach and released on detach, and onClick does nothing before it exists.
 */
package com.vivo.puresearch.ui;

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
public class DragLayerForWidget extends FrameLayout implements View.OnClickListener{
    private static final String TAG = "DragLayerForWidget";
    /**
     * Largest gap in milliseconds, measured with elapsedRealtime, between two clicks that still
     * count as a double click.
     */
    private final int DOUBLE_CLICK_SPAN_TIME = 400;
    /**
     * Upper limit on the value CommonUtils.getScreenInches returns for the two tap positions.
     */
    private final double DOUBLE_CLICK_SPAN_DISTANCE = 0.39370078740157477;
    Context mContext;
	DoubleClickScreenOffHelper mDoubleClickScreenOffHelper;
    private long mLastOnClickTime = 0;
	private float mBeforeX = 0;
	private float mBeforeY = 0;
	private float mNowX = 0;
	private float mNowY = 0;

    public DragLayerForWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
		init(context);
    }

    public DragLayerForWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
		init(context);
    }

    public DragLayerForWidget(Context context) {
        super(context);
		init(context);
    }
    
    /**
     * Pre-order walk: each child is added before its own descendants. A view that is not a
     * ViewGroup gives an empty list, and the root itself is never included.
     */
    private List<View> getAllChildViews(View view) {
       List<View> list = new ArrayList<>();
       if (view instanceof ViewGroup) {
           ViewGroup vp = (ViewGroup) view;
           for (int i = 0; i < vp.getChildCount(); i++) {
               View viewChild = vp.getChildAt(i);
               list.add(viewChild);
               list.addAll(getAllChildViews(viewChild));
           }
       }     
       return list;
   }
	
	private void init(Context context) {
		mContext = context;
	}
	
	/**
	 * Returns false here, so the double-tap branch of onClick logs and returns without sleeping.
	 */
	protected boolean isOS1PureSearchWidget() {
		return false;
	}
	
	public boolean isTranslucentAndHalfWhiteStyle(String mWidgetStyle){
		return TextUtils.equals(mWidgetStyle, "app_widget_translucent_style")||
	    		TextUtils.equals(mWidgetStyle, "app_widget_half_white_style");
	}

	@Override
	protected void onAttachedToWindow() {
		PureSearchLog.logDebug(TAG, "onAttachedToWindow......");
		mDoubleClickScreenOffHelper = new DoubleClickScreenOffHelper(mContext);
		setOnClickListener(this);
		super.onAttachedToWindow();
	}
	@Override
	protected void onDetachedFromWindow() {
		PureSearchLog.logDebug(TAG, "onDetachedFromWindow......");
		mDoubleClickScreenOffHelper.onDestroy();
		super.onDetachedFromWindow();
	}
	@Override
	public void onClick(View v) {
		long newtime = SystemClock.elapsedRealtime();
		if (mDoubleClickScreenOffHelper == null) {
			return;
		}
		PureSearchLog.logDebug(TAG, "onclick...........oldtime="+mLastOnClickTime+"newtime="+newtime);
		// Zero means no first click is pending. For example, clicks at 1000 and 1300 ms, close
		// together on screen, count as a double click. A click at 1500 ms after one at 1000 ms
		// just becomes the new first click.
		if (mLastOnClickTime == 0) {
			mLastOnClickTime = newtime;
		} else if (newtime - mLastOnClickTime < DOUBLE_CLICK_SPAN_TIME
				&& CommonUtils.getScreenInches(mContext,(int)mBeforeX,(int)mBeforeY,(int)mNowX,(int)mNowY) < DOUBLE_CLICK_SPAN_DISTANCE) {
				if (!isOS1PureSearchWidget()) {
					PureSearchLog.logDebug(TAG, "onclick........... not os1 puresearch");
					return;
				}
				mDoubleClickScreenOffHelper.goToSleep();
				mLastOnClickTime = 0;
		} else {
			mLastOnClickTime = newtime;
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		PureSearchLog.logDebug(TAG, "onTouchEvent action = "+action);
        if (action == MotionEvent.ACTION_UP) {
			// Moving the previous position into mBefore lets onClick measure the distance between
			// the last two taps.
			mBeforeX = mNowX;
			mBeforeY = mNowY;
			mNowX = ev.getX();
			mNowY = ev.getY();
        }
		return super.onTouchEvent(ev);
	}
}
