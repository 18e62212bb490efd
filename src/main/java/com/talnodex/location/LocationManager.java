/*
 * Holds one provider per name and forwards start, stop and search calls to the one chosen last.
 * selectProvider must run first; until then, every call but forceStop does nothing.
 */
package com.talnodex.location;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class LocationManager {
    private Map<String, LocationProvider> providers = new HashMap<>();
    private Context context = null;
    private LocationProvider current = null;
    private LocationCallback callback = null;

    public LocationManager(Context context, LocationCallback callback){
        this.context = context;
        this.callback = callback;
    }

    /**
     * Providers are built once per name and reused. The name must be one the factory knows, or
     * setCallback is called on null.
     */
    public void selectProvider(String name){
        current = providers.get(name);
        if(current == null){
            providers.put(name, LocationProviderFactory.create(context, name));
            current = providers.get(name);
        }

        current.setCallback(callback);
    }

    public void startLocation(){
        if(current != null){
            current.startLocation();
        }
    }

    public void stopLocation(){
        if(current != null){
            current.stopLocation();
        }
    }

    public void reverseGeocode(LocationInfo2 location) {
        if(current != null){
            current.reverseGeocode(location);
        }
    }

    public void searchNearby(LocationInfo2 location){
        if(current != null){
            current.searchNearby(location);
        }
    }

    /**
     * Has no null check, so it needs a provider selected first.
     */
    public void forceStop(){
        current.stopLocation();
    }
}
