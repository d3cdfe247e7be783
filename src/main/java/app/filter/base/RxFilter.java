/*
 * Sub-filter that waits until RxDispatcher delivers a bundle with its tag. doFilter saves the
 * chain, marks the filter waiting and registers it. onReceive then finishes through runInParallel,
 * either by reporting to a ParallelFilter controller or by proceeding the saved chain.
 */
package app.filter.base;

import android.os.Bundle;

/*
* 并发过滤器的子过滤器
* */
public abstract class RxFilter<ChainCtx> extends ParallelFilter.SubFilter<ChainCtx> {
    private boolean waiting = false;

    protected abstract String getRxTag();

    public RxFilter(int jumpCount, long timeoutMillis) {
        super(jumpCount, timeoutMillis);
    }

    @Override
    protected final void doFilter(FilterChain<ChainCtx> chain, Bundle extra) {
        super.doFilter(chain, extra);
        waiting = true;
        registerSelf(chain);
    }

    protected void onReceive(Bundle extra/*和rx 相关的数据*/) {
        //收到message是并行中的一种情况，因此这里调用本类的method
        runInParallel();
    }

    protected void onIdleReceive(Bundle bundle) {

    }


    protected void registerSelf(FilterChain<ChainCtx> chain) {
        RxDispatcher.getInstance().register(this);
    }

    @Override
    protected void onDropped() {

    }

    @Override
    protected void onWon() {

    }

    /**
     * A timeout clears waiting, so a late dispatch goes to onIdleReceive instead of finishing the
     * filter.
     */
    @Override
    protected void markFinished() {
        super.markFinished();
        setWaiting(false);
    }

    boolean isWaiting() {
        return waiting;
    }

    void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }
}
