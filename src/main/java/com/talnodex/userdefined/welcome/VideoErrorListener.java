package com.talnodex.userdefined.welcome;

import android.media.MediaPlayer;
import android.view.View;

/**
 * A video that cannot play is replaced by the still picture.
 */
class VideoErrorListener implements MediaPlayer.OnErrorListener {

    final BaseWelcomeActivity activity;

    VideoErrorListener(BaseWelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        activity.playImage.setVisibility(View.VISIBLE);
        activity.videoView.setVisibility(View.INVISIBLE);
        return true;
    }
}
