/*
 * Reports the outcome of a table sync to the owning loader's handler. On success it reads the
 * cached sales data through a new PromotionsDataManager and sends it as the message object under
 * code 1048592. On failure it sends code 1048594 with no payload.
 */
package com.talnodex.userdefined.promotion.apply;

import android.os.Message;

import com.talnodex.sync.SyncCallback;

class PromotionApplyCallback implements SyncCallback {
    final PromotionsLoader owner;

    PromotionApplyCallback(PromotionsLoader promotionsLoader) {
        owner = promotionsLoader;
    }

    @Override
    public void onSuccess() {
        Message msg = new Message();
        // 同步成功，读取缓存数据
        msg.what = 1048592;
        PromotionsDataManager pdm = new PromotionsDataManager(owner.context);
        msg.obj = pdm.getSalesData();
        owner.handler.sendMessage(msg);
    }

    @Override
    public void onFailure() {
        Message msg = new Message();
        // 同步失败
        msg.what = 1048594;
        owner.handler.sendMessage(msg);
    }
}
