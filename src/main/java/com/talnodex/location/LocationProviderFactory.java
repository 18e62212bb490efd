/*
 * Maps a provider name to a new Baidu or Gaode provider. Any other name returns null, and a null
 * name throws from the string switch.
 */
package com.talnodex.location;

import android.content.Context;

public class LocationProviderFactory {
    public static LocationProvider create(Context context, String name){
        LocationProvider ret = null;

        switch(name){
            case "com.talnodex.sales.baidu":
                ret = new LocationBaidu(context);
                break;
            case "com.talnodex.sales.gaode":
                ret = new LocationGaode(context);
                break;
        }

        return ret;
    }
}
