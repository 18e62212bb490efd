/*
 * Runnable that waits 300 ms and then looks up the pie data for the activity's selectedLevel. If
 * an entry exists, it writes that level's HTML page and posts message 3 carrying the data;
 * otherwise it posts message 4.
 */
package com.talnodex.activity;

import android.os.Message;

import com.talnodex.customer.dao.PieData;

class VisitPieDelayLoader implements Runnable {
    
    final CustomVisitPieActivityOld activity;
    
    VisitPieDelayLoader(CustomVisitPieActivityOld activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        try {
            // An interrupt only prints its stack trace, and the lookup still runs afterwards.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (activity.pieDataMap.get(activity.selectedLevel) != null) {// visit
            // data
            activity.writeHtmlPage(activity.pieDataMap.get(activity.selectedLevel));
            Message msg = activity.handler.obtainMessage();
            msg.what = 3;
            msg.obj = activity.pieDataMap.get(activity.selectedLevel);
            activity.handler.sendMessage(msg);
        } else {// no such customer data
            activity.handler.sendEmptyMessage(4);
        }
    }
    
}
