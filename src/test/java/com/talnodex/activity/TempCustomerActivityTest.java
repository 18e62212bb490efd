package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talnodex.TestApp;
import com.talnodex.dao.CustomerModle;
import com.talnodex.fragment.CustomerFragmentTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** A temporary visit to a customer without a set location asks to locate it first, then opens the location screen. */
@RunWith(RobolectricTestRunner.class)
public class TempCustomerActivityTest {

    @Test
    public void visitingAnUnlocatedCustomerAsksToLocateFirst() {
        CustomerFragmentTest.openMain("VisitFragment");
        ShadowChoreographer.setPaused(true);
        // the intent the visit tab's "temporary visit" menu sends
        TempCustomerActivity screen = TestApp.start(TempCustomerActivity.class,
                new Intent().putExtra("VisitSelfFragment", "VisitSelfFragment"));
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> screen.customerAdapter.getCount() > 0));
        int row = -1;
        for (int i = 0; i < screen.customerAdapter.getCount(); i++) {
            if ("C001".equals(screen.customerAdapter.getCustomer(i).getCode())) {
                row = i;
            }
        }
        screen.onVisitClick(row);
        Intent ask = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectUsedActivity.class.getName(), ask.getComponent().getClassName());

        shadowOf(screen).receiveResult(ask, 23, new Intent().putExtra("loc", true));
        Intent locate = shadowOf(screen).getNextStartedActivity();
        assertEquals(InitiativeLocationActivity.class.getName(), locate.getComponent().getClassName());
        assertEquals("C001", locate.getStringExtra("customerCode"));
        assertTrue(locate.getBooleanExtra("customerLoc", false));
    }

    /** Filtering the list by an employee who has no customers lists none. */
    @Test
    public void filterByEmployeeWithoutCustomersListsNone() {
        CustomerFragmentTest.openMain("VisitFragment");
        ShadowChoreographer.setPaused(true);
        TempCustomerActivity screen = TestApp.start(TempCustomerActivity.class,
                new Intent().putExtra("VisitSelfFragment", "VisitSelfFragment"));
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> screen.customerAdapter.getCount() > 0));
        List<CustomerModle> before = screen.customerAdapter.getCustomers();
        // 王强, who has no customers, chosen in the filter menu
        screen.onItemsSelected(new ArrayList<Object>(Arrays.asList(new ArrayList<String>(Arrays.asList("P003")))), "filter", 0);
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> screen.customerAdapter.getCustomers() != before));
        assertEquals(0, screen.customerAdapter.getCount());
    }
}
