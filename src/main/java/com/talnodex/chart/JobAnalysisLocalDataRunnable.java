/*
 * When run, asks JobAnalysisActivity for the report with a new, empty JsonArray instead of the
 * activity's stored requestArray, plus an empty string and null.
 */
package com.talnodex.chart;

import com.talnodex.util.json.JsonArray;

class JobAnalysisLocalDataRunnable implements Runnable
{
    final JobAnalysisActivity activity;
    
    JobAnalysisLocalDataRunnable(JobAnalysisActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void run()
    {
        JsonArray requestArray = new JsonArray();
        activity.requestReport(requestArray, "", null);
    }
}
