/*
 * When the player reports an error, the activity's playimg is shown and its videoPlayer is hidden.
 */
package com.talnodex.user.register;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.view.View;

class VideoErrorListener implements OnErrorListener {
	VideoErrorListener(final GetVerifyCodeActivity activity) {
		this.activity = activity;
	}

	public boolean onError(final MediaPlayer mp, final int what, final int extra) {
		activity.playimg.setVisibility(View.VISIBLE);
		activity.videoPlayer.setVisibility(View.INVISIBLE);
		// Returning false marks the error as unhandled, so MediaPlayer then calls any completion
		// listener set on the player.
		return false;
	}

	final GetVerifyCodeActivity activity;
}
