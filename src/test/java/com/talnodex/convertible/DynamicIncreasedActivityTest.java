package com.talnodex.convertible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.talnodex.TestApp;
import com.talnodex.activity.AgencyListActivity;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DynamicIncreasedActivityTest {

    /** The agency list's add button, as the user reaches the new-agency form. */
    private static DynamicIncreasedActivity openNewAgencyForm() {
        AgencyListActivity list = TestApp.start(AgencyListActivity.class, new Intent());
        list.findViewById(R.id.agency_add_btn).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(DynamicIncreasedActivity.class.getName(), next.getComponent().getClassName());
        DynamicIncreasedActivity form = TestApp.start(DynamicIncreasedActivity.class, next);
        assertTrue(TestApp.await(() -> TsTabActivityTest.editTexts(form.getWindow().getDecorView()).size() >= 4));
        return form;
    }

    private static boolean hasCustomer(StubServer server, String name) {
        for (JSONObject c : server.rows("customerNewV43")) {
            if (name.equals(c.optString("name"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void addsAnAgencyThroughTheDynamicForm() {
        StubServer server = TsTabActivityTest.signInWithModules();
        int before = TsTabActivityTest.count(server, "11");
        DynamicIncreasedActivity form = openNewAgencyForm();
        List<EditText> fields = TsTabActivityTest.editTexts(form.getWindow().getDecorView());
        fields.get(0).setText("绿源饲料经销部");
        fields.get(1).setText("赵六");
        fields.get(2).setText("13700000009");
        TextViewClick.click(form, R.id.top_right_text);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        TsTabActivityTest.placeDevice();
        assertTrue(TestApp.await(() -> TsTabActivityTest.count(server, "11") == before + 1));
        assertTrue(hasCustomer(server, "绿源饲料经销部"));
    }

    @Test
    public void keepsTheFormWhileTheNameIsMissing() {
        StubServer server = TsTabActivityTest.signInWithModules();
        int before = TsTabActivityTest.count(server, "11");
        DynamicIncreasedActivity form = openNewAgencyForm();
        TsTabActivityTest.editTexts(form.getWindow().getDecorView()).get(1).setText("赵六");
        TextViewClick.click(form, R.id.top_right_text);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert != confirm && alert.isShowing());
        assertTrue(shadowOf(alert).getMessage().toString().contains("经销商名称"));
        assertTrue(form.findViewById(R.id.top_right_text).isEnabled());
        assertEquals(before, TsTabActivityTest.count(server, "11"));
        assertTrue(!form.isFinishing());
    }

    /** Clicks a view of an activity by id. */
    static final class TextViewClick {
        static void click(android.app.Activity a, int id) {
            a.findViewById(id).performClick();
        }
    }
}
