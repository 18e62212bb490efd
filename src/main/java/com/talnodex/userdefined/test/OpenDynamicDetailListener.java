package com.talnodex.userdefined.test;

import android.content.Intent;
import android.view.View;

import com.talnodex.convertible.DynamicDetailActivity;

/**
 * Sends the XML loaded in initView. It is "" if the file was unreadable. code and moduleId are
 * sent as empty strings.
 */
class OpenDynamicDetailListener implements View.OnClickListener {
    final Test activity;

    OpenDynamicDetailListener(Test activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, DynamicDetailActivity.class);
        intent.putExtra("xml", activity.xmlContent);
        intent.putExtra("code", "");
        intent.putExtra("moduleId", "");
        activity.startActivity(intent);
    }
}
