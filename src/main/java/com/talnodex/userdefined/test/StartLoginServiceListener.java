package com.talnodex.userdefined.test;

import android.content.Intent;
import android.view.View;

import com.talnodex.service.LoginService;

/**
 * On click, starts LoginService with the test activity as the context.
 */
class StartLoginServiceListener implements View.OnClickListener {
    final Test activity;

    StartLoginServiceListener(Test activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LoginService.class);
        activity.startService(intent);
    }
}
