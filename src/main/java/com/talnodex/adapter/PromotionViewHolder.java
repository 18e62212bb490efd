/*
 * Caches the number, time, customer name and state views of one promotion row, plus its adapter.
 */
package com.talnodex.adapter;

import android.widget.TextView;

class PromotionViewHolder {
    final PromotionAdapter adapter;
    PromotionViewHolder(PromotionAdapter adapter) {
        this.adapter=adapter;
    }
    TextView idView;
    TextView timeView;
    TextView nameView;
    TextView stateView;
}
