/*
 * Reacts to speech recognizer events for the reply screen. When speech ends it stops voice input
 * and starts the loading timeout; a result is parsed from JSON and inserted into the reply field
 * at the cursor, after which loading ends and listening stops; an error ends loading and shows the
 * failure notice. Volume changes switch the volume image among four levels.
 */
package com.talnodex.userdefined.warings;

import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.util.JsonUtils;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

class SpeechRecognizerListener implements RecognizerListener {
    final WaringLocationReplyActivity activity;

    SpeechRecognizerListener(WaringLocationReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBeginOfSpeech() {
        System.out.println("开始说话");

    }

    @Override
    public void onError(SpeechError error) {
        System.out.println(error.getPlainDescription(true));
        // Loading is dismissed before the failure notice, the same order the reply timer task uses
        // when recognition takes too long.
        activity.dismissLoading();
        activity.showRecognitionFailed();
    }

    @Override
    public void onEndOfSpeech() {
        // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
        System.out.println("结束说话");
        activity.stopVoiceInput();
        activity.showLoadingAndTimeout();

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
        String json = results.getResultString();
        String text = JsonUtils.parseSpeechText(json);
        // 将识别结果插入到光标位置
        activity.replyEdit.getText().insert(activity.replyEdit.getSelectionStart(), text);
        // The isLast flag is not checked, so every result call inserts its text, dismisses loading
        // and stops listening.
        activity.dismissLoading();
        if(activity.speechRecognizer != null)
            activity.speechRecognizer.stopListening();
    }

    @Override
    public void onVolumeChanged(int volume) {
        Logger.error("error", "当前正在说话，音量大小：" + volume);
        // Example: volume 0 or below picks image 1, 5 picks image 2, 15 picks image 3 and 25 picks
        // image 4; the bounds 10 and 20 fall in the lower level.
        if (volume <= 0) {
            activity.volumeImage.setImageResource(R.drawable.msc_volume_1);
        } else if (volume > 0 && volume <= 10) {
            activity.volumeImage.setImageResource(R.drawable.msc_volume_2);
        } else if (volume > 10 && volume <= 20) {
            activity.volumeImage.setImageResource(R.drawable.msc_volume_3);
        } else if (volume > 20) {
            activity.volumeImage.setImageResource(R.drawable.msc_volume_4);
        }

    }
}
