/*
 * Sync callback that reloads the local farmer list on either outcome and posts it through
 * FarmersHandler's Handler, with code 0x100011 after success and 0x100013 after failure.
 */
package com.talnodex.customer;

import android.os.Message;

import com.talnodex.sync.SyncCallback;

class FarmersSyncListener
    implements SyncCallback
{

    final FarmersHandler farmersHandler;

    FarmersSyncListener(FarmersHandler farmershandler)
    {
        farmersHandler = farmershandler;
    }

    public void onFailure()
    {
        // obtainMessage takes a pooled Message already bound to this handler.
        Message message = farmersHandler.handler.obtainMessage();
        message.what = 0x100013;
        message.obj = farmersHandler.queryFarmers();
        farmersHandler.handler.sendMessage(message);
    }

    public void onSuccess()
    {
        Message message = farmersHandler.handler.obtainMessage();
        message.what = 0x100011;
        message.obj = farmersHandler.queryFarmers();
        farmersHandler.handler.sendMessage(message);
    }
}
