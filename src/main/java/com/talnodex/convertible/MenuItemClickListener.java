/*
 * Click handler for one ListPopupMenu item. It calls that item's callback with the position fixed
 * when the menu was built, then dismisses the menu, whose dismiss listener clears the menu's popup
 * fields.
 */
package com.talnodex.convertible;

import android.view.View;

class MenuItemClickListener implements View.OnClickListener {

    final ListPopupMenu menu;

    final MenuItemCallback listener;

    final int position;

    MenuItemClickListener(ListPopupMenu menu, MenuItemCallback listener, int position) {

        this.menu = menu;
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        listener.onClick(position);
        menu.dismiss();
    }

}
