/*
 * Holds the backing list for a reorderable grid adapter and registers every added item with
 * ItemIdAdapter, so ids follow items through moves, inserts and removals. Each change ends with
 * notifyDataSetChanged so the view redraws.
 */
package com.vivo.puresearch.client.function;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class ReorderableAdapter<T> extends ItemIdAdapter {

    protected Context context;
    /**
     * Backing list in display order; getCount and getItem read it directly.
     */
    private ArrayList<T> items = new ArrayList<>();
    private int columnCount;

    public ReorderableAdapter(Context context, List<T> list, int columnCount) {
        this.context = context;
        this.columnCount = columnCount;
        // Ids are registered before the items are added, so every item has an id by the time the
        // view asks for it.
        loadItems(list);
    }

    private void loadItems(List<T> list) {
        registerItems(list);
        items.addAll(list);
    }

    @Override
    public void onItemMoved(int position, int toPosition) {
        // Moves only when the target lies inside the list. With 5 items, a toPosition of 5 is
        // ignored and nothing is redrawn.
        if (toPosition < getCount())  {
            LayoutUtils.moveElement(items, position, toPosition);
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean canDrag(int position) {
        return true;
    }

    public void insertItem(int position, T item) {
        registerItem(item);
        items.add(position, item);
        notifyDataSetChanged();
    }

    @Override
    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    public void clearAll() {
        clearIds();
        items.clear();
        notifyDataSetChanged();
    }

    protected Context getContext() {
        return context;
    }

    public List<T> getItems() {
        // Returns the live backing list, not a copy; changes made through it skip id registration
        // and the redraw.
        return items;
    }

    public void removeItem(T item) {
        items.remove(item);
        unregisterItem(item);
        notifyDataSetChanged();
    }

    public void replaceItems(List<T> newItems) {
        // clearAll drops the ids and items first, so only the new list is registered. Because the
        // id counter keeps running, the new items get fresh ids.
        clearAll();
        loadItems(newItems);
        notifyDataSetChanged();
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        notifyDataSetChanged();
    }
}
