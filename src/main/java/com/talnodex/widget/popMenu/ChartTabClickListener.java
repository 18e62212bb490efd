/*
 * Reports a click on the chart tab to the menu's callback.
 */
package com.talnodex.widget.popMenu;

import android.view.View;

import java.util.ArrayList;

class ChartTabClickListener implements View.OnClickListener{
    final ChartFormPopMenuView menuView;

    ChartTabClickListener(ChartFormPopMenuView menuView){
        this.menuView = menuView;
    }

    @Override
    public void onClick(View v) {

        // A one-element list holding the chart label.
        ArrayList<String> itemName = new ArrayList<String>();
        itemName.add("统计图");

        if (menuView.popMenuListener != null) {
            // Indices go out before item names, and the indices are the menu's stored default
            // selection, not rebuilt from this click.
            menuView.popMenuListener.onIndicesSelected(menuView.defaultSelection, menuView.menuId);
            menuView.popMenuListener.onItemsSelected(itemName, menuView.title, menuView.menuId);
        }


    }

}
