/*
 * SelectionListener implements it to store the pick, pass it on and hide the menu.
 */
package com.talnodex.widget.popMenu;

/**
 * 字符串被选中的回调
 */
public interface OnStringSelectListener {
    void onSelected(String selectedItem);
}
