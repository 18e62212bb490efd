/*
 * Caches a reminder row's views so RemindAdapter.getView can reuse them.
 */
package com.talnodex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class RemindViewHolder {
    //普通卡片
    ImageView userIcon;
    ViewGroup cardContainer;
    View contentView;

}
