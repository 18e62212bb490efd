package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;

import com.talnodex.TestApp;
import com.talnodex.management.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The visit ranking, opened from the old visit chart's top button, shows a bar chart or a table of the visits. */
@RunWith(RobolectricTestRunner.class)
public class VisitChartActivityTest {

    @Test
    public void aRotatedRankingKeepsOneChartAndOneTable() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        ActivityController<VisitChartActivity> controller = Robolectric.buildActivity(VisitChartActivity.class, new Intent()).setup();
        assertTrue(TestApp.await(() -> !controller.get().isLoading()));
        VisitChartActivity screen = controller.recreate().get();
        assertTrue(TestApp.await(() -> !screen.isLoading()));
        int shown = 0;
        int held = 0;
        for (Fragment f : screen.getFragmentManager().getFragments()) {
            if (f.getId() == R.id.report_charts_content) {
                held++;
                shown += f.isHidden() ? 0 : 1;
            }
        }
        assertEquals(2, held);
        assertEquals(1, shown);
    }
}
