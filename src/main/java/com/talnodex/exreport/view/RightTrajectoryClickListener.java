/*
 * Click handler for the right trajectory icon in a staff row: it asks the callback for that
 * member's trajectory, then dismisses the popup.
 */
package com.talnodex.exreport.view;

import android.view.View;

class RightTrajectoryClickListener implements View.OnClickListener {
    private final int position;

    private final StaffAdapter staffAdapter;

    RightTrajectoryClickListener(StaffAdapter adapter, int position) {
        this.staffAdapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        // Row 0's right cell is member 1.
        staffAdapter.popup.callback
                .onTrajectoryRequested(staffAdapter.popup.groups
                        .get(OrganizationPopupWindow.selectedGroupIndex)
                        .get(position * 2 + 1));
        staffAdapter.popup.dismiss();
    }
}
