// Stand-in for Mapbar's ReverseGeocoder (not served): no geocoding data or service is present, so every
// request answers through the handler with the failed event (3) and the error "no result" (2).
package com.mapbar.poiquery;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

public class ReverseGeocoder {
    public static final int EVENT_FAILED = 3;
    public static final int ERROR_NO_RESULT = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final EventHandler eventHandler;
    private int mode;

    public ReverseGeocoder(EventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void start(Point point) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (eventHandler != null) {
                    eventHandler.onReverseGeoRequest(ReverseGeocoder.this, EVENT_FAILED, ERROR_NO_RESULT, null);
                }
            }
        });
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }

    /** Null: no address was found. */
    public ReverseGeocoderDetail getResult() {
        return null;
    }

    public interface EventHandler {
        void onReverseGeoRequest(ReverseGeocoder geocoder, int event, int error, Object data);
    }
}
