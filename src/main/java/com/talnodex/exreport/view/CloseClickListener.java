/*
 * Click handler that closes the organization popup it was built with, dismissing it without
 * reporting any selection to the callback.
 */
package com.talnodex.exreport.view;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    private final OrganizationPopupWindow popup;

    CloseClickListener(OrganizationPopupWindow popup) {
        this.popup = popup;
    }

    public void onClick(View v) {
        popup.dismiss();
    }
}
