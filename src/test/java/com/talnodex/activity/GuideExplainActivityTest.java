package com.talnodex.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.talnodex.TestApp;
import com.talnodex.convertible.UseHelpActivity;
import com.talnodex.management.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideExplainActivityTest {

    private static Intent nextActivity(Class<?> type) {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void introShowsOnceThenItsOverlayHint() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(app, MainFragmentActivity.class).putExtra("fragmentTag", "VisitFragment");
        TestApp.start(MainFragmentActivity.class, main);
        Intent intro = nextActivity(GuideExplainActivity.class);
        assertNotNull(intro);
        assertEquals("guide_explain_from_main_page", intro.getStringExtra("customer_guide_intent"));

        GuideExplainActivity explain = TestApp.start(GuideExplainActivity.class, intro);
        explain.findViewById(R.id.startuse).performClick();
        assertTrue(explain.isFinishing());
        Intent hint = nextActivity(GuideTraceActivity.class);
        assertNotNull(hint);
        assertEquals("guide_trace_from_customer1", hint.getStringExtra("customer_guide_intent"));
        GuideTraceActivity trace = TestApp.start(GuideTraceActivity.class, hint);
        long t = SystemClock.uptimeMillis();
        trace.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        trace.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(trace.isFinishing());

        // each guide shows once only
        TestApp.start(MainFragmentActivity.class, main);
        assertNull(nextActivity(GuideExplainActivity.class));
    }

    @Test
    public void helpPagesHaveOneDotEach() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        UseHelpActivity help = TestApp.start(UseHelpActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UseHelpActivity.class).putExtra("usehelp", true));
        ViewPager pager = (ViewPager) help.findViewById(R.id.vp);
        int pages = pager.getAdapter().getCount();
        assertTrue(pages > 0);
        assertEquals(pages, ((LinearLayout) help.findViewById(R.id.llContentPoint)).getChildCount());
    }
}
