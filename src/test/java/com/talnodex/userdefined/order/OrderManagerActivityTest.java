package com.talnodex.userdefined.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.talnodex.TestApp;
import com.talnodex.activity.SignedIn;
import com.talnodex.config.ApiUrls;
import com.talnodex.convertible.DynamicIncreasedActivity;
import com.talnodex.convertible.TsTabActivityTest;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;
import com.talnodex.util.ModuleParser;
import com.talnodex.util.PreferenceHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OrderManagerActivityTest {

    @Test
    public void aPlacedOrderIsListedAfterRefresh() {
        StubServer server = SignedIn.as(TestApp.PHONE);
        Context ctx = RuntimeEnvironment.getApplication();
        assertTrue(ModuleParser.loadFromPrivateFile(ctx, PreferenceHelper.getCurrentAccountFromContext(ctx) + "_" + ApiUrls.modulesConfigFileName));
        OrderManagerActivity orders = TestApp.start(OrderManagerActivity.class, new Intent());
        orders.findViewById(R.id.top_right_text).performClick();
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(DynamicIncreasedActivity.class.getName(), next.getComponent().getClassName());
        DynamicIncreasedActivity form = TestApp.start(DynamicIncreasedActivity.class, next);
        assertTrue(TestApp.await(() -> TsTabActivityTest.editTexts(form.getWindow().getDecorView()).size() >= 3));
        List<EditText> fields = TsTabActivityTest.editTexts(form.getWindow().getDecorView());
        fields.get(0).setText("C001");
        fields.get(1).setText("复合肥");
        fields.get(2).setText("20");
        form.findViewById(R.id.top_right_text).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        TsTabActivityTest.placeDevice();
        assertTrue(TestApp.await(() -> !server.rows("orderListV43").isEmpty()));

        orders.onRefresh(null);
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        ListView list = (ListView) orders.findViewById(R.id.order_listview);
        assertTrue(TestApp.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        list.performItemClick(null, 0, 0);
        assertTrue(TestApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()).length() > 0));
    }
}
