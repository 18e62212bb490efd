package com.talnodex.convertible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.talnodex.TestApp;
import com.talnodex.activity.AgencyListActivity;
import com.talnodex.activity.SignedIn;
import com.talnodex.customer.OperatorRecordHandler;
import com.talnodex.dao.Agency;
import com.talnodex.dao.MyOperatorRecord;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;
import com.talnodex.worksummary.view.WorkFailSummaryActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DynamicEditActivityTest {

    /** Adds an agency while the server is down, so the submission fails and waits in the failed list. */
    private static void submitDuringOutage(StubServer server, String name) {
        server.setAvailable(false);
        try {
            AgencyListActivity list = TestApp.start(AgencyListActivity.class, new Intent());
            list.findViewById(R.id.agency_add_btn).performClick();
            DynamicIncreasedActivity form = TestApp.start(DynamicIncreasedActivity.class, shadowOf(list).getNextStartedActivity());
            assertTrue(TestApp.await(() -> TsTabActivityTest.editTexts(form.getWindow().getDecorView()).size() >= 4));
            TsTabActivityTest.editTexts(form.getWindow().getDecorView()).get(0).setText(name);
            form.findViewById(R.id.top_right_text).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            TsTabActivityTest.placeDevice();
            assertTrue(TestApp.await(() -> new OperatorRecordHandler(form).queryRecordsByStatus("1").size() == 1));
        } finally {
            server.setAvailable(true);
        }
    }

    /** The failed list's edit button, as the user reaches the editor. */
    private static DynamicEditActivity openEditor() {
        WorkFailSummaryActivity failed = TestApp.start(WorkFailSummaryActivity.class, new Intent());
        ((ListView) failed.findViewById(R.id.xListView)).performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.detail_edit_btn).performClick();
        Intent next = shadowOf(failed).getNextStartedActivity();
        assertEquals(DynamicEditActivity.class.getName(), next.getComponent().getClassName());
        return TestApp.start(DynamicEditActivity.class, next);
    }

    @Test
    public void resubmitsAnEditedFailedRecord() {
        StubServer server = SignedIn.as(TestApp.PHONE);
        submitDuringOutage(server, "失败的经销商");
        DynamicEditActivity edit = openEditor();
        List<EditText> fields = TsTabActivityTest.editTexts(edit.getWindow().getDecorView());
        assertEquals("失败的经销商", fields.get(0).getText().toString());
        fields.get(0).setText("改过的经销商");
        edit.submitButton.performClick();
        assertTrue(TestApp.await(() -> TsTabActivityTest.count(server, "11") == 1));
        assertTrue(TestApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "提交成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(edit.isFinishing());
        assertTrue(new OperatorRecordHandler(edit).queryRecordsByStatus("1").isEmpty());
        // the resubmission is listed among the done operations, under its module
        boolean listed = false;
        for (MyOperatorRecord done : new OperatorRecordHandler(edit).queryRecordsByStatus("0")) {
            listed |= "11".equals(done.getFunctionType()) && done.getRequestData().contains("改过的经销商");
        }
        assertTrue(listed);

        AgencyListActivity again = TestApp.start(AgencyListActivity.class, new Intent());
        again.onRefresh(null);
        ListView agencies = (ListView) again.findViewById(R.id.agency_listview);
        assertTrue(TestApp.await(() -> {
            for (int i = 0; agencies.getAdapter() != null && i < agencies.getAdapter().getCount(); i++) {
                if ("改过的经销商".equals(((Agency) agencies.getAdapter().getItem(i)).getName())) {
                    return true;
                }
            }
            return false;
        }));
    }
}
