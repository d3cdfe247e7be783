/*
 * Dims an image while it is pressed, driven by touches a parent such as OriginTransImageLayout
 * passes to handleTouch. Both alpha changes go through a main-looper handler. A press posts an
 * immediate message that sets alpha to 0.4, or to 1 when the click alpha is disabled. A release or
 * cancel posts a recovery 180 ms later that sets alpha to 1, or to 0.8 for the white-background
 * style.
 */
package com.vivo.puresearch.launcher.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.vivo.puresearch.client.utils.CommonUtils;

/**
 * 用于结合OriginTransImageLayout使用
 * 控制透明图标的点击动画，点击时改变透明度
 *
 */
@RemoteViews.RemoteView
public class OriginTransImageView extends ImageView {

    private static final String TAG = "OriginTransImageView";

    private static final int MSG_WHAT_RECOVERY = 1;
    private static final int MSG_WHAT_CLICK_EFFECT = 2;
    /**
     * 点击效果延后180ms消失，确保被点击到
     */
    private static final long CLICK_EFFECT_EXTEND_TIME = 180;
    /**
     * Uses the main looper so setAlpha always runs on the UI thread, even if handleTouch is called
     * elsewhere.
     */
    private Handler mMainHandler = new TouchEffectHandler(Looper.getMainLooper());
    /**
     * 是否不需要实现点击动画
     */
    private boolean mNotNeedClickAlpha;

    /**
     * Read when the recovery message runs, so a style change made before that moment decides the
     * restored alpha.
     */
    private String mWidgetStyle = "app_widget_OS_VERSION_2_STYLE";


    public OriginTransImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OriginTransImageView(Context context, AttributeSet attrs, int defSytle) {
        super(context, attrs, defSytle);
    }

    public OriginTransImageView(Context context, AttributeSet attrs, int defSytle, int defSytleRes) {
        super(context, attrs, defSytle, defSytleRes);
    }

    public OriginTransImageView(Context context) {
        super(context);
    }


    class TouchEffectHandler extends Handler {

        public TouchEffectHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            try {
                switch (msg.what) {
                    case MSG_WHAT_RECOVERY:
                        float outAlpha = 1f;
                        // White-background widgets rest at 0.8 rather than fully opaque.
                        if (TextUtils.equals("app_widget_white_background_style", mWidgetStyle)) {
                            outAlpha = 0.8f;
                        }
                        setAlpha(outAlpha);
                        break;
                    case MSG_WHAT_CLICK_EFFECT:
                        float alpha = mNotNeedClickAlpha ? 1f : 0.4f;
                        setAlpha(alpha);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                CommonUtils.reportException(getContext(), null, "handleMessage", e);
            }
        }
    }

    /**
     * 添加180ms延后复原，目的是为了保证点击效果一定要出现点击动画
     */
    private void delayedRecovery() {
        // Replacing any queued recovery restarts the delay; for example, a down at 0 ms and an up
        // at 50 ms restore the alpha at about 230 ms, however brief the touch was.
        mMainHandler.removeMessages(MSG_WHAT_RECOVERY);
        mMainHandler.sendEmptyMessageDelayed(MSG_WHAT_RECOVERY, CLICK_EFFECT_EXTEND_TIME);
    }

    /**
     * 设置点击效果
     */
    private void setClickEffect() {
        // Sent without delay but still through the queue, so the alpha changes on the next
        // main-loop pass, not inside the touch call.
        mMainHandler.removeMessages(MSG_WHAT_CLICK_EFFECT);
        mMainHandler.sendEmptyMessage(MSG_WHAT_CLICK_EFFECT);
    }

    public String getWidgetStyle() {
        return mWidgetStyle;
    }

    /**
     * 用于结合OriginTransImageLayout使用，实现点击动画功能
     *
     * @return boolean
     */
    public boolean handleTouch(View v, MotionEvent event) {
        final int action = event.getAction();
        // Moves and other actions are ignored; the result is always false, so the caller's own
        // handling continues.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                setClickEffect();
                break;
            case MotionEvent.ACTION_UP:
                delayedRecovery();
                break;
            case MotionEvent.ACTION_CANCEL:
                delayedRecovery();
                break;
        }
        return false;

    }

    /**
     * 对于实色图标并不需要设置点击动画效果，默认增加开关标志
     *
     * @param notNeedClickAlpha 是否不需要设置透明效果
     */
    public void setNotNeedClickAlpha(boolean notNeedClickAlpha) {
        mNotNeedClickAlpha = notNeedClickAlpha;
    }

    public void setWidgetStyle(String widgetStyle) {
        mWidgetStyle = widgetStyle;
    }
}
