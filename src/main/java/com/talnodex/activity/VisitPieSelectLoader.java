/*
 * Runnable started on a new thread by VisitPieItemSelectedListener, reaching the activity through
 * that listener. If pieDataMap holds the selectedLevel, it writes that level's HTML page and then
 * posts message 1 with the data; otherwise it posts message 7.
 */
package com.talnodex.activity;

import android.os.Message;

import com.talnodex.customer.dao.PieData;

class VisitPieSelectLoader implements Runnable {
    
    final VisitPieItemSelectedListener listener;
    
    VisitPieSelectLoader(VisitPieItemSelectedListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        if (listener.activity.pieDataMap.get(listener.activity.selectedLevel) != null) {// visit
            // data
            listener.activity.writeHtmlPage(listener.activity.pieDataMap.get(listener.activity.selectedLevel));
            // Message 1 from here leaves arg1 at 0, so the handler shows no up-to-date toast,
            // unlike after a fresh server result.
            Message selectMsg = listener.activity.handler.obtainMessage();
            selectMsg.what = 1;
            selectMsg.obj = listener.activity.pieDataMap.get(listener.activity.selectedLevel);
            listener.activity.handler.sendMessage(selectMsg);
        } else {// no such customer data
            listener.activity.handler.sendEmptyMessage(7);
        }
    }
    
}
