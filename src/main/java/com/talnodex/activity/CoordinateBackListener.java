/*
 * Click listener that ignores which view was clicked and calls doBack on the
 * CustomerCoordinateActivity it was built with.
 */
package com.talnodex.activity;

import android.view.View;

class CoordinateBackListener implements View.OnClickListener {
    
    final CustomerCoordinateActivity activity;
    
    CoordinateBackListener(CustomerCoordinateActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.doBack();
    }
    
}
