/*
 * Routes a click on the attached view to WorkPlanActivity.doBack, leaving all back handling to
 * that method.
 */
package com.talnodex.activity;

import android.view.View;

class WorkPlanBackListener implements View.OnClickListener {
    final WorkPlanActivity activity;

    WorkPlanBackListener(WorkPlanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.doBack();
    }
}
