/*
 * Handler for CustomVisitPieActivity that turns message codes into UI updates. Visit lists go to
 * onVisitDataLoaded or updateVisitList, empty results hide the fragment, and network problems show
 * a dialog whose button calls the activity's loadSift. It holds the activity only weakly and drops
 * messages once the activity is gone or finishing. Codes 3, 220 and 330 still display the list in
 * msg.obj after showing their dialog.
 */
package com.talnodex.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.util.TimeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class VisitPieHandler extends Handler {
    
    /**
     * The weak reference keeps a queued message from holding a finished activity in memory.
     */
    private WeakReference<CustomVisitPieActivity> activityRef;
    
    public VisitPieHandler(CustomVisitPieActivity activity) {
        activityRef = new WeakReference<CustomVisitPieActivity>(activity);
    }
    
    @Override
    public void handleMessage(Message msg) {
        CustomVisitPieActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Loading is dismissed for every code that reaches the switch, including unknown ones.
        activity.dismissLoading();
        switch (msg.what) {
            case 1: {
                ArrayList filter = (ArrayList) msg.obj;
                if (filter != null) {
                    activity.onVisitDataLoaded(filter);
                    // An arg1 of 11 marks a fresh server result and adds the up-to-date toast.
                    if (msg.arg1 == 11) {
                        Toast.makeText(activity, "已是最新数据", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case 2: {
                activity.hideFragment();
                break;
            }
            case 3: {
                // Whether a network is available decides the dialog text and which listener is
                // used. Both listeners call loadSift.
                if (TimeUtils.isNetworkAvailable(activity)) {
                    DialogHelper.getInstance(activity).showMessage(
                            "提示",
                            "网络信号差，未更新到最新数据，请稍后再试",
                            "确定",
                            new VisitPieRetryListener(this, activity));
                } else {
                    DialogHelper.getInstance(activity).showMessage(
                            "提示",
                            "网络未连接，请检查网络设置后重试",
                            "确定",
                            new VisitPieNetRetryListener(this, activity));
                }
                ArrayList filter = (ArrayList) msg.obj;
                if (filter != null) {
                    activity.onVisitDataLoaded(filter);
                }
                break;
            }
            // Codes 4 and 5 hide the fragment in the same way as code 2.
            case 4:
            case 5: {
                activity.hideFragment();
                break;
            }
            case 7: {
                Toast.makeText(activity, "无该等级客户", Toast.LENGTH_SHORT).show();
                activity.hideFragment();
                break;
            }
            case 110: {
                activity.updateVisitList((ArrayList) msg.obj);
                activity.showFormFragment();
               break;
            }
            case 220: {
                DialogHelper.getInstance(activity).showMessage(
                        "提示",
                        "网络信号差，请稍后再试",
                        "确定",
                        new VisitPieSlowNetListener(this, activity));
                activity.updateVisitList((ArrayList) msg.obj);
                activity.showFormFragment();
            	break;
            }
            case 330: {
                // Unlike 220, this code uses showNetworkMessage and updates the list without
                // calling showFormFragment.
                DialogHelper.getInstance(activity).showNetworkMessage("提示", "网络未连接，请检测网络设置后重试", "确定",
                        new VisitPieNoNetListener(this, activity));
                activity.updateVisitList((ArrayList) msg.obj);
                break;
            }
            case 440: {
                activity.refreshFormFragment();
                break;
            }
            case 550: {
                Toast.makeText(activity, "没有更多数据了", Toast.LENGTH_SHORT).show();
                break;
            }
            default:
                break;
        }
    }
}
