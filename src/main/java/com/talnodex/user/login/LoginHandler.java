/*
 * Central UI step for login results on LoginActivity's thread. Every message, known or not,
 * re-enables the login button first and closes the progress display last, so the screen never
 * stays locked. In between, the code picks one reaction: hand the result to the activity, show a
 * toast, open the loading screen, or cancel the running login task.
 */
package com.talnodex.user.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talnodex.activity.LoadingActivity;
import com.talnodex.management.R;

/**
 * 异步消息处理器
 */
class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity a) {
        activity = a;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.loginButton.setEnabled(true);
        switch (msg.what) {
            case 417793:
                // msg.obj must be a String here; another type throws ClassCastException.
                activity.handleLoginResult((String) msg.obj);
                break;
            case 417794:
                activity.showToast(activity.getResources().getString(R.string.log_in_time_out));
                break;
            case 417795:
                activity.showToast(activity.getResources().getString(R.string.log_in_net_error));
                break;
            case 417796:
                activity.showToast(activity.getResources().getString(R.string.log_in_no_net));
                break;
            case 417798:
                // Success moves on to LoadingActivity and removes the login screen from the back
                // stack.
                Intent intent = new Intent(activity, LoadingActivity.class);
                activity.startActivity(intent);
                activity.finish();
                break;
            case 417799:
                String message = (String) msg.obj;
                activity.showToast(message);
                break;
            case 417800:
                activity.showToast(activity.getResources().getString(R.string.log_in_cancel));
                // Sent by CancelKeyListener when Back is pressed; true lets the running task be
                // interrupted.
                activity.loginTask.cancel(true);
                break;
        }

        activity.dissmissProgress();
    }
}
