/*
 * Dismisses the organization popup when its close control is tapped, without reporting any choice
 * to the listener.
 */
package com.talnodex.exreport.view;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener {

    final OrganizationPopup popup;


    CloseClickListener2(OrganizationPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }

}
