/*
 * Row click handler for the group list: it makes the tapped row the selected group, then refreshes
 * the confirm button and both lists so they reflect it.
 */
package com.talnodex.exreport.view;

import android.view.View;
import android.widget.AdapterView;

class GroupItemClickListener implements AdapterView.OnItemClickListener {
    private final OrganizationPopupWindow popup;

    GroupItemClickListener(OrganizationPopupWindow popup) {
        this.popup = popup;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        OrganizationPopupWindow.selectedGroupIndex = position;
        popup.updateOkButton();
        popup.groupAdapter.notifyDataSetChanged();
        popup.staffAdapter.notifyDataSetChanged();
    }

}
