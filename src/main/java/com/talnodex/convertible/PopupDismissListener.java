/*
 * On dismissal, drops the menu's popup window and content layout. A later dismiss call then does
 * nothing, and show must rebuild both.
 */
package com.talnodex.convertible;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final ListPopupMenu menu;

    PopupDismissListener(ListPopupMenu topMenu) {
        this.menu = topMenu;
    }

    @Override
    public void onDismiss() {

        menu.popupWindow = null;
        menu.contentLayout = null;
    }
}
