/*
 * Reports the result of the cache-table sync to the loader's handler. On success it reads the
 * refreshed cache through the loader and sends the list as 1048592. On failure it sends 1048594.
 */
package com.talnodex.userdefined.promotion.execute;

import android.os.Message;

import com.talnodex.sync.SyncCallback;

class SalesLoaderCallback implements SyncCallback {
    final SalesExecutiveLoader loader;

    SalesLoaderCallback(SalesExecutiveLoader salesExecutiveLoader) {
        loader = salesExecutiveLoader;
    }

    @Override
    public void onSuccess() {
        // obtainMessage takes a message from the pool, already targeted at this handler.
        Message msg = loader.handler.obtainMessage();
        // 同步成功，读取缓存数据
        msg.what = 1048592;
        msg.obj = loader.fetchSalesData();
        loader.handler.sendMessage(msg);
    }

    @Override
    public void onFailure() {
        Message msg = loader.handler.obtainMessage();
        // 同步失败
        msg.what = 1048594;
        loader.handler.sendMessage(msg);
    }
}
