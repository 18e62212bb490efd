/*
 * Restarts GetVerifyCodeActivity's videoPlayer, rather than the MediaPlayer argument, whenever
 * playback finishes, so the activity's clip keeps looping.
 */
package com.talnodex.user.register;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

/**
 * 视频播放完成的监视器,播放结束后重新开始播放
 */
class VideoCompletionListener implements OnCompletionListener {
	VideoCompletionListener(final GetVerifyCodeActivity activity) {
		this.activity = activity;
	}

	public void onCompletion(final MediaPlayer mp) {
		activity.videoPlayer.start();
	}

	final GetVerifyCodeActivity activity;
}
