/*
 * Callback for a click on, or the removal of, the item at a given position.
 */
package com.talnodex.adapter;

public interface OnItemActionListener {
    void onItemClick(int position);
    void onItemRemove(int position);
}
