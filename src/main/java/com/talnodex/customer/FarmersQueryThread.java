/*
 * Thread that runs FarmersHandler.queryFarmers off the caller's thread and posts the list to its
 * Handler with code 0x100010.
 */
package com.talnodex.customer;

import android.os.Message;

class FarmersQueryThread extends Thread
{

    final FarmersHandler farmersHandler;

    FarmersQueryThread(FarmersHandler farmershandler)
    {
        farmersHandler = farmershandler;
    }

    public void run()
    {
        Message message = new Message();
        message.what = 0x100010;
        message.obj = farmersHandler.queryFarmers();
        farmersHandler.handler.sendMessage(message);
    }
}
