/*
 * Looks up the title text and arrow of one breadcrumb entry once, so the breadcrumb adapter can
 * bind them. HolderClickListener reads this holder's adapter position when the entry is tapped.
 */
package com.talnodex.widget.popMenu;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.management.R;

public class TitleViewHolder extends RecyclerView.ViewHolder {
    final TextView titleText;
    final ImageView arrowImage;


    public TitleViewHolder(View view) {
        super(view);
        titleText = (TextView) view.findViewById(R.id.tv_sift_org_title);
        arrowImage = (ImageView) view.findViewById(R.id.iv_sift_org_arrow);
    }
}
