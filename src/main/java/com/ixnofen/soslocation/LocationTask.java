/*
 * Ends a timed location round: in mode 1 it fills in the last location and its count, then posts
 * message 1913 to the service handler and cancels the service timer.
 */
package com.ixnofen.soslocation;

import android.os.Bundle;

import java.util.TimerTask;

import com.talnodex.log.Logger;

class LocationTask extends TimerTask {
    final SosLocationService service;

    LocationTask(SosLocationService service) {
        super();
        this.service = service;
    }

    @Override
    public void run() {


        if (service.locMode == 1) {
            // Without any fix, a placeholder at 0,0 stamped with the current time stands in.
            if (service.lastLocation == null) {
                service.lastLocation = new SosLocation("badLocation");
                service.lastLocation.setLatitude(0);
                service.lastLocation.setLongitude(0);
                service.lastLocation.setTime(System.currentTimeMillis());
            }
            String provider = service.lastLocation.getProvider();
            // The count is offset by provider: a network fix with count 4 reports 1004, and a cell
            // fix with count 4 reports 104.
            if ("network".equals(provider)) {
                service.satelliteCount = service.satelliteCount + 1000;
            } else if ("cell".equals(provider)) {
                service.satelliteCount = service.satelliteCount + 100;
            }
            Bundle extra = new Bundle();
            extra.putInt("satelliteCount", service.satelliteCount);
            service.lastLocation.setExtras(extra);

            service.lastLocation.refreshExtras();

            Logger.error("SOSLocationService", "[locationTimer.schedule old myLoction is:]" + service.lastLocation);

        }

        // The message is posted before the timer is cancelled, so the handler still receives it.
        service.handler.sendEmptyMessage(1913);
        service.timer.cancel();
    }
}
