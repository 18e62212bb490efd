/*
 * When run, asks JobAnalysisActivity for the report using its stored requestArray, an empty string
 * and null.
 */
package com.talnodex.chart;

class JobAnalysisLoadRunnable implements Runnable
{
    final JobAnalysisActivity activity;
    
    JobAnalysisLoadRunnable(JobAnalysisActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        activity.requestReport(activity.requestArray, "", null);
    }
}
