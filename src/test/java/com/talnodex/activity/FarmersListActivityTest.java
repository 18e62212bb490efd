package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.talnodex.TestApp;
import com.talnodex.convertible.DynamicDetailActivity;
import com.talnodex.convertible.DynamicIncreasedActivity;
import com.talnodex.fragment.CustomerFragmentTest;
import com.talnodex.management.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** The farmer list searches the synced farmers, opens a farmer's detail and the add form. */
@RunWith(RobolectricTestRunner.class)
public class FarmersListActivityTest {

    @Test
    public void searchesOpensAndAddsFarmers() {
        CustomerFragmentTest.openMain("CustomerFragment");
        ShadowChoreographer.setPaused(true);
        FarmersListActivity screen = TestApp.start(FarmersListActivity.class, null);

        screen.searchEdit.setText("吴家");
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> screen.farmers != null && screen.farmers.size() == 1));
        assertEquals("吴家养殖场", screen.farmers.get(0).getName());

        ListView list = (ListView) screen.findViewById(R.id.farmers_listview);
        list.performItemClick(null, 0, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("C201", detail.getStringExtra("code"));
        assertEquals("10", detail.getStringExtra("moduleId"));

        // a dealer's name is no farmer's
        screen.searchEdit.setText("金穗");
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> screen.farmers.isEmpty()));

        screen.findViewById(R.id.farmers_add_btn).performClick();
        Intent add = shadowOf(screen).getNextStartedActivity();
        assertEquals(DynamicIncreasedActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("10", add.getStringExtra("moduleid"));
    }
}
