/*
 * Callback for a tap on a breadcrumb entry, with its position and item.
 */
package com.talnodex.widget.popMenu;

import android.view.View;

import com.talnodex.widget.popMenu.entity.MenuItem;

public interface OnSubItemClickedListener {
    void onSubItemClicked(View view, int position, MenuItem item);
}
