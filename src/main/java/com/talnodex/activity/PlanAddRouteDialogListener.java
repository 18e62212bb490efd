/*
 * A dialog button callback for PlanAddRouteActivity whose bottom-button handler has an empty body,
 * so the click adds no action here.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogButtonListener;

class PlanAddRouteDialogListener implements DialogButtonListener
{
    final PlanAddRouteActivity activity;


    PlanAddRouteDialogListener(PlanAddRouteActivity addrouteactivity) {
        activity = addrouteactivity;
    }


    @Override
    public void onDialogBottonButtonClick()
    {
    }
}
