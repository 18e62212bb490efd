package com.talnodex.exreport.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.talnodex.TestApp;
import com.talnodex.management.R;
import com.talnodex.report.firstpage.FirstPageItem;
import com.talnodex.report.firstpage.HomeFunctionManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Choosing the home report cards: a removed card becomes a candidate, adding it back stores it, back returns 102. */
@RunWith(RobolectricTestRunner.class)
public class ReportSubscribeActivityTest {

    static List<String> stored() {
        List<String> out = new ArrayList<String>();
        for (FirstPageItem item : HomeFunctionManager.loadSelectedItems()) {
            out.add(item.getType());
        }
        return out;
    }

    /** The tappable view of the grid cell showing a card of the type, or null. */
    static View cell(ReportSubscribeActivity screen, int gridId, String type) {
        AdapterView<?> grid = (AdapterView<?>) screen.findViewById(gridId);
        ListAdapter adapter = (ListAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View found = tagged(adapter.getView(i, null, (ViewGroup) grid), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static View tagged(View v, String type) {
        if (v.getTag() instanceof FirstPageItem && type.equals(((FirstPageItem) v.getTag()).getType())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = tagged(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void removesAndAddsBackACard() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        ReportSubscribeActivity screen = TestApp.start(ReportSubscribeActivity.class, new Intent());
        assertTrue(stored().contains(FirstPageItem.TYPE_LOCATION));
        assertEquals(null, cell(screen, R.id.report_can_be_subscribed_gridview, FirstPageItem.TYPE_LOCATION));

        cell(screen, R.id.report_subscribed_gridview, FirstPageItem.TYPE_LOCATION).performClick();
        assertFalse(stored().contains(FirstPageItem.TYPE_LOCATION));
        View candidate = cell(screen, R.id.report_can_be_subscribed_gridview, FirstPageItem.TYPE_LOCATION);
        assertNotNull(candidate);

        candidate.performClick();
        assertTrue(stored().contains(FirstPageItem.TYPE_LOCATION));
        assertEquals(null, cell(screen, R.id.report_can_be_subscribed_gridview, FirstPageItem.TYPE_LOCATION));

        screen.findViewById(R.id.top_left_text).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(102, shadowOf(screen).getResultCode());
    }
}
