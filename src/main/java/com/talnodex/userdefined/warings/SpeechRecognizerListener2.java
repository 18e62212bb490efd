/*
 * Receives speech recognizer callbacks for the warning form. Results are appended to the content
 * field, errors and results both hide the volume popup, and volume changes swap the volume image.
 */
package com.talnodex.userdefined.warings;

import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.util.JsonUtils;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

class SpeechRecognizerListener2 implements RecognizerListener {
    SpeechRecognizerListener2(IssueWaringActivity issueWaringActivity) {
        super();
        activity = issueWaringActivity;
    }

    @Override
    public void onBeginOfSpeech() {
        System.out.println("开始说话");
    }

    @Override
    public void onEndOfSpeech() {

    }

    @Override
    public void onError(SpeechError error) {
        // Any recognition error hides the popup and shows the error message instead of adding
        // text.
        activity.dismissVolumePopup();
        activity.showRecognitionError();
    }

    @Override
    public void onEvent(int i, int j, int k, String s) {

    }

    @Override
    public void onResult(RecognizerResult results, boolean isLast) {
        // Only the parsed text of each result is used; isLast is ignored, and listening stops
        // after the first result.
        String text = JsonUtils.parseSpeechText(results.getResultString());

        activity.contentEdit.append(text);
        // Puts the cursor at the end of the appended text.
        activity.contentEdit.setSelection(activity.contentEdit.getSelectionEnd());
        activity.dismissVolumePopup();
        if (activity.recognizer != null)
            activity.recognizer.stopListening();
    }

    @Override
    public void onVolumeChanged(int volume) {
        Logger.error("error", "当前正在说话，音量大小：" + volume);
        // There are four bands: 0 or less, 1 to 10, 11 to 20, and above 20. A volume of 15, for
        // example, shows msc_volume_3.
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

    final IssueWaringActivity activity;
}
