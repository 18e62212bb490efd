package com.talnodex.activity;

import android.media.MediaPlayer;

/**
 * The intro video loops while loading: at its end it starts again.
 */
class LoadingCompletionListener implements MediaPlayer.OnCompletionListener {
    final LoadingActivity activity;

    LoadingCompletionListener(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.videoPlayer.start();
    }
}
