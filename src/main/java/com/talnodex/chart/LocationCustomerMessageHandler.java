/*
 * Handles message 100 for LocationCustomerActivity: it marks the activity loaded, sets the map
 * zoom to 20 and then calls createIng, with loaded already set before that call.
 */
package com.talnodex.chart;

import android.os.Handler;
import android.os.Message;

class LocationCustomerMessageHandler extends Handler
{
    final LocationCustomerActivity activity;
    
    LocationCustomerMessageHandler(LocationCustomerActivity activity)
    {
        super();
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 100:
                activity.loaded = true;
                activity.mapView.setZoom(20); 
                activity.createIng();
                break;
        }
    }
}
