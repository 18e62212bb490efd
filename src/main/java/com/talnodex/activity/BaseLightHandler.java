/*
 * Handler for BaseLightActivity. Message 2 calls onContentHidden, message 1 calls dismissContent,
 * and every other code is ignored.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;

import com.talnodex.log.Logger;

class BaseLightHandler extends Handler
{

    final BaseLightActivity activity;

    BaseLightHandler(BaseLightActivity activity)
    {
        this.activity = activity;
    }

    public void handleMessage(Message message)
    {
        // Any exception from the activity callbacks is logged and printed instead of being thrown
        // into the message loop.
        try
        {
            switch (message.what)
            {
            default:
                return;

            case 2:
                activity.onContentHidden();
                break;

            case 1:
                activity.dismissContent();
                break;
            }
        }
        catch (Exception exception)
        {
            Logger.debug("handleMessage", "handleMessage Exception");
            exception.printStackTrace();
        }
    }
}
