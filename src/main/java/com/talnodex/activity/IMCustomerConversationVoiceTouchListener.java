/*
 * Push-to-talk recording driven by touch events on the voice button. A press checks for external
 * storage, takes the wake lock, stops any voice playback and starts recording for the customer.
 * Moving above the button switches the hint to release-to-cancel. Lifting the finger either
 * discards the recording or stops it and sends it with its length in whole seconds. Any other
 * action hides the recording UI, releases the lock and discards the recording.
 */
package com.talnodex.activity;

import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.easemob.chatuidemo.adapter.VoicePlayClickListener;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.util.DateUtils2;

class IMCustomerConversationVoiceTouchListener implements View.OnTouchListener {

	final IMCustomerConversationActivity activity;

	IMCustomerConversationVoiceTouchListener(IMCustomerConversationActivity activity) {
		this.activity = activity;
	}

	/**
	 * Times of the press and the release, used to compute the duration sent with the voice
	 * message.
	 */
	private long startTime;
	private long endTime;

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Without external storage it returns false, so the rest of this gesture's events do
			// not reach the listener.
			if (!CommonUtils.isExitsSdcard()) {
				Toast.makeText(activity, activity.getResources().getString(R.string.Send_voice_need_sdcard_support), Toast.LENGTH_SHORT).show();
				return false;
			}

			try {
				v.setPressed(true);
				activity.voiceSendHint.setText(activity.getResources().getString(R.string.button_unpress_to_send));
				activity.wakeLock.acquire();
				if (VoicePlayClickListener.isPlaying)
					VoicePlayClickListener.currentPlayListener.stopPlayVoice();
				activity.recordingContainer.setVisibility(View.VISIBLE);
				activity.recordingHint.setText(activity.getString(R.string.move_up_to_cancel));
				activity.recordingHint.setBackgroundColor(Color.TRANSPARENT);
				startTime = DateUtils2.currentTimeMillis();
				activity.voiceRecorder.startRecording(null, activity.customerCode, activity.getApplicationContext());
			} catch (Exception e) {
				Logger.error("IM", Log.getStackTraceString(e));
				v.setPressed(false);
				if (activity.wakeLock.isHeld())
					activity.wakeLock.release();
				if (activity.voiceRecorder != null)
					activity.voiceRecorder.discardRecording();
				activity.recordingContainer.setVisibility(View.INVISIBLE);
				Toast.makeText(activity, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
				return false;
			}

			// Returning true keeps MOVE and UP events for this gesture coming to the listener.
			return true;
		case MotionEvent.ACTION_MOVE: {
			// finger above the button cancels the recording on release
			if (event.getY() < 0) {
				activity.recordingHint.setText(activity.getString(R.string.release_to_cancel));
				activity.recordingHint.setBackgroundResource(R.drawable.recording_text_hint_bg);
			} else {
				activity.recordingHint.setText(activity.getString(R.string.move_up_to_cancel));
				activity.recordingHint.setBackgroundColor(Color.TRANSPARENT);
			}
			return true;
		}
		case MotionEvent.ACTION_UP:
			v.setPressed(false);
			activity.voiceSendHint.setText(activity.getResources().getString(R.string.button_pushtotalk));
			activity.recordingContainer.setVisibility(View.INVISIBLE);
			// The wake lock is released only if it is still held, so an UP after a failed start
			// does not release it twice.
			if (activity.wakeLock.isHeld())
				activity.wakeLock.release();
			// A release above the button discards the recording; anywhere else, the recording is
			// stopped and its result checked.
			if (event.getY() < 0) {
				activity.voiceRecorder.discardRecording();

			} else {
				// The tip strings are read before the try block, so the catch block can still show
				// the failure tip.
				String noPermissionTip = activity.getResources().getString(R.string.Recording_without_permission);
				String tooShortTip = activity.getResources().getString(R.string.The_recording_time_is_too_short);
				String sendFailedTip = activity.getResources().getString(R.string.send_failure_please);
				try {
					endTime = DateUtils2.currentTimeMillis();
					// The stopRecoding result decides the outcome: a positive value sends the
					// recording, -1011 shows the no-permission tip, and zero or any other negative
					// value shows the too-short tip.
					int length = activity.voiceRecorder.stopRecoding();
					if (length > 0) {
						// The duration is truncated to whole seconds, so 3,900 ms is sent as "3".
						String voiceSec = String.valueOf((endTime - startTime) / 1000);
						activity.sendVoiceMessage(voiceSec, activity.voiceRecorder.getVoiceFilePath());
					} else if (length == -1011) {
						Toast.makeText(activity.getApplicationContext(), noPermissionTip, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(activity.getApplicationContext(), tooShortTip, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					Logger.error("IM", Log.getStackTraceString(e));
					Toast.makeText(activity, sendFailedTip, Toast.LENGTH_SHORT).show();
				}
			}
			return true;
		default:
			activity.recordingContainer.setVisibility(View.INVISIBLE);
			if (activity.wakeLock.isHeld())
				activity.wakeLock.release();
			if (activity.voiceRecorder != null)
				activity.voiceRecorder.discardRecording();
			return false;
		}
	}
}
