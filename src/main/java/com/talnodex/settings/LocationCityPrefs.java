/*
 * Persists the last located city id in a private SharedPreferences file, opened lazily once and
 * cached in a static field. It fills the shared NoDisturbChecker.appContext from the application
 * context if that is still unset.
 */
package com.talnodex.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnodex.application.SOSApplication;

public class LocationCityPrefs {
    private static SharedPreferences prefs = null;

    private static SharedPreferences getPrefs() {
        if (prefs == null) {
            if (NoDisturbChecker.appContext == null) {
                NoDisturbChecker.appContext = SOSApplication.getAppContext();
            }
            prefs = NoDisturbChecker.appContext
                    .getSharedPreferences("CustomerLocationInfo", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void saveLastLocCityId(String code) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("lastLocCityId", code);
        editor.apply();
    }

    public static String getLastLocCityId() {
        // Returns "1" when no id has been saved yet.
        return getPrefs().getString("lastLocCityId", "1");
    }
}
