/*
 * Global layout callback for JobAnalysisActivity, keeping the activity it was built with for when
 * layout passes occur.
 */
package com.talnodex.chart;

import android.view.ViewTreeObserver;

class JobAnalysisLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final JobAnalysisActivity activity;

    JobAnalysisLayoutListener(JobAnalysisActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() 
    {
        
    }

}
