/*
 * Holds the six row views that FarmerAdapter.getView finds once per inflated row and keeps in the
 * view tag.
 */
package com.talnodex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FarmerViewHolder {
    TextView  nameView;
    TextView  visitHistoryView;
    ImageView benchMarkIcon;
    TextView  sowView;
    TextView  fatView;
    TextView  stateView;

    final FarmerAdapter adapter;

    FarmerViewHolder(FarmerAdapter adapter) {
        this.adapter = adapter;
    }
}
