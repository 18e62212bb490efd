// Stand-in for the small com.device.id library's IdGenerator (not served): a stable id of this device.
package com.device.id;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class IdGenerator {
    /** The system's ANDROID_ID; without one, a random id made once and kept in preferences. */
    public static synchronized String generate(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && id.length() > 0) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences("device_id", Context.MODE_PRIVATE);
        id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("id", id).commit();
        }
        return id;
    }
}
