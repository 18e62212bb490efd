package com.talnodex.activity;

import android.media.MediaPlayer;
import android.view.View;

/**
 * A video that cannot play leaves the still image in its place; the error is handled here, so no
 * system dialog appears and loading goes on.
 */
class LoadingErrorListener implements MediaPlayer.OnErrorListener {
    final LoadingActivity activity;

    LoadingErrorListener(LoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        activity.playImage.setVisibility(View.VISIBLE);
        return true;
    }
}
