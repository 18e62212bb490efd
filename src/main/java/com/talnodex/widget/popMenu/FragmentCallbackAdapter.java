/*
 * Relays the pop menu view's selection callbacks to whatever selectListener the fragment holds
 * when each call arrives. When that field is null the event is dropped, so the listener may be set
 * at any time.
 */
package com.talnodex.widget.popMenu;

import com.talnodex.widget.popMenu.callback.PopMenuSelectCallback;

import java.util.ArrayList;

/**
 * fragment的回调接口适配器
 */
class FragmentCallbackAdapter implements PopMenuSelectCallback {
    final PopMenuFragment fragment;

    FragmentCallbackAdapter(PopMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemsSelected(ArrayList list, String key, int type) {
        if (fragment.selectListener != null) {
            fragment.selectListener.onItemsSelected(list, key, type);
        }
    }

    @Override
    public void onIndicesSelected(ArrayList<Integer> selectedIndex, int type) {
        if (fragment.selectListener != null) {
            fragment.selectListener.onIndicesSelected(selectedIndex, type);
        }
    }
}
