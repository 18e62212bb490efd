// Stand-in for Mapbar's PoiQuery (not served): no POI data or service is present, so every query answers
// through the callback with the failed event (2) and the error "no result" (2), and holds no results.
package com.mapbar.poiquery;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class PoiQuery {
    public static final int EVENT_FAILED = 2;
    public static final int ERROR_NO_RESULT = 2;

    private static PoiQuery instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Integer> queryParams = new HashMap<Integer, Integer>();
    private PoiQueryInitParams initParams;
    private EventHandler callback;
    private int mode;

    public static synchronized PoiQuery getInstance() {
        if (instance == null) {
            instance = new PoiQuery();
        }
        return instance;
    }

    public void init(PoiQueryInitParams params) {
        initParams = params;
    }

    public void cleanup() {
        handler.removeCallbacksAndMessages(null);
        callback = null;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCallback(EventHandler callback) {
        this.callback = callback;
    }

    public void setQueryParams(int key, int value) {
        queryParams.put(key, value);
    }

    public void queryNearby(Point center, int typeIndex, String keyword) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onPoiQuery(EVENT_FAILED, ERROR_NO_RESULT, null);
                }
            }
        });
    }

    public int getResultNumber() {
        return 0;
    }

    public int getCurrentPageFirstResultIndex() {
        return 0;
    }

    public int getCurrentPageLastResultIndex() {
        return -1;
    }

    /** Null: there are no results. */
    public PoiFavoriteInfo getResultAsPoiFavoriteInfo(int index) {
        return null;
    }

    public interface EventHandler {
        void onPoiQuery(int event, int error, Object data);
    }
}
