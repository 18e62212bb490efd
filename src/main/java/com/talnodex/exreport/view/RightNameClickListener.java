/*
 * Click handler for the right name in a staff row: it reports that member of the selected group to
 * the callback and dismisses the popup.
 */
package com.talnodex.exreport.view;

import android.view.View;

class RightNameClickListener implements View.OnClickListener {
    private final int position;

    private final StaffAdapter staffAdapter;

    RightNameClickListener(StaffAdapter adapter, int position) {
        this.staffAdapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The right cell of row n is member 2n+1, so row 2 gives member 5.
        staffAdapter.popup.callback
                .onOrganizationSelected(staffAdapter.popup.groups
                        .get(OrganizationPopupWindow.selectedGroupIndex)
                        .get(position * 2 + 1));
        staffAdapter.popup.dismiss();
    }
}
