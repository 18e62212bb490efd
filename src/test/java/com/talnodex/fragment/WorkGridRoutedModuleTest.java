package com.talnodex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.talnodex.TestApp;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.activity.VisitHistoryActivity;
import com.talnodex.customer.StartupSyncController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 18 item 12: a module the router knows (8901, visit history) is configured and opened from the work grid; 29 is not in it. */
@RunWith(RobolectricTestRunner.class)
public class WorkGridRoutedModuleTest {

    @Test
    public void visitHistoryOpensFromTheWorkGrid() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        Context app = RuntimeEnvironment.getApplication();
        new StartupSyncController(app, new Handler(Looper.getMainLooper())).startLocationReportOrServices();
        assertTrue(TestApp.await(() -> app.getFileStreamPath(TestApp.PHONE + "_modules.xml").exists()));
        MainFragmentActivity main = TestApp.start(MainFragmentActivity.class,
                new Intent(app, MainFragmentActivity.class).putExtra("fragmentTag", "WorkManagerFragment"));
        View root = main.getWindow().getDecorView();
        assertNull(root.findViewWithTag("29"));
        View cell = root.findViewWithTag("8901");
        assertNotNull(cell);
        cell.performClick();
        assertEquals(VisitHistoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
