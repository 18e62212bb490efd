/*
 * Prepared-state listener bound to an ExperienceStartPage; onPrepared takes no action, so
 * preparing the player changes nothing on the page.
 */
package com.talnodex.user.register;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

class ExperienceAudioPreparedListener implements OnPreparedListener {
	ExperienceAudioPreparedListener(ExperienceStartPage page) {
		this.page = page;
	}

	public void onPrepared(MediaPlayer mp) {
	}

	final ExperienceStartPage page;
}
