/*
 * A RemoteViews LinearLayout that dims itself while pressed. Each constructor registers the view
 * as its own touch listener. A finger down drops alpha to 0.4 unless setNotNeedClickAlpha(true)
 * was called, and up or cancel restores full opacity.
 */
package com.vivo.puresearch.launcher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

@RemoteViews.RemoteView
public class ShortcutFunctionView extends LinearLayout implements View.OnTouchListener {

    private static final String TAG = "ShortcutFunctionView";

    /**
     * When true, a press keeps alpha at 1 instead of dimming.
     */
    private boolean mNotNeedClickAlpha;

    public ShortcutFunctionView(Context context) {
        super(context);
        init(context);
    }

    public ShortcutFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float alpha = 1f;
                if (!mNotNeedClickAlpha) {
                    alpha = 0.4f;
                }
                setAlpha(alpha);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setAlpha(1f);
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so normal click handling still receives it.
        return false;
    }

    public void setNotNeedClickAlpha(boolean notNeed) {
        mNotNeedClickAlpha = notNeed;
    }
}
