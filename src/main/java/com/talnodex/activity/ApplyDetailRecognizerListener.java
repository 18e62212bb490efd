/*
 * Receives speech recognizer callbacks for the apply detail screen and acts on that activity's
 * fields. Recognized text goes into the reason box at the cursor, and volume levels pick one of
 * four meter images. End of speech stops voice input, and an error logs its description and shows
 * a failure dialog. The begin-of-speech and event callbacks only print to standard output.
 */
package com.talnodex.activity;

import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.util.JsonUtils;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

class ApplyDetailRecognizerListener implements RecognizerListener {

    final ApplyDetailActivity activity;

    ApplyDetailRecognizerListener(ApplyDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBeginOfSpeech() {
        System.out.println("开始说话");
    }

    @Override
    public void onError(SpeechError error) {
        Logger.info("Q", error.getPlainDescription(true));
        activity.showRecognizeFailedDialog();
    }

    @Override
    public void onEndOfSpeech() {
        System.out.println("结束说话");
        activity.stopVoiceInput();
    }

    @Override
    public void onEvent(int eventType, int eventArg1, int eventArg2, String msg) {
        System.out.println("eventType = " + eventType);
        System.out.println("arg1 = " + eventArg1);
        System.out.println("arg2 = " + eventArg2);
        System.out.println("msg = " + msg);
    }

    @Override
    public void onResult(RecognizerResult result, boolean isLast) {
        String text = JsonUtils.parseSpeechText(result.getResultString());
        // Text is inserted at the current cursor position, not appended, after JsonUtils pulls it
        // out of the raw result JSON.
        activity.reasonEdit.getText().insert(activity.reasonEdit.getSelectionStart(), text);
        // 插入识别结果后停止识别
        if (null != activity.speechRecognizer) {
            // isLast is not checked, so the first result delivered ends the listening session.
            activity.speechRecognizer.stopListening();
        }
    }

    @Override
    public void onVolumeChanged(int volume) {
        Logger.error("error", "当前正在说话，音量大小：" + volume);
        // Buckets: 0 or below shows level 1, 1 to 10 level 2, 11 to 20 level 3, above 20 level 4;
        // for example a volume of 15 shows msc_volume_3.
        if (volume <= 0) {
            activity.voiceVolumeView.setImageResource(R.drawable.msc_volume_1);
        } else if (volume > 0 && volume <= 10) {
            activity.voiceVolumeView.setImageResource(R.drawable.msc_volume_2);
        } else if (volume > 10 && volume <= 20) {
            activity.voiceVolumeView.setImageResource(R.drawable.msc_volume_3);
        } else if (volume > 20) {
            activity.voiceVolumeView.setImageResource(R.drawable.msc_volume_4);
        }
    }
}
