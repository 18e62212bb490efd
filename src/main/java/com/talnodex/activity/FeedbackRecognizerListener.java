/*
 * Connects the iflytek speech recognizer to the feedback screen. Recognized JSON is reduced to
 * text and inserted at the cursor of feedbackContent. Errors are logged and reported through the
 * activity, and end of speech stops recognition. Volume levels select one of four volume
 * drawables.
 */
package com.talnodex.activity;

import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.util.JsonUtils;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

class FeedbackRecognizerListener implements RecognizerListener {
    final UserFeedbackActivity activity;

    FeedbackRecognizerListener(UserFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBeginOfSpeech() {
    }

    @Override
    public void onError(SpeechError error) {
        Logger.info("Q", error.getPlainDescription(true));
        // The failure is logged under tag "Q" before the activity shows its failure state.
        activity.showRecognizeFailure();
    }

    @Override
    public void onEndOfSpeech() {
        activity.stopRecognition();

    }

    @Override
    public void onResult(RecognizerResult results, boolean isLast) {
        String text = JsonUtils.parseSpeechText(results.getResultString());

        // Inserting at getSelectionStart keeps any text already typed before and after the cursor.
        activity.feedbackContent.getText().insert(activity.feedbackContent.getSelectionStart(), text);

        if (activity.recognizer != null) {
            // Listening stops after the first result delivered, whatever isLast says; the null
            // check skips this when the activity holds no recognizer.
            activity.recognizer.stopListening();
        }
    }

    @Override
    public void onEvent(int eventType, int eventArg1, int eventArg2, String msg) {
        System.out.println("eventType = " + eventType);
        System.out.println("arg1 = " + eventArg1);
        System.out.println("arg2 = " + eventArg2);
        System.out.println("msg = " + msg);
    }

    @Override
    public void onVolumeChanged(int volume) {
        // Example: a volume of 0 or below gives msc_volume_1, 5 gives msc_volume_2, 15 gives
        // msc_volume_3 and 25 gives msc_volume_4.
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
