package com.talnodex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talnodex.TestApp;
import com.talnodex.activity.LoadingActivity;
import com.talnodex.dao.SummaryTable;
import com.talnodex.exreport.view.LocationActivityExTest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The team location summary of the week: each department's share of days with points (blue), of idle days (gray). */
@RunWith(RobolectricTestRunner.class)
public class SummaryHandlerTest {

    static SummaryTable row(List<SummaryTable> rows, String name) {
        for (SummaryTable r : rows) {
            if (name.equals(r.getName())) {
                return r;
            }
        }
        return null;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void summarisesTheWeeksPointsOfTheOwnersTeam() throws Exception {
        LocationActivityExTest.checkIn("13800000002");
        Calendar c = Calendar.getInstance();
        int weekDays = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        LoadingActivity loading = TestApp.start(LoadingActivity.class, TestApp.signIn("13800000001", TestApp.PASSWORD));
        assertTrue(TestApp.await(() -> shadowOf(loading).getNextStartedActivity() != null));

        List<Message> got = new ArrayList<Message>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(Message.obtain(msg));
            }
        };
        new SummaryHandler(RuntimeEnvironment.getApplication(), handler).syncLocationPoint(1, "ixnofen_week_point_tb");
        assertTrue(TestApp.await(() -> !got.isEmpty()));
        assertEquals(1048592, got.get(0).what);
        List<SummaryTable> rows = (List<SummaryTable>) got.get(0).obj;
        assertEquals(String.valueOf(100 - (weekDays - 1) * 100 / weekDays), row(rows, "销售一部").getBluePoint());
        assertEquals("100", row(rows, "张伟").getGrayPoint());
    }
}
