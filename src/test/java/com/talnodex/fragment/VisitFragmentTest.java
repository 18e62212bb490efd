package com.talnodex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnodex.TestApp;

import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.activity.TempCustomerActivity;
import com.talnodex.management.R;
import com.talnodex.util.db.DbOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The visit tab's menu for today starts a temporary visit. */
@RunWith(RobolectricTestRunner.class)
public class VisitFragmentTest {

    @Test
    public void todaysMenuStartsATemporaryVisit() {
        MainFragmentActivity main = CustomerFragmentTest.openMain("VisitFragment");
        VisitFragment tab = (VisitFragment) main.getSupportFragmentManager().findFragmentByTag("VisitFragment");
        assertNotNull(tab);
        tab.getView().findViewById(R.id.iv_top_right).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View temp = menu.getContentView().findViewById(R.id.tempVisit);
        assertEquals(View.VISIBLE, temp.getVisibility());
        temp.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TempCustomerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("VisitSelfFragment", next.getStringExtra("VisitSelfFragment"));
    }

    /** A manager's visit tab opens on the subordinates' visits and ends its query with their day's summary. */
    @Test
    public void managersTabShowsTheSubordinatesDay() {
        assertNotNull(TestApp.signIn("13800000001", TestApp.PASSWORD));
        assertEquals(0, TestApp.startupSync());
        MainFragmentActivity main = TestApp.start(MainFragmentActivity.class, new Intent().putExtra("fragmentTag", "VisitFragment"));
        VisitFragment tab = (VisitFragment) main.getSupportFragmentManager().findFragmentByTag("VisitFragment");
        assertEquals(0, VisitFragment.visitMode);
        TextView summary = (TextView) tab.getView().findViewById(R.id.plansum);
        // the day's loads answer after their delays, so the clock moves on while waiting
        assertTrue(TestApp.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return summary.getText().toString().startsWith("今日");
        }));
    }

    /** A drag on the plan list that the system cancels still settles the calendar, here folded to one week. */
    @Test
    public void cancelledDragSettlesTheCalendar() {
        MainFragmentActivity main = CustomerFragmentTest.openMain("VisitFragment");
        VisitFragment tab = (VisitFragment) main.getSupportFragmentManager().findFragmentByTag("VisitFragment");
        View list = tab.getView().findViewById(R.id.listView);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 250, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_CANCEL, 100, 250, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // five of the six week rows are hidden, whichever week is selected
        assertEquals(-5 * tab.dayCellHeight, tab.getCalendarTopMargin() + tab.getCalendarBottomMargin());
    }

    /** A page loaded for the subordinates' day joins the list on the main thread, where the adapter reads it. */
    @Test
    public void aLoadedPageJoinsTheListOnTheMainThread() throws Exception {
        assertNotNull(TestApp.signIn("13800000001", TestApp.PASSWORD));
        assertEquals(0, TestApp.startupSync());
        MainFragmentActivity main = TestApp.start(MainFragmentActivity.class, new Intent().putExtra("fragmentTag", "VisitFragment"));
        VisitFragment tab = (VisitFragment) main.getSupportFragmentManager().findFragmentByTag("VisitFragment");
        TextView summary = (TextView) tab.getView().findViewById(R.id.plansum);
        assertTrue(TestApp.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return summary.getText().toString().startsWith("今日");
        }));
        // a subordinate's plan for the shown day, as the day's sync stores it
        String day = tab.planList.get(VisitFragment.selectedIndex).getPlanDate();
        ContentValues plan = new ContentValues();
        plan.put("employeeCode", "P002");
        plan.put("customerCode", "C001");
        plan.put("customerName", "丰收超市");
        plan.put("planDate", day);
        plan.put("visitStatus", "0");
        plan.put("isTemp", "0");
        DbOperator.getInstance(RuntimeEnvironment.getApplication()).insert("v40_sub_visit_history", null, plan);
        assertEquals(0, tab.planAdapter.getCount());
        Thread load = new PlanLoadThread(tab, "");
        load.start();
        load.join();
        // the loader's thread leaves the list the adapter reads alone
        assertEquals(0, tab.itemList.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tab.planAdapter.getCount());
    }
}
