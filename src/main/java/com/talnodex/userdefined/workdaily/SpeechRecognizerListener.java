/*
 * Links the speech recognizer's callbacks to the edit activity. End of speech stops voice input
 * and shows loading. A result inserts the recognized text, hides loading and stops listening, and
 * an error hides loading and shows the failure message. Volume updates pick one of four level
 * images; begin-of-speech and event callbacks only print diagnostics.
 */
package com.talnodex.userdefined.workdaily;

import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.util.JsonUtils;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

class SpeechRecognizerListener implements RecognizerListener {

    final WorkDailyEditActivity activity;

    SpeechRecognizerListener(WorkDailyEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBeginOfSpeech() {
        // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
        System.out.println("开始说话");
    }

    @Override
    public void onError(SpeechError error) {
        System.out.println(error.getPlainDescription(true));
        activity.hideLoading();
        activity.showRecognizeFailed();
    }

    @Override
    public void onEndOfSpeech() {
        // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
        System.out.println("结束说话");
        activity.stopVoiceInput();
        activity.showLoading();
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, String msg) {
        System.out.println("eventType = "+ eventType);
        System.out.println("arg1 = " + arg1);
        System.out.println("arg2 = " + arg2);
        System.out.println("msg = " + msg);
    }

    @Override
    public void onResult(RecognizerResult results, boolean isLast) {
        String text = JsonUtils.parseSpeechText(results.getResultString());
        // The text is inserted at the selection start, so it lands at the cursor and goes in
        // before any selected text rather than replacing it.
        activity.contentEdit.getText().insert(activity.contentEdit.getSelectionStart(), text);

        activity.hideLoading();

        // isLast is not read, so every result stops listening; the null check covers a recognizer
        // that was never set.
        if (activity.recognizer != null) {
            activity.recognizer.stopListening();
        }
    }

    @Override
    public void onVolumeChanged(int value) {
        Logger.debug("error", "当前正在说话，音量大小：" + value);
        // Volume buckets: 0 or less gives level 1, 1 to 10 level 2, 11 to 20 level 3 and above 20
        // level 4; e.g. 15 shows msc_volume_3.
        if (value <= 0) {
            activity.volumeImage.setImageResource(R.drawable.msc_volume_1);
        } else if (value > 0 && value <= 10) {
            activity.volumeImage.setImageResource(R.drawable.msc_volume_2);
        } else if (value > 10 && value <= 20) {
            activity.volumeImage.setImageResource(R.drawable.msc_volume_3);
        } else if (value > 20) {
            activity.volumeImage.setImageResource(R.drawable.msc_volume_4);
        }
    }
}
