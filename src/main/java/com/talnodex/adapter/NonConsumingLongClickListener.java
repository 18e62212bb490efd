/*
 * Long-click handler that takes no action and returns false, leaving the long press unconsumed so
 * the view's ordinary click can still run.
 */
package com.talnodex.adapter;

import android.view.View;
import android.view.View.OnLongClickListener;

// 设置长按事件监听（不消费事件）
class NonConsumingLongClickListener implements OnLongClickListener{
  final ChatMessageAdapter host;
  
  NonConsumingLongClickListener(ChatMessageAdapter host) {
  	this.host = host;
  }
  
  @Override
	public boolean onLongClick(View v) {
		// 长按不做处理
		if (host.popupHelper != null) {
		}
		return false;
	}    
}
