package com.talnodex.exreport.view.workexecute;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Cached child views of one employee card, stored in the card view's tag.
 */
class WorkExecuteViewHolder {
    final WorkExecuteAdapter adapter;
    TextView titleText;
    TextView subtitleText;
    TextView rightText;
    LinearLayout leftLayout;
    LinearLayout rightLayout;

    WorkExecuteViewHolder(WorkExecuteAdapter adapter) {
        this.adapter = adapter;
    }
}
