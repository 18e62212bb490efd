/*
 * Receives recognizer callbacks for WorkTaskExecuteActivity and drives its voice input UI. End of
 * speech stops input and shows the loading state. A result inserts the parsed text into
 * contentEdit and hides the loading state, and an error hides it and shows an error message.
 * Volume updates switch the volume image between four drawables.
 */
package com.talnodex.activity;

import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.util.JsonUtils;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

class ExecuteSpeechRecognizerListener implements RecognizerListener {
    final WorkTaskExecuteActivity activity;

    ExecuteSpeechRecognizerListener(WorkTaskExecuteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBeginOfSpeech() {
        System.out.println("开始说话");
    }

    @Override
    public void onError(SpeechError error) {
        System.out.println(error.getPlainDescription(true));
        // The error path and the result path both dismiss the loading state that onEndOfSpeech
        // shows.
        this.activity.dismissVoiceLoading();
        this.activity.showVoiceRecognitionError();
    }

    @Override
    public void onEndOfSpeech() {
        System.out.println("结束说话");
        this.activity.stopVoiceInput();
        this.activity.showVoiceLoading();
    }

    @Override
    public void onEvent(int eventType, int eventArg1, int eventArg2, String msg) {
        System.out.println("eventType = " + eventType);
        System.out.println("arg1 = " + eventArg1);
        System.out.println("arg2 = " + eventArg2);
        System.out.println("msg = " + msg);
    }

    @Override
    public void onResult(RecognizerResult results, boolean isLast) {
        // Text goes in at the selection start, so it lands at the cursor instead of at the end;
        // every result is inserted, including those where isLast is false.
        String text = JsonUtils.parseSpeechText(results.getResultString());

        this.activity.contentEdit.getText().insert(
                this.activity.contentEdit.getSelectionStart(), text);

        this.activity.dismissVoiceLoading();
        // Listening stops after any result, not only the last one, and only when recognizer is not
        // null.
        if (this.activity.recognizer != null) {
            this.activity.recognizer.stopListening();
        }
    }

    @Override
    public void onVolumeChanged(int volume) {
        Logger.error("error", "当前正在说话，音量大小：" + volume);
        // Volume 0 or below shows msc_volume_1, 1 to 10 shows msc_volume_2, 11 to 20 shows
        // msc_volume_3, and above 20 shows msc_volume_4; for example, 15 shows msc_volume_3.
        if (volume <= 0) {
            this.activity.volumeImage.setImageResource(R.drawable.msc_volume_1);
        } else if ((volume > 0) && (volume <= 10)) {
            this.activity.volumeImage.setImageResource(R.drawable.msc_volume_2);
        } else if ((volume > 10) && (volume <= 20)) {
            this.activity.volumeImage.setImageResource(R.drawable.msc_volume_3);
        } else if ((volume > 20))
            this.activity.volumeImage.setImageResource(R.drawable.msc_volume_4);
    }
}
