/*
 * Dialog button callback bound to WorkPlanListActivity; its click method has an empty body, so a
 * press starts no further work.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class WorkPlanListDialogListener implements DialogButtonListener {
    final WorkPlanListActivity activity;

    WorkPlanListDialogListener(WorkPlanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogBottonButtonClick() {
    }
}
