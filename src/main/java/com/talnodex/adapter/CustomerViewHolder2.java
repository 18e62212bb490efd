/*
 * Caches the row views that CustomerAdapter.getView finds once per inflated item and stores in the
 * view's tag, so recycled rows skip findViewById.
 */
package com.talnodex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class CustomerViewHolder2 {
    TextView nameView;
    TextView addressView;
    TextView recordsView;
    TextView levelView;
    ImageView topIcon;
    LinearLayout visitLayout;
    TextView detailView;
    TextView visitView;

    final CustomerAdapter adapter;

    CustomerViewHolder2(CustomerAdapter adapter) {
        this.adapter = adapter;
    }

    View itemView;
}
