/*
 * Holds the views of one conversation row so getView can reuse them on a recycled row.
 */
package com.talnodex.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class CardViewHolder {
    //普通卡片
    LinearLayout receiveCard;
    ImageView userIcon;
    ViewGroup cardContainer;
    View contentView;

    //我的卡片
    LinearLayout sendCardContainer;

}
