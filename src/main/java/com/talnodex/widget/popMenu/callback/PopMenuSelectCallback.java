/*
 * Receives pop menu selections: chosen items with a key, or index paths, with a type.
 */
package com.talnodex.widget.popMenu.callback;

import java.util.ArrayList;

/**
 * 选中事件监听器
 */
public interface PopMenuSelectCallback {

    void onItemsSelected(ArrayList items, String key, int type);

    void onIndicesSelected(ArrayList<Integer> indices, int type);
}
