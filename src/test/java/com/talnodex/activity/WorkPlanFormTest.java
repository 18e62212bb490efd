package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.convertible.AahDynamicIncreasedActivity;
import com.talnodex.convertible.DynamicVisitIngActivityTest;
import com.talnodex.convertible.TsTabActivityTest;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Work plan: a type's plan form adds an item to the day, today's item is started and its work form records the work, a future item is deleted. */
@RunWith(RobolectricTestRunner.class)
public class WorkPlanFormTest {

    @Test
    public void addsStartsWorksAndDeletesPlanItems() {
        StubServer server = SignedIn.as(TestApp.PHONE);
        Calendar when = Calendar.getInstance();
        WorkPlanListActivity today = day(when);
        plan(today, "拜访经销商", "90");
        Button start = (Button) row(today).findViewById(R.id.workplan_btn);
        assertEquals("开始工作", start.getText().toString());
        start.performClick();
        TsTabActivityTest.placeDevice();
        Intent[] next = new Intent[1];
        assertTrue(TestApp.await(() -> (next[0] = shadowOf(today).getNextStartedActivity()) != null));
        assertEquals("visit", next[0].getStringExtra("moduleid"));
        submit(today, next[0], "工作内容", "拜访了金穗农资");
        assertTrue(TestApp.await(() -> "查看详情".equals(((Button) row(today).findViewById(R.id.workplan_btn)).getText().toString())));
        assertTrue(TestApp.await(() -> server.rows("workList").stream().anyMatch(w -> !w.optString("work_end_time").isEmpty())));
        assertTrue(server.rows("record").stream().anyMatch(r -> "visit".equals(r.optString("moduleId"))
                && r.optString("xml").contains("拜访了金穗农资")));

        when.add(Calendar.DATE, 1);
        WorkPlanListActivity tomorrow = day(when);
        plan(tomorrow, "市场调查", "60");
        ListView list = (ListView) tomorrow.findViewById(R.id.workplan_listview);
        // a long press on the item, the item chosen, 删除
        list.getOnItemLongClickListener().onItemLongClick(list, row(tomorrow), 0, 0);
        TestApp.await(() -> row(tomorrow).findViewById(R.id.delete_layout).getVisibility() == View.VISIBLE);
        row(tomorrow).findViewById(R.id.delete_checkbox).performClick();
        assertEquals("删除", tomorrow.topRightBtn.getText().toString());
        tomorrow.topRightBtn.performClick();
        assertTrue(TestApp.await(() -> list.getAdapter().getCount() == 0));
        // the day's plan the server answers keeps today's item, worked
        WorkPlanListActivity again = day(Calendar.getInstance());
        assertEquals("查看详情", ((Button) row(again).findViewById(R.id.workplan_btn)).getText().toString());
        assertTrue(((TextView) row(again).findViewById(R.id.workplan_date)).getText().toString().matches("\\d\\d:\\d\\d~\\d\\d:\\d\\d"));
    }

    /** The day's plan list, opened from its cell of the month calendar. */
    private static WorkPlanListActivity day(Calendar when) {
        WorkPlanActivity month = TestApp.start(WorkPlanActivity.class, new Intent().putExtra("btntag", "8800"));
        GridView grid = (GridView) month.findViewById(R.id.workplan_gridview);
        assertTrue(TestApp.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 28));
        SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (ymd.format(when.getTime()).equals(ymd.format(new Date(Long.parseLong(month.adapter.getPlan(i).getPlanDate()))))) {
                grid.performItemClick(null, i, i);
                return TestApp.start(WorkPlanListActivity.class, shadowOf(month).getNextStartedActivity());
            }
        }
        throw new AssertionError(ymd.format(when.getTime()));
    }

    /** 增加工作, the type from its menu, its plan form filled and submitted: the day lists the item. */
    private static void plan(WorkPlanListActivity day, String type, String minutes) {
        day.findViewById(R.id.workplan_add_btn).performClick();
        ViewGroup menu = (ViewGroup) day.popupWindow.getContentView().findViewById(R.id.item_layout);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View item = menu.getChildAt(i);
            if (item instanceof ViewGroup && type.equals(((TextView) ((ViewGroup) item).getChildAt(0)).getText().toString())) {
                item.performClick();
            }
        }
        Intent form = shadowOf(day).getNextStartedActivity();
        assertEquals("新增-" + type, form.getStringExtra("titleName"));
        submit(day, form, "计划时长(分钟)", minutes);
        ListView list = (ListView) day.findViewById(R.id.workplan_listview);
        assertTrue(TestApp.await(() -> list.getAdapter().getCount() == 1
                && type.equals(((TextView) row(day).findViewById(R.id.workplan_name)).getText().toString())));
    }

    /** Opens the form, checks it shows the field, fills it and submits it; its result goes back to the day. */
    private static void submit(WorkPlanListActivity day, Intent intent, String label, String value) {
        AahDynamicIncreasedActivity form = TestApp.start(AahDynamicIncreasedActivity.class, intent);
        assertTrue(DynamicVisitIngActivityTest.texts(form.getWindow().getDecorView()).contains(label));
        EditText field = TsTabActivityTest.editTexts(form.getWindow().getDecorView()).get(0);
        field.setText(value);
        form.findViewById(R.id.top_right_text).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TsTabActivityTest.placeDevice();
        assertTrue(TestApp.await(() -> form.getString(R.string.alert_dialog_msg_success).equals(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestApp.await(form::isFinishing));
        shadowOf(day).receiveResult(intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    private static View row(Activity day) {
        ListView list = (ListView) day.findViewById(R.id.workplan_listview);
        return list.getAdapter().getView(0, null, list);
    }
}
