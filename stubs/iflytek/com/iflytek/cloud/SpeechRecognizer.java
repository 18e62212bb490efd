// Stand-in for iFlytek's SpeechRecognizer (not served): no speech service is present, so init and every
// listening attempt report that through the error code and the listeners' callbacks.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    /** The service's code for "speech component not installed". */
    static final int ERROR_NO_SERVICE = 21001;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<String, String>();

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ERROR_NO_SERVICE);
                }
            });
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        params.put(key, value);
        return true;
    }

    /** Returns the error code; the listener hears it through onError. */
    public int startListening(final RecognizerListener listener) {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new SpeechError(ERROR_NO_SERVICE, "No speech service is present"));
                }
            });
        }
        return ERROR_NO_SERVICE;
    }

    public void stopListening() {
    }

    public boolean isListening() {
        return false;
    }
}
