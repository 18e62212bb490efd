package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.dao.PointInfo;
import com.talnodex.fragment.MyStartTaskFragment;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WorkTaskItemActivityTest {

    /** Creates a task through the task screens, then opens it from the sent list as the user does. */
    private static WorkTaskItemActivity openNewTask(StubServer server, String title) {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        WorkTaskManagerActivity manager = TestApp.start(WorkTaskManagerActivity.class, new Intent());
        WorkTaskManagerActivityTest.addTask(manager, title, "到门店检查陈列");
        assertTrue(TestApp.await(() -> WorkTaskManagerActivityTest.serverTask(server, title) != null));
        TestApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "提交成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        WorkTaskManagerActivity again = TestApp.start(WorkTaskManagerActivity.class, new Intent());
        ListView[] list = new ListView[1];
        assertTrue(TestApp.await(() -> {
            for (Fragment f : again.getSupportFragmentManager().getFragments()) {
                if (f instanceof MyStartTaskFragment) {
                    list[0] = (ListView) f.getView().findViewById(R.id.listview);
                }
            }
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() > 0;
        }));
        int pos = -1;
        for (int i = 0; i < list[0].getAdapter().getCount(); i++) {
            Object item = list[0].getAdapter().getItem(i);
            if (item instanceof com.talnodex.dao.WorkTaskModle && title.equals(((com.talnodex.dao.WorkTaskModle) item).getTitle())) {
                pos = i;
            }
        }
        assertTrue(pos >= 0);
        list[0].performItemClick(list[0].getChildAt(pos), pos, pos);
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(WorkTaskItemActivity.class.getName(), next.getComponent().getClassName());
        return TestApp.start(WorkTaskItemActivity.class, next);
    }

    @Test
    public void showsTheTaskAndRevokesIt() {
        StubServer server = TestApp.server();
        WorkTaskItemActivity item = openNewTask(server, "检查陈列");
        assertTrue(TestApp.await(() -> "检查陈列".equals(((TextView) item.findViewById(R.id.tv_title)).getText().toString())));
        item.findViewById(R.id.iv_top_right).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.canceltask).performClick();
        assertTrue(TestApp.await(() -> "1".equals(WorkTaskManagerActivityTest.serverTask(server, "检查陈列").optString("operationStatus"))));
        assertTrue(TestApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "撤销成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
    }

    @Test
    public void startingTheTaskAsksForTheLocationAndReportsIt() {
        StubServer server = TestApp.server();
        WorkTaskItemActivity item = openNewTask(server, "门店拍照");
        item.findViewById(R.id.ll_start).performClick();
        Intent locate = shadowOf(item).getNextStartedActivity();
        assertEquals(InitiativeLocationActivity.class.getName(), locate.getComponent().getClassName());
        PointInfo point = new PointInfo();
        point.setLatitude(30.2741);
        point.setLongitude(120.1551);
        point.setAddress("杭州市西湖区");
        shadowOf(item).receiveResult(locate, -1, new Intent().putExtra("pointInfo", point));
        ShadowLooper.idleMainLooper();
        Intent execute = shadowOf(item).getNextStartedActivity();
        assertEquals(WorkTaskExecuteActivity.class.getName(), execute.getComponent().getClassName());
        assertEquals("继续任务", ((TextView) item.findViewById(R.id.tv_task_start)).getText().toString());
    }

    @Test
    public void thePeopleOfATaskNotStoredHereStillOpen() {
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        WorkTaskItemActivity item = TestApp.start(WorkTaskItemActivity.class, new Intent().putExtra("WorkTaskCode", "T-NOT-SYNCED"));
        item.findViewById(R.id.tv_exe_emp).performClick();
        Intent next = shadowOf(item).getNextStartedActivity();
        assertEquals(TaskPersonActivity.class.getName(), next.getComponent().getClassName());
        TaskPersonActivity people = TestApp.start(TaskPersonActivity.class, next);
        assertFalse(people.isFinishing());
    }

    @Test
    public void theCreatorSeesTheExecutorsReport() {
        StubServer server = SignedIn.as(TestApp.PHONE);
        Intent open = new Intent().putExtra("WorkTaskCode", TaskPersonActivityTest.giveTask(server, "盘点化肥库存", "清点仓库里的化肥").optString("code"));

        SignedIn.as("13800000003");
        WorkTaskItemActivity mine = TestApp.start(WorkTaskItemActivity.class, open);
        assertTrue(TestApp.await(() -> mine.findViewById(R.id.ll_start).getVisibility() == android.view.View.VISIBLE));
        mine.findViewById(R.id.ll_start).performClick();
        PointInfo point = new PointInfo();
        point.setAddress("杭州市西湖区");
        shadowOf(mine).receiveResult(shadowOf(mine).getNextStartedActivity(), -1, new Intent().putExtra("pointInfo", point));
        ShadowLooper.idleMainLooper();
        WorkTaskExecuteActivity execute = TestApp.start(WorkTaskExecuteActivity.class, shadowOf(mine).getNextStartedActivity());
        ((EditText) execute.findViewById(R.id.et_content)).setText("已清点：复合肥312袋");
        execute.findViewById(R.id.top_right_text).performClick();
        assertTrue(TestApp.await(() -> "2".equals(WorkTaskManagerActivityTest.serverTask(server, "盘点化肥库存").optString("flowStatus"))));

        SignedIn.as(TestApp.PHONE);
        WorkTaskItemActivity detail = TestApp.start(WorkTaskItemActivity.class, open);
        LinearLayout reports = (LinearLayout) detail.findViewById(R.id.ll_content_layout);
        assertTrue(TestApp.await(() -> reports.getChildCount() > 0));
        assertEquals("王强", ((TextView) detail.findViewById(R.id.tv_exe_emp)).getText().toString());
        assertEquals("王强", ((TextView) reports.getChildAt(0).findViewById(R.id.tv_emp_name)).getText().toString());
        assertEquals("已清点：复合肥312袋", ((TextView) reports.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
    }
}
