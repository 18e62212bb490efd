/*
 * Collects the codes of the checked items in the shown organization level, split into those with
 * children and those without, then clears the checks and reports to the listener. Example: with A
 * (has children) and B (none) checked, the report is [[A.code], [B.code]].
 */
package com.talnodex.widget.popMenu;

import android.view.View;

import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;

class OrgConfirmListener implements View.OnClickListener {
    final OrgPopMenuView view;

    OrgConfirmListener(OrgPopMenuView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view1) {
        ArrayList<MenuItem> items = view.menuAdapter.getItems();
        ArrayList<String> child = new ArrayList<String>();
        ArrayList<String> cousin = new ArrayList<String>();
        for (MenuItem menuItem : items) {
            if (menuItem.getHasChecked()) {
                if (menuItem.getHasChild()) {
                    child.add(menuItem.getCode());
                } else {
                    cousin.add(menuItem.getCode());
                }
            }
        }

        view.clearSelection(items);
        ArrayList<ArrayList<String>> selects = new ArrayList<ArrayList<String>>();
        selects.add(child);
        selects.add(cousin);
        // Indices go out before the grouped codes; when no listener is set, the checks are still
        // cleared.
        if (view.listener != null) {
            view.listener.onIndicesSelected(view.selectedPath, view.type);
            view.listener.onItemsSelected(selects, view.key, view.type);
        }
    }
}
