/*
 * Copies the player's video size into the video view and fixes its surface to that size.
 */
package com.talnodex.widget;

import android.media.MediaPlayer;

class VideoSizeChangeListener implements MediaPlayer.OnVideoSizeChangedListener {
    final MyVideoView videoView;

    VideoSizeChangeListener(MyVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer m, int width, int height) {
        // Sizes are read from the player rather than from the callback arguments; a zero width or
        // height leaves the surface and layout untouched.
        videoView.videoWidth = m.getVideoWidth();
        videoView.videoHeight = m.getVideoHeight();
        if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
            videoView.getHolder().setFixedSize(videoView.videoWidth, videoView.videoHeight);
            // Re-runs layout so the view measures against the new size.
            videoView.requestLayout();
        }
    }
}
