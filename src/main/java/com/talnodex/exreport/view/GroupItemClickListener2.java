/*
 * Handles taps in the popup's group list: the tapped row becomes the selected group, which is
 * shared by all popups, and then the OK button and both lists are refreshed.
 */
package com.talnodex.exreport.view;

import android.view.View;
import android.widget.AdapterView;

class GroupItemClickListener2 implements AdapterView.OnItemClickListener {


    final OrganizationPopup popup;

    GroupItemClickListener2(OrganizationPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View vi, int position,
                            long id) {
        OrganizationPopup.selectedGroup = position;
        popup.updateOkButton();
        // Both adapters read selectedGroup, so both must redraw; the staff list's row count
        // changes with the new group's size.
        popup.groupAdapter.notifyDataSetChanged();
        popup.staffAdapter.notifyDataSetChanged();
    }

}
