/*
 * Drives the select-all box of the organization picker: a real toggle checks or unchecks every
 * item of the shown level and redraws. When suppressCheck is set, the change came from
 * clearSelection; the flag is consumed, and the items, which were already cleared there, are left
 * alone.
 */
package com.talnodex.widget.popMenu;

import android.widget.CompoundButton;

import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;

class OrgAllCheckListener implements CompoundButton.OnCheckedChangeListener {
    final OrgPopMenuView view;

    OrgAllCheckListener(OrgPopMenuView view) {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (view.suppressCheck) {
            view.suppressCheck = false;
        } else {
            ArrayList<MenuItem> items = view.menuAdapter.getItems();
            for (MenuItem menuItem : items) {
                menuItem.setHasChecked(isChecked);
            }
            view.menuAdapter.notifyDataSetChanged();
        }
    }
}
