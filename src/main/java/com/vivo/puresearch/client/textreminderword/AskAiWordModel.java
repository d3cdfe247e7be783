/*
 * Reminder model for function type 108. It passes only when the Ask AI launcher reports
 * availability, when either remind slot from ToolsWidgetFunctionManger holds an Ask AI item, and
 * when the persisted click flag is still false. After those checks the base-class check makes the
 * final decision. It has no browser icon name, returning an empty string, and no built-in desk
 * bitmap.
 */
package com.vivo.puresearch.client.textreminderword;

import android.graphics.Bitmap;

import app.action.AskAiLauncher;

import com.vivo.puresearch.client.browser.BrowserDataPersistHelper;
import com.vivo.puresearch.client.browser.FunctionConfigItem;
import com.vivo.puresearch.client.manager.ToolsWidgetFunctionManger;
import com.vivo.puresearch.client.utils.PureSearchLog;

public class AskAiWordModel extends BaseTextRemindWordModel {
    @Override
    public boolean isCustomCheckPassed() {
        if (!AskAiLauncher.INSTANCE.isAskAiAvailable()) {
            return false;
        }
        FunctionConfigItem firstRemindItem = ToolsWidgetFunctionManger.getInstance().getFirstRemindItem();
        FunctionConfigItem secondRemindItem = ToolsWidgetFunctionManger.getInstance().getSecondRemindItem();
        PureSearchLog.logDebug("AskAIWordModel", "customCheck leftItem = " + firstRemindItem + " | rightItem = " + secondRemindItem);
        // Either slot may be null, and a null slot simply does not count as an Ask AI item.
        if ((firstRemindItem != null && firstRemindItem.isAskAiItem()) || ((secondRemindItem != null && secondRemindItem.isAskAiItem()))) {
            // A missing key reads as false. Once the flag is stored as true, this check fails on
            // every later call.
            boolean hasClick = BrowserDataPersistHelper.getInstance().getBoolean("key_ask_ai_function_click", false);
            PureSearchLog.logDebug("AskAIWordModel", "customCheck hasClick = " + hasClick);
            if (hasClick) {
                return false;
            }
            return super.isCustomCheckPassed();
        }
        return false;
    }

    @Override
    public int getFunctionType() {
        return 108;
    }

    @Override
    public String getBrowserIconName() {
        return "";
    }

    @Override
    public Bitmap getDeskBuiltBitmap(boolean isOsOne) {
        return null;
    }
}
