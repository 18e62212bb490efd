/*
 * Static helpers for network state and the platform SDK level. isNetworkConnected returns true as
 * soon as any network reported by the ConnectivityManager is in the CONNECTED state. It returns
 * false when the service or its network list is unavailable, or when no network is connected.
 */
package com.talnodex.report.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.talnodex.application.SOSApplication;

public class NetworkUtils {

    public static boolean isNetworkConnected(){
        boolean isNetworkConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager)SOSApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager != null){
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        isNetworkConnected = true;
                        break;
                    }
                }
            }
        }
        return isNetworkConnected;
    }

    @SuppressLint("NewApi")
	public static int getSdkVersion() {
		int sdkVersion = 0;
		try {
			// Build.VERSION.SDK_INT is an int constant, so this returns the device's API level.
			sdkVersion = Integer.valueOf(Build.VERSION.SDK_INT);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return sdkVersion;
	}

}
