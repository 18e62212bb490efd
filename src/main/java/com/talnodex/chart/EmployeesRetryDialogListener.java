/*
 * Listener for the bottom button of the no-location-data dialog that EmployeesMessageHandler shows
 * after 15 seconds, keeping that handler.
 */
package com.talnodex.chart;

import com.talnodex.exreport.widget.DialogButtonListener;

class EmployeesRetryDialogListener implements DialogButtonListener
{
    final EmployeesMessageHandler handler;
    
    EmployeesRetryDialogListener(EmployeesMessageHandler handler)
    {
        this.handler = handler;
    }
    
    @Override
    public void onDialogBottonButtonClick()
    {
        
    }
    
}
