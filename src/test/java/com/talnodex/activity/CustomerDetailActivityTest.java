package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.fragment.CustomerFragmentTest;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The customer detail hub shows the customer, and a pin made there reaches the server on leaving; its 基本信息 shows
 * the card of a customer of the starting data.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerDetailActivityTest {

    @Test
    public void showsCustomerAndUploadsPinOnLeaving() {
        CustomerFragmentTest.openMain("CustomerFragment");
        // the screen's endless view animations would keep the looper busy for ever: frames wait for the clock
        ShadowChoreographer.setPaused(true);
        StubServer server = TestApp.server();
        CustomerDetailActivity detail = TestApp.start(CustomerDetailActivity.class,
                new Intent().putExtra("code", "C101"));
        assertEquals("宏达农资经销部", ((TextView) detail.findViewById(R.id.customer_name)).getText().toString());
        assertEquals("县城工业路66号", ((TextView) detail.findViewById(R.id.customer_loc)).getText().toString());

        detail.findViewById(R.id.iv_top_right).performClick();
        detail.findViewById(R.id.tv_top_left).performClick();
        assertTrue(detail.isFinishing());
        assertEquals(0x991, shadowOf(detail).getResultCode());
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("update", false));
        assertTrue(TestApp.await(() -> {
            for (JSONObject r : server.rows("syncCustomeTopRef")) {
                if ("C101".equals(r.optString("customer_code")) && "P002".equals(r.optString("_emp"))) {
                    return true;
                }
            }
            return false;
        }));
    }

    @Test
    public void visitWithoutCustomerLocationAsksToLocateFirst() {
        CustomerFragmentTest.openMain("CustomerFragment");
        // the screen's endless view animations would keep the looper busy for ever: frames wait for the clock
        ShadowChoreographer.setPaused(true);
        CustomerDetailActivity detail = TestApp.start(CustomerDetailActivity.class,
                new Intent().putExtra("code", "C001"));
        detail.findViewById(R.id.tv_visit).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(SelectUsedActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void basicInfoShowsCardOfStartingCustomer() throws Exception {
        CustomerFragmentTest.openMain("CustomerFragment");
        for (JSONObject c : TestApp.server().rows("customerNewV43")) {
            if ("C001".equals(c.optString("code"))) {
                c.put("description", "周三补货");
            }
        }
        CustomerDetailActivity detail = TestApp.start(CustomerDetailActivity.class,
                new Intent().putExtra("code", "C001"));
        // the 基本信息 page: the contacts, the card of name and address, the remarks
        String[] shown = new String[1];
        boolean ok = TestApp.await(() -> (shown[0] = shown(detail.findViewById(R.id.sv_layout)))
                .matches(".*赵老板.*\\|名称\\|丰收超市\\|地址\\|城关镇中心街12号\\|.*周三补货.*"));
        assertTrue(shown[0], ok);
    }

    /** The texts of the shown text views under a view. */
    static String shown(View v) {
        if (v == null || !v.isShown()) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            out.append(shown(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }
}
