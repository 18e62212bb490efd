package com.talnodex.worksummary.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.talnodex.TestApp;
import com.talnodex.activity.AgencyListActivity;
import com.talnodex.convertible.DynamicIncreasedActivity;
import com.talnodex.convertible.TsTabActivityTest;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WorkFailSummaryActivityTest {

    /** Adds an agency while the server is down, so the submission fails. */
    private static void submitDuringOutage(StubServer server) {
        server.setAvailable(false);
        try {
            AgencyListActivity list = TestApp.start(AgencyListActivity.class, new Intent());
            list.findViewById(R.id.agency_add_btn).performClick();
            DynamicIncreasedActivity form = TestApp.start(DynamicIncreasedActivity.class, shadowOf(list).getNextStartedActivity());
            assertTrue(TestApp.await(() -> TsTabActivityTest.editTexts(form.getWindow().getDecorView()).size() >= 4));
            TsTabActivityTest.editTexts(form.getWindow().getDecorView()).get(0).setText("失败的经销商");
            form.findViewById(R.id.top_right_text).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            TsTabActivityTest.placeDevice();
            assertTrue(TestApp.await(() -> new com.talnodex.customer.OperatorRecordHandler(form).queryRecordsByStatus("1").size() == 1));
        } finally {
            server.setAvailable(true);
        }
    }

    @Test
    public void aFailedSubmissionIsListedAndCanBeDeleted() {
        StubServer server = TsTabActivityTest.signInWithModules();
        submitDuringOutage(server);
        WorkFailSummaryActivity failed = TestApp.start(WorkFailSummaryActivity.class, new Intent());
        ListView list = (ListView) failed.findViewById(R.id.xListView);
        assertEquals(1, failed.records.size());
        list.performItemClick(null, 0, 0);
        Dialog detail = ShadowDialog.getLatestDialog();
        assertTrue(detail.isShowing());
        detail.findViewById(R.id.detail_del_btn).performClick();
        assertTrue(new com.talnodex.customer.OperatorRecordHandler(failed).queryRecordsByStatus("1").isEmpty());
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(failed.records.isEmpty());
        assertTrue(!detail.isShowing());
    }
}
