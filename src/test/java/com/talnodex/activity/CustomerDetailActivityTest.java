package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/** C03: the customer detail hub shows the customer, and a pin made there reaches the server on leaving. */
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
}
