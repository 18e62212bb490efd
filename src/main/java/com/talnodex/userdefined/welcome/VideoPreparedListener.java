package com.talnodex.userdefined.welcome;

import android.media.MediaPlayer;
import android.view.View;

/**
 * Once the video is ready the still picture is hidden.
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    final BaseWelcomeActivity activity;

    VideoPreparedListener(BaseWelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.playImage.setVisibility(View.GONE);
    }
}
