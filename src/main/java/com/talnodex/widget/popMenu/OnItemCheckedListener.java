/*
 * Callback for a row's checkbox change, with its position, item and new state.
 */
package com.talnodex.widget.popMenu;

import android.view.View;

import com.talnodex.widget.popMenu.entity.MenuItem;

public interface OnItemCheckedListener {
    void onItemChecked(View view, int position, MenuItem item, boolean isChecked);
}
