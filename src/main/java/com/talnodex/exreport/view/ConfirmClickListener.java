/*
 * Click handler for the popup's confirm button: it passes the whole currently selected group to
 * the callback, then dismisses the popup.
 */
package com.talnodex.exreport.view;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    private final OrganizationPopupWindow popup;

    ConfirmClickListener(OrganizationPopupWindow popup) {
        this.popup = popup;
    }

    public void onClick(View v) {
        popup.callback.onGroupSelected(popup.groups
                .get(OrganizationPopupWindow.selectedGroupIndex));
        popup.dismiss();

    }
}
