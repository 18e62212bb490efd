/*
 * Returns the first run of digits found in a message text, or null when the text has none.
 */
package com.talnodex.user.register;

import android.app.Activity;
import android.os.Handler;

import com.talnodex.log.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VerifyCodeExtractor {
    private Activity activity;
    private Handler handler;

    public VerifyCodeExtractor(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public String extractVerifyCode(String messageContent) {
        String verifyCode = null;
        Pattern p =    Pattern.compile("(\\d+)");
		Matcher m = p.matcher(messageContent);
		String[] tempString = new String[1024];
		int i = 0;
		// Every digit run is collected in order, but only the first is returned; e.g. "code 4821,
		// valid 5 min" gives "4821".
		while (m.find()) {
			tempString[i] = m.group();
			i = i+1;
		}
        verifyCode = tempString[0];
        Logger.info("Test", "根据短信内容,获取验证码信息..." + messageContent);
        return verifyCode;
    }
}
