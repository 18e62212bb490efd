/*
 * Handles taps in the longer order list. A row whose item id equals R.id.order_more shows a toast.
 * Any other row toggles its slideLayout between VISIBLE and GONE, expanding or collapsing that
 * row's extra details.
 */
package com.talnodex.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.talnodex.management.R;

class OrderListMoreItemClickListener implements AdapterView.OnItemClickListener {
    final OrderListMoreActivity activity;

    OrderListMoreItemClickListener(OrderListMoreActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The id comes from the adapter's getItemId, so this branch is taken only if the adapter
        // returns R.id.order_more for that row.
        if (id == R.id.order_more) {
            activity.showToast("查看更多>>");
        } else {
            // Every other row layout must contain slideLayout, because the result is used without
            // a null check.
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.slideLayout);
            if (layout.getVisibility() == View.VISIBLE) {
                layout.setVisibility(View.GONE);
            } else {
                layout.setVisibility(View.VISIBLE);
            }
        }
    }
}
