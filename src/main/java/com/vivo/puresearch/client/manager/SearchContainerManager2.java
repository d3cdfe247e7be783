/*
 * Acts as the widget style manager for the search-container config and reacts only to fold-screen
 * changes; style requests and refreshes do nothing. notifyFoldScreenChanged builds a common-event
 * bundle that says whether the current screen is supported. On the widget queue it then forces
 * that bundle onto each one-line style, and on foldable devices asks the host to recompute the
 * container width for each old one-line widget id.
 */
package com.vivo.puresearch.client.manager;

import android.os.Bundle;

import com.vivo.puresearch.client.browser.IntentHolder;
import com.vivo.puresearch.client.browser.KeyValue;
import com.vivo.puresearch.client.browser.RemoteMethod;
import com.vivo.puresearch.client.utils.CommonUtils;
import com.vivo.puresearch.client.utils.PureSearchContext;
import com.vivo.puresearch.client.utils.ScreenUtils;

import widget.ActionType;
import widget.OriginOsWidgetStyle;

public class SearchContainerManager2 extends BaseWidgetStyleManager {

    public SearchContainerManager2(BaseWidgetStyleManager.WidgetHost host) {
        super(host);
    }

    @Override
    public ActionType getCurrentConfig() {
        return ActionType.SEARCH_CONTAINER;
    }

    @Override
    public boolean handleStyleRequest(ActionType actionType, KeyValue keyValue) {
        // Returning false claims no KeyValue request, so every such request is left to other
        // managers.
        return false;
    }

    @Override
    public void onRefresh(IntentHolder intentHolder) {
    }

    public void notifyFoldScreenChanged(IntentHolder intentHolder) {
        Bundle data = new Bundle();
        // The flag is computed on the calling thread when the method is called, not when the
        // queued task runs, and one bundle is shared by every notification.
        data.putBoolean("is_fold_screen", ScreenUtils.isSupportedScreen(PureSearchContext.getAppContext()));
        data.putString("remote_bundle_common_event", "fold_screen_changed");
        AppWidgetIdManager.getInstance().postToWidgetQueue(new Runnable() {
            @Override
            public void run() {
                for (OriginOsWidgetStyle oneLn : getOneLineStyles(true)) {
                    notifyStyleForced(RemoteMethod.ON_COMMON_EVENT, data, oneLn);
                }
                if (CommonUtils.isFoldableDevice()) {
                    // The widget ids are fetched synchronously inside the queued task, so they
                    // reflect the widgets present when the task runs.
                    int[] widgetIds = AppWidgetIdManager.getInstance().getWidgetIdsSync(OriginOsWidgetStyle.OLD_ORIGIN_VERSION_ONE_STYLE);
                    for (int id : widgetIds) {
                        dispatchToHost(new KeyValue("setSearchContainerWidth", id));
                    }
                }

            }
        });
    }


}
