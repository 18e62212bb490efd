/*
 * Prepared listener tied to GetVerifyCodeActivity; onPrepared is empty, so the activity takes no
 * action when its player becomes ready.
 */
package com.talnodex.user.register;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

class VideoPreparedListener implements OnPreparedListener {
	VideoPreparedListener(final GetVerifyCodeActivity activity) {
		this.activity = activity;
	}

	public void onPrepared(final MediaPlayer mp) {
	}

	final GetVerifyCodeActivity activity;
}
