/*
 * A dialog button callback for PlanAddCustomerActivity whose bottom-button handler has an empty
 * body, so the click adds no action here.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class PlanAddCustomerDialogListener implements DialogButtonListener
{
    final PlanAddCustomerActivity activity;


    PlanAddCustomerDialogListener(PlanAddCustomerActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onDialogBottonButtonClick()
    {
    }
}
