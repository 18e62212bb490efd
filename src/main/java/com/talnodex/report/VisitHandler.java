/*
 * Applies messages to a visit activity held through a weak reference: code 1001 refreshes the
 * visit list adapter, and code 1002 shows an error dialog.
 */
package com.talnodex.report;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class VisitHandler extends Handler {
    WeakReference<VisitActivity> activityRef = null;

    VisitHandler(VisitActivity activity) {
        activityRef = new WeakReference<VisitActivity>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        VisitActivity activity = activityRef.get();
        // Messages that arrive after the activity has been collected are dropped.
        if (activity == null) {
            return;
        }
        // 1001：排序完成，刷新列表
        if (msg.what == 1001) {
            activity.visitAdapter.notifyDataSetChanged();
        }
        // 1002：显示错误信息
        if (msg.what == 1002) {
            // msg.obj must be non-null, because its toString() text becomes the dialog message.
            activity.showErrorDialog(msg.obj.toString());
        }
    }
}
