/*
 * Callback for a tap on a row, with its position and item.
 */
package com.talnodex.widget.popMenu;

import android.view.View;

import com.talnodex.widget.popMenu.entity.MenuItem;

public interface OnItemClickedListener {
    void onItemClicked(View view, int position, MenuItem item);
}
