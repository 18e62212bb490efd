package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.talnodex.TestApp;
import com.talnodex.fragment.CustomerFragmentTest;
import com.talnodex.management.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** The dealer list searches the synced dealers by name; a name no dealer has finds none. */
@RunWith(RobolectricTestRunner.class)
public class AgencyListActivityTest {

    @Test
    public void searchesDealersByName() {
        CustomerFragmentTest.openMain("CustomerFragment");
        ShadowChoreographer.setPaused(true);
        AgencyListActivity screen = TestApp.start(AgencyListActivity.class, null);
        EditText search = (EditText) screen.findViewById(R.id.agency_search_edit);

        search.setText("金穗");
        screen.findViewById(R.id.agency_search_img).performClick();
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> screen.agencies != null && screen.agencies.size() == 1));
        assertEquals("金穗种业代理", screen.agencies.get(0).getName());

        // a farmer's name is no dealer's
        search.setText("吴家");
        screen.findViewById(R.id.agency_search_img).performClick();
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> screen.agencies.isEmpty()));
    }
}
