/*
 * Base step of a chain. It holds the jump count and delay that RealChain uses to skip ahead on a
 * timeout, and a finished flag that RealChain clears before each run and sets when the filter
 * times out.
 */
package app.filter.base;

import android.os.Bundle;

/*
 * 过滤器
 */
public abstract class Filter<ChainCtx> {

    private int jumpCount = 0;
    private long delayMillis = 0;
    private boolean finished = false;


    protected abstract void doFilter(FilterChain<ChainCtx> chain, Bundle extra/*插件间传递数据*/);

    public int getJumpCount() {
        return jumpCount;
    }

    public long getDelayMillis() {
        return delayMillis;
    }

    protected long getBaseTimeout() {
        return 50;
    }

    /**
     * Example: Filter(2, 300) gives 50 + 300 = 350 ms, and RealChain adds this into the root
     * chain's total timeout.
     */
    protected long getTimeout() {
        return getBaseTimeout() + delayMillis;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    protected boolean isFinished() {
        return finished;
    }

    protected void markFinished() {
        this.finished = true;
    }

    /**
     * chain 重复使用时用来重置filter内部状态
     */
    protected void onReset() {


    }

    void clearFinished() {
        this.finished = false;
    }

    public Filter(int jumpCount, long timeoutMillis) {
        this.jumpCount = jumpCount;
        this.delayMillis = timeoutMillis;
    }

    public Filter() {

    }
}
