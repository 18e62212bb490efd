package com.talnodex.filterorg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.talnodex.TestApp;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.adapter.CustomerAdapter;
import com.talnodex.dao.CustomerModle;
import com.talnodex.fragment.CustomerFragment;
import com.talnodex.fragment.CustomerFragmentTest;
import com.talnodex.management.R;
import com.talnodex.util.db.DbOperator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The customer tab's organisation filter, with "myself" ticked, narrows the list to my own customers. */
@RunWith(RobolectricTestRunner.class)
public class FilterOrgFragmentListTest {

    private static CustomerAdapter customers(MainFragmentActivity main) {
        ListAdapter adapter = ((ListView) main.findViewById(R.id.listview)).getAdapter();
        return (CustomerAdapter) (adapter instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
    }

    @Test
    public void myselfNarrowsCustomersToMine() {
        MainFragmentActivity main = CustomerFragmentTest.openMain("CustomerFragment");
        CustomerFragment tab = (CustomerFragment) main.getSupportFragmentManager().findFragmentByTag("CustomerFragment");
        assertTrue("no list", TestApp.await(() -> customers(main).getCount() > 0));
        assertTrue("no organisation", TestApp.await(() -> tab.organization != null));
        // a pull on the list syncs the customers with their employees
        tab.onRefresh(null);
        DbOperator db = DbOperator.getInstance(main);
        assertTrue("no employee links", TestApp.await(
                () -> db.getCount("select count(*) from v30_ref_customer_employee where employee_code='P002'") > 0));
        main.findViewById(R.id.ll_filter_customer).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(FilterOrgFragmentList.class.getName(), open.getComponent().getClassName());

        FilterOrgFragmentList filter = TestApp.start(FilterOrgFragmentList.class, open);
        ListView rows = (ListView) filter.findViewById(R.id.listview);
        rows.performItemClick(null, 0, 0);
        filter.findViewById(R.id.top_right_text).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        Intent result = shadowOf(filter).getResultIntent();
        assertEquals(Arrays.asList("P002"), result.getStringArrayListExtra("result"));

        shadowOf(main).receiveResult(open, Activity.RESULT_OK, result);
        List<String> names = new ArrayList<String>();
        assertTrue(names.toString(), TestApp.await(() -> {
            names.clear();
            for (CustomerModle c : customers(main).getCustomers()) {
                names.add(c.getName());
            }
            return names.contains("丰收超市") && !names.contains("绿野农资店");
        }));
    }
}
