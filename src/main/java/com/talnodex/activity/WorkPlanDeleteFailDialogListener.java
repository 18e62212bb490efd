/*
 * Button callback for the delete-failure dialog raised by WorkPlanListHandler; its click method
 * has an empty body.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class WorkPlanDeleteFailDialogListener implements DialogButtonListener {
    final WorkPlanListHandler handler;

    WorkPlanDeleteFailDialogListener(WorkPlanListHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDialogBottonButtonClick() {
    }
}
