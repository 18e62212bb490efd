/*
 * Tap on a resend button opens the AlertDialog activity to ask for confirmation. It passes message
 * and title strings, a cancel flag and the row position. The activity is started for a result with
 * a request code that depends on the message type.
 */
package com.talnodex.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chatuidemo.activity.AlertDialog;
import com.talnodex.management.R;

// 重发按钮点击事件
class ResendClickListener implements OnClickListener{
	final ChatMessageAdapter host;
	final int position;
	final EMMessage message;
    
    ResendClickListener(ChatMessageAdapter host, int position, EMMessage msg) {
    	this.host = host;
    	this.position = position;
    	this.message = msg;
    }
    
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(host.activity, AlertDialog.class);
		intent.putExtra("msg", host.activity.getString(R.string.confirm_resend));
		intent.putExtra("title", host.activity.getString(R.string.resend));
		intent.putExtra("cancel", true);
		// This is the position captured when the listener was built.
		intent.putExtra("position", position);
		// 按消息类型区分请求码
		if (message.getType() == Type.TXT)
			host.activity.startActivityForResult(intent,
					5);
		else if (message.getType() == Type.VOICE)
			host.activity.startActivityForResult(intent,
					6);
		else if (message.getType() == Type.IMAGE) {
			host.activity.startActivityForResult(intent,
					7);
		}else if (message.getType() == Type.LOCATION) {
			host.activity.startActivityForResult(intent,
					8);
		}else if (message.getType() == Type.FILE) {
			host.activity.startActivityForResult(intent,
					10);
		}else if (message.getType() == Type.VIDEO) {
			// Any other message type falls through, and the tap does nothing.
			host.activity.startActivityForResult(intent,
					14);
		}

	}
}
