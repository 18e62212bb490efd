/*
 * Background worker that runs each listed table's OfflineDataLoader in turn, joins all rows into
 * one list and posts the outcome to the handler: what 4097 with the rows as obj, or 4098 with no
 * payload when nothing was found.
 */
package com.talnodex.userdefined.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class OfflineDataThread extends Thread {
    private Handler handler;
    private Context context;
    private String[] types;
    private ArrayList<ArrayList<String>> results = new ArrayList<ArrayList<String>>();

    public OfflineDataThread(String[] types, Handler handler, Context context) {
        super();
        this.types = types;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void run() {
        // 加载各类型的离线数据
        for (int i = 0; i < types.length; i++) {
            // Rows are appended type by type in array order, which keeps each table's rows
            // together for the adapter's group headers.
            ArrayList<ArrayList<String>> temp = new OfflineDataLoader(context, types[i]).loadData();

            for (int j = 0; j < temp.size(); j++) {
                results.add(temp.get(j));
            }
        }
        Message message = new Message();

        if (results == null || results.size() <= 0) {
            message.what = 4098;
        } else {
            message.what = 4097;
            message.obj = results;
        }

        handler.sendMessage(message);
    }
}
