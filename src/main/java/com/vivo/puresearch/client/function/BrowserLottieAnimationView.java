/*
 * Lottie view that logs and swallows exceptions thrown while drawing, logs load failures through a
 * failure listener that every constructor installs, and ignores empty animation names.
 */
package com.vivo.puresearch.client.function;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.puresearch.client.utils.PureSearchLog;

public class BrowserLottieAnimationView extends LottieAnimationView {

    private static final String TAG = "BrowserLottieAnimationView";

    @Override
    protected void onDraw(final Canvas canvas) {
        // A failing frame is logged and skipped, so the exception does not reach the view
        // hierarchy.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            PureSearchLog.logErrorWithException(TAG, "onDraw error", e);
        }
    }

    public BrowserLottieAnimationView(final Context context) {
        super(context);
        initFailureListener();
    }

    public BrowserLottieAnimationView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initFailureListener();
    }

    public BrowserLottieAnimationView(final Context context, final AttributeSet attrs,
        final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFailureListener();
    }

    private void initFailureListener() {
        // A null throwable is logged with an empty message.
        setFailureListener(e -> PureSearchLog.logError(TAG, "initFailureListener err msg:" + (e != null ? e.getMessage() : "")));
    }

    @Override
    public void setAnimation(final String animationName) {
        // A null or empty name returns without calling super, so the current animation stays.
        if (TextUtils.isEmpty(animationName)) {
            PureSearchLog.logError(TAG, "setAnimation null");
            return;
        }
        super.setAnimation(animationName);
    }

}
