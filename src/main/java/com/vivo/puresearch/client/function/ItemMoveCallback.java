/*
 * Lets a drag controller move an item, check whether a position can be dragged, and read the
 * column count.
 */
package com.vivo.puresearch.client.function;

public interface ItemMoveCallback {
    void onItemMoved(int draggingPosition, int tempIndex);

    boolean canDrag(int tempIndex);

    int getColumnCount();
}
