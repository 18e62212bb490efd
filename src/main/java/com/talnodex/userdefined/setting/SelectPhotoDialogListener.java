package com.talnodex.userdefined.setting;

import android.content.DialogInterface;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class SelectPhotoDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    final SelectPhotoActivity activity;

    SelectPhotoDialogListener(SelectPhotoActivity selectPhotoActivity) {
        this.activity = selectPhotoActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            UserTrackLogger.logButtonClick("pz");
            activity.takePhoto();
        } else {
            UserTrackLogger.logButtonClick("cxcxz");
            activity.pickPhoto();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
