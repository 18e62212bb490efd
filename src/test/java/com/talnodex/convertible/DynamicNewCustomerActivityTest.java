package com.talnodex.convertible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.activity.AttendanceManageActivityTest;
import com.talnodex.activity.CustomerDetailActivity;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.fragment.CustomerFragmentTest;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/** A customer entered by hand from the customer tab's add menu is created on the server, and its detail shows its remarks. */
@RunWith(RobolectricTestRunner.class)
public class DynamicNewCustomerActivityTest {

    @Test
    public void newCustomerFromTheAddMenuIsCreatedOnTheServer() {
        MainFragmentActivity main = CustomerFragmentTest.openMain("CustomerFragment");
        StubServer server = TestApp.server();
        AttendanceManageActivityTest.placeDevice(39.92, 116.41);
        main.findViewById(R.id.iv_top_right).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.handputin_ll).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(DynamicNewCustomerActivity.class.getName(), add.getComponent().getClassName());

        ShadowChoreographer.setPaused(true);
        DynamicNewCustomerActivity screen = TestApp.start(DynamicNewCustomerActivity.class, add);
        String label = "";
        for (View v : DynamicVisitIngActivityTest.views(screen.findViewById(R.id.llbiz))) {
            if (v instanceof EditText) {
                ((EditText) v).setText(label.contains("名称") ? "春华农资店" : label.contains("电话") ? "13700000999" : "测试");
            } else if (v instanceof TextView) {
                label = ((TextView) v).getText().toString();
            }
        }
        screen.submitCustomer();
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> {
            for (JSONObject r : server.rows("customerNewV43")) {
                if ("春华农资店".equals(r.optString("name"))) {
                    return true;
                }
            }
            return false;
        }));
        // its detail, once synced, shows the remarks entered in the form
        ShadowChoreographer.setPaused(false);
        // a frame asked for while paused waits for the clock; unrun, its layout barrier holds back the sync's answers
        ShadowSystemClock.advanceBy(ShadowChoreographer.getFrameDelay());
        TestApp.startupSync();
        String code = server.rows("customerNewV43").stream().filter(r -> "春华农资店".equals(r.optString("name")))
                .findFirst().get().optString("code");
        CustomerDetailActivity detail = TestApp.start(CustomerDetailActivity.class, new Intent().putExtra("code", code));
        TextView desc = (TextView) detail.findViewById(R.id.tv_customer_desc);
        assertTrue(TestApp.await(() -> "测试".equals(desc.getText().toString())));
    }

    /**
     * A scanned business card with CRLF line ends fills the customer name without a stray line end, an
     * organisation with a department gives the company as the name and the department to the contact, and the
     * contact keeps the website's scheme.
     */
    @Test
    public void scannedCardWithCrlfLinesFillsTheCustomerName() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        assertEquals(0, TestApp.startupSync());
        String card = "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:王五\r\nORG:春华农资店;销售部\r\n"
                + "URL:http://www.chunhua.cn\r\nEND:VCARD\r\n";
        DynamicNewCustomerActivity screen = TestApp.start(DynamicNewCustomerActivity.class,
                new Intent().putExtra("btntag", "32").putExtra("vcf", card));
        String label = "";
        String name = null;
        for (View v : DynamicVisitIngActivityTest.views(screen.findViewById(R.id.llbiz))) {
            if (v instanceof EditText && label.contains("名称")) {
                name = ((EditText) v).getText().toString();
            } else if (v instanceof TextView && !(v instanceof EditText)) {
                label = ((TextView) v).getText().toString();
            }
        }
        assertEquals("春华农资店", name);
        String contact = screen.packContacts();
        assertTrue(contact, contact.contains("\"部门\":\"销售部\"") && contact.contains("\"公司网站\":\"http:"));
    }
}
