/*
 * Caches the horizontal bar widget of one report row, found once when the holder is built, so
 * binding can hand it chart data directly.
 */
package com.talnodex.report.module.work;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnodex.management.R;
import com.talnodex.widget.HorizontalBarView;

class ReportBarViewHolder extends RecyclerView.ViewHolder {

    public final HorizontalBarView barView;

    public ReportBarViewHolder(View itemView) {
        super(itemView);
        barView = (HorizontalBarView) itemView.findViewById(R.id.hbv_item);
    }
}
