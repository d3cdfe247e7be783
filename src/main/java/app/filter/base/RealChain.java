/*
 * Drives filters in list order, with one RealChain per step. proceed runs the filter at index by
 * handing it a fresh chain positioned one past it, and the filter moves on by calling proceed on
 * that chain. A chain whose list is used up aborts: it resets its filters and, if nested, resumes
 * its parent chain. Timing uses messages on each chain's own main-looper handler. A per-filter
 * message skips ahead when a filter sets a jump count and a delay. The root arms a whole-chain
 * message that only reports an event. The root also collects the index path of each step that
 * runs.
 */
package app.filter.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.vivo.puresearch.client.utils.PureSearchLog;
import com.vivo.puresearch.client.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class RealChain<ChainCtx> implements FilterChain<ChainCtx> {
    private String tag = "RealChain";
    /**
     * Position of the filter this instance runs. Successors are new instances, so this never
     * changes after init.
     */
    private int index;
    /**
     * Which branch of the parent this chain belongs to, used only in getIndexPath, for example 0
     * or 1 for MutexFilter's two paths.
     */
    private int parentIndex;
    private FilterChain parent;
    private List<Filter<ChainCtx>> filters = new ArrayList<>();
    private ExecutionMode mode = ExecutionMode.BACKGROUND;
    private Bundle extras = null;
    private ChainCtx context = null;
    /**
     * Top of the whole call tree; only it arms the whole-chain timer, and only it collects the
     * path.
     */
    private FilterChain rootChain;
    private long totalTimeout = 0;
    private StringBuilder path = new StringBuilder();

    /**
     * The chain whose step created this one. This chain's proceed and abort cancel the caller's
     * pending filter timeout, since the caller's filter has already moved on.
     */
    private FilterChain caller;

    private static final int MSG_WHAT_FILTER_TIMEOUT = 1000;
    private static final int MSG_WHAT_WHOLE_CHAIN_TIMEOUT = 1001;

    /**
     * Created per chain on the main looper, so timeout callbacks run on the main thread and
     * cancelMessage removes only the messages this chain posted.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Filter filter = null;
            long before = SystemClock.elapsedRealtime();
            try {
                switch (msg.what) {
                    case MSG_WHAT_FILTER_TIMEOUT:
                        // arg1 is the jump target and arg2 is the filter that timed out, both as
                        // set by proceed.
                        int delayJumpIndex = msg.arg1;
                        int filterIndex = msg.arg2;
                        Filter currentTimeoutFilter = null;
                        if (filterIndex < filters.size()) {
                            currentTimeoutFilter = filters.get(filterIndex);
                        }
                        if (currentTimeoutFilter != null) {//这里可以容错一下
                            // The late filter is marked finished so it can tell it has been
                            // skipped.
                            currentTimeoutFilter.markFinished();
                        }
                        FilterLookup filterLookup = findFilter(delayJumpIndex);
                        filter = filterLookup.filter;
                        delayJumpIndex = filterLookup.index;
                        if (filter == null) {
                            PureSearchLog.logDebug("RealChain", this + "find no delay jump valid filter,stop!");
                        } else {
                            PureSearchLog.logDebug("RealChain", this + "timeout!from [" + filterIndex + "] goto [" + delayJumpIndex + "] delay jump valid filter:" + filter);
                            // Jumping with timeout true runs the target without recording it in
                            // the root path.
                            jumpTo(delayJumpIndex, filter, true);
                        }
                        break;
                    // The whole-chain timeout only reports the tag and root path through onEvent;
                    // the chain itself keeps running.
                    case MSG_WHAT_WHOLE_CHAIN_TIMEOUT:
                        String rootPath = "";
                        if (rootChain != null) {
                            rootPath = rootChain.getPath();
                        }
                        PureSearchLog.logDebug("RealChain", this + " whole chain timeout, path:" + rootPath);
                        ErrorReporter.ErrorListener listener = ErrorReporter.listener;
                        if (listener != null) {
                            try {
                                listener.onEvent(tag, rootPath);
                            } catch (Exception e) {
                                PureSearchLog.logError("RealChain", this + " report timeout error!");
                            }
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                ErrorReporter.report("RealChain", this + "timeout error!", e);
            } finally {
                if (filter != null) {
                    PureSearchLog.logDebug("RealChain", this + "[monitor] timeout!" + filter + " in msg-" + msg +
                            " cost " + (SystemClock.elapsedRealtime() - before) + " ms.");
                }
            }
            return true;
        }
    });

    private static class FilterLookup {
        Filter filter;
        int index;

        public FilterLookup(int i, Filter f) {
            index = i;
            filter = f;
        }
    }

    //对当前节点同步返回正确的Filter节点
    private FilterLookup findFilter(int filterIndex) {
        // Returns the filter at the index, or null with the same index when out of range. Null
        // entries are not skipped, so a null entry ends this chain in proceed.
        if (filterIndex >= filters.size()) {
            return new FilterLookup(filterIndex, null);
        } else {
            Filter filter = filters.get(filterIndex);
            PureSearchLog.logDebug("RealChain", RealChain.this + "find valid filter in [" + filterIndex + "] filter:" + filter);
            return new FilterLookup(filterIndex, filter);
        }
    }


    @Override
    public void proceed() {
        Filter filter = null;
        long before = SystemClock.elapsedRealtime();
        try {
            // Running off the end means this list is done, so abort resumes the parent or ends the
            // top level.
            if (index >= filters.size()) {
                abort();
                return;
            }

            FilterLookup filterLookup = findFilter(this.index);
            filter = filterLookup.filter;
            this.index = filterLookup.index;

            if (filter == null) {
                abort();
                PureSearchLog.logDebug("RealChain", RealChain.this + "find no valid filter ,stop!");
                return;
            }
            // Reaching this point means the previous filter called proceed in time, so its pending
            // skip-ahead is cancelled.
            if (caller != null) {
                caller.cancelMessage(MSG_WHAT_FILTER_TIMEOUT);
            }
            // 如果注册了超时和超时跳转的逻辑，则进行延时任务的注册，注册结果可以没有（下个指定位置无合法插件）
            if (filter.getJumpCount() > 0 && filter.getDelayMillis() > 0) {
                // Example: at index 2 with jump count 1 in five filters, the target is 4 < 5.
                // After the delay, filter 2 is marked finished and filter 4 runs, skipping filter
                // 3. A target past the end of the list only logs.
                if (index + filter.getJumpCount() + 1 < filters.size()) {
                    Message msg = handler.obtainMessage(MSG_WHAT_FILTER_TIMEOUT);
                    msg.arg1 = index + filter.getJumpCount() + 1;//从具体的执行点开始算跳转步数
                    msg.arg2 = index;//当前filter的位置，用于markfinished
                    handler.sendMessageDelayed(msg, filter.getDelayMillis());
                } else {
                    PureSearchLog.logError("RealChain", RealChain.this + "invalid jump index:" + filter);
                }
            }
            // Each pass through the root restarts the whole-chain timer with totalTimeout.
            if (this.rootChain == this) {
                PureSearchLog.logDebug("RealChain", RealChain.this + " try whole chain monitor");
                cancelMessage(MSG_WHAT_WHOLE_CHAIN_TIMEOUT);
                handler.sendEmptyMessageDelayed(MSG_WHAT_WHOLE_CHAIN_TIMEOUT, totalTimeout);
            }
            jumpTo(index, filter, false);

        } catch (Exception e) {
            ErrorReporter.report("RealChain", RealChain.this + "chain process error!", e);
        } finally {
            if (filter != null) {
                PureSearchLog.logDebug("RealChain", RealChain.this + "[monitor] " + filter +
                        " cost " + (SystemClock.elapsedRealtime() - before) + " ms.");
            }
        }

    }

    private void jumpTo(int targetInex, Filter filter, boolean timeout) {

        // The successor copies every setting but starts at targetInex + 1; the filter advances the
        // chain only by calling proceed on it.
        RealChain<ChainCtx> chain = new RealChain<ChainCtx>(tag, context, parent, parentIndex, extras, filters, targetInex + 1, rootChain);

        try {
            if (rootChain != null && !timeout) {
                //这里不对超时路径做记录
                rootChain.appendPath(getIndexPath());
            }

            // Setting the caller lets the successor's proceed or abort cancel this chain's filter
            // timeout.
            chain.caller = this;
            // Clearing the flag lets a filter that timed out in an earlier run start fresh.
            filter.clearFinished();
            //每个filter 顺着执行
            filter.doFilter(chain, extras);
        } catch (Exception e) {
            // If doFilter throws, the chain moves on to the next filter before reporting the
            // error.
            chain.proceed();
            ErrorReporter.report("RealChain", RealChain.this + "next chain doFilter error!", e);
        }
    }

    private boolean isRoot() {
        return parent == null;
    }


    //初始化其他全局变量
    private void init(String tag, ChainCtx context/*上下文*/, FilterChain parent/*上层chain*/,
                      int parentIndex, Bundle extras/*传递给各个插件的数据*/,
                      List<Filter<ChainCtx>> filters/*会使用什么filter*/,
                      int index/*currentIndexOfFilter*/,
                      FilterChain rootChain/*真实调用链的顶端*/) {
        this.tag = tag;
        this.parent = parent;
        if (context == null && parent != null) {
            this.context = (ChainCtx) parent.getContext();
        } else {
            this.context = context;
        }
        // A fresh Bundle is made when none is given. That same Bundle is then passed to every
        // filter and every successor chain.
        if (extras == null) {
            extras = new Bundle();
        }
        this.extras = extras;
        this.filters = filters;
        this.index = index;
        this.parentIndex = parentIndex;

        // Only a parentless chain starting at index 0 becomes a root. Its successors start at
        // index 1 or more and get the root passed in.
        if (isRoot() && index == 0) {
            //本 chain 作为所有子链的父亲
            this.rootChain = this;
            if (!ListUtils.isEmpty(filters)) {
                for (Filter filter : filters) {
                    if (filter != null) {
                        this.totalTimeout += filter.getTimeout();
                    }
                }
                PureSearchLog.logDebug("RealChain", RealChain.this + " whole chain timeout threshold:" + totalTimeout);
            }
        } else {//所有的子chain
            // A nested chain without an explicit root takes its parent's root.
            if (rootChain == null && parent != null) {
                this.rootChain = parent.getRootChain();
            } else {
                this.rootChain = rootChain;
            }

        }
        PureSearchLog.logDebug("RealChain", RealChain.this + " top level & first chain:" + this.rootChain);
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    @Override
    public String getPath() {
        return path.toString();
    }

    @Override
    public ChainCtx getContext() {
        return context;
    }

    @Override
    public FilterChain<ChainCtx> getRootChain() {
        return rootChain;
    }

    @Override
    public void appendPath(String newPath) {
        path.append(",").append(newPath);
    }

    @Override
    public void cancelMessage(int what) {
        if (handler.hasMessages(what)) {
            PureSearchLog.logDebug("RealChain", RealChain.this + "[" + index + "] filter remove handler msg:" + what);
            handler.removeMessages(what);
        }
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void abort() {
        //停止执行，不再跳转
        resetFilters();
        if (caller != null) {
            caller.cancelMessage(MSG_WHAT_FILTER_TIMEOUT);
        }
        // A nested chain hands control back to the outer chain, which runs the filter after the
        // one that started this sub-chain.
        if (parent != null) {
            PureSearchLog.logDebug("RealChain", RealChain.this + "index >= filter.size!!call parent!");
            parent.proceed();
        } else {

            // At top level, reaching the end cancels the whole-chain timer.
            FilterChain chain = getRootChain();
            if (chain != null) {
                chain.cancelMessage(MSG_WHAT_WHOLE_CHAIN_TIMEOUT);
                PureSearchLog.logDebug("RealChain", RealChain.this + "remove whole path monitor,cur path:" + rootChain.getPath());
                path = new StringBuilder();
            }
            PureSearchLog.logDebug("RealChain", RealChain.this + "index >= filter.size!!no parent,end");
        }
    }

    @Override
    public final String getIndexPath() {
        // Example: a MutexFilter at outer position 2 receives a chain at index 3. Path B's chain,
        // with parent index 1, running its first filter gives 3.1.0.
        return this.parent == null ? String.valueOf(index) : (parent.getIndexPath() + "." + parentIndex + "." + index);
    }

    @Override
    public void resetFilters() {
        // Calls onReset on every non-null filter so a reused chain starts with clean filter state;
        // abort calls this whenever a list ends.
        if (!ListUtils.isEmpty(filters)) {
            for (Filter filter : filters) {
                if (filter != null) {
                    filter.onReset();
                }
            }
        }
    }

    public RealChain(String tag, ChainCtx context, FilterChain<ChainCtx> parent,
                     int parentIndex, Bundle extras,
                     List<Filter<ChainCtx>> filters,
                     int index, FilterChain rootChain) {
        this.init(tag, context, parent, parentIndex, extras, filters, index, rootChain);
    }

    //外部可调用构造函数
    public RealChain(String tag, ChainCtx context, Bundle extras, List<Filter<ChainCtx>> filters, int index) {
        // Public entry point. A chain created here with index 0 becomes the root; call proceed
        // once to start it.
        this.init(tag, context, null, 0, extras, filters, index, null);
    }

    @Override
    public String toString() {
        return "[" + this.tag + "_" + getIndexPath() + "_" + Integer.toHexString(hashCode()) + "]: ";
    }
}
