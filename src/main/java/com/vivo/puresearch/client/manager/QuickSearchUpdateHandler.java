/*
 * Widget style handler that answers one request key. For it, the handler passes the
 * SearchWordParams value to the base class as a remote call that updates one quick search icon.
 * Tab changes are ignored.
 */
package com.vivo.puresearch.client.manager;

import android.os.Bundle;

import app.config.SearchWordParams;

import com.vivo.puresearch.client.browser.IntentHolder;
import com.vivo.puresearch.client.browser.KeyValue;
import com.vivo.puresearch.client.browser.RemoteMethod;

import widget.ActionType;

/**
 * 快捷搜索更新处理，负责更新其中的图标
 */
public class QuickSearchUpdateHandler extends BaseWidgetStyleManager {
    public QuickSearchUpdateHandler(WidgetHost widgetHost) {
        super(widgetHost);
    }

    @Override
    public void onTabChanged(IntentHolder intentHolder) {
    }

    @Override
    public ActionType getCurrentConfig() {
        return ActionType.QUICK_SEARCH_UPDATE;
    }

    @Override
    public boolean handleStyleRequest(ActionType actionType, KeyValue todoData) {
        // The quickSearchUpdate key is always reported as handled, even when its value is not a
        // SearchWordParams and nothing is updated; any other key returns false.
        String key = todoData.getKey();
        switch (key) {
            case "quickSearchUpdate":
                Object value = todoData.getValue();
                if (value instanceof SearchWordParams) {
                    updateQuickSearchStyleIcon((SearchWordParams) value);
                }
                return true;
        }

        return false;
    }

    /**
     * 更新某个图标
     * */
    private void updateQuickSearchStyleIcon(SearchWordParams params) {
        // The params' type is passed as the only entry of the id array, together with an empty
        // Bundle and the params' extra info.
        notifyStyleWithIds(RemoteMethod.UPDATE_QUICK_SEARCH_STYLE_ICON, new Bundle(), new int[]{params.getType()}, params.getExtraInfo());
    }
}
