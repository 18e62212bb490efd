/*
 * Caches one list row's four TextViews; PromotionsAdapter stores it in the row's tag so recycled
 * rows skip findViewById.
 */
package com.talnodex.userdefined.promotion.apply;

import android.widget.TextView;

class ViewHolder {

    final PromotionsAdapter adapter;

    ViewHolder(PromotionsAdapter adapter) {
        this.adapter = adapter;
    }

    TextView idText;
    TextView nameText;
    TextView timeText;
    TextView stateText;
}
