/*
 * Click handler for the left trajectory icon in a staff row: it asks the callback for that
 * member's trajectory and then dismisses the popup.
 */
package com.talnodex.exreport.view;

import android.view.View;

class LeftTrajectoryClickListener implements View.OnClickListener {
    private final int position;

    private final StaffAdapter staffAdapter;

    LeftTrajectoryClickListener(StaffAdapter adapter, int position) {
        this.staffAdapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        // The left cell of row n is member 2n of the selected group.
        staffAdapter.popup.callback
                .onTrajectoryRequested(staffAdapter.popup.groups
                        .get(OrganizationPopupWindow.selectedGroupIndex)
                        .get(position * 2));
        staffAdapter.popup.dismiss();
    }
}
