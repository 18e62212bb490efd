/*
 * Main-thread message handler for PhotoMessageActivity. On every message it re-enables the submit
 * control and dismisses the progress dialog, and it shows the success view only for what value
 * 4369.
 */
package com.talnodex.userdefined.photomessage;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

@SuppressLint("HandlerLeak")
class PhotoHandler extends Handler {

    /**
     * Weak reference, so a pending message does not keep the activity alive; once the activity is
     * collected, handleMessage does nothing.
     */
    private WeakReference<PhotoMessageActivity> activityRef;

    public PhotoHandler(PhotoMessageActivity activity) {
        activityRef = new WeakReference<PhotoMessageActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        PhotoMessageActivity activity = activityRef.get();
        if (activity != null) {
            activity.setSubmitEnabled(true);
            // 关闭进度
            activity.dissmissProgress();
            switch (msg.what) {
                case 4369:
                    activity.showSubmitSuccess();
                    break;
                default:
                    break;

            }
        }
    }

}
