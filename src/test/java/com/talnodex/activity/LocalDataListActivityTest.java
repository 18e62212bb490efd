package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.talnodex.TestApp;
import com.talnodex.filter.filterentity.ItemModle;
import com.talnodex.fragment.CustomerFragmentTest;
import com.talnodex.management.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** The local picker lists the synced customers, searches them and returns the picked one's code and name. */
@RunWith(RobolectricTestRunner.class)
public class LocalDataListActivityTest {

    @Test
    public void searchesAndPicksCustomer() {
        CustomerFragmentTest.openMain("CustomerFragment");
        ShadowChoreographer.setPaused(true);
        // as the task screen asks for the related customer (request 264)
        LocalDataListActivity screen = TestApp.start(LocalDataListActivity.class, new Intent()
                .putExtra("multiselect", false).putExtra("title", "选择客户").putExtra("datatype", 1));
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> screen.adapter.getCount() > 0));

        ((EditText) screen.findViewById(R.id.cet_search)).setText("丰收");
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> screen.adapter.getCount() == 1));
        assertEquals("丰收超市", ((ItemModle) screen.adapter.getItem(0)).getName());

        ((ListView) screen.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        assertTrue(screen.isFinishing());
        assertEquals(264, shadowOf(screen).getResultCode());
        assertEquals("C001", shadowOf(screen).getResultIntent().getStringExtra("code"));
        assertEquals("丰收超市", shadowOf(screen).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void cancelClearsSearchAndReloadsAll() {
        CustomerFragmentTest.openMain("CustomerFragment");
        ShadowChoreographer.setPaused(true);
        LocalDataListActivity screen = TestApp.start(LocalDataListActivity.class, new Intent()
                .putExtra("multiselect", true).putExtra("title", "选择客户").putExtra("datatype", 1));
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> screen.adapter.getCount() > 0));
        int all = screen.adapter.getCount();

        ((EditText) screen.findViewById(R.id.cet_search)).setText("没有这个客户");
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> screen.adapter.getCount() == 0));
        screen.findViewById(R.id.tv_cancel).performClick();
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> screen.adapter.getCount() == all));
        assertEquals("", ((EditText) screen.findViewById(R.id.cet_search)).getText().toString());

        // in multi-select a tap checks the row instead of returning it
        ((ListView) screen.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        assertTrue(((ItemModle) screen.adapter.getItem(0)).isCheck());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void confirmReturnsTheCheckedCustomers() {
        CustomerFragmentTest.openMain("CustomerFragment");
        ShadowChoreographer.setPaused(true);
        LocalDataListActivity screen = TestApp.start(LocalDataListActivity.class, new Intent()
                .putExtra("multiselect", true).putExtra("title", "选择客户").putExtra("datatype", 1));
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> screen.adapter.getCount() > 1));
        ItemModle first = (ItemModle) screen.adapter.getItem(0);
        ItemModle second = (ItemModle) screen.adapter.getItem(1);

        ((ListView) screen.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        ((ListView) screen.findViewById(R.id.listview)).performItemClick(null, 1, 1);
        screen.findViewById(R.id.top_right_text).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(264, shadowOf(screen).getResultCode());
        assertEquals(first.getCode() + "," + second.getCode(), shadowOf(screen).getResultIntent().getStringExtra("code"));
        assertEquals(first.getName() + "," + second.getName(), shadowOf(screen).getResultIntent().getStringExtra("name"));
    }
}
