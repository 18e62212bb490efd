/*
 * Click listener that ignores which view was clicked and calls doBack on the AgencyListActivity it
 * was built with.
 */
package com.talnodex.activity;

import android.view.View;

class AgencyListBackListener implements View.OnClickListener {
    
    final AgencyListActivity activity;
    
    AgencyListBackListener(AgencyListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.doBack();
    }

}
