package com.talnodex.customer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.activity.AttendanceManageActivityTest;
import com.talnodex.fragment.CustomerFragmentTest;
import com.talnodex.management.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The customer map as the new-customers report opens it: its title, the report's level chosen, and its
 * first city request answered from the synced customers.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerActivityTest {

    @Test
    public void opensOnTheReportsLevel() {
        CustomerFragmentTest.openMain("ReportFragment");
        ShadowChoreographer.setPaused(true);
        CustomerActivity screen = TestApp.start(CustomerActivity.class,
                new Intent().putExtra("status", 576).putExtra("level", "L2"));
        assertEquals("新增客户", ((TextView) screen.findViewById(R.id.top_activity_name)).getText().toString());
        // the map ready, the screen loads: the report's level is chosen and the first city is asked for
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> screen.dataReady && !screen.customerLoader.isRequesting()
                && "请求成功".equals(screen.requestingText.getText().toString())));
        String level = ((TextView) screen.findViewById(R.id.spinner_level)).getText().toString();
        assertTrue(level, level.endsWith("B类"));
    }
}
