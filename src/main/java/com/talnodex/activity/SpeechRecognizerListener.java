/*
 * Speech recognition callbacks for the remarks screen. The end of speech stops input and shows the
 * loading view; a result inserts the recognised text at the cursor, hides the loading view and
 * stops listening; an error hides the loading view and shows a recognition error. Volume updates
 * pick one of four level icons, and other events are only printed.
 */
package com.talnodex.activity;

import android.text.Editable;

import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.util.JsonUtils;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

class SpeechRecognizerListener implements RecognizerListener {
    final CustomerRemarksActivity activity;

    SpeechRecognizerListener(CustomerRemarksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBeginOfSpeech() {
        System.out.println("开始说话");
    }

    @Override
    public void onError(SpeechError error) {
        System.out.println(error.getPlainDescription(true));
        //  语音识别失败，关闭提示框，显示默认提示
        activity.hideLoading();
        activity.showRecognitionError();
    }

    @Override
    public void onEndOfSpeech() {
        System.out.println("结束说话");
        activity.stopVoiceInput();
        activity.showLoading();
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, String msg) {
        System.out.println("eventType = " + eventType);
        System.out.println("arg1 = " + arg1);
        System.out.println("arg2 = " + arg2);
        System.out.println("msg = " + msg);
    }

    @Override
    public void onResult(RecognizerResult results,
                         boolean isLast) {
        //得到要转换的字符串
        String text = JsonUtils.parseSpeechText(results.getResultString());

        // Inserting at the selection start keeps the text before and after the cursor; isLast is
        // not checked, so every result callback inserts its text.
        Editable editable = activity.remarkEdit.getText();
        //  从光标位置插入文本
        int selectionStart = activity.remarkEdit.getSelectionStart();
        editable.insert(selectionStart, text);

        //  语音识别完成，关闭提示框
        activity.hideLoading();

        if (activity.speechRecognizer != null) {
            activity.speechRecognizer.stopListening();
        }

    }

    @Override
    public void onVolumeChanged(int volume) {
        Logger.error("error", "当前正在说话，音量大小：" + volume);
        // Example: volume 0 gives icon 1, 5 gives icon 2, 15 gives icon 3 and 25 gives icon 4;
        // negative values also get icon 1.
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
