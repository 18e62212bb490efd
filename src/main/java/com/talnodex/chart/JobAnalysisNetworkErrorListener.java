/*
 * Re-enables the job-analysis refresh button when the weak-signal dialog's button is pressed,
 * reaching the activity through the handler that showed it.
 */
package com.talnodex.chart;

import com.talnodex.exreport.widget.DialogButtonListener;

class JobAnalysisNetworkErrorListener implements DialogButtonListener 
{
    final JobAnalysisMessageHandler handler;
    
    JobAnalysisNetworkErrorListener(JobAnalysisMessageHandler handler)
    {
        this.handler = handler;
    }
    
    @Override
    public void onDialogBottonButtonClick()
    {
        handler.activity.refreshButton.setEnabled(true);
    }
}
