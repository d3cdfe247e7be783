package com.vivo.puresearch.client.pendant.function.widget;

import com.vivo.puresearch.client.browser.FunctionConfigItem;

/**
 * Item callbacks implemented by BaseFunctionEditPresenter: the corner button removes an item, and
 * a tap opens it.
 */
public interface FunctionWidgetCallback {
    /**
     * Invoked when the right-corner button of a function item is clicked.
     *
     * @param item     the data bound to the clicked item
     * @param position adapter-level index of the item
     */
    void onRightCornerClick(FunctionConfigItem item, int position);

    /**
     * Handles the main interaction of a function item click/tap.
     *
     * @param item the data bound to the clicked item
     */
    void handleFunctionJump(FunctionConfigItem item);
}
