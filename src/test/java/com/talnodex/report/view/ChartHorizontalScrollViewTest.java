package com.talnodex.report.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sideways-scrolling chart of the report screens. */
@RunWith(RobolectricTestRunner.class)
public class ChartHorizontalScrollViewTest {

    @Test
    public void newChartScrollsTheGivenPointIntoView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ChartHorizontalScrollView view = new ChartHorizontalScrollView(activity);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        List<Integer> values = new ArrayList<Integer>();
        for (int i = 0; i < 30; i++) {
            values.add(i);
        }
        BarChartView chart = new BarChartView(false);
        chart.setValues(values);
        view.setChart(chart, 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals((int) (10 * 48 * activity.getResources().getDisplayMetrics().density), view.getScrollX());
    }
}
