package com.easemob.chatuidemo.adapter;

import android.media.MediaPlayer;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;

/**
 * 播放语音消息: one voice plays at a time; a click on the playing one stops it.
 */
public class VoicePlayClickListener implements View.OnClickListener, MediaPlayer.OnCompletionListener {

    public static boolean isPlaying = false;
    public static VoicePlayClickListener currentPlayListener = null;

    EMMessage message;
    MediaPlayer mediaPlayer = null;

    public VoicePlayClickListener(EMMessage message) {
        this.message = message;
    }

    public void stopPlayVoice() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPlaying = false;
        currentPlayListener = null;
    }

    public void playVoice(String filePath) {
        if (isPlaying && currentPlayListener != null) {
            currentPlayListener.stopPlayVoice();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(this);
            isPlaying = true;
            currentPlayListener = this;
            mediaPlayer.start();
        } catch (Exception e) {
            stopPlayVoice();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopPlayVoice();
    }

    @Override
    public void onClick(View v) {
        if (isPlaying && currentPlayListener == this) {
            stopPlayVoice();
            return;
        }
        playVoice(((VoiceMessageBody) message.getBody()).getLocalUrl());
    }
}
