/*
 * Races two sub-filters and continues the chain once, after whichever reports first. With both
 * present, doFilter starts each one on AsyncExecutor's pool. Each calls runInParallel when it is
 * done, which reaches onSubFinished: the first report wins and the chain proceeds on the main
 * thread. Later reports, and any report after a RealChain timeout has marked this filter finished,
 * are dropped. A lone sub-filter runs on the calling thread but reports the same way.
 */
package app.filter.base;

import android.os.Bundle;

import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.concurrent.atomic.AtomicBoolean;

/*
* 并发过滤器
* */
public class ParallelFilter<ChainCtx> extends Filter<ChainCtx> {
    private SubFilter<ChainCtx> filterA = null;
    private SubFilter<ChainCtx> filterB = null;
    private FilterChain<ChainCtx> controllerChain = null;
    /**
     * Set by the first sub-filter to finish; doFilter clears it so a reused filter can race again.
     */
    private AtomicBoolean finishedFlag = new AtomicBoolean(false);

    public ParallelFilter(SubFilter<ChainCtx> filterA, SubFilter<ChainCtx> filterB/*由本人控制，无需外部控制*/, int jumpCount, long delayMillis) {
        super(jumpCount, delayMillis);
        attachSubFilters(filterA, filterB);
    }

    private void onSubFinished(SubFilter subFilter) {
        if (subFilter == null) {
            PureSearchLog.logDebug("ParallelFilters", "filter is null ,no need finish!");
            return;
        }
        // isFinished also reads finishedFlag, so after a winner exists, later reports land here.
        // The else branch below is only reached when two reports pass this check at the same
        // moment.
        if (isFinished()) {
            PureSearchLog.logDebug("ParallelFilters", "timeout! no need handle finish:" + subFilter);
            //全局等待时间已经到达
            finishedFlag.set(true);
            subFilter.onDropped();
            return;
        }
        // getAndSet lets only one of the pool threads see false and win.
        if (!finishedFlag.getAndSet(true)) {
            PureSearchLog.logDebug("ParallelFilters", "first finish:" + subFilter);
            subFilter.onWon();
            // The next filter then runs on the main looper, whichever thread finished.
            AsyncExecutor.getInstance().postToMain(() -> finishChain());
        } else {
            PureSearchLog.logDebug("ParallelFilters", "already finish! drop:" + subFilter);
            subFilter.onDropped();
        }
    }

    private void attachSubFilters(SubFilter<ChainCtx> a, SubFilter<ChainCtx> b) {
        filterA = a;
        filterB = b;
        if (filterA != null) {
            filterA.attachController(this);
        }
        if (filterB != null) {
            filterB.attachController(this);
        }
    }

    private void runFilterA(FilterChain<ChainCtx> chain, Bundle extra) {
        filterA.doFilter(chain, extra);
    }

    private void runFilterB(FilterChain<ChainCtx> chain, Bundle extra) {
        filterB.doFilter(chain, extra);
    }

    private void finishChain() {
        if (controllerChain != null) {
            controllerChain.proceed();
        }
    }

    @Override
    protected final void doFilter(FilterChain<ChainCtx> chain, Bundle extra) {
        controllerChain = chain;
        finishedFlag.set(false);
        if (filterA == null && filterB == null) {
            PureSearchLog.logError("ParallelFilters", "do nothing");
            chain.proceed();
        } else if (filterA == null && filterB != null) {
            PureSearchLog.logDebug("ParallelFilters", "just do filterB");
            filterB.doFilter(chain, extra);
        } else if (filterA != null && filterB == null) {
            PureSearchLog.logDebug("ParallelFilters", "just do filterA");
            filterA.doFilter(chain, extra);
        } else {
            PureSearchLog.logDebug("ParallelFilters", "filter A & B run.");

            // Both sub-filters get the same next chain, and it advances only through finishChain.
            AsyncExecutor.getInstance().executeAsync(filterA.toString(), () -> runFilterA(chain, extra));
            AsyncExecutor.getInstance().executeAsync(filterB.toString(), () -> runFilterB(chain, extra));
        }
    }

    @Override
    protected long getBaseTimeout() {
        // filterB's base timeout is used when present, otherwise filterA's, with a floor of 10 ms.
        long result = 10;
        if (filterA != null) {
            result = filterA.getBaseTimeout();
        }
        // filterB 存在时以 filterB 为准
        if (filterB != null) {
            result = filterB.getBaseTimeout();
        }
        if (result < 10) {
            result = 10;
        }
        return result;
    }

    @Override
    protected long getTimeout() {
        long result = 10;
        if (filterA != null) {
            result = filterA.getTimeout();
        }
        // filterB 存在时以 filterB 为准
        if (filterB != null) {
            result = filterB.getTimeout();
        }
        if (result < 10) {
            result = 10;
        }
        // Returns the larger of the chosen sub-filter's timeout and this filter's own base plus
        // delay. Example: filterB with the default base of 50 and a controller delay of 200 reads
        // that delay, giving 250 on both sides, so the result is 250.
        return result > this.getBaseTimeout() + this.getDelayMillis() ? result : this.getBaseTimeout() + this.getDelayMillis();
    }

    @Override
    protected boolean isFinished() {
        return super.isFinished() || finishedFlag.get();
    }

    @Override
    protected void markFinished() {
        // RealChain's timeout marks only this filter; passing the mark on also ends an RxFilter's
        // waiting.
        super.markFinished();
        if (filterA != null) {
            filterA.markFinished();
        }
        if (filterB != null) {
            filterB.markFinished();
        }
    }


    /*
     * 子 filter ,由controller 控制
     * */
    public static abstract class SubFilter<ChainCtx> extends Filter<ChainCtx> {
        /**
         * Set by attachSubFilters; while it is null the sub-filter acts as an ordinary chain
         * filter.
         */
        protected ParallelFilter<ChainCtx> controller;
        /**
         * Saved by doFilter for runInParallel, so subclasses must call super.doFilter first.
         */
        protected FilterChain<ChainCtx> chain;

        protected abstract void onWon();

        protected abstract void onDropped();

        @Override
        protected void doFilter(FilterChain<ChainCtx> chain, Bundle extra) {
            this.chain = chain;
        }

        public SubFilter(int jumpCount, long timeoutMillis) {
            super(jumpCount, timeoutMillis);
        }

        public SubFilter() {
            super();
        }

        @Override
        public int getJumpCount() {
            // While attached, jump count, delay and finished state come from the controller, so
            // the parallel step's timing covers both sub-filters.
            return controller != null ? controller.getJumpCount() : super.getJumpCount();
        }

        @Override
        public long getDelayMillis() {
            return controller != null ? controller.getDelayMillis() : super.getDelayMillis();
        }

        @Override
        protected boolean isFinished() {
            return controller != null ? controller.isFinished() : super.isFinished();
        }


        /**
         * Subclasses call this when their work is done. It returns true when the result went to
         * the controller. It returns false when the saved chain was proceeded directly, or when
         * there was no saved chain and nothing happened.
         */
        protected final boolean runInParallel() {
            if (controller == null) {
                //无控制器，说明为普通过滤器，自己跑下一个
                PureSearchLog.logDebug("ParallelFilters", "sub parallel filter has no controller,normal filter,so do chain.process!!!");
                if (chain != null) {
                    chain.proceed();
                }
                return false;
            } else {
                controller.onSubFinished(this);
                return true;
            }
        }

        void attachController(ParallelFilter<ChainCtx> controller) {
            this.controller = controller;
        }
    }
}
