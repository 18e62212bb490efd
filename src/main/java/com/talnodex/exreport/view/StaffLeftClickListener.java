/*
 * Reports the left member of a staff row to the popup's listener, then closes the popup. That
 * member is entry position*2 of the group selected at click time.
 */
package com.talnodex.exreport.view;

import android.view.View;

class StaffLeftClickListener implements View.OnClickListener {
    final int position;
    final StaffAdapter2 adapter;

    StaffLeftClickListener(StaffAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Only the single-member callback fires, and the popup is dismissed even without a
        // listener.
        if (adapter.popup.listener != null) {
            adapter.popup.listener.onOrganizationSelected(adapter.popup.organizationTree.get(OrganizationPopup.selectedGroup).get(position * 2));
        }
        adapter.popup.dismiss();
    }

}
