/*
 * Handles a tap on a list row. It logs the click, puts the chosen organization's code and name
 * into a result intent, and finishes the activity with RESULT_OK so the caller receives both
 * values.
 */
package com.talnodex.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.talnodex.logutil.usertrack.UserTrackLogger;

/**
 * 列表项点击事件
 */
class AccompanyListItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * 实例变量
     */
    final AccompanyListActivity activity;

    /**
     * 构造
     */
    AccompanyListItemClickListener(AccompanyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserTrackLogger.logButtonClick("lb");
        Intent resultIntent = new Intent();
        // The position indexes the activity's adapter, so the adapter must still hold the tapped
        // row when this runs.
        resultIntent.putExtra("code", activity.adapter.getOrg(position).getCode());
        resultIntent.putExtra("name", activity.adapter.getOrg(position).getName());
        // 设置结果
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }

}
