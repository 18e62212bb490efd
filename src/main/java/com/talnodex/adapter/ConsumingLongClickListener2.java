/*
 * Long-click handler that behaves like ConsumingLongClickListener: it acts on nothing and returns
 * true, so the long press is consumed and no tap click follows.
 */
package com.talnodex.adapter;

import android.view.View;
import android.view.View.OnLongClickListener;

  // 设置长按事件监听（消费事件）
  class ConsumingLongClickListener2 implements
      OnLongClickListener {
    final ChatMessageAdapter host;
    
    ConsumingLongClickListener2(ChatMessageAdapter host) {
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
