/*
 * Handles a tap on the back text by logging the "fh" button key and then handing over to the
 * activity's doBack.
 */
package com.talnodex.userdefined.photomessage;

import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class PhotoBackClickListener implements View.OnClickListener {
    final PhotoMessageActivity activity;

    PhotoBackClickListener(PhotoMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UserTrackLogger.logButtonClick("fh");
        activity.doBack();
    }
}
