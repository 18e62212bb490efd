/*
 * Receives speech recognizer callbacks and reflects them in the work-daily activity. The volume
 * picks one of four level images. The end of speech stops capture and shows the loading indicator.
 * A result is inserted at the cursor, after which the loader is hidden and listening is stopped.
 * An error hides the loader and shows a recognition error.
 */
package com.talnodex.userdefined.workdaily;

import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.util.JsonUtils;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

class VoiceRecognizerListener implements RecognizerListener {
	final WorkDailyActivityOld activity;

	VoiceRecognizerListener(WorkDailyActivityOld activity) {
		this.activity = activity;
	}

	@Override
	public void onBeginOfSpeech() {
		System.out.println("开始说话");
	}


	@Override
	public void onError(SpeechError error) {
		System.out.println(error.getPlainDescription(true));
		activity.hideVoiceLoading();
		activity.showRecognizeError();
	}


	@Override
	public void onEndOfSpeech() {
		System.out.println("结束说话");
		activity.stopVoice();
		activity.showVoiceLoading();
	}


	@Override
	public void onEvent(int eventType, int arg1, int arg2, String msg) {
		System.out.println("eventType = " + eventType);
		System.out.println("arg1 = " + arg1);
		System.out.println("arg2 = " + arg2);
		System.out.println("msg = " + msg);
	}


	@Override
	public void onResult(RecognizerResult results, boolean isLast) {
		String text = JsonUtils.parseSpeechText(results.getResultString());
		// Inserting at the selection start places dictated text at the cursor instead of replacing
		// the field's text.
		activity.contentEdit.getText().insert(activity.contentEdit.getSelectionStart(), text);
		activity.hideVoiceLoading();
		if (activity.recognizer != null) {
			activity.recognizer.stopListening();
		}
	}


	@Override
	public void onVolumeChanged(int volume) {
		Logger.error("error", "当前正在说话，音量大小：" + volume);
		// Volume bands: zero or less shows level 1, 1 to 10 shows level 2, 11 to 20 shows level 3,
		// and above 20 shows level 4. For example, a volume of 15 shows msc_volume_3.
		if (volume <= 0) {
			activity.volumeView.setImageResource(R.drawable.msc_volume_1);
		} else if (volume>0 && volume<=10) {
			activity.volumeView.setImageResource(R.drawable.msc_volume_2);
		}else if (volume>10 && volume<=20 ) {
			activity.volumeView.setImageResource(R.drawable.msc_volume_3);
		}else if (volume>20  ) {
			activity.volumeView.setImageResource(R.drawable.msc_volume_4);
		}
	}

}
