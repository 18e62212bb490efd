/*
 * Tap handler that passes its message and the row's view holder to the adapter's openContactInfo
 * and does nothing else.
 */
package com.talnodex.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.easemob.chat.EMMessage;

class RetryClickListener implements OnClickListener{
  final ChatMessageAdapter host;
  final EMMessage message;
  final ChatMessageViewHolder holder;
  
  RetryClickListener(ChatMessageAdapter host, EMMessage msg, ChatMessageViewHolder holder) {
  	this.host = host;
    this.message = msg;
    this.holder = holder;
  }
  
	@Override
	public void onClick(View v) {
		this.host.openContactInfo(message, holder);
	}
    
}
