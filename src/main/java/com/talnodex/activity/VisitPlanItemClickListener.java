/*
 * Toggles the checked state of a tapped visit plan while editing and keeps the activity's pending
 * delete codes in step with it.
 */
package com.talnodex.activity;

import android.view.View;
import android.widget.AdapterView;

import com.talnodex.adapter.VisitPlanViewHolder;
import com.talnodex.dao.VisitPlan;

class VisitPlanItemClickListener implements AdapterView.OnItemClickListener {
    final CustomerDetailVisitPlanListActivity activity;

    VisitPlanItemClickListener(CustomerDetailVisitPlanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // items can only be checked while the edit button is hidden
        if (activity.editButton.getVisibility() == View.VISIBLE) {
            return;
        }

        // The row tag must be a VisitPlanViewHolder; the check box and the plan's stored state are
        // flipped together so they stay equal.
        VisitPlanViewHolder viewHolder = (VisitPlanViewHolder) view.getTag();
        VisitPlan plan = (VisitPlan) parent.getItemAtPosition(position);
        viewHolder.checkBox.setChecked(!plan.isCheckState());
        plan.setCheckState(!plan.isCheckState());

        // A checked plan adds its code to pendingDeletes and an unchecked one removes it, so the
        // set holds exactly the checked codes.
        if (plan.isCheckState()) {
            activity.pendingDeletes.add(plan.getCode());
        } else {
            activity.pendingDeletes.remove(plan.getCode());
        }
    }
}
