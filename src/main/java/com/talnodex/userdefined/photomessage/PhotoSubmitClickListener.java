/*
 * Checks the form before asking to submit. The selected customer code must be set, the field text
 * must equal the selected name, and at least one photo must exist; otherwise a toast names the
 * check that failed. When every check passes, the activity's submitAlert is called.
 */
package com.talnodex.userdefined.photomessage;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.talnodex.logutil.usertrack.UserTrackLogger;

class PhotoSubmitClickListener implements View.OnClickListener {
    final PhotoMessageActivity activity;

    PhotoSubmitClickListener(PhotoMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UserTrackLogger.logButtonClick("tj");
        if (!TextUtils.isEmpty(activity.customerCode) &&
                activity.customerInput.getText().toString().equals(activity.customerName)) {
            if (activity.hasAnyPhoto()) {
                activity.submitAlert();
            } else {
                Toast.makeText(activity, "请拍摄一张照片", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(activity, "客户不存在,请重新选择客户！", Toast.LENGTH_LONG).show();
        }
    }
}
