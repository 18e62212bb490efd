/*
 * Opens ShowBigImage for a tapped image message. If the local file exists, it is passed as a file
 * uri; otherwise the body's secret and the remote path are passed. Before launching, a received,
 * unacknowledged, non-group message gets a read receipt and is marked acked.
 */
package com.talnodex.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Direct;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chatuidemo.activity.ShowBigImage;

import java.io.File;

class ImageClickListener implements OnClickListener{
  final ChatMessageAdapter host;
	final String localPath;
  final EMMessage message;
	final String remotePath;
	
  ImageClickListener(ChatMessageAdapter host, String localPath, EMMessage msg, String remotePath) {
  	this.host = host;
  	this.localPath = localPath;
    this.message = msg;
  	this.remotePath = remotePath;
  }
  
	@Override
	public void onClick(View v) {
	  System.err.println("image view on click");
	  Intent intent = new Intent(host.activity, ShowBigImage.class);
	  File file = new File(localPath);
	  // A file at localPath wins, so the remote fields are sent only when it is missing.
	  if (file.exists()) {
	    Uri uri = Uri.fromFile(file);
	    intent.putExtra("uri", uri);
	    System.err.println("here need to check why download everytime");
	  } else {
	    // The cast requires the message body to be an ImageMessageBody; any other body type throws
	    // ClassCastException.
	    intent.putExtra("secret", ((ImageMessageBody) message.getBody()).getSecret());
	    intent.putExtra("remotepath",
	      remotePath);
	  }
	  // Group chats never send this receipt, and neither do sent or already acked messages.
	  if (message != null && message.direct == Direct.RECEIVE && !message.isAcked
	     && message.getChatType() != ChatType.GroupChat) {
	    try {
	      // 看了大图后发送已读回执
	      EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
	      // Set only after ackMessageRead returns. A thrown exception leaves the message unacked,
	      // so a later tap tries again.
	      message.isAcked = true;
	    } catch (Exception e) {
	      e.printStackTrace();
	    }

	  }
	  host.activity.startActivity(intent);

	}
}
