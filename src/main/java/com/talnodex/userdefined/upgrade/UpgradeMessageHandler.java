/*
 * Handler bound to a Looper that lets other upgrade code hand work to that Looper's thread: it
 * shows a toast or starts a new network check and version request on the shared UpgradeService.
 * Senders choose the action with msg.what, and the toast text travels in the message's data
 * Bundle.
 */
package com.talnodex.userdefined.upgrade;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talnodex.util.ToastUtil;

class UpgradeMessageHandler extends Handler {
    final UpgradeService service;

    UpgradeMessageHandler(UpgradeService upgradeService) {
        this.service = upgradeService;
    }

    @Override
    public void handleMessage(Message msg) {
        // what 0 shows the bundle's "content" as a toast; what 1 calls
        // checkNetworkAndRequestVersion. Any other value is ignored.
        switch (msg.what) {
            case 0:
                Bundle b = msg.getData();
                String content = b.getString("content");
                ToastUtil.show(service.mContext, content);
                break;
            case 1:
                service.checkNetworkAndRequestVersion();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
