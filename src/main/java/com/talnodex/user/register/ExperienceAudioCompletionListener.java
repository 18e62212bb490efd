/*
 * Calls start on the page's videoPlayer, not on the MediaPlayer passed in, so each time playback
 * completes the page's clip starts again.
 */
package com.talnodex.user.register;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;

/**
 * 视频播放完成的监视器,播放结束后重新开始播放
 */
class ExperienceAudioCompletionListener implements OnCompletionListener {
	ExperienceAudioCompletionListener(final ExperienceStartPage page) {
		this.page = page;
	}

	public void onCompletion(final MediaPlayer mp) {
		page.videoPlayer.start();
	}

	final ExperienceStartPage page;
}
