/*
 * Callbacks a pager row uses to ask for a person's trajectory or details.
 */
package com.talnodex.exreport.view;

import com.talnodex.exreport.dao.LocationInfo;

public interface LocationItemListener {
    void onTrajectoryClick(LocationInfo info);

    void onDetailClick(LocationInfo info);
}
