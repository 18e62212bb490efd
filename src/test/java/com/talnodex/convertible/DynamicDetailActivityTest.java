package com.talnodex.convertible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.activity.AgencyListActivity;
import com.talnodex.activity.SignedIn;
import com.talnodex.config.ApiUrls;
import com.talnodex.util.ModuleParser;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.dao.Agency;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DynamicDetailActivityTest {

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void showsASubmittedAgencyFromTheAgencyList() {
        StubServer server = SignedIn.as(TestApp.PHONE);
        android.content.Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
        assertTrue(ModuleParser.loadFromPrivateFile(ctx, PreferenceHelper.getCurrentAccountFromContext(ctx) + "_" + ApiUrls.modulesConfigFileName));
        int before = TsTabActivityTest.count(server, "11");
        AgencyListActivity list = TestApp.start(AgencyListActivity.class, new Intent());
        list.findViewById(R.id.agency_add_btn).performClick();
        DynamicIncreasedActivity form = TestApp.start(DynamicIncreasedActivity.class, shadowOf(list).getNextStartedActivity());
        assertTrue(TestApp.await(() -> TsTabActivityTest.editTexts(form.getWindow().getDecorView()).size() >= 4));
        TsTabActivityTest.editTexts(form.getWindow().getDecorView()).get(0).setText("丰收农资店");
        TsTabActivityTest.editTexts(form.getWindow().getDecorView()).get(3).setText("城南路8号");
        form.findViewById(R.id.top_right_text).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        TsTabActivityTest.placeDevice();
        assertTrue(TestApp.await(() -> TsTabActivityTest.count(server, "11") == before + 1));

        AgencyListActivity again = TestApp.start(AgencyListActivity.class, new Intent());
        again.onRefresh(null);
        ListView agencies = (ListView) again.findViewById(R.id.agency_listview);
        int[] pos = {-1};
        assertTrue(TestApp.await(() -> {
            for (int i = 0; agencies.getAdapter() != null && i < agencies.getAdapter().getCount(); i++) {
                if ("丰收农资店".equals(((Agency) agencies.getAdapter().getItem(i)).getName())) {
                    pos[0] = i;
                }
            }
            return pos[0] >= 0;
        }));
        agencies.performItemClick(null, pos[0], pos[0]);
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), next.getComponent().getClassName());
        DynamicDetailActivity detail = TestApp.start(DynamicDetailActivity.class, next);
        assertTrue(TestApp.await(() -> shows(detail.getWindow().getDecorView(), "城南路8号")));
    }
}
