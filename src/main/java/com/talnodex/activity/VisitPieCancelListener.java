/*
 * Cancel callback for the old visit pie screen. It cancels the pending request and, while
 * firstLoad is still true (VisitPieOldHandler clears it on the first message it handles), also
 * finishes the activity.
 */
package com.talnodex.activity;

import com.talnodex.exreport.widget.DialogCancelListener;

class VisitPieCancelListener implements DialogCancelListener {
    
    final CustomVisitPieActivityOld activity;
    
    VisitPieCancelListener(CustomVisitPieActivityOld activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCancel() {
        activity.cancelRequest();
        if (activity.firstLoad) {
            activity.finish();
        }
    }
    
}
