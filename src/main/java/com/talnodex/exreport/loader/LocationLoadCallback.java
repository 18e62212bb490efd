/*
 * Sync callback for the location loader: whichever way the sync ends, it reloads locations from
 * the local table and posts them to the loader's handler as message 5, with arg1 0 on success and
 * 1 on failure.
 */
package com.talnodex.exreport.loader;

import android.os.Message;

import com.talnodex.exreport.dao.LocationInfo;
import com.talnodex.sync.SyncCallback;

import java.util.ArrayList;

class LocationLoadCallback implements SyncCallback {
        
    private final LocationLoader loader;
    
    LocationLoadCallback(LocationLoader load) {
        loader = load;
    }
    
    public void notifyResult(int error) {
        ArrayList<LocationInfo> locations;
        
        locations = loader.loadLocations();
        
        // 输出消息
        Message message = loader.handler.obtainMessage();
        message.what = 5;
        message.arg1 = error;
        message.obj = locations;
        loader.handler.sendMessage(message);
    }
    
    @Override
    public void onSuccess() {
        notifyResult(0);
    }

    @Override
    public void onFailure() {
        notifyResult(1);
    }
}
