/*
 * Points remind function listeners at the right-area receiver. It registers the fixed types 0 to 4
 * first, then each priority item with function 5 by that item's function id. It writes nothing
 * into the bundle itself and always proceeds. It complements InsertWordCheckFilter, which skips
 * function 5 and handles types above 100.
 */
package app.remind.filter;

import android.os.Bundle;

import app.filter.base.Filter;
import app.filter.base.FilterChain;
import com.vivo.puresearch.client.browser.BrowserUtils;
import com.vivo.puresearch.client.browser.FunctionPresenter;
import com.vivo.puresearch.client.bean.RemindPriorityItem;
import com.vivo.puresearch.client.manager.FunctionRemindManager;
import com.vivo.puresearch.client.manager.HotWordManager2;
import com.vivo.puresearch.client.manager.RightAreaManager;
import com.vivo.puresearch.client.utils.PureSearchLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RightAreaFunctionRemindListenerFilter extends Filter<HotWordManager2> {
    @Override
    protected void doFilter(FilterChain<HotWordManager2> chain, Bundle bundle) {
        PureSearchLog.logDebug(chain.getTag(), "RightAreaFunctionRemindListenerFilter doFilter");
        RightAreaManager rightAreaReceiver = FunctionPresenter.getInstance().getPackageReceiver();
        // The same receiver and bundle are registered for each of the five fixed types.
        FunctionRemindManager.getInstance().setFunctionRemindListenerByType(0, rightAreaReceiver, bundle);
        FunctionRemindManager.getInstance().setFunctionRemindListenerByType(1, rightAreaReceiver, bundle);
        FunctionRemindManager.getInstance().setFunctionRemindListenerByType(2, rightAreaReceiver, bundle);
        FunctionRemindManager.getInstance().setFunctionRemindListenerByType(3, rightAreaReceiver, bundle);
        FunctionRemindManager.getInstance().setFunctionRemindListenerByType(4, rightAreaReceiver, bundle);
        // Called after the fixed registrations and before those from the priority list.
        rightAreaReceiver.onReplaceUnavailableAiSearch();
        List<RemindPriorityItem> remindPriorityList = FunctionRemindManager.getInstance().getRemindPriorityList();
        if (!BrowserUtils.isEmpty(remindPriorityList)) {
            // Loops over a copy, so changes to the manager's list during registration cannot shift
            // the indices.
            List<RemindPriorityItem> priorityList = new CopyOnWriteArrayList<RemindPriorityItem>(remindPriorityList);
            for (int i = 0; i < priorityList.size(); i++) {
                RemindPriorityItem item = priorityList.get(i);
                if (item != null) {
                    if (item.getRemindFunction() == 5) {
                        // Unlike the fixed types, these items register through the overload that
                        // also takes the item's function id.
                        FunctionRemindManager.getInstance().setFunctionRemindListener(item.getRemindFunction(), item.getFunctionId(), rightAreaReceiver, bundle);
                    }
                }
            }
        }
        chain.proceed();
    }
}
