/*
 * Customer detail implementation of the visit callbacks. State 1 labels the visit button as
 * finishing the visit and any other state as visiting the customer; a recorded point updates the
 * activity's location, and remark changes are ignored.
 */
package com.talnodex.activity;

import com.talnodex.dao.PointInfo;

// change visit button text, update customer location
class VisitStateCallbackImpl implements VisitStateCallback {
    final CustomerDetailActivity activity;

    VisitStateCallbackImpl(CustomerDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRemarkChanged(String remark) {

    }

    @Override
    public void setVisitState(int state) {
        if (state == 1) {
            activity.visitButton.setText("完成拜访");
        } else {
            activity.visitButton.setText("拜访客户");
        }
    }

    @Override
    public void onVisitRecorded(PointInfo pointInfo) {
        activity.updateLocation(pointInfo);
    }
}
