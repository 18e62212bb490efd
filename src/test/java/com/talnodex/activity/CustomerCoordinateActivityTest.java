package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talnodex.TestApp;
import com.talnodex.dao.MyOverlayItem;
import com.talnodex.fragment.CustomerFragmentTest;
import com.talnodex.management.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** The customer map, opened from the farmer list, marks the synced farmers, then the dealers. */
@RunWith(RobolectricTestRunner.class)
public class CustomerCoordinateActivityTest {

    private static List<String> names(CustomerCoordinateActivity map, String type) {
        List<String> out = new ArrayList<String>();
        for (MyOverlayItem item : map.overlayItems) {
            assertEquals(type, item.getVo().getType());
            out.add("agency".equals(type) ? item.getVo().getA_name() : item.getVo().getF_name());
        }
        Collections.sort(out);
        return out;
    }

    @Test
    public void marksFarmersThenDealers() {
        CustomerFragmentTest.openMain("CustomerFragment");
        ShadowChoreographer.setPaused(true);
        FarmersListActivity farmers = TestApp.start(FarmersListActivity.class, null);
        farmers.findViewById(R.id.top_right_1).performClick();
        Intent intent = shadowOf(farmers).getNextStartedActivity();
        assertEquals("farmer", intent.getStringExtra("type"));
        CustomerCoordinateActivity map = TestApp.start(CustomerCoordinateActivity.class, intent);

        map.findViewById(R.id.button_farmers).performClick();
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> map.overlayItems.size() == 2));
        assertEquals("[吴家养殖场, 郑氏种植合作社]", names(map, "farmers").toString());

        map.findViewById(R.id.button_agency).performClick();
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> !map.overlayItems.isEmpty()
                && "agency".equals(map.overlayItems.get(0).getVo().getType())));
        assertEquals("[宏达农资经销部, 金穗种业代理]", names(map, "agency").toString());
    }
}
