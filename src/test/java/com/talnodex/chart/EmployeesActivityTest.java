package com.talnodex.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.activity.LoadingActivity;
import com.talnodex.exreport.view.LocationActivityExTest;
import com.talnodex.management.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The farming gallery's staff map, refreshed, counts the staff who reported a location (blue). */
@RunWith(RobolectricTestRunner.class)
public class EmployeesActivityTest {

    @Test
    public void countsStaffWithAReportedLocation() throws Exception {
        LocationActivityExTest.checkIn("13800000002");
        Set<String> located = new HashSet<String>();
        for (JSONObject l : TestApp.server().rows("location")) {
            if (Arrays.asList("P001", "P002", "P003").contains(l.optString("_emp"))) {
                located.add(l.optString("_emp"));
            }
        }
        Intent next = TestApp.signIn("13800000001", TestApp.PASSWORD);
        LoadingActivity loading = TestApp.start(LoadingActivity.class, next);
        assertTrue(TestApp.await(() -> shadowOf(loading).getNextStartedActivity() != null));

        EmployeesActivity map = TestApp.start(EmployeesActivity.class, new Intent());
        TextView blue = (TextView) map.findViewById(R.id.button_blue);
        TestApp.await(() -> blue.getText().length() > 0);
        map.findViewById(R.id.top_right_btn_refesh).performClick();
        TestApp.await(() -> String.valueOf(located.size()).equals(blue.getText().toString()));
        assertEquals(String.valueOf(located.size()), blue.getText().toString());
    }

    @Test
    public void theStaffMenuOpensAndCloses() throws Exception {
        Intent next = TestApp.signIn("13800000001", TestApp.PASSWORD);
        LoadingActivity loading = TestApp.start(LoadingActivity.class, next);
        assertTrue(TestApp.await(() -> shadowOf(loading).getNextStartedActivity() != null));

        EmployeesActivity map = TestApp.start(EmployeesActivity.class, new Intent());
        assertTrue(TestApp.await(() -> map.organizationTree != null));
        map.findViewById(R.id.imageview_organization_menu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.top_left_imgBtn).performClick();
        assertFalse(menu.isShowing());
    }
}
