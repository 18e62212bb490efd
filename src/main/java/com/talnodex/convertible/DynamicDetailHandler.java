/*
 * Drives the detail screen from loader messages on the main thread. A message that brings a
 * non-empty load key stores it in the activity and builds the screen through initAll. The
 * network-error codes close the progress dialog and show a prompt, and 1048609 refreshes the
 * widgets. Codes 1048592 and 1048608 treat an empty key differently: the first gives up with a
 * prompt, the second issues a new module-data request for the same page and module.
 */
package com.talnodex.convertible;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;

class DynamicDetailHandler extends Handler {
    final DynamicDetailActivity activity;

    DynamicDetailHandler(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1048592: // loadkey received
                activity.dismissDialog();
                activity.loadKey = (String) msg.obj;
                // Here an empty or null key ends in a prompt and no retry, unlike the 1048608 case
                // below.
                if (TextUtils.isEmpty(activity.loadKey)) {
                    activity.showConfirmDialog("提示", "当前未获取到数据,请稍候重试", "确定", null);
                } else {
                    activity.initAll();
                }
                break;

            case 1048595:
                activity.dismissDialog();
                activity.showConfirmDialog("提示", "当前无网络,请检查网络", "确定", null);
                break;

            case 1048593:
                activity.dismissDialog();
                activity.showConfirmDialog("提示", "网络连接错误,请重试", "确定", null);
                break;

            case 1048594:
                activity.dismissDialog();
                activity.showConfirmDialog("提示", "网络连接超时,请重试", "确定", null);
                break;
            case 1048609:
                activity.dismissDialog();
                activity.refreshWidgets();
                break;
            // Unlike 1048592, this case keeps the progress dialog open while it asks for the key
            // again.
            case 1048608: // offline loadkey, request it again when empty
                activity.loadKey = (String) msg.obj;
                if (TextUtils.isEmpty(activity.loadKey)) {
                    // The progress dialog is shown only if the helper reports none showing, so
                    // repeated empty keys do not open a second one.
                    if (!DialogHelper.getInstance(activity).isShowing()) {
                        activity.showDialog(activity.getResources().getString(R.string.prompt),
                                activity.getResources().getString(R.string.work_plan_progress_msg));
                    }
                    // The request uses the activity's pageCode and moduleId2, so it asks for the
                    // same module as before.
                    activity.controllerLoader.requestModuleData(activity.pageCode, activity.moduleId2);
                } else {
                    activity.dismissDialog();
                    // The progress dialog is dismissed before initAll, so the screen is built with
                    // it closed.
                    activity.initAll();

                }
                break;
            default:
                break;
        }
    }
}
