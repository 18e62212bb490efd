/*
 * Re-enables the job-analysis refresh button when the no-data alert's button is pressed, reaching
 * the activity through the handler that showed it.
 */
package com.talnodex.chart;

import com.talnodex.exreport.widget.DialogButtonListener;

class JobAnalysisNoDataListener implements DialogButtonListener 
{
    final JobAnalysisMessageHandler handler;
    
    JobAnalysisNoDataListener(JobAnalysisMessageHandler handler)
    {
        this.handler = handler;
    }
    
    @Override
    public void onDialogBottonButtonClick()
    {
        // 启用刷新按钮  
        handler.activity.refreshButton.setEnabled(true);
    }
}
