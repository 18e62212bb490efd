/*
 * Shows a location-failure prompt whose buttons depend on how many tries were made against a
 * limit: a single-button notice below it, a retry-or-continue choice at or past it. The listeners
 * read and change retryCount, position, items and callback directly.
 */
package com.talnodex.userdefined.location;

import android.app.Activity;

import com.talnodex.exreport.widget.DialogHelper;

import java.util.List;
import java.util.Map;

public class LocationRetryDialog {

    private int retryLimit;
    private Activity activity;
    int retryCount;
    int position;
    List<Map> items;
    LocationCallback callback;

    public LocationRetryDialog(int retryLimit, LocationCallback locationCallback, int position, Activity activity) {
        this.retryLimit = 3;
        this.retryCount = 1;
        this.retryLimit = retryLimit;
        this.callback = locationCallback;
        this.position = position;
        this.activity = activity;
    }

    /** The retry limit is the caller's locate mode (LocationConfig2.locateMode). */
    public void setLocateMode(int n) {
        this.retryLimit = n;
    }

    public void setRetryCount(int n) {
        this.retryCount = n;
    }

    public void setPosition(int p) {
        this.position = p;
    }

    public void show() {

        // Climbs at most two getParent levels and keeps the result, so the dialog is shown on the
        // enclosing activity.
        if(activity.getParent() != null){
            activity = activity.getParent();
        }
        if(activity.getParent() != null){
            activity = activity.getParent();
        }

        // retryCount starts at 1, so with a limit of 3 the notice appears on counts 1 and 2, and
        // the two-button choice appears from count 3 on.
        if (retryCount != retryLimit && retryCount < retryLimit) {//未达到重试上限
            DialogHelper.getInstance(activity).showSingleButtonDialog("拜访提示",
                    "当前位置手机信号差，未获取到位置信息，请移到手机信号强的地方再试", "确定",
                    new SignalWeakConfirmListener(this));
        } else { //已达到重试上限
            DialogHelper
                    .getInstance(activity).showTwoButtonDialog("拜访提示", "未获取到位置，请点击“重试”或点击“继续”进行下一步操作", "重试", new RetryListener(this), "继续",
                            new ContinueListener(this));
        }

    }
}
