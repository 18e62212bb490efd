/*
 * Re-enables the job-analysis refresh button when the offline dialog's button is pressed, reaching
 * the activity through the handler that showed it.
 */
package com.talnodex.chart;

import com.talnodex.exreport.widget.DialogButtonListener;

class JobAnalysisOfflineListener implements DialogButtonListener 
{
    final JobAnalysisMessageHandler handler;
    
    JobAnalysisOfflineListener(JobAnalysisMessageHandler handler)
    {
        this.handler = handler;
    }
    
    @Override
    public void onDialogBottonButtonClick()
    {
        handler.activity.refreshButton.setEnabled(true);
    }
}
