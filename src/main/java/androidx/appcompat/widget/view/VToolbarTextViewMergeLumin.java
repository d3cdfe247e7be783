/*
 * Text view that hands generated-text, loading, effect and drawing calls to a helper object
 * created only when the toolbar enables title motion text. When no helper exists, every method
 * does nothing and returns false or null where it returns a value. The helper draws before the
 * normal text drawing and is told when the view detaches.
 */
package androidx.appcompat.widget.view;

import android.content.Context;
import android.graphics.Canvas;

import com.torviria.widget.toolbar.VToolbar;

public class VToolbarTextViewMergeLumin extends VFontLimitedTextView {
    protected VToolbar mVToolbar;
    /**
     * Stays null when title motion text was disabled at construction; it is never created later.
     */
    private Object mLuminTextWrapper;

    public VToolbarTextViewMergeLumin(Context context, VToolbar vToolbar) {
        super(context);
        mVToolbar = vToolbar;
        if (mVToolbar.isEnableTitleMotionText()) {
            mLuminTextWrapper = new a_2(this);
        }
    }

    public void appendGeneratedText(CharSequence text, Object itemOption, Object totalOption) {
        if (mLuminTextWrapper != null && mLuminTextWrapper instanceof a_2) {
            ((a_2)mLuminTextWrapper).b(text, itemOption, totalOption);
        }
    }

    public boolean interruptCurrentTask(Object taskID, boolean keepNewText) {
        if (mLuminTextWrapper != null && mLuminTextWrapper instanceof a_2) {
            // Returns false when no helper exists.
            return ((a_2)mLuminTextWrapper).e(taskID, keepNewText);
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The helper is told after the base class has handled detaching.
        if (mLuminTextWrapper != null && mLuminTextWrapper instanceof a_2) {
            ((a_2)mLuminTextWrapper).f();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The flag is checked again on each draw, so the helper stops drawing if the toolbar later
        // disables motion text.
        if (mVToolbar.isEnableTitleMotionText()) {
            if (mLuminTextWrapper != null && mLuminTextWrapper instanceof a_2) {
                ((a_2)mLuminTextWrapper).c(canvas);
            }
        }
        // The normal text is drawn last, over anything the helper drew.
        super.onDraw(canvas);
    }

    public void setGeneratedText(CharSequence text, Object itemOption, Object totalOption) {
        if (mLuminTextWrapper != null) {
            ((a_2) mLuminTextWrapper).h(text, itemOption, totalOption);
        }
    }

    public void setPerTextEffectValidStart(int validStart) {
        if (mLuminTextWrapper != null && mLuminTextWrapper instanceof a_2) {
            ((a_2)mLuminTextWrapper).i(validStart);
        }
    }

    public Object setTextLoading(Object behaviorOptions) {
        if (mLuminTextWrapper != null && mLuminTextWrapper instanceof a_2) {
            // Returns null when no helper exists.
            return ((a_2)mLuminTextWrapper).k(behaviorOptions);
        }
        return null;
    }
}
