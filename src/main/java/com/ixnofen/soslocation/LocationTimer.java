/*
 * A Timer whose cancel also tears down the service's location sources, then stops location and the
 * service itself.
 */
package com.ixnofen.soslocation;

import java.util.Timer;

import com.talnodex.log.Logger;

class LocationTimer extends Timer {
    final SosLocationService service;

    LocationTimer(SosLocationService service) {
        super();
        this.service = service;
    }

    @Override
    public void cancel() {
        super.cancel();


        // This step needs both the enabled flag and a live listener; removing and nulling the
        // listener means a repeated cancel skips it.
        if (service.gpsEnabled && service.gpsListener != null) {
            service.locationManager.removeUpdates(service.gpsListener);
            service.gpsListener = null;
            Logger.info("SOSLocationService", "[removeUpdates cancel gps]");
        }
        if (service.networkEnabled && service.networkListener != null) {
            service.locationManager.removeUpdates(service.networkListener);
            service.networkListener = null;
            Logger.info("SOSLocationService", "[removeUpdates cancel network]");
        }
        // Baidu shutdown errors are caught and logged so teardown still reaches stopLocation and
        // stopService; on failure the client and listener fields stay set.
        if (service.baiduEnabled && service.baiduClient != null && service.baiduListener != null) {
            try {
                service.baiduClient.unRegisterLocationListener(service.baiduListener);
                service.baiduClient.stop();
                service.baiduClient = null;
                service.baiduListener = null;
                Logger.info("SOSLocationService", "[mbdLocationClient stop()]");
            } catch (Exception e) {
                Logger.error("SOSLocationService", e.getMessage());
            }
        }

        //stop the locateService
        service.stopLocation();
        Logger.info("SOSLocationService", "[Timer cancel]");

        // The service stop comes last, after every source is released.
        service.stopService();


    }

}
