/*
 * On click, starts PurchaseActivity from the stored activity and then dismisses the stored dialog.
 * The activity is started first, so the dialog is still showing when the new screen is requested.
 */
package com.talnodex.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.talnodex.userdefined.setting.PurchaseActivity;

final class StartPurchaseListener implements View.OnClickListener {
    final Activity activity;
    final Dialog dialog;

    StartPurchaseListener(Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PurchaseActivity.class);
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
