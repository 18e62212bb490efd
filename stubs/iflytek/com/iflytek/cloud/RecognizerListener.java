// Stand-in for iFlytek's RecognizerListener (not served): the recogniser's callbacks.
package com.iflytek.cloud;

public interface RecognizerListener {
    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, String msg);

    void onResult(RecognizerResult results, boolean isLast);

    void onVolumeChanged(int volume);
}
