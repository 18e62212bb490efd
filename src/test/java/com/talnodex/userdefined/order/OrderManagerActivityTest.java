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
import com.talnodex.convertible.DynamicVisitIngActivityTest;
import com.talnodex.convertible.TsTabActivityTest;
import com.talnodex.dao.Product;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;
import com.talnodex.util.ModuleParser;
import com.talnodex.util.PreferenceHelper;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OrderManagerActivityTest {

    /** Opens the order list's new-order form and fills customer, product and quantity. */
    private static DynamicIncreasedActivity fillNewOrder(OrderManagerActivity orders) {
        Context ctx = RuntimeEnvironment.getApplication();
        assertTrue(ModuleParser.loadFromPrivateFile(ctx, PreferenceHelper.getCurrentAccountFromContext(ctx) + "_" + ApiUrls.modulesConfigFileName));
        orders.findViewById(R.id.top_right_text).performClick();
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(DynamicIncreasedActivity.class.getName(), next.getComponent().getClassName());
        DynamicIncreasedActivity form = TestApp.start(DynamicIncreasedActivity.class, next);
        assertTrue(TestApp.await(() -> TsTabActivityTest.editTexts(form.getWindow().getDecorView()).size() >= 3));
        List<EditText> fields = TsTabActivityTest.editTexts(form.getWindow().getDecorView());
        fields.get(0).setText("C001");
        fields.get(1).setText("复合肥");
        fields.get(2).setText("20");
        return form;
    }

    @Test
    public void aPlacedOrderIsListedAfterRefresh() {
        StubServer server = SignedIn.as(TestApp.PHONE);
        OrderManagerActivity orders = TestApp.start(OrderManagerActivity.class, new Intent());
        DynamicIncreasedActivity form = fillNewOrder(orders);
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

    @Test
    public void anOrderWithAGiftIsPlaced() {
        StubServer server = SignedIn.as(TestApp.PHONE);
        DynamicIncreasedActivity form = fillNewOrder(TestApp.start(OrderManagerActivity.class, new Intent()));
        // the gift section's add opens the product picker, which hands the picked product back
        form.findViewById(R.id.ll_info_add).performClick();
        Product gift = new Product();
        gift.setCode("G0102");
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), 3, new Intent().putExtra("key", gift));
        // the section's title and the gift row's title
        assertEquals(2, Collections.frequency(DynamicVisitIngActivityTest.texts(form.getWindow().getDecorView()), "赠品"));
        form.findViewById(R.id.top_right_text).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        TsTabActivityTest.placeDevice();
        assertTrue(TestApp.await(() -> server.rows("record").stream()
                .anyMatch(r -> "41".equals(r.optString("moduleId")) && r.optString("xml").contains("\"G0102\""))));
    }
}
