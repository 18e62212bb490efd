/*
 * Holds the icon and text views of a header row so an adapter can fill them without repeating the
 * view lookups.
 */
package com.talnodex.report.module.work;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.management.R;

class ExecuteHeadViewHolder extends RecyclerView.ViewHolder {

    public final ImageView headIcon;
    public final TextView headText;

    public ExecuteHeadViewHolder(View itemView) {
        super(itemView);
        // Both ids must exist in the inflated layout, or these fields end up null.
        headIcon = (ImageView) itemView.findViewById(R.id.iv_work_execute_head_icon);
        headText = (TextView) itemView.findViewById(R.id.tv_iv_work_execute_head);
    }
}
