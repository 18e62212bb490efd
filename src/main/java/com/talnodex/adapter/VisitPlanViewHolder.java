/*
 * Caches a plan row's checkbox and title, so getView skips findViewById on reused rows.
 */
package com.talnodex.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

public class VisitPlanViewHolder {

    final VisitPlanAdapter owner;

    public CheckBox checkBox;
    public TextView titleText;

    public VisitPlanViewHolder(VisitPlanAdapter owner) {
        this.owner = owner;
    }
}
