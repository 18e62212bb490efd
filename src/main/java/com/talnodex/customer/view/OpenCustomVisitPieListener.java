/*
 * Click handler for a popup entry: it starts CustomVisitPieActivity from the customer activity and
 * then dismisses the popup window that holds the entry, so the popup is closed after the new
 * screen is launched.
 */
package com.talnodex.customer.view;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.talnodex.activity.CustomVisitPieActivity;

class OpenCustomVisitPieListener implements View.OnClickListener {
    final CustomerActivity activity;
    final PopupWindow popupWindow;

    OpenCustomVisitPieListener(CustomerActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CustomVisitPieActivity.class);
        activity.startActivity(intent);
        popupWindow.dismiss();
    }
}
