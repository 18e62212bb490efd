package com.talnodex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.activity.TempCustomerActivity;
import com.talnodex.management.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** D01: the visit tab's menu for today starts a temporary visit. */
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
}
