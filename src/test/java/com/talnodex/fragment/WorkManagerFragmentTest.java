package com.talnodex.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.talnodex.TestApp;
import com.talnodex.activity.AgencyListActivity;
import com.talnodex.activity.AttendanceManageActivity;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.management.R;
import com.talnodex.activity.WorkTaskManagerActivity;
import com.talnodex.userdefined.setting.PersonalCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WorkManagerFragmentTest {

    /** Signs in and runs the loading screen's startup sync (it writes the module configuration), then opens the work tab. */
    private MainFragmentActivity openWorkTab() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        android.content.Context app = RuntimeEnvironment.getApplication();
        com.talnodex.customer.StartupSyncController sync = new com.talnodex.customer.StartupSyncController(app,
                new android.os.Handler(android.os.Looper.getMainLooper()));
        sync.startLocationReportOrServices();
        assertTrue(TestApp.await(() -> app.getFileStreamPath(TestApp.PHONE + "_modules.xml").exists()));
        Intent intent = new Intent(app, MainFragmentActivity.class);
        intent.putExtra("fragmentTag", "WorkManagerFragment");
        MainFragmentActivity main = TestApp.start(MainFragmentActivity.class, intent);
        return main;
    }

    private Intent click(MainFragmentActivity main, String moduleId) {
        View cell = main.getWindow().getDecorView().findViewWithTag(moduleId);
        assertNotNull("module " + moduleId + " in the grid", cell);
        cell.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void gridOpensEachModuleById() {
        MainFragmentActivity main = openWorkTab();
        Intent agency = click(main, "6");
        assertEquals(AgencyListActivity.class.getName(), agency.getComponent().getClassName());
        assertEquals("6", agency.getStringExtra("btntag"));
        Intent attendance = click(main, "28");
        assertEquals(AttendanceManageActivity.class.getName(), attendance.getComponent().getClassName());
        Intent tasks = click(main, "205");
        assertEquals(WorkTaskManagerActivity.class.getName(), tasks.getComponent().getClassName());
        assertEquals("205", tasks.getStringExtra("btntag"));
        main.findViewById(R.id.tv_top_left).performClick();
        assertEquals(PersonalCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
