// Stands in for the Easemob IM SDK (not served) as an in-process IM.
package com.easemob.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Records a voice message (AMR) with MediaRecorder and reports its level 0..13 to the handler. */
public class VoiceRecorder {
    /** What stopRecoding answers when nothing was written (recording not permitted). */
    public static final int FILE_INVALID = -1011;

    private final Handler handler;
    private MediaRecorder recorder;
    private boolean isRecording;
    private long startTime;
    private String voiceFilePath;
    private String voiceFileName;
    private File file;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    public String startRecording(String appKey, String username, Context context) {
        file = null;
        try {
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncodingBitRate(64);
            voiceFileName = getVoiceFileName(username);
            voiceFilePath = new File(PathUtil.getInstance().getVoicePath(), voiceFileName).getAbsolutePath();
            file = new File(voiceFilePath);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            isRecording = true;
            recorder.start();
        } catch (IOException e) {
            Log.e("voice", "prepare() failed");
        }
        new Thread(new Runnable() {
            public void run() {
                try {
                    while (isRecording) {
                        MediaRecorder r = recorder;
                        if (r != null) {
                            handler.sendEmptyMessage(Math.min(13, Math.max(0, r.getMaxAmplitude() * 13 / 0x7FFF)));
                        }
                        SystemClock.sleep(100);
                    }
                } catch (Exception e) {
                    Log.e("voice", e.toString());
                }
            }
        }).start();
        startTime = System.currentTimeMillis();
        return file == null ? null : file.getAbsolutePath();
    }

    public void discardRecording() {
        if (recorder != null) {
            try {
                recorder.stop();
                recorder.release();
            } catch (Exception e) {
                // not started
            }
            recorder = null;
            if (file != null && file.exists() && !file.isDirectory()) {
                file.delete();
            }
            isRecording = false;
        }
    }

    /** The length in seconds; FILE_INVALID when no file was written. */
    public int stopRecoding() {
        if (recorder == null) {
            return 0;
        }
        isRecording = false;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // nothing recorded
        }
        recorder.release();
        recorder = null;
        if (file == null || !file.exists() || !file.isFile()) {
            return FILE_INVALID;
        }
        if (file.length() == 0) {
            file.delete();
            return FILE_INVALID;
        }
        return (int) (System.currentTimeMillis() - startTime) / 1000;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    public String getVoiceFileName(String username) {
        return username + new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US).format(new Date()) + ".amr";
    }
}
