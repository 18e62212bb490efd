package com.talnodex.userdefined.welcome;

import android.media.MediaPlayer;

/**
 * The background video plays in a loop: it starts again when it ends.
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    final BaseWelcomeActivity activity;

    VideoCompletionListener(BaseWelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.videoView.start();
    }
}
