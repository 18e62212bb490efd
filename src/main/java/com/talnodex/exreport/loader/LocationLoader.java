/*
 * Loads report locations for a fixed list of organizations and hands them to a Handler. start()
 * either reads the local table at once and posts message 4, or asks for a sync first and leaves
 * the posting to LocationLoadCallback, which posts message 5. Both paths share one query object,
 * which release() frees.
 */
package com.talnodex.exreport.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talnodex.exreport.dao.LocationInfo;
import com.talnodex.exreport.dao.Organization;
import com.talnodex.exreport.query.LocationInfoQuery;

import java.util.ArrayList;

public class LocationLoader {

    private ArrayList<Organization> organizations;
    private ArrayList<String> codes;

    private LocationInfoQuery locationQuery;

    /**
     * Package-visible so LocationLoadCallback can post through it.
     */
    Handler handler;
    private Context context;
    private boolean syncFirst = false; // 是否同步完成后通知

    public LocationLoader(Context context, Handler handler,
            ArrayList<Organization> organizations, boolean sync) {
        super();
        this.context = context;
        this.handler = handler;
        this.organizations = organizations;
        syncFirst = sync;
    }

    public void start() {
        locationQuery = new LocationInfoQuery(context);
        if (syncFirst) {
            locationQuery
                    .syncLocations(new LocationLoadCallback(this));

        } else {
            ArrayList<LocationInfo> locations = loadLocations();
            Message message = handler.obtainMessage();
            message.what = 4;
            message.obj = locations;
            handler.sendMessage(message);
        }
    }

    /**
     * Rebuilds the code list on every call and creates the query lazily, so it also works when
     * start() was never called. An empty organization list yields an empty result.
     */
    public ArrayList<LocationInfo> loadLocations() {
        ArrayList<LocationInfo> data = null;

        codes = new ArrayList<String>();
        for (int i = 0; i < organizations.size(); i++) {
            codes.add(organizations.get(i).getCode());
        }

        if (locationQuery == null)
            locationQuery = new LocationInfoQuery(context);

        data = locationQuery.queryLocations(codes);

        return data;
    }
    
    public void release() {
        if (locationQuery != null) {
            locationQuery.release();
            locationQuery = null;
        }
    }
}
