/*
 * PopupWindow dismiss callback for EmployeesActivity; unlike the dialog variant its onDismiss
 * receives no argument, only the stored activity.
 */
package com.talnodex.chart;

import android.widget.PopupWindow;

class EmployeesPopupDismissListener implements PopupWindow.OnDismissListener 
{
    final EmployeesActivity activity;

    EmployeesPopupDismissListener(EmployeesActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onDismiss() 
    {
        
    }
    
}
