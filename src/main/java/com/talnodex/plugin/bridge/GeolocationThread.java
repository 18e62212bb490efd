package com.talnodex.plugin.bridge;

import android.os.Looper;

import com.talnodex.application.SOSApplication;
import com.talnodex.customer.DistanceSortHelper;

class GeolocationThread extends Thread {
    final GeolocationTask task;

    GeolocationThread(GeolocationTask geolocationTask) {
        super();
        this.task = geolocationTask;
    }

    @Override
    public void run() {
        // A Looper is prepared so the helper's callbacks can be delivered to this thread. loop()
        // blocks, which keeps the thread running until the listener quits it at the answer.
        Looper.prepare();
        DistanceSortHelper distH = new DistanceSortHelper
                (SOSApplication.getAppContext());
        distH.setReceiver(new GeolocationListener(this));
        distH.requestLocation();
        Looper.loop();
    }
}
