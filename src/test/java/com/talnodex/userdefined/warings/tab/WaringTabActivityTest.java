package com.talnodex.userdefined.warings.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talnodex.TestApp;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;
import com.talnodex.userdefined.warings.IssueWaringActivityTest;
import com.talnodex.userdefined.warings.ReplyItem;
import com.talnodex.userdefined.warings.WaringIssue;
import com.talnodex.userdefined.warings.WaringLocationReplyActivity;
import com.talnodex.userdefined.warings.model.WaringItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabIndicators.class)
public class WaringTabActivityTest {

    private static ListView list(WaringTabActivity tabs) {
        return (ListView) tabs.getTabHost().getCurrentView().findViewById(R.id.waring_receive_list);
    }

    /** The rows of the current tab's list, without the list's loading footer. */
    private static ListAdapter rows(WaringTabActivity tabs) {
        return ((HeaderViewListAdapter) list(tabs).getAdapter()).getWrappedAdapter();
    }

    @Test
    public void aReceivedWarningIsAnsweredAndTheIssuerSeesTheReply() {
        StubServer server = TestApp.server();
        IssueWaringActivityTest.issue(server, "今天请按时上报位置");

        IssueWaringActivityTest.signIn(TestApp.PHONE);
        WaringTabActivity inbox = TestApp.start(WaringTabActivity.class, new Intent());
        assertTrue(TestApp.await(() -> rows(inbox).getCount() == 1));
        WaringItem received = (WaringItem) rows(inbox).getItem(0);
        assertEquals("今天请按时上报位置", received.getContent());
        assertEquals("张伟", received.getSenderName());
        list(inbox).performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult open = shadowOf((Activity) inbox.getTabHost().getCurrentView().getContext())
                .getNextStartedActivityForResult();
        WaringLocationReplyActivity reply = TestApp.start(WaringLocationReplyActivity.class, open.intent);
        ((EditText) reply.findViewById(R.id.waring_content_et)).setText("已开启定位");
        reply.findViewById(R.id.top_right_text).performClick();
        assertTrue(TestApp.await(() -> server.rows("warning").get(0).toString().contains("已开启定位")));

        IssueWaringActivityTest.signIn("13800000001");
        WaringTabActivity issuer = TestApp.start(WaringTabActivity.class, new Intent());
        issuer.getTabHost().setCurrentTab(1);
        assertTrue(TestApp.await(() -> rows(issuer).getCount() == 1));
        WaringIssue issued = (WaringIssue) rows(issuer).getItem(0);
        boolean answered = false;
        for (ReplyItem r : issued.getList()) {
            answered |= "P002".equals(r.getCode()) && "已开启定位".equals(r.getReplyContent());
        }
        assertTrue(answered);
    }
}
