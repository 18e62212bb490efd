package com.talnodex.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talnodex.TestApp;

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
        GrayChatActivityTest.holdsOneShownPair(screen.getFragmentManager());
    }
}
