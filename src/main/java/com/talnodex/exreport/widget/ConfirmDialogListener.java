package com.talnodex.exreport.widget;

import android.content.Intent;
import android.provider.Settings;

/**
 * "Turn on now" in the GPS-off prompt: opens the system location settings.
 */
public class ConfirmDialogListener implements DialogButtonListener {
    final DialogHelper dialogHelper;

    public ConfirmDialogListener(DialogHelper dialogHelper) {
        this.dialogHelper = dialogHelper;
    }

    @Override
    public void onDialogBottonButtonClick() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialogHelper.getContext().startActivity(intent);
    }
}
