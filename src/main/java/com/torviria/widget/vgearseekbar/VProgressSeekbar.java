/*
 * Seek bar built on VigourSeekbar that always reports its progress as shown; its shorter
 * constructors default both style arguments to 0.
 */
package com.torviria.widget.vgearseekbar;

import android.content.Context;
import android.util.AttributeSet;

public class VProgressSeekbar extends VigourSeekbar {
    public VProgressSeekbar(Context context) {
        this(context, null);
    }

    public VProgressSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VProgressSeekbar(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public VProgressSeekbar(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected boolean isShowProgress() {
        // Unconditional, so progress display here depends on no setting or context check.
        return true;
    }
}
