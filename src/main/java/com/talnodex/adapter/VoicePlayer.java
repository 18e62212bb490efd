/*
 * Plays a downloaded voice memo through the earpiece when its row is clicked, and animates the
 * row's icon while it plays. The static isPlaying and currentPlayer fields track one active clip
 * across all rows, so a click stops whichever player is running before starting its own. Playback
 * ends either by completion or by another click, and both paths go through stopPlaying.
 * stopPlaying restores the still icon and the normal audio mode, then refreshes the adapter.
 */
package com.talnodex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.util.ToastUtil;

import java.io.File;

public class VoicePlayer implements View.OnClickListener {
    /**
     * Shared by every instance; play sets it and stopPlaying clears it.
     */
    public static boolean isPlaying = false;
    public static VoicePlayer currentPlayer = null;
    String path;
    /**
     * These defaults are the receive-side resources; the constructor sets both again from isSelf.
     */
    private int playingIconRes = R.drawable.chatfrom_voice_playing;
    private int animationIconRes = R.anim.voice_from_icon;
    private BaseAdapter adapter;
    ImageView icon;
    private AnimationDrawable animation = null;
    Activity activity;

    MediaPlayer mediaPlayer = null;

    public VoicePlayer(String path, ImageView icon, BaseAdapter adapter, Activity activity, boolean isSelf) {
        this.path = path;
        this.adapter = adapter;
        this.icon = icon;
        this.activity = activity;
        if (isSelf) {
            playingIconRes = R.drawable.chatto_voice_playing;
            animationIconRes = R.anim.voice_to_icon;
        } else {
            playingIconRes = R.drawable.chatfrom_voice_playing;
            animationIconRes = R.anim.voice_from_icon;
        }
    }

    public void stopPlaying() {
        // Needs a prior startAnimation, since animation stays null until then.
        animation.stop();
        icon.setImageResource(playingIconRes);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        // Clears the shared flag; the following call returns audio routing to normal after play
        // switched it to in-call mode.
        isPlaying = false;
        ((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);
        // Refreshes the list so rows are rebound with their idle icons.
        adapter.notifyDataSetChanged();
    }

    /**
     * 播放音频函数
     *
     * @param filePath 音频文件地址
     */
    public void play(String filePath) {
        File file = new File(filePath);//语音文件地址
        // A missing file means the adapter's download has not finished yet, so the user gets a
        // toast and nothing plays.
        if (!file.exists()) {
            ToastUtil.show(activity, "正在下载音频文件");
            return;
        }

        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);//播放语音
        mediaPlayer = new MediaPlayer();
        // Speaker off, in-call mode and the voice-call stream together route the clip to the
        // earpiece.
        audioManager.setSpeakerphoneOn(false);//设置是否使用扬声器播放或者听筒；false为听筒
        audioManager.setMode(AudioManager.MODE_IN_CALL); //设置播放模式为通话模式
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);//设置播放器的流
        // A failure while setting the source, preparing or starting is only logged.
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new VoicePlayCompletionListener(this));
            isPlaying = true;
            currentPlayer = VoicePlayer.this;
            mediaPlayer.start();

            startAnimation();
        } catch (Exception e) {
            Logger.debug("IMVoicePlay", "play void cause exception: " + Log.getStackTraceString(e));
        }
    }

    private void startAnimation() {
        icon.setImageResource(animationIconRes);
        // The animation resource gives the icon an AnimationDrawable, which has to be read back
        // from the icon to start it.
        animation = (AnimationDrawable) icon.getDrawable();
        animation.start();
    }

    @Override
    public void onClick(View view) {
        // Stops the current clip even when it belongs to this same player, so a second click
        // restarts the clip from the beginning.
        if (isPlaying) {
            currentPlayer.stopPlaying();
        }
        play(path);

    }
}
