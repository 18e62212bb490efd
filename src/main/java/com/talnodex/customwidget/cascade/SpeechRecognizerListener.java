/*
 * Connects a speech recognizer to an EditTextWidget. Results are parsed into text and inserted at
 * the cursor, and the end of speech stops the widget's speech and shows loading. Errors close the
 * volume dialog and show a recognition error, and volume changes swap the volume image.
 */
package com.talnodex.customwidget.cascade;

import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.util.JsonUtils;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

class SpeechRecognizerListener implements RecognizerListener {
    final EditTextWidget widget;

    SpeechRecognizerListener(EditTextWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onBeginOfSpeech() {
        System.out.println("开始说话");
    }

    @Override
    public void onError(SpeechError e) {
        System.out.println(e.getPlainDescription(true));
        widget.dismissVolumeDialog();
        widget.showRecognitionError();
    }

    @Override
    public void onEndOfSpeech() {
        System.out.println("结束说话");
        widget.stopSpeech();
        widget.showLoading();
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, String msg) {
        // Event details are only printed.
        System.out.println("eventType = " + eventType);
        System.out.println("arg1 = " + arg1);
        System.out.println("arg2 = " + arg2);
        System.out.println("msg = " + msg);
    }

    @Override
    public void onResult(RecognizerResult results, boolean isLast) {
        // Text goes in at the selection start, and listening stops after the first result whether
        // or not isLast is set.
        String text = JsonUtils.parseSpeechText(results.getResultString());
        widget.editText.getText().insert(widget.editText.getSelectionStart(), text);
        widget.dismissVolumeDialog();
        if (null != widget.recognizer) {
            widget.recognizer.stopListening();
        }
    }

    @Override
    public void onVolumeChanged(int volume) {
        Logger.error("error", "当前正在说话，音量大小：" + volume);

        // Four image levels: 0 or less, 1 to 10, 11 to 20, above 20; a volume of 15 shows
        // msc_volume_3.
        if (volume <= 0) {
            widget.volumeView.setImageResource(R.drawable.msc_volume_1);
        } else if (volume > 0 && volume <= 10) {
            widget.volumeView.setImageResource(R.drawable.msc_volume_2);
        } else if (volume > 10 && volume <= 20) {
            widget.volumeView.setImageResource(R.drawable.msc_volume_3);
        } else if (volume > 20) {
            widget.volumeView.setImageResource(R.drawable.msc_volume_4);
        }
    }
}
