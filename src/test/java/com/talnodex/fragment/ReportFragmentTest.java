package com.talnodex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.talnodex.TestApp;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.management.R;
import com.talnodex.report.firstpage.FirstPageItem;
import com.talnodex.report.firstpage.HomeFunctionManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reports tab shows the chosen cards, moves and removes them, and opens the card chooser. */
@RunWith(RobolectricTestRunner.class)
public class ReportFragmentTest {

    static List<String> types() {
        List<String> out = new ArrayList<String>();
        for (FirstPageItem item : HomeFunctionManager.loadSelectedItems()) {
            out.add(item.getType());
        }
        return out;
    }

    /** Signs in and opens the main screen on the reports tab. */
    static MainFragmentActivity openReports() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        return TestApp.start(MainFragmentActivity.class, new Intent().putExtra("fragmentTag", "ReportFragment"));
    }

    @Test
    public void showsMovesAndRemovesCards() {
        MainFragmentActivity main = openReports();
        ReportFragment tab = (ReportFragment) main.getSupportFragmentManager().findFragmentByTag("ReportFragment");
        ListView list = tab.reportListView;
        assertTrue(TestApp.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2));
        List<String> before = types();
        int header = list.getHeaderViewsCount();
        assertEquals(before.size(), list.getAdapter().getCount() - header);
        shadowOf(list).populateItems();

        // long press the first card, then move it down: the stored order swaps
        View first = list.getChildAt(header);
        first.performLongClick();
        first.findViewById(R.id.card_move_down).performClick();
        List<String> after = types();
        assertEquals(before.get(0), after.get(1));
        assertEquals(before.get(1), after.get(0));

        // remove the (new) first card
        shadowOf(list).populateItems();
        View top = list.getChildAt(header);
        top.performLongClick();
        top.findViewById(R.id.card_remove).performClick();
        assertEquals(before.size() - 1, types().size());
        assertEquals(before.size() - 1, list.getAdapter().getCount() - header);

        // the subscribe icon opens the card chooser
        main.findViewById(R.id.imageview_subscribe).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("com.talnodex.exreport.view.ReportSubscribeActivity", next.getComponent().getClassName());
    }
}
