/*
 * Toggles the simple pop menu: it hides the menu when its fragment exists and is visible, and
 * otherwise shows it, also when no fragment has been made yet.
 */
package com.talnodex.widget.popMenu;

import android.view.View;

/**
 * 使得下拉菜单可以在显示与否之间切换
 */
class MenuToggleListener implements View.OnClickListener {
    final IMSimplePopMenu menu;

    MenuToggleListener(IMSimplePopMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        if (menu.menuFragment != null && menu.menuFragment.isVisible()) {
            menu.hide();
        } else {
            menu.show();
        }
    }
}
