package com.talnodex.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.management.R;
import com.talnodex.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendTest {

    @Test
    public void showsTheServersInviteCodeAndSharesIt() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        InviteFriend screen = TestApp.start(InviteFriend.class,
                new Intent(RuntimeEnvironment.getApplication(), InviteFriend.class));
        screen.findViewById(R.id.invitebutton).performClick();
        TextView desc = (TextView) screen.findViewById(R.id.invitedesc);
        assertTrue(TestApp.await(() -> desc.getText().toString().startsWith("我的邀请码：")));
        String code = TestApp.server().employee(TestApp.PHONE).optString("invitationCode");
        assertFalse(code.isEmpty());
        assertEquals("我的邀请码：" + code, desc.getText().toString());
        assertTrue(TestApp.await(() -> screen.findViewById(R.id.no_invite_friend).getVisibility() == View.VISIBLE));

        screen.findViewById(R.id.invitebutton).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(code));
    }

    @Test
    public void typeOneAsksWithTheDemoPhoneNumber() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        PreferenceHelper.setAccountState(1);
        PreferenceHelper.setDemoPhoneNum("13800000003");
        InviteFriend screen = TestApp.start(InviteFriend.class,
                new Intent(RuntimeEnvironment.getApplication(), InviteFriend.class));
        TextView desc = (TextView) screen.findViewById(R.id.invitedesc);
        assertTrue(TestApp.await(() -> desc.getText().toString().startsWith("我的邀请码：")));
        assertEquals("我的邀请码：" + TestApp.server().employee("13800000003").optString("invitationCode"),
                desc.getText().toString());
    }

    @Test
    public void invitationCodePageShowsTheServersExplanation() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        InvitationCodeDescActivity page = TestApp.start(InvitationCodeDescActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InvitationCodeDescActivity.class));
        android.webkit.WebView web = (android.webkit.WebView) page.findViewById(R.id.webview);
        assertEquals(com.talnodex.config.ApiUrls.getInvitationUrl(), shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.go_back).performClick();
        assertTrue(page.isFinishing());
    }
}
