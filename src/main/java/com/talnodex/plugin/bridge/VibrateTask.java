/*
 * Vibrates the device once for the requested time and returns null.
 */
package com.talnodex.plugin.bridge;

import android.app.Service;
import android.os.Vibrator;

import com.talnodex.plugin.bridge.params.DurationParams;

import org.json.JSONObject;

class VibrateTask extends JsResolver<DurationParams> {

    final VibrateHandler handler;

    VibrateTask(VibrateHandler handler, boolean oldCallback) {
        super(oldCallback);
        this.handler = handler;
    }


    @Override
    protected JSONObject handle(DurationParams durationParams) {
        // The default of 500 ms is used when params are missing or the duration is zero or
        // negative. For example, 200 vibrates for 200 ms, and -5 vibrates for 500 ms.
        int clock = 500;
        if (durationParams != null && durationParams.getDuration() > 0) {
            clock = durationParams.getDuration();
        }
        Vibrator vibrator = (Vibrator) handler.plugin.activity
                .getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(clock);

        return null;
    }


}
