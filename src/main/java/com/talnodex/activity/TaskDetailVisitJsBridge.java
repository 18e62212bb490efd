/*
 * Exposes setTotalPrice to page JavaScript; it copies six task values into the activity's fields
 * and then posts message code 3 to the activity's handler.
 */
package com.talnodex.activity;

import android.os.Message;
import android.webkit.JavascriptInterface;

  final class TaskDetailVisitJsBridge {
    
	final TaskDetailVisitCustomerActivity activity;
    
	TaskDetailVisitJsBridge(TaskDetailVisitCustomerActivity activity){
		this.activity = activity;
	}

	@JavascriptInterface
  	public void setTotalPrice(int taskClass, String taskStatus, String integral,  String titleText , String flagImgUrl,
  			String timeText) {
  		
  		// Fields are set before the message goes out, so the handler sees the new values;
  		// flagImgUrl ends up in flagText.
  		this.activity.taskClass = taskClass;
  		this.activity.taskStatus = taskStatus;
  		this.activity.integral = integral;
  		this.activity.titleText = titleText;
  		this.activity.flagText = flagImgUrl;
  		this.activity.timeText = timeText;
  		
  		Message msg = new Message();
  		msg.what = 3;
  		activity.handler.sendMessage(msg);
  		
  	}
    }
