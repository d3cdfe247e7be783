/*
 * Gives each registered item a stable id from an increasing counter, so the BaseAdapter can report
 * stable ids while items move. Subclasses register items and supply getItem.
 */
package com.vivo.puresearch.client.function;

import android.widget.BaseAdapter;

import java.util.HashMap;
import java.util.List;

public abstract class ItemIdAdapter extends BaseAdapter implements ItemMoveCallback {
    private HashMap<Object, Integer> itemIds = new HashMap<>();
    /**
     * Only ever increases; clearIds does not reset it, so an item registered again after a clear
     * gets a fresh id.
     */
    private int nextId = 0;

    protected void registerItems(List<?> items) {
        for (Object item : items) {
            registerItem(item);
        }
    }

    protected void registerItem(Object item) {
        // Items are keyed by equals and hashCode, so registering an equal item again replaces its
        // earlier id with the next one.
        itemIds.put(item, nextId++);
    }

    protected void clearIds() {
        itemIds.clear();
    }

    protected void unregisterItem(Object item) {
        itemIds.remove(item);
    }

    @Override
    public long getItemId(int position) {
        // The range check uses the number of registered ids. The method returns -1 when the
        // position is out of that range or when the item at the position has no id.
        if (position < 0 || position >= itemIds.size()) {
            return -1;
        }
        Object item = getItem(position);
        if (itemIds.get(item) == null) {
            return -1;
        }
        return itemIds.get(item);
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }
}
