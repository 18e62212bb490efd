/*
 * On a playback error, shows the page's playImage in place of its videoPlayer, which is hidden.
 */
package com.talnodex.user.register;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.view.View;

class ExperienceAudioErrorListener implements OnErrorListener {
	ExperienceAudioErrorListener(final ExperienceStartPage page) {
		this.page = page;
	}

	public boolean onError(final MediaPlayer mp, final int what, final int extra) {
		page.playImage.setVisibility(View.VISIBLE);
		page.videoPlayer.setVisibility(View.INVISIBLE);
		// Returning false tells MediaPlayer the error was not handled, so any OnCompletionListener
		// set on the player is called next.
		return false;
	}

	final ExperienceStartPage page;
}
