/*
 * Looks up the views of one sift_org_item row once, so MenuAdapter can bind them without searching
 * again. divider is the line under a row, and dividerLayout is the separate block MenuAdapter
 * shows only where rows with children give way to rows without.
 */
package com.talnodex.widget.popMenu;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.management.R;

public class MenuViewHolder extends RecyclerView.ViewHolder {
    final RelativeLayout dividerLayout;
    private final RelativeLayout itemLayout;
    final TextView titleText;
    final CheckBox checkBox;
    final ImageView arrowImage;
    final View divider;

    public MenuViewHolder(View view) {
        super(view);

        dividerLayout = (RelativeLayout) view.findViewById(R.id.rl_sift_fuuuck_divider);
        itemLayout = (RelativeLayout) view.findViewById(R.id.rl_sift_org_item);
        titleText = (TextView) view.findViewById(R.id.tv_sift_org_item);
        checkBox = (CheckBox) view.findViewById(R.id.cb_sift_org_select);
        arrowImage = (ImageView) view.findViewById(R.id.iv_sift_org_to);
        divider = view.findViewById(R.id.fuck_divider);
    }
}
