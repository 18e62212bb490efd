/*
 * Caches the four text views of one customer row together with the CustomerListAdapter that
 * created it.
 */
package com.talnodex.adapter;

import android.widget.TextView;

class CustomerViewHolder {

    final CustomerListAdapter owner;

    TextView nameText, levelText, lastVisitText, visitNumText;

    CustomerViewHolder(CustomerListAdapter owner) {
        this.owner = owner;
    }
}
