/*
 * Dialog bottom-button listener bound to EmployeesActivity; it stores the activity given to its
 * constructor and answers the click callback.
 */
package com.talnodex.chart;

import com.talnodex.exreport.widget.DialogButtonListener;

class EmployeesDialogCloseListener implements DialogButtonListener 
{
    final EmployeesActivity activity;
    
    EmployeesDialogCloseListener(EmployeesActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onDialogBottonButtonClick()
    {
        
    }
    
}
