package com.talnodex.userdefined.promotion.execute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.activity.SignedIn;
import com.talnodex.convertible.TabActivities;
import com.talnodex.convertible.TsTabActivity;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;
import com.talnodex.userdefined.promotion.apply.PromotionsActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabActivities.class)
public class SalesExecutiveActivityTest {

    @Test
    public void anExecutedPromotionLeavesTodaysList() {
        StubServer server = SignedIn.as(TestApp.PHONE);
        TsTabActivity tabs = PromotionsActivityTest.openPromotions();
        tabs.getTabHost().setCurrentTab(1);
        SalesExecutiveActivity sales = (SalesExecutiveActivity) tabs.getTabHost().getCurrentView().getContext();
        assertEquals("刷新", tabs.rightButton.getText().toString());
        tabs.rightButton.performClick();
        assertTrue(TestApp.await(() -> sales.listView.getAdapter() != null && sales.listView.getAdapter().getCount() == 1));
        TextView number = (TextView) sales.listView.getAdapter().getView(0, null, sales.listView).findViewById(R.id.sales_listview_id);
        assertEquals("促销编号:CX001", number.getText().toString());

        sales.listView.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult next = shadowOf(sales).getNextStartedActivityForResult();
        assertEquals("9001", next.intent.getStringExtra("executeId"));
        PromotionsActivityTest.submit(next.intent, "已在店内摆放堆头");
        assertTrue(TestApp.await(() -> com.talnodex.convertible.TsTabActivityTest.count(server, "52") == 1));
        shadowOf(sales).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertTrue(TestApp.await(() -> sales.listView.getAdapter().getCount() == 0));
        tabs.rightButton.performClick();
        assertTrue(TestApp.await(() -> "1".equals(server.rows("v43PromotionExecuteList").get(0).optString("isexcute"))));
        assertTrue(TestApp.await(() -> sales.listView.getAdapter().getCount() == 0));
    }
}
