/*
 * Runs the shared welcome flow in introduction mode, which ends on a confirm button that opens the
 * about page.
 */
package com.talnodex.userdefined.welcome;

import com.talnodex.logutil.usertrack.NickName;

/**
 * 介绍模式的欢迎页
 */
@NickName(value = "hyy")
public class AboutWelcomeActivity extends BaseWelcomeActivity {
    @Override
    protected void configureMode() {
        mainMode = false;
    }
}
