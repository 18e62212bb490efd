/*
 * Turns a tapped row's Integer tag into the adapter's selected index, redraws through selectItem,
 * and forwards the view and index to the adapter's select listener when set.
 */
package com.talnodex.widget.popMenu.adapter;

import android.view.View;

class PopMenuItemClickListener implements View.OnClickListener {

    final PopMenuAdapter adapter;

    PopMenuItemClickListener(PopMenuAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        adapter.selectedIndex = (Integer) v.getTag();
        adapter.selectItem(adapter.selectedIndex);
        if (adapter.selectListener != null) {
            adapter.selectListener.onItemSelected(v, adapter.selectedIndex);
        }
    }

}
