package com.talnodex.userdefined.photomessage;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class PhotoViewClickListener implements View.OnClickListener {

    final PhotoMessageActivity activity;
    final int index;
    final String path;

    PhotoViewClickListener(PhotoMessageActivity activity, int index, String path) {
        this.activity = activity;
        this.index = index;
        this.path = path;
    }

    @Override
    public void onClick(final View v) {
        UserTrackLogger.logButtonClick("ckzp");
        activity.showPhotoPreview(v, index, new String[]{"file:///"+path});
    }

}
