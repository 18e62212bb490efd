/*
 * Listens for incoming SMS broadcasts. It forwards the body of the first message part from one
 * fixed sender to the given Handler as message 393329, which GetVerifyCodeHandler turns into a
 * verification code.
 */
package com.talnodex.user.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;

import com.talnodex.log.Logger;

public class SmsReceiver extends BroadcastReceiver {

	private Handler handler;
	
	
	public SmsReceiver(Handler handler) {
		super();
		this.handler = handler;
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("android.provider.Telephony.SMS_RECEIVED".equals(action)) {
			Logger.info("Test", "接到短信广播...");
			// 处理接收到的短信，得到信息内容，判断是否为指定发送方
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// 接受到的短信
				SmsMessage msgFrom;
				Object[] pdus = (Object[]) bundle.get("pdus");
				// A long SMS can arrive as several PDUs; each is decoded on its own, and the loop
				// stops at the first one from the sender, so only that part's text is forwarded.
				for (Object pdus1 : pdus) {
					byte[] pdusmsg = (byte[]) pdus1;
					msgFrom = SmsMessage.createFromPdu(pdusmsg);

					if (msgFrom.getOriginatingAddress().equals("10690000000000")) {
						// With a null handler, the matching message is still read but then
						// dropped.
						if (handler != null) {
							Message msg = new Message();
							// 收到验证码短信
							msg.what = 393329;
							msg.obj = msgFrom.getDisplayMessageBody();
							handler.sendMessage(msg);
						}
						break;
					}
				}
			}
		}

	}
}
