/*
 * Ends a voice clip when MediaPlayer reports completion, then lets stopPlaying reset the icon and
 * audio mode.
 */
package com.talnodex.adapter;

import android.media.MediaPlayer;

class VoicePlayCompletionListener implements MediaPlayer.OnCompletionListener {

    final VoicePlayer player;

    VoicePlayCompletionListener(VoicePlayer voicePlayer) {
        this.player = voicePlayer;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        player.mediaPlayer.release();
        // Nulling the field first makes stopPlaying skip its own stop and release on the player
        // just released.
        player.mediaPlayer = null;
        player.stopPlaying();
    }
}
