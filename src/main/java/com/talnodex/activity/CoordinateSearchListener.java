/*
 * On click, shows a progress dialog on CustomerCoordinateActivity and then calls loadOverlays on
 * its coordinateHelper, so the dialog is already up when loading starts.
 */
package com.talnodex.activity;

import android.view.View;

class CoordinateSearchListener implements View.OnClickListener {
    
    final CustomerCoordinateActivity activity;
    
    CoordinateSearchListener(CustomerCoordinateActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.createProgress("请等待", "正在获取坐标信息…");
        activity.coordinateHelper.loadOverlays();
    }
    
}
