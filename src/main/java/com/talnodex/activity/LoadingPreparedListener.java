package com.talnodex.activity;

import android.media.MediaPlayer;
import android.view.View;

/**
 * Once the video is ready, the still play image over it is hidden.
 */
class LoadingPreparedListener implements MediaPlayer.OnPreparedListener {
    final LoadingActivity activity;

    LoadingPreparedListener(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.playImage.setVisibility(View.GONE);
    }
}
