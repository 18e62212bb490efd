package com.talnodex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.talnodex.TestApp;
import com.talnodex.activity.AgencyListActivity;
import com.talnodex.convertible.DynamicIncreasedActivity;
import com.talnodex.convertible.TsTabActivityTest;
import com.talnodex.management.R;
import com.talnodex.offline.dao.DefaultRequestDao;
import com.talnodex.entity.RequestInfo;
import com.talnodex.server.StubServer;
import com.talnodex.util.PreferenceHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AutoUploadOfflineServiceTest {

    private static List<RequestInfo> stored() {
        return new DefaultRequestDao(RuntimeEnvironment.getApplication(), PreferenceHelper.getCurrentAccount()).loadAll();
    }

    /** The stored request holding the text, or null. */
    private static RequestInfo queued(String text) {
        List<RequestInfo> all = stored();
        for (int i = 0; all != null && i < all.size(); i++) {
            if (String.valueOf(all.get(i).getRequestData()).contains(text)) {
                return all.get(i);
            }
        }
        return null;
    }

    @Test
    public void aFormSentDuringAnOutageIsKeptAndUploadedLater() {
        StubServer server = TsTabActivityTest.signInWithModules();
        int before = TsTabActivityTest.count(server, "11");
        server.setAvailable(false);
        try {
            AgencyListActivity list = TestApp.start(AgencyListActivity.class, new Intent());
            list.findViewById(R.id.agency_add_btn).performClick();
            DynamicIncreasedActivity form = TestApp.start(DynamicIncreasedActivity.class, shadowOf(list).getNextStartedActivity());
            assertTrue(TestApp.await(() -> TsTabActivityTest.editTexts(form.getWindow().getDecorView()).size() >= 4));
            List<EditText> fields = TsTabActivityTest.editTexts(form.getWindow().getDecorView());
            fields.get(0).setText("停电时录入的经销商");
            form.findViewById(R.id.top_right_text).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            TsTabActivityTest.placeDevice();
            assertTrue(TestApp.await(() -> queued("停电时录入的经销商") != null && queued("停电时录入的经销商").getOffline() == 1));
        } finally {
            server.setAvailable(true);
        }
        assertEquals(before, TsTabActivityTest.count(server, "11"));

        Robolectric.buildService(AutoUploadOfflineService.class, new Intent()).create().startCommand(0, 1);
        assertTrue(TestApp.await(() -> TsTabActivityTest.count(server, "11") == before + 1));
        assertTrue(TestApp.await(() -> queued("停电时录入的经销商") == null));
    }
}
