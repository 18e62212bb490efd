/*
 * Turns a tap in the simple pop menu list into an onSelected call with the string at that position
 * in the fragment's menuItems. The tap is ignored when no listener is set.
 */
package com.talnodex.widget.popMenu;

import android.view.View;
import android.widget.AdapterView;

class FragmentItemClickListener implements AdapterView.OnItemClickListener {
    final IMSimplePopMenu.MenuFragment fragment;

    FragmentItemClickListener(IMSimplePopMenu.MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.itemSelectListener != null) {
            fragment.itemSelectListener.onSelected(fragment.menuItems.get(position));
        }
    }
}
