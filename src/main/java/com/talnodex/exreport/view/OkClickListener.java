/*
 * Confirms the popup: reports the selected group's member list and its organization to the
 * listener, then closes the popup.
 */
package com.talnodex.exreport.view;

import android.view.View;

class OkClickListener implements View.OnClickListener {

    final OrganizationPopup popup;

    OkClickListener(OrganizationPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (popup.listener != null) {
            // organizationTree and organizations are indexed in parallel, so the same
            // selectedGroup picks both a group's members and its organization; the list callback
            // fires first.
            popup.listener.onOrganizationListSelected(popup.organizationTree.get(OrganizationPopup.selectedGroup));
            popup.listener.onOrganizationSelected(popup.organizations.get(OrganizationPopup.selectedGroup));
        }
        // The popup is dismissed even when no listener is set.
        popup.dismiss();
    }

}
