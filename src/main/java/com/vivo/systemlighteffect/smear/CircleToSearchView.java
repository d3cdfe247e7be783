/*
 * Deprecated container that stacks a hidden CircleSearchTransitionView beneath a SmearView, both
 * filling the layout. Touch events go to the smear view. When a smear ends, the state switches to
 * LOADING. The smear view then fades out over 1 s, the transition view is shown with the smear's
 * bounding rect, and its animation starts. reset() puts the smear view back in front, fully
 * opaque, and hides the transition view again.
 */
package com.vivo.systemlighteffect.smear;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

@Deprecated
public class CircleToSearchView extends FrameLayout {

    private static final String TAG = "CircleToSearchView";

    private CircleSearchTransitionView mCircleSearchTransitionView;
    private SmearView mSmearView;

    private boolean isAddTransitionView = false;

    private OnCircleSearchStateListener onCircleSearchStateListener;

    public interface OnCircleSearchStateListener {

    }

    /**
     * Only LOADING has a branch in setStatType; CIRCLE leaves the views as they are.
     */
    private enum StatType {
        CIRCLE,

        LOADING
    }

    public CircleToSearchView(Context context) {
        super(context);
        initView(context);
    }

    public CircleToSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CircleToSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CircleToSearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Added first, so the later-added SmearView draws above it.
        mCircleSearchTransitionView = new CircleSearchTransitionView(context);
        mCircleSearchTransitionView.setVisibility(GONE);
        FrameLayout.LayoutParams contentParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        mCircleSearchTransitionView.setLayoutParams(contentParams);
        addView(mCircleSearchTransitionView);

        mSmearView = new SmearView(context);
        mSmearView.setSmearType(SmearView.SmearType.CIRCLE_SEARCH);
        FrameLayout.LayoutParams contentParams2 = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        mSmearView.setLayoutParams(contentParams2);
        addView(mSmearView);
        // The path and rect given to onSmearEnd are not used; the rect is read from the smear view
        // after the fade.
        mSmearView.setOnSmearStateListener(new SmearView.OnSmearStateListener() {
            @Override
            public void onSmearEnd(Path path, RectF rect) {
                setStatType(StatType.LOADING);
            }

            @Override
            public void onSmearCancel() {

            }
        });
        // No case handles CIRCLE, so this call leaves the initial visibility unchanged.
        setStatType(StatType.CIRCLE);
    }

    //设置状态
    private void setStatType(StatType statType) {
        switch (statType) {
            case LOADING:
                toLoading();
                break;
        }
    }

    //切换到加载状态
    private void toLoading() {
        // Order matters: the views swap only after the fade ends, and the rect is supplied before
        // startAnimation so the shader has its geometry when frames begin.
        mSmearView.animate().alpha(0f)
                .setDuration(1000)
                .withEndAction(() -> {
                    mSmearView.setVisibility(GONE);
                    mCircleSearchTransitionView.setVisibility(VISIBLE);
                            RectF rectF = mSmearView.getSmearRectF();
                    mCircleSearchTransitionView.setCircleResultRect(rectF);
                    mCircleSearchTransitionView.startAnimation();
                }).start();
    }

    public SmearView getmSmearView() {
        return mSmearView;
    }

    /**
     * Touch input is forwarded, not intercepted, so callers must route events here.
     */
    public void handleMotionEvent(MotionEvent event) {
        mSmearView.handleMotionEvent(event);
    }

    /**
     * Alpha must be restored to 1 because toLoading leaves it at 0; the transition view's animator
     * is not stopped here.
     */
    public void reset() {
        mSmearView.clear();
        mSmearView.setVisibility(VISIBLE);
        mSmearView.setAlpha(1f);
        mCircleSearchTransitionView.setVisibility(GONE);
    }

    public void setOnCircleSearchStateListener(OnCircleSearchStateListener onCircleSearchStateListener) {
    }

}
