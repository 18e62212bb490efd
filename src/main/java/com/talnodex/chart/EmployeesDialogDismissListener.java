/*
 * Android dialog dismiss callback bound to EmployeesActivity, keeping the activity given at
 * construction alongside the DialogInterface it receives.
 */
package com.talnodex.chart;

import android.content.DialogInterface;

class EmployeesDialogDismissListener implements DialogInterface.OnDismissListener 
{
    final EmployeesActivity activity;
    
    EmployeesDialogDismissListener(EmployeesActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        
    }
    
}
