/*
 * Runs on the UI thread to refresh a message row. A video row loses its percent text. A failed
 * message is passed to ImHelper.handleSendFailure along with the ApiUrls.isUserTypeOneFourFive()
 * flag. Then every row is redrawn.
 */
package com.talnodex.adapter;

import android.view.View;

import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.Status;
import com.easemob.chat.EMMessage.Type;
import com.talnodex.config.ApiUrls;
import com.talnodex.util.ImHelper;

class MessageStatusRunnable implements Runnable {
  final ChatMessageAdapter host;
  final EMMessage message;
  final ChatMessageViewHolder holder;
  
	MessageStatusRunnable(ChatMessageAdapter host, EMMessage msg, ChatMessageViewHolder holder) {
		this.host = host;
		this.message = msg;
		this.holder = holder;
	}
  
  @Override
  public void run() {
    if (message.getType() == Type.VIDEO) {
      holder.progressText.setVisibility(View.GONE);
    }
    if (message.status == Status.FAIL) {
      ImHelper.handleSendFailure(host.activity,ApiUrls.isUserTypeOneFourFive());
    }
    host.notifyDataSetChanged();
  }
}
