/*
 * One show record: the function type that was shown and its show time in milliseconds, persisted
 * as JSON.
 */
package com.vivo.puresearch.client.spaceclean;

import androidx.annotation.Keep;

@Keep
public class ShowCleanBean {

    public int mFunctionType;
    public long mShowTime;

    public ShowCleanBean(int functionType, long showTime) {
        mFunctionType = functionType;
        mShowTime = showTime;
    }
}
