package com.talnodex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.talnodex.userdefined.about.AboutActivity;
import com.talnodex.util.ToastUtil;

class TaskDetailContUseVersionHandler extends Handler {

	
	final TaskDetailContUseActivity activity;
	
	TaskDetailContUseVersionHandler(TaskDetailContUseActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		// The toast and the screen start both happen for each code-3 message.
		case 3:
			ToastUtil.showToast((Context) activity, "检查版本状态...");
			Intent intent = new Intent(activity, AboutActivity.class);
			intent.putExtra("todo", "updateVersion");
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}

}
