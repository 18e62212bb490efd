/*
 * Runs the welcome flow in register/login mode and forces out the current user when the starting
 * intent asks for it.
 */
package com.talnodex.userdefined.welcome;

import android.content.Intent;

import com.talnodex.config.DefaultConfig;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.user.LogoutUtil;

@NickName(value = "hyy")
public class MainWelcomeActivity extends BaseWelcomeActivity {
    @Override
    protected void configureMode() {
        mainMode = true;
        if (mainMode) {              //配置页面
            Intent intent = getIntent();
            // A missing TYPE reads as 0. When TYPE equals DefaultConfig.defaultVersion, the MSG
            // extra is passed to LogoutUtil.kickOut, and because onNewIntent calls setIntent
            // first, this also applies to re-delivered intents.
            int type = intent.getIntExtra("TYPE", 0);
            Logger.info("Test", "login start type: " + type);
            if (type == DefaultConfig.defaultVersion) {   //如果登陆（主）界面收到了踢出消息就踢人
                String msg = intent.getStringExtra("MSG");
                Logger.info("Test", "to kick out: " + msg);
                LogoutUtil.kickOut(this, msg);
            }
        }
    }
}
