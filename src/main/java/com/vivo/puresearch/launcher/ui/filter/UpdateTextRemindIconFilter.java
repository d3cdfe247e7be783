/*
 * Applies the text-reminder icon bitmaps staged in the chain extras by the provider and service
 * channels to GlobalCarouselPresenter, then continues the chain.
 */
package com.vivo.puresearch.launcher.ui.filter;

import android.graphics.Bitmap;
import android.os.Bundle;

import app.filter.base.Filter;
import app.filter.base.FilterChain;
import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.launcher.hotword.carousel.GlobalCarouselPresenter;
import com.vivo.puresearch.launcher.presenter.BaseViewPresenter;

public class UpdateTextRemindIconFilter extends Filter<BaseViewPresenter> {
    @Override
    protected void doFilter(FilterChain<BaseViewPresenter> chain, Bundle extra) {
        Bitmap bitmapOne = extra.getParcelable("text_reminder_word_function_bitmap_os_one");
        Bitmap bitmapTwo = extra.getParcelable("text_reminder_word_function_bitmap_os_two");
        final int type = extra.getInt("text_reminder_word_function_type", -1);
        PureSearchLog.logDebug(chain.getTag(), "onActiveChangeHot UpdateTextRemindIconFilter doFilter type:" + type);
        // The type stays -1 when the channel filters stored no bitmap, so the update is skipped;
        // if only one bitmap was stored, the other is passed as null.
        if (type != -1) {
            GlobalCarouselPresenter.getInstance(chain.getContext().getContext()).setIconBitmap(type,
                    bitmapOne, bitmapTwo);
        }
        // Runs whether or not an icon was set.
        chain.proceed();
    }
}
