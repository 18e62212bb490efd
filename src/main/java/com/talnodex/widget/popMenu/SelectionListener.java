/*
 * Applies a string picked in the simple pop menu. The menu's selected item is always updated, but
 * the outside callback and the hiding happen only when onItemSelectedListener is set.
 */
package com.talnodex.widget.popMenu;

/**
 * 1. 更新选中项
 * 2. 回调下拉列表被选中的事件
 * 3. 隐藏下拉菜单
 */
class SelectionListener implements OnStringSelectListener {
    final IMSimplePopMenu menu;

    SelectionListener(IMSimplePopMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onSelected(String selected) {
        //更新选中项
        menu.setSelectedItem(selected);

        if (menu.onItemSelectedListener != null) {
            //回调下拉列表被选中的事件
            menu.onItemSelectedListener.onSelected(selected);
            //隐藏下拉菜单
            menu.hide();
        }
    }
}
