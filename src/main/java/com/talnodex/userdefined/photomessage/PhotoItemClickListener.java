/*
 * Click handler bound to one photo slot: it logs the click under tag "pz", then asks the activity
 * to start the camera for that slot's index.
 */
package com.talnodex.userdefined.photomessage;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class PhotoItemClickListener implements View.OnClickListener {

    final PhotoMessageActivity activity;
    final int index;

    PhotoItemClickListener(PhotoMessageActivity activity,int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(final View v) {
        UserTrackLogger.logButtonClick("pz");
        activity.startCamera(index);
    }

}
