/*
 * Callbacks a visit flow uses to report remark, visit state and recorded location changes.
 */
package com.talnodex.activity;

import com.talnodex.dao.PointInfo;

public interface VisitStateCallback {
    void onRemarkChanged(String remark);

    void setVisitState(int visitState);

    void onVisitRecorded(PointInfo pointInfo);
}
