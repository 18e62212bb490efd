/*
 * Dialog bottom-button listener tied to LocationCustomerActivity, which it keeps from
 * construction; its click callback receives no arguments.
 */
package com.talnodex.chart;

import com.talnodex.exreport.widget.DialogButtonListener;

class LocationCustomerConfirmListener implements DialogButtonListener 
{
    final LocationCustomerActivity activity;
    
    LocationCustomerConfirmListener(LocationCustomerActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onDialogBottonButtonClick()
    {
        
    }
    
}
