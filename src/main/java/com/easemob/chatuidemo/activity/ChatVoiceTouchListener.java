package com.easemob.chatuidemo.activity;

import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.easemob.chatuidemo.utils.CommonUtils;
import com.easemob.util.VoiceRecorder;
import com.talnodex.log.Logger;
import com.talnodex.management.R;

/**
 * 按住说话: pressing starts recording, sliding above the button arms cancel, and releasing sends
 * the voice message or discards it.
 */
class ChatVoiceTouchListener implements View.OnTouchListener {
    final ChatActivity activity;

    ChatVoiceTouchListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!CommonUtils.isExitsSdcard()) {
                    Toast.makeText(activity, R.string.Send_voice_need_sdcard_support, Toast.LENGTH_SHORT).show();
                    return false;
                }
                try {
                    v.setPressed(true);
                    activity.voiceSendHint.setText(R.string.button_unpress_to_send);
                    activity.wakeLock.acquire();
                    activity.recordingContainer.setVisibility(View.VISIBLE);
                    activity.recordingHint.setText(R.string.move_up_to_cancel);
                    activity.recordingHint.setBackgroundColor(Color.TRANSPARENT);
                    activity.voiceRecorder.startRecording(null, activity.toChatUsername, activity.getApplicationContext());
                } catch (Exception e) {
                    Logger.error("IM", Log.getStackTraceString(e));
                    v.setPressed(false);
                    if (activity.wakeLock.isHeld()) {
                        activity.wakeLock.release();
                    }
                    activity.voiceRecorder.discardRecording();
                    activity.recordingContainer.setVisibility(View.INVISIBLE);
                    Toast.makeText(activity, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // finger above the button cancels the recording on release
                if (event.getY() < 0) {
                    activity.recordingHint.setText(R.string.release_to_cancel);
                    activity.recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
                } else {
                    activity.recordingHint.setText(R.string.move_up_to_cancel);
                    activity.recordingHint.setBackgroundColor(Color.TRANSPARENT);
                }
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                activity.voiceSendHint.setText(R.string.button_pushtotalk);
                activity.recordingContainer.setVisibility(View.INVISIBLE);
                if (activity.wakeLock.isHeld()) {
                    activity.wakeLock.release();
                }
                if (event.getY() < 0) {
                    activity.voiceRecorder.discardRecording();
                } else {
                    try {
                        // A positive length sends; FILE_INVALID means recording is not permitted;
                        // anything else is too short.
                        int length = activity.voiceRecorder.stopRecoding();
                        if (length > 0) {
                            activity.sendVoice(activity.voiceRecorder.getVoiceFilePath(), length);
                        } else if (length == VoiceRecorder.FILE_INVALID) {
                            Toast.makeText(activity, R.string.Recording_without_permission, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity, R.string.The_recording_time_is_too_short, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Logger.error("IM", Log.getStackTraceString(e));
                        Toast.makeText(activity, R.string.send_failure_please, Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            default:
                activity.recordingContainer.setVisibility(View.INVISIBLE);
                if (activity.wakeLock.isHeld()) {
                    activity.wakeLock.release();
                }
                activity.voiceRecorder.discardRecording();
                return false;
        }
    }
}
