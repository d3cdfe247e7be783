/*
 * Kept bean holding whether a retry happened, how many retries ran and a retry date string.
 * Setters store values as given, with no validation.
 */
package com.vivo.puresearch.client.ai;

import androidx.annotation.Keep;

@Keep
public class RetryRecord {
    private boolean mRetry;//是否重试过的标记位
    private int mRetryCount;//记录重试次数
    private String mRetryDate;//记录重试的具体时间

    public int getRetryCount() {
        return mRetryCount;
    }

    public String getRetryDate() {
        return mRetryDate;
    }

    public boolean isRetry() {
        return mRetry;
    }

    public void setRetry(boolean retry) {
        mRetry = retry;
    }

    public void setRetryCount(int retryCount) {
        mRetryCount = retryCount;
    }

    public void setRetryDate(String retryDate) {
        mRetryDate = retryDate;
    }
}
