/*
 * Reports the right member of a staff row, entry position*2+1 of the group selected at click time,
 * then closes the popup.
 */
package com.talnodex.exreport.view;

import android.view.View;

class StaffRightClickListener implements View.OnClickListener {

    final int position;
    final StaffAdapter2 adapter;

    StaffRightClickListener(StaffAdapter2 adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Unlike OK, no group list is reported; the popup is dismissed whether or not a listener
        // is set.
        if (adapter.popup.listener != null) {
            adapter.popup.listener.onOrganizationSelected(adapter.popup.organizationTree.get(OrganizationPopup.selectedGroup).get(position * 2 + 1));
        }
        adapter.popup.dismiss();
    }
}
