/*
 * A ViewPager whose paging by touch can be turned off with setScroll. When paging is off, and also
 * whenever the superclass throws while handling a touch, both touch handlers return false, so the
 * pager neither intercepts nor consumes the gesture.
 */
package com.vivo.puresearch.client.function;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可控制是否允许滑动的ViewPager
 */

public class DownloadViewPager extends ViewPager {

    /**
     * Defaults to true, so the pager swipes normally until setScroll(false) is called.
     */
    private boolean mIsCanScroll = true;

    public DownloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadViewPager(Context context) {
        super(context);
    }

    public void setScroll(boolean isCanScroll) {
        mIsCanScroll = isCanScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mIsCanScroll) {
            try {
                return super.onTouchEvent(ev);
            } catch (Exception e) {
                // 处理触摸事件出错时忽略该事件
                return false;
            }
        } else {
            return false;
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mIsCanScroll) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }

    }
}
