/*
 * Runs on the given looper; message 1913 passes the service's last location to
 * scheduleHandler.schedule.
 */
package com.ixnofen.soslocation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talnodex.log.Logger;

class ScheduleHandler extends Handler {
    final SosLocationService service;

    ScheduleHandler(SosLocationService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message message) {
        Logger.info("SOSLocationService", "[SOSLocationManager]handleMessage");
        if (message.what == 1913) {

            Logger.info("SOSLocationService", "schedule location: " + service.lastLocation);
            service.scheduleHandler.schedule(service.lastLocation);

        }
        // Clears any further queued messages with the same what, so a burst is handled once.
        removeMessages(message.what);
    }
}
