package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.talnodex.TestApp;
import com.talnodex.fragment.CustomerFragmentTest;
import com.talnodex.management.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** The colleagues of the enterprise are offered as companions; a tap returns the picked one. */
@RunWith(RobolectricTestRunner.class)
public class AccompanyListActivityTest {

    static List<String> names(AccompanyListActivity screen) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < screen.adapter.getCount(); i++) {
            out.add(screen.adapter.getOrg(i).getName());
        }
        return out;
    }

    @Test
    public void refreshedColleagueIsReturned() {
        CustomerFragmentTest.openMain("VisitFragment");
        TestApp.server();
        ShadowChoreographer.setPaused(true);
        AccompanyListActivity screen = TestApp.start(AccompanyListActivity.class, new Intent());
        // pull to refresh syncs the colleagues and lists them, the signed-in employee not among them
        screen.onRefresh(null);
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> names(screen).contains("王强")));
        assertTrue(names(screen).contains("张伟"));
        assertTrue(!names(screen).contains("李娜"));

        int row = names(screen).indexOf("王强");
        ListView list = (ListView) screen.findViewById(R.id.listview);
        list.performItemClick(null, row, row);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("P003", shadowOf(screen).getResultIntent().getStringExtra("code"));
        assertEquals("王强", shadowOf(screen).getResultIntent().getStringExtra("name"));
    }
}
