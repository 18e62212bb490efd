package com.talnodex.customwidget.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.talnodex.TestApp;
import com.talnodex.activity.AttendanceManageActivityTest;
import com.talnodex.activity.CustomerDetailActivity;
import com.talnodex.convertible.CustomerCodeDynamicActivity;
import com.talnodex.customwidget.cascade.AutoCompleteTextControl;
import com.talnodex.customwidget.cascade.CustomerTextField;
import com.talnodex.fragment.CustomerFragmentTest;
import com.talnodex.management.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;

/** The customer's "perform work" grid lists its work and opens a work form bound to the customer. */
@RunWith(RobolectricTestRunner.class)
public class PerformWorkWidgetTest {

    @Test
    public void opensACustomerWorkFormWithTheCustomerFixed() {
        CustomerFragmentTest.openMain("CustomerFragment");
        // the screen's endless view animations would keep the looper busy for ever: frames wait for the clock
        ShadowChoreographer.setPaused(true);
        CustomerDetailActivity detail = TestApp.start(CustomerDetailActivity.class, new Intent().putExtra("code", "C101"));
        detail.findViewById(R.id.tv_work).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewPager pager = (ViewPager) popup.getContentView().findViewById(R.id.vPager);
        GridView grid = (GridView) ((View) pager.getAdapter().instantiateItem(pager, 0)).findViewById(R.id.gridview);
        // the visit comes first, then the fixed work (here the expense form) ahead of the contacts
        assertEquals("29", item(grid, 0).get("superId"));
        assertEquals("3901", item(grid, 1).get("lowerId"));
        assertEquals("-2", item(grid, 2).get("superId"));

        grid.performItemClick(null, 1, 1);
        assertFalse(popup.isShowing());
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(CustomerCodeDynamicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("C101", next.getStringExtra("customerCode"));
        CustomerCodeDynamicActivity form = TestApp.start(CustomerCodeDynamicActivity.class, next);
        assertTrue(TestApp.await(() -> form.controllers != null && form.controllers.length > 0));
        AutoCompleteTextControl customer = (AutoCompleteTextControl) form.controllers[0];
        assertEquals("宏达农资经销部", customer.editText.getText().toString());
        assertFalse(customer.editText.isEnabled());
        // the grid kept the customer for the form's customer-name field
        assertEquals("宏达农资经销部", ((CustomerTextField) form.controllers[13]).getContentView().getText().toString());

        // 完成 asks first; 确定 checks the required fields (the button's click waits for the held frame)
        form.findViewById(R.id.top_right_text).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AttendanceManageActivityTest.awaitFrames(() -> "费用日期 不允许为空".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> item(GridView grid, int position) {
        return (Map<String, String>) grid.getAdapter().getItem(position);
    }
}
