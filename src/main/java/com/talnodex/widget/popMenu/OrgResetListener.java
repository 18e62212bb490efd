package com.talnodex.widget.popMenu;

import android.view.View;

import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;

class OrgResetListener implements View.OnClickListener {
    final OrgPopMenuView view;

    OrgResetListener(OrgPopMenuView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view1) {
        // 选择根项
        MenuItem rootItem = view.rootItems.get(0);
        // Uses the same root rule as initView; a root without children makes reset do nothing.
        // Otherwise the checks of the level shown and the select-all box are cleared, the
        // breadcrumb goes back to just the root and the list shows the root's children.
        if (rootItem != null && rootItem.getChildMenuItems() != null && !rootItem.getChildMenuItems().isEmpty()) {
            view.clearSelection(view.menuAdapter.getItems());
            view.selectedChain = new ArrayList<MenuItem>();
            view.selectedChain.add(rootItem);
            view.currentItems = rootItem.getChildMenuItems();
            view.adapter.setMenuItems(view.selectedChain);
            view.menuAdapter.setItems(view.currentItems);
        }
    }
}
