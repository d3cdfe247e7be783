/*
 * Runs at most one of two nested filter lists as a sub-chain, then lets the outer chain continue.
 * doFilter picks the only non-empty list, or asks preferPathA when both have filters. It drives a
 * RealChain whose parent is the outer chain, so when the sub-chain runs past its last filter it
 * calls the parent's proceed. Sub-chains are created on first use and reused afterwards, and
 * onReset resets their filters.
 */
package app.filter.base;

import android.os.Bundle;

import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.ListUtils;

import java.util.List;

/**
 * 两条 filter 路径互斥，只执行其中一条
 */
public abstract class MutexFilter<ChainCtx> extends Filter<ChainCtx> {
    /**
     * The identity hash keeps the sub-chain tags of different MutexFilter instances apart.
     */
    private String pathATag = "mutexA" + this.hashCode();
    private String pathBTag = "mutexB" + this.hashCode();
    private List<Filter<ChainCtx>> pathAFilters;
    private List<Filter<ChainCtx>> pathBFilters;
    private FilterChain chainA = null;
    private FilterChain chainB = null;

    public MutexFilter(List<Filter<ChainCtx>> pathA, List<Filter<ChainCtx>> pathB) {
        pathAFilters = pathA;
        pathBFilters = pathB;
    }

    /**
     * 返回 true 走 A 路径，否则走 B 路径
     */
    protected abstract boolean preferPathA(FilterChain<ChainCtx> chain, Bundle extra);

    private void runPathA(FilterChain<ChainCtx> chain, Bundle extra) {
        if (chainA == null) {
            // Parent index 0 marks path A in the index path (path B uses 1). The sub-chain starts
            // at filter 0 and shares the outer root, so its steps are recorded in the root path.
            chainA = new RealChain<ChainCtx>(chain.getTag() + " " + pathATag, chain.getContext(), chain, 0, extra,
                    pathAFilters,
                    0, chain.getRootChain());
        }
        chainA.proceed();
    }

    private void runPathB(FilterChain<ChainCtx> chain, Bundle extra) {
        if (chainB == null) {
            chainB = new RealChain<ChainCtx>(chain.getTag() + " " + pathBTag, chain.getContext(), chain, 1, extra, pathBFilters,
                    0, chain.getRootChain());
        }
        chainB.proceed();
    }

    @Override
    protected final void doFilter(FilterChain<ChainCtx> chain, Bundle extra) {
        // With both lists empty this filter only passes control straight on.
        if (ListUtils.isEmpty(pathAFilters) && ListUtils.isEmpty(pathBFilters)) {
            //两个路线都空的情况下，直接跳过该插件
            PureSearchLog.logDebug("MutexFilters", "no valid path,skip!");
            chain.proceed();
            return;
        }

        if (ListUtils.isEmpty(pathAFilters) && !ListUtils.isEmpty(pathBFilters)) {
            runPathB(chain, extra);
            PureSearchLog.logDebug("MutexFilters", "only b path is valid!");
            return;
        }
        if (!ListUtils.isEmpty(pathAFilters) && ListUtils.isEmpty(pathBFilters)) {
            runPathA(chain, extra);
            PureSearchLog.logDebug("MutexFilters", "only a path is valid!");
            return;
        }

        if (this.preferPathA(chain, extra)) {
            PureSearchLog.logDebug("MutexFilters", "compare & go a path");
            runPathA(chain, extra);
        } else {
            PureSearchLog.logDebug("MutexFilters", "compare & go b path");
            runPathB(chain, extra);
        }

    }

    @Override
    protected long getBaseTimeout() {
        // Takes the worst case of the two paths, where each path costs 10 ms plus every filter's
        // getTimeout. Example: A with 60 and 350 gives 420, B with 50 gives 60, so 420 is used.
        long timeoutA = 10;
        if (!ListUtils.isEmpty(pathAFilters)) {
            for (Filter filter : pathAFilters) {
                if (filter != null) {
                    timeoutA += filter.getTimeout();
                }
            }
        }

        long timeoutB = 10;
        if (!ListUtils.isEmpty(pathBFilters)) {
            for (Filter filter : pathBFilters) {
                if (filter != null) {
                    timeoutB += filter.getTimeout();
                }
            }
        }
        return timeoutA > timeoutB ? timeoutA : timeoutB;
    }

    @Override
    protected void onReset() {
        super.onReset();
        if (chainA != null) {
            chainA.resetFilters();
        }

        if (chainB != null) {
            chainB.resetFilters();
        }
    }


}
