/*
 * Handles a click in a popup: it logs the click, opens ApplyDetailActivity with a new ApplyObject
 * wrapped in a Bundle, and then closes the popup.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.messages.ApplyObject;

class ApplyDetailClickListener implements View.OnClickListener {
    final ApplyAndApproveActivity activity;
    final PopupWindow popupWindow;


    ApplyDetailClickListener(ApplyAndApproveActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }


    @Override
    public void onClick(View v) {
        UserTrackLogger.logButtonClick("qj");
        Intent intent = new Intent(activity.context, ApplyDetailActivity.class);
        Bundle bundle = new Bundle();
        // The object is built with 0 and stored under key "value" inside the bundle sent as extra
        // "obj", so the receiving screen must read both keys in that nesting.
        ApplyObject applyObject = new ApplyObject(0);
        bundle.putParcelable("value", applyObject);
        intent.putExtra("obj", bundle);
        activity.startActivity(intent);
        popupWindow.dismiss();
    }
}
