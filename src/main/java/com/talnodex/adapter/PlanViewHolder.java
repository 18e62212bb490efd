/*
 * Caches one plan row's text views, action button and department block, so rebinding skips the
 * view lookups.
 */
package com.talnodex.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class PlanViewHolder {

    final CustomerPlanAdapter adapter;

    TextView dateText, weekText, employeeText, deptText, visitButton;
    LinearLayout deptLayout;

    PlanViewHolder(CustomerPlanAdapter adapter) {
        this.adapter = adapter;
    }
}
