package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.talnodex.TestApp;
import com.talnodex.dao.Product;
import com.talnodex.fragment.CustomerFragmentTest;
import com.talnodex.management.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** The product picker lists the synced products, searches them and hands the picked one back. */
@RunWith(RobolectricTestRunner.class)
public class ProductListActivityTest {

    @Test
    public void searchesAndPicksProduct() {
        CustomerFragmentTest.openMain("CustomerFragment");
        ShadowChoreographer.setPaused(true);
        ProductListActivity screen = TestApp.start(ProductListActivity.class, null);
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> screen.productAdapter.getCount() > 0));

        ((EditText) screen.findViewById(R.id.customer_search)).setText("尿素");
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> screen.productAdapter.getCount() == 1));
        assertEquals("尿素 46% 40kg", screen.productAdapter.getProduct(0).getName());

        ((ListView) screen.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        assertTrue(screen.isFinishing());
        assertEquals(3, shadowOf(screen).getResultCode());
        Product picked = shadowOf(screen).getResultIntent().getParcelableExtra("key");
        assertEquals("G0102", picked.getCode());
    }

    @Test
    public void searchWithoutMatchShowsNothing() {
        CustomerFragmentTest.openMain("CustomerFragment");
        ShadowChoreographer.setPaused(true);
        ProductListActivity screen = TestApp.start(ProductListActivity.class, null);
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> screen.productAdapter.getCount() > 0));
        ((EditText) screen.findViewById(R.id.customer_search)).setText("拖拉机");
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> screen.productAdapter.getCount() == 0));
    }
}
