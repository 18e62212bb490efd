package com.talnodex.userdefined.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.activity.ChooseSetMealActivity;
import com.talnodex.activity.OrderConfirmActivity;
import com.talnodex.activity.PayFailActivity;
import com.talnodex.management.R;
import com.talnodex.util.PreferenceHelper;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Renew the official version: pick a package, confirm the order, pay; billing answers unpaid, so it fails. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {

    /** What the shop page does: calls the screen's "JavaScriptClient" bridge. */
    private static void page(Activity screen, String method, Object... args) throws Exception {
        Object bridge = shadowOf((WebView) screen.findViewById(R.id.webview)).getJavascriptInterface("JavaScriptClient");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(bridge, args);
            }
        }
        TestApp.await(() -> true);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void renewalPaymentIsRefusedAndCanBeRetried() throws Exception {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        PurchaseActivity purchase = TestApp.start(PurchaseActivity.class, new Intent());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.setting_renew), text(purchase, R.id.immediate_open));
        assertTrue(shadowOf((WebView) purchase.findViewById(R.id.webview)).getLastLoadedUrl().contains("user=" + TestApp.PHONE));
        purchase.findViewById(R.id.immediate_open).performClick();

        ChooseSetMealActivity meal = TestApp.start(ChooseSetMealActivity.class, shadowOf(purchase).getNextStartedActivity());
        page(meal, "setTotalPrice", 998, "M12", "N1", "alipay", "", "");
        assertEquals("合计:  998  元", text(meal, R.id.total_price));
        meal.findViewById(R.id.confirm).performClick();
        Intent orderIntent = shadowOf(meal).getNextStartedActivity();
        assertTrue(orderIntent.getStringExtra("url").contains("action=check"));

        OrderConfirmActivity order = TestApp.start(OrderConfirmActivity.class, orderIntent);
        order.findViewById(R.id.confirm).performClick();
        assertEquals("订单尚未生成，请稍候", ShadowToast.getTextOfLatestToast());
        page(order, "setOrder", "N1", "官方版续费", 998);
        assertEquals("实付 : 998  元", text(order, R.id.total_price));
        order.findViewById(R.id.confirm).performClick();
        Intent[] next = new Intent[1];
        assertTrue(TestApp.await(() -> (next[0] = shadowOf(order).getNextStartedActivity()) != null));
        assertEquals(PayFailActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("支付失败"));
        assertEquals(2, PreferenceHelper.getAccountState());

        PayFailActivity fail = TestApp.start(PayFailActivity.class, next[0]);
        fail.payAgain(null);
        Intent again = shadowOf(fail).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(orderIntent.getStringExtra("url"), again.getStringExtra("url"));
    }
}
