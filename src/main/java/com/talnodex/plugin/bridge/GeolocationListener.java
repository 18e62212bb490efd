/*
 * Receives the location helper's message on the thread that GeolocationTask starts and turns it
 * into the bridge answer. A point result is resolved as JSON, a failure rejects the call, and the
 * thread's Looper is quit in every case.
 */
package com.talnodex.plugin.bridge;

import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.talnodex.customer.MessageReceiver;
import com.talnodex.dao.config.BDPointInfo;

import org.json.JSONException;
import org.json.JSONObject;

class GeolocationListener implements MessageReceiver {

    final GeolocationThread thread;

    GeolocationListener(GeolocationThread thread) {
        this.thread = thread;
    }

    @Override
    public <T> void onResult(T msg) {
        Message message = (Message) msg;
        switch (message.what) {
            // 定位结果
            case 2305:
                BDPointInfo pointInfo = (BDPointInfo) message.obj;
                if (pointInfo != null) {
                    Gson gson = new Gson();
                    // Gson serializes the point and the text is parsed back into a JSONObject, so
                    // the answer carries whatever fields Gson writes for the point. A parse
                    // failure is only logged.
                    String pointInfoJson = gson.toJson(pointInfo, new PointInfoTypeToken(this)
                            .getType());
                    try {
                        this.thread.task.resolve(new JSONObject(pointInfoJson));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;
            // 定位失败
            case 2306:
                this.thread.task.reject("ERROR_UNKOWN_ERROR");
                break;
            default:
                break;
        }
        // The helper stops locating at its first answer, so nothing more comes: the thread's
        // Looper is quit and the thread ends.
        Looper.myLooper().quit();
    }

}
