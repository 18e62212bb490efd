package com.talnodex.widget.popMenu;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.CheckBox;

import com.talnodex.management.R;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The organisation picker of a filter menu: its level of checkboxes, select-all and reset. */
@RunWith(RobolectricTestRunner.class)
public class OrgPopMenuViewTest {

    @Test
    public void resetClearsTheChecksAndSelectAll() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MenuItem sales = new MenuItem(false, "销售部", "D1", null);
        MenuItem root = new MenuItem(true, "全部", "D0", new ArrayList<MenuItem>(Arrays.asList(sales)));
        OrgPopMenuView view = new OrgPopMenuView(activity, new ArrayList<MenuItem>(Arrays.asList(root)), null, null, "filter", 10);
        CheckBox selectAll = (CheckBox) view.findViewById(R.id.cb_sift_all);
        selectAll.performClick();
        view.findViewById(R.id.btn_sift_reset).performClick();
        assertFalse(sales.getHasChecked());
        assertFalse(selectAll.isChecked());
    }
}
