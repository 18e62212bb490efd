package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.camera.CameraActivity;
import com.talnodex.fragment.CustomerFragmentTest;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** A customer's contacts: a new one entered by hand is listed and reaches the server; a card dials and texts. */
@RunWith(RobolectricTestRunner.class)
public class ContactListActivityTest {

    private static ContactListActivity open() {
        CustomerFragmentTest.openMain("CustomerFragment");
        ShadowChoreographer.setPaused(true);
        return TestApp.start(ContactListActivity.class, new Intent().putExtra("customerCode", "C001"));
    }

    private static EditText phoneEdit(ContactAddActivity add) {
        return (EditText) ((LinearLayout) add.findViewById(R.id.ll_phone)).findViewById(R.id.phone_edit);
    }

    @Test
    public void addsContactByHandAndUploadsIt() {
        StubServer server = TestApp.server();
        ContactListActivity list = open();
        LinearLayout rows = (LinearLayout) list.findViewById(R.id.ll_phone);
        int before = rows.getChildCount();

        list.findViewById(R.id.top_right_btn).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.handputin_ll).performClick();
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(ContactAddActivity.class.getName(), addIntent.getComponent().getClassName());

        ContactAddActivity add = TestApp.start(ContactAddActivity.class, addIntent);
        ((EditText) add.findViewById(R.id.name_edit)).setText("李四");
        phoneEdit(add).setText("13712345678");
        add.findViewById(R.id.top_right_btn).performClick();
        assertTrue(add.isFinishing());
        assertEquals(300, shadowOf(add).getResultCode());

        shadowOf(list).receiveResult(addIntent, 300, shadowOf(add).getResultIntent());
        assertEquals(before + 1, rows.getChildCount());
        View row = rows.getChildAt(before);
        assertEquals("李四", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
        assertEquals("13712345678", ((TextView) row.findViewById(R.id.item_phone)).getText().toString());
        assertTrue(TestApp.await(() -> {
            for (JSONObject c : server.rows("customerNewV43")) {
                if ("C001".equals(c.optString("code")) && c.optString("contact_json_content").contains("李四")) {
                    return true;
                }
            }
            return false;
        }));

        // the new row opens the card; its mobile number dials and texts
        row.performClick();
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        ContactDetailActivity detail = TestApp.start(ContactDetailActivity.class, detailIntent);
        // the name row comes first, then the phones
        View phone = ((LinearLayout) detail.findViewById(R.id.ll_phone)).getChildAt(1);
        assertEquals("13712345678", ((TextView) phone.findViewById(R.id.label_val_tv)).getText().toString());
        phone.findViewById(R.id.phone_tv).performClick();
        assertEquals("tel:13712345678", shadowOf(detail).getNextStartedActivity().getDataString());
        phone.findViewById(R.id.msg_tv).performClick();
        assertEquals("smsto:13712345678", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void scannedCardFillsTheNewContact() {
        ContactListActivity list = open();
        list.findViewById(R.id.top_right_btn).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.scan_ll).performClick();
        Intent camera = shadowOf(list).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertTrue(camera.getBooleanExtra("CARD_SCAN", false));

        // the camera hands back the recognised card
        shadowOf(list).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("imgfilepath", "/tmp/card.jpg")
                .putExtra("vcf", "BEGIN:VCARD\nVERSION:3.0\nFN:王五\nTEL;CELL:13698765432\nEND:VCARD"));
        Intent addIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(ContactAddActivity.class.getName(), addIntent.getComponent().getClassName());
        ContactAddActivity add = TestApp.start(ContactAddActivity.class, addIntent);
        assertEquals("王五", ((EditText) add.findViewById(R.id.name_edit)).getText().toString());
        assertEquals("13698765432", phoneEdit(add).getText().toString());
    }

    @Test
    public void pickedLabelNamesThePhone() {
        open();
        ContactAddActivity add = TestApp.start(ContactAddActivity.class, new Intent().putExtra("pos", 1));
        ((LinearLayout) add.findViewById(R.id.ll_phone)).findViewById(R.id.phone_tv).performClick();
        Intent labelIntent = shadowOf(add).getNextStartedActivity();
        assertEquals(ContactLabelActivity.class.getName(), labelIntent.getComponent().getClassName());
        ContactLabelActivity labels = TestApp.start(ContactLabelActivity.class, labelIntent);
        LinearLayout items = (LinearLayout) labels.findViewById(R.id.ll_phone);
        TextView work = (TextView) items.getChildAt(2).findViewById(R.id.phone_tv);
        assertEquals("工作电话", work.getText().toString());
        work.performClick();
        assertEquals(300, shadowOf(labels).getResultCode());

        shadowOf(add).receiveResult(labelIntent, 300, shadowOf(labels).getResultIntent());
        ((EditText) add.findViewById(R.id.name_edit)).setText("李四");
        phoneEdit(add).setText("13712345678");
        add.findViewById(R.id.top_right_btn).performClick();
        assertTrue(shadowOf(add).getResultIntent().getStringExtra("result").contains("{\"工作电话\":\"13712345678\"}"));
    }

    @Test
    public void refusesContactWithoutNameOrWithBadPhone() {
        ContactListActivity list = open();
        ContactAddActivity add = TestApp.start(ContactAddActivity.class, new Intent().putExtra("pos", 1));
        phoneEdit(add).setText("13712345678");
        add.findViewById(R.id.top_right_btn).performClick();
        assertTrue(!add.isFinishing());

        ((EditText) add.findViewById(R.id.name_edit)).setText("李四");
        phoneEdit(add).setText("12");
        add.findViewById(R.id.top_right_btn).performClick();
        assertTrue(!add.isFinishing());
        assertNotNull(list);
    }
}
