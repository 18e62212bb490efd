/*
 * Long-click handler that takes no action but returns true, so the long press counts as consumed
 * and no ordinary click follows it.
 */
package com.talnodex.adapter;

import android.view.View;
import android.view.View.OnLongClickListener;

// 设置长按事件监听（消费事件）
class ConsumingLongClickListener implements
		OnLongClickListener {
	final ChatMessageAdapter host;
	
    ConsumingLongClickListener(ChatMessageAdapter host) {
    	this.host = host;
    }
    
	@Override
	public boolean onLongClick(View v) {
		// 长按不做处理
		if (host.popupHelper != null) {
		}
		return true;
	}

}
