package com.ixnofen.soslocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.talnodex.log.Logger;
import com.talnodex.util.DensityUtil;

/**
 * 定位服务. One run listens to GPS, network and the Baidu client (as the config enables them)
 * for at most searchTime seconds; the fix found (in mode 1 a 0,0 "badLocation" when none) goes to
 * the run's scheduler. The timed service (startTimedLocationService) runs every locInterval
 * seconds inside the configured week days and work time and records each fix; a request
 * (LocationRequestBuilder) runs once for its listener. The last real fix is the app's last known
 * location.
 */
public class SosLocationService {

    private static final String TAG = "SOSLocationService";

    private static SosLocationService timedService;
    private static SosLocation lastKnown;

    final Context context;
    final LocationConfig2 config;
    int locMode;
    SosLocation lastLocation;
    int satelliteCount;
    Handler handler;
    LocationTimer timer;
    boolean gpsEnabled;
    boolean networkEnabled;
    boolean baiduEnabled;
    LocationListener gpsListener;
    LocationListener networkListener;
    BDLocationListener baiduListener;
    LocationManager locationManager;
    LocationClient baiduClient;
    LocationScheduler scheduleHandler;
    boolean timed;
    boolean running;
    boolean stopped;
    String account;

    SosLocationService(Context context, LocationConfig2 config, LocationScheduler scheduler) {
        this.context = context.getApplicationContext();
        this.config = config;
        this.locMode = config.getLocMode();
        this.scheduleHandler = scheduler;
        this.handler = new ScheduleHandler(this, Looper.getMainLooper());
    }

    /**
     * 启动定时定位
     */
    public static synchronized void startTimedLocationService(String account, Context context) {
        stopLocationService(context);
        LocationConfig2 config = (LocationConfig2) LocationConfigLoader.loadConfig(context, 1);
        timedService = new SosLocationService(context, config, new GpsRecordScheduler(context.getApplicationContext()));
        timedService.timed = true;
        timedService.account = account;
        Logger.info(TAG, "start timed location for " + account + ": " + config);
        timedService.nextRun();
    }

    /**
     * 停止定时定位
     */
    public static synchronized void stopLocationService(Context context) {
        if (timedService != null) {
            timedService.stopped = true;
            timedService.handler.removeCallbacksAndMessages(null);
            if (timedService.running) {
                timedService.timer.cancel();
            }
            timedService = null;
        }
    }

    static void remember(Location location) {
        if (location != null && !"badLocation".equals(location.getProvider())) {
            lastKnown = location instanceof SosLocation ? (SosLocation) location : new SosLocation(location);
        }
    }

    /**
     * The last real fix, when it is not older than one location interval; otherwise null.
     */
    public Location getLastLocation() {
        SosLocation location = lastKnown;
        if (location == null || System.currentTimeMillis() - location.getTime() > config.getLocInterval() * 1000L) {
            return null;
        }
        return location;
    }

    /**
     * A timed run when inside the work time, else only the next check.
     */
    void nextRun() {
        if (stopped) {
            return;
        }
        if (DensityUtil.isInWorkTime(config.getWeek(), config.getWorkTime())) {
            startLocation();
        } else {
            stopService();
        }
    }

    void startLocation() {
        if (running) {
            return;
        }
        running = true;
        satelliteCount = 0;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        gpsEnabled = config.getGpsEnable() == 1;
        networkEnabled = config.getNetworkEnable() == 1;
        baiduEnabled = config.getCellEnable() == 1;
        try {
            if (gpsEnabled) {
                gpsListener = new ProviderLocationListener(this);
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, gpsListener, Looper.getMainLooper());
            }
            if (networkEnabled) {
                networkListener = new ProviderLocationListener(this);
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, networkListener, Looper.getMainLooper());
            }
        } catch (Exception e) {
            Logger.error(TAG, "request location updates: " + e.getMessage());
        }
        if (baiduEnabled) {
            baiduClient = new LocationClient(context);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(gpsEnabled);
            option.setCoorType("gcj02");
            option.setIsNeedAddress(true);
            option.setScanSpan(1000);
            baiduClient.setLocOption(option);
            baiduListener = new BaiduLocationListener(this);
            baiduClient.registerLocationListener(baiduListener);
            baiduClient.start();
        }
        timer = new LocationTimer(this);
        timer.schedule(new LocationTask(this), config.getSearchTime() * 1000L);
    }

    /**
     * A fix from a provider: a GPS one (or any one while GPS is off) ends the run at once.
     */
    void onFix(SosLocation location) {
        if (!running) {
            return;
        }
        boolean gps = LocationManager.GPS_PROVIDER.equals(location.getProvider());
        if (lastLocation != null && LocationManager.GPS_PROVIDER.equals(lastLocation.getProvider()) && !gps) {
            return;
        }
        lastLocation = location;
        if (gps) {
            satelliteCount = location.getSatelliteCount();
        }
        if (gps || !gpsEnabled) {
            new LocationTask(this).run();
        }
    }

    /**
     * The run has stopped listening.
     */
    void stopLocation() {
        running = false;
    }

    /**
     * The run is over: a timed service comes back after its interval.
     */
    void stopService() {
        if (timed && !stopped) {
            handler.postDelayed(new TimedLocationRunnable(this), config.getLocInterval() * 1000L);
        }
    }
}
