package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.TestApp;
import com.talnodex.adapter.StartTaskAdapter;
import com.talnodex.dao.WorkTaskModle;
import com.talnodex.fragment.MyStartTaskFragment;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WorkTaskManagerActivityTest {

    static JSONObject serverTask(StubServer server, String title) {
        for (JSONObject t : server.rows("task")) {
            if (title.equals(t.optString("title"))) {
                return t;
            }
        }
        return null;
    }

    /** Adds a task through the task screens and answers the new-task screen. */
    static WorkTaskNewActivity addTask(WorkTaskManagerActivity manager, String title, String content) {
        manager.findViewById(R.id.top_right_btn).performClick();
        Intent next = shadowOf(manager).getNextStartedActivity();
        assertEquals(WorkTaskNewActivity.class.getName(), next.getComponent().getClassName());
        WorkTaskNewActivity add = TestApp.start(WorkTaskNewActivity.class, next);
        ((EditText) add.findViewById(R.id.cet_title)).setText(title);
        ((EditText) add.findViewById(R.id.et_content)).setText(content);
        add.findViewById(R.id.top_right_text).performClick();
        return add;
    }

    private static ListView sentList(WorkTaskManagerActivity manager) {
        for (Fragment f : manager.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyStartTaskFragment) {
                return (ListView) f.getView().findViewById(R.id.listview);
            }
        }
        throw new AssertionError("no sent-task page");
    }

    private static boolean listed(ListView list, String title) {
        if (!(list.getAdapter() instanceof android.widget.HeaderViewListAdapter) && !(list.getAdapter() instanceof StartTaskAdapter)) {
            return false;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof com.talnodex.dao.WorkTaskModle && title.equals(((com.talnodex.dao.WorkTaskModle) item).getTitle())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aNewTaskReachesTheServerAndTheSentList() {
        StubServer server = TestApp.server();
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        WorkTaskManagerActivity manager = TestApp.start(WorkTaskManagerActivity.class, new Intent());
        WorkTaskNewActivity add = addTask(manager, "盘点库存", "清点仓库里的饲料");
        assertTrue(TestApp.await(() -> serverTask(server, "盘点库存") != null));
        assertEquals("清点仓库里的饲料", serverTask(server, "盘点库存").optString("taskDescribe"));
        assertTrue(TestApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "提交成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(add.isFinishing());
        WorkTaskManagerActivity reopened = TestApp.start(WorkTaskManagerActivity.class, new Intent());
        assertTrue(TestApp.await(() -> listed(sentList(reopened), "盘点库存")));
    }

    @Test
    public void aTaskWithoutDescriptionIsNotSent() {
        StubServer server = TestApp.server();
        TestApp.signIn(TestApp.PHONE, TestApp.PASSWORD);
        WorkTaskManagerActivity manager = TestApp.start(WorkTaskManagerActivity.class, new Intent());
        WorkTaskNewActivity add = addTask(manager, "没有描述的任务", "");
        assertEquals("请输入任务描述", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!add.isFinishing());
        assertEquals(null, serverTask(server, "没有描述的任务"));
    }

    @Test
    public void editingATaskNamesItsExecutor() {
        SignedIn.as(TestApp.PHONE);
        WorkTaskModle task = new WorkTaskModle();
        task.setTitle("协助盘点");
        task.setTaskDescribe("帮忙清点城东仓库");
        task.setExecuteEmpInfo("[{\"execEmpCode\":\"P003\"}]");
        WorkTaskNewActivity edit = TestApp.start(WorkTaskNewActivity.class,
                new Intent().putExtra("edit", true).putExtra("WorkTaskModle", task));
        assertEquals("王强", ((TextView) edit.findViewById(R.id.tv_exe_emp)).getText().toString());
    }
}
