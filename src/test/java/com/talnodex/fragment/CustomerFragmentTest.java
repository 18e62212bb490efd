package com.talnodex.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.activity.CustomerDetailActivity;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.dao.CustomerModle;
import com.talnodex.customer.CustomerService;
import com.talnodex.management.R;
import com.talnodex.util.db.DbOperator;
import com.talnodex.widget.SideBar;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The customer tab lists the synced customers, sorts and searches them and opens a customer's detail. */
@RunWith(RobolectricTestRunner.class)
public class CustomerFragmentTest {

    /**
     * Signs in, runs the startup sync as the loading screen does (its handler hears 0 when done, 2 when
     * failed), then opens the main screen on the given tab.
     */
    public static MainFragmentActivity openMain(String tag) {
        Intent next = TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        assertNotNull("sign-in went nowhere", next);
        int state = TestApp.startupSync();
        assertTrue("startup sync never ended", state >= 0);
        assertEquals("startup sync failed", 0, state);
        return TestApp.start(MainFragmentActivity.class, new Intent().putExtra("fragmentTag", tag));
    }

    static List<String> names(List<CustomerModle> customers) {
        List<String> out = new ArrayList<String>();
        for (CustomerModle c : customers) {
            out.add(c.getName());
        }
        return out;
    }

    @Test
    public void listsSearchesAndOpensCustomers() {
        MainFragmentActivity main = openMain("CustomerFragment");
        CustomerFragment tab = (CustomerFragment) main.getSupportFragmentManager().findFragmentByTag("CustomerFragment");
        assertTrue(TestApp.await(() -> tab.customerAdapter.getCount() > 0));
        List<String> listed = names(tab.customerAdapter.getCustomers());
        assertTrue(listed.toString(), listed.contains("丰收超市"));
        // the level is shown by its name
        assertEquals("A类", tab.customerAdapter.getCustomers().get(listed.indexOf("丰收超市")).getLevel());

        // a new sort reloads the list in place: every customer once
        int count = tab.customerAdapter.getCount();
        List<CustomerModle> before = tab.customerAdapter.getCustomers();
        tab.onItemsSelected(new ArrayList<Object>(Arrays.asList(2, "sort_pinyin")), "sort", 1);
        assertTrue(TestApp.await(() -> tab.customerAdapter.getCustomers() != before));
        assertEquals(count, tab.customerAdapter.getCount());
        assertEquals(count, new HashSet<String>(names(tab.customerAdapter.getCustomers())).size());

        // search by part of a name
        main.findViewById(R.id.ll_search_customer).performClick();
        tab.customerSearchEdit.setText("丰收");
        assertTrue(TestApp.await(() -> tab.searchAdapter.getCount() == 1
                && "丰收超市".equals(((CustomerModle) tab.searchAdapter.getItem(0)).getName())));

        // a tap on a row opens that customer's detail
        int row = listed.indexOf("丰收超市") + 1;
        tab.customerListView.performItemClick(null, row, row);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("C001", detail.getStringExtra("code"));
    }

    @Test
    public void listLoadsMorePagesUntilTheLast() {
        MainFragmentActivity main = openMain("CustomerFragment");
        CustomerFragment tab = (CustomerFragment) main.getSupportFragmentManager().findFragmentByTag("CustomerFragment");
        assertTrue(TestApp.await(() -> tab.customerAdapter.getCount() > 0));
        int synced = tab.customerAdapter.getCount();
        DbOperator db = DbOperator.getInstance(main);
        for (int i = 0; i < 50; i++) {
            ContentValues row = new ContentValues();
            row.put("code", "M" + i);
            row.put("name", "客户" + i);
            row.put("name_py", "kehu" + i);
            db.insert("v30_md_customer", null, row);
        }
        // more customers than a page: the first page offers more, the footer loads the rest and then offers none
        List<CustomerModle> before = tab.customerAdapter.getCustomers();
        tab.onItemsSelected(new ArrayList<Object>(Arrays.asList(2, "sort_pinyin")), "sort", 1);
        assertTrue(TestApp.await(() -> tab.customerAdapter.getCustomers() != before));
        assertEquals(50, tab.customerAdapter.getCount());
        TextView footer = (TextView) tab.customerListView.findViewById(R.id.xlistview_footer_hint_textview);
        assertEquals("查看更多", footer.getText().toString());
        ((View) footer.getParent()).performClick();
        assertTrue(TestApp.await(() -> tab.customerAdapter.getCount() == synced + 50));
        assertEquals("没有更多了", footer.getText().toString());

        // so does a search that finds more than a page
        main.findViewById(R.id.ll_search_customer).performClick();
        tab.customerSearchEdit.setText("客户");
        assertTrue(TestApp.await(() -> tab.searchTipsView.getVisibility() == View.GONE && tab.searchAdapter.getCount() == 50));
        TextView more = (TextView) tab.searchListView.findViewById(R.id.xlistview_footer_hint_textview);
        assertEquals("查看更多", more.getText().toString());
    }

    /** In the list by name, touching a letter of the side index brings that letter's customers to the top. */
    @Test
    public void sideIndexJumpsToALetter() {
        MainFragmentActivity main = openMain("CustomerFragment");
        CustomerFragment tab = (CustomerFragment) main.getSupportFragmentManager().findFragmentByTag("CustomerFragment");
        assertTrue(TestApp.await(() -> tab.customerAdapter.getCount() > 0));
        DbOperator db = DbOperator.getInstance(main);
        for (int i = 0; i < 20; i++) {
            ContentValues row = new ContentValues();
            row.put("code", "A" + i);
            row.put("name", "安达" + i);
            row.put("name_py", "anda" + i);
            db.insert("v30_md_customer", null, row);
        }
        List<CustomerModle> before = tab.customerAdapter.getCustomers();
        tab.onItemsSelected(new ArrayList<Object>(Arrays.asList(2, "sort_pinyin")), "sort", 1);
        assertTrue(TestApp.await(() -> tab.customerAdapter.getCustomers() != before));
        List<CustomerModle> rows = tab.customerAdapter.getCustomers();
        String letter = rows.get(rows.size() - 1).getLetter();
        assertTrue(String.valueOf(letter), letter != null && letter.matches("[B-Z]"));

        SideBar side = (SideBar) tab.getView().findViewById(R.id.sidrbar);
        float y = (Arrays.asList(CustomerService.LETTERS).indexOf(letter) + 0.5f) * side.getHeight() / CustomerService.LETTERS.length;
        side.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, side.getWidth() / 2f, y, 0));
        int first = tab.customerAdapter.getPositionForSection(letter.charAt(0));
        assertTrue(first > 0);
        // the list moves on the next frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(tab.customerListView.getFirstVisiblePosition() > 0);
        assertTrue(tab.customerListView.getLastVisiblePosition() >= first);
    }
}
