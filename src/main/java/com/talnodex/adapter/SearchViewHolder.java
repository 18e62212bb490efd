/*
 * Caches CustomerSearchAdapter row views and switches a row between the normal name layout and the
 * clear-history icon; each switch sets both visibilities because rows are recycled.
 */
package com.talnodex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class SearchViewHolder {
    TextView nameView;
    TextView recordsView;
    LinearLayout normalItem;
    ImageView clearIcon;
    final CustomerSearchAdapter adapter;

    SearchViewHolder(CustomerSearchAdapter adapter) {
        this.adapter = adapter;
    }

    public void showNormal(){
        normalItem.setVisibility(View.VISIBLE);
        clearIcon.setVisibility(View.GONE);
    }

    public void showClearHistory(){
        normalItem.setVisibility(View.GONE);
        clearIcon.setVisibility(View.VISIBLE);
    }
}
