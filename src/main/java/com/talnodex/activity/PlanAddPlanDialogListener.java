/*
 * A dialog button callback for PlanAddPlanActivity whose bottom-button handler has an empty body,
 * so clicking triggers nothing here.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class PlanAddPlanDialogListener implements DialogButtonListener
{
    final PlanAddPlanActivity activity;


    PlanAddPlanDialogListener(PlanAddPlanActivity addplanactivity) {
        activity = addplanactivity;
    }


    @Override
    public void onDialogBottonButtonClick()
    {
    }
}
