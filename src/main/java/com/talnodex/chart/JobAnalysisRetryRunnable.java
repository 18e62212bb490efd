/*
 * When run, retries the report request on JobAnalysisActivity with its stored requestArray, an
 * empty string and null.
 */
package com.talnodex.chart;

class JobAnalysisRetryRunnable implements Runnable
{
    final JobAnalysisActivity activity;
    
    JobAnalysisRetryRunnable(JobAnalysisActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void run() 
    {
        activity.requestReport(activity.requestArray, "", null);
    }

}
