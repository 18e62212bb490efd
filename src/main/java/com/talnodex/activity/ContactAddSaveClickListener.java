/*
 * Save button handler: logs the click and asks the activity to build the contact JSON. Unless that
 * returns the marker "error", it hands the JSON, the contact name and the row position back to the
 * caller with result code 300, then closes.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.view.View;

import com.talnodex.logutil.usertrack.UserTrackLogger;

/**
 * 添加联系人保存事件
 */
class ContactAddSaveClickListener implements View.OnClickListener {

    /**
     * 界面实例
     */
    final ContactAddActivity activity;

    /**
     * 构造
     */
    ContactAddSaveClickListener(ContactAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserTrackLogger.logButtonClick("tj");
        String result = activity.buildContactJson();
        if (!result.equals("error")) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("pos", activity.position);
            resultIntent.putExtra("name", activity.contactName);
            resultIntent.putExtra("result", result);
            activity.setResult(300, resultIntent);
            activity.finish();
        }
    }

}
