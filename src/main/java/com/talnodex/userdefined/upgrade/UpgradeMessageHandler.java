package com.talnodex.userdefined.upgrade;

import android.content.Context;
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
        // what 0 shows the bundle's "content" as a toast; what 1 calls startUpgrade2. Any other
        // value is ignored.
        switch (msg.what) {
            case 0:
                Bundle b = msg.getData();
                String content = b.getString("content");
                ToastUtil.show((Context) service.mContext, content);
                break;
            case 1:
                service.startUpgrade2();
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
