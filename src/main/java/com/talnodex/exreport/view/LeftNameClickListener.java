/*
 * Click handler for the left name in a staff row: it reports that member of the selected group to
 * the callback and dismisses the popup.
 */
package com.talnodex.exreport.view;

import android.view.View;

class LeftNameClickListener implements View.OnClickListener {
    private final int position;

    private final StaffAdapter staffAdapter;

    LeftNameClickListener(StaffAdapter adapter, int position) {
        this.staffAdapter = adapter;
        this.position = position;
    }

    public void onClick(View v) {
        // Each row shows two members, so row 3's left cell is member 6.
        staffAdapter.popup.callback
                .onOrganizationSelected(staffAdapter.popup.groups
                        .get(OrganizationPopupWindow.selectedGroupIndex)
                        .get(position * 2));
        staffAdapter.popup.dismiss();
    }
}
