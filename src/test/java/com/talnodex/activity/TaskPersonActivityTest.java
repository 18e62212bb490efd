package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.talnodex.TestApp;
import com.talnodex.dao.WorkTaskModle;
import com.talnodex.adapter.ContactMember;
import com.talnodex.fragment.MyStartTaskFragment;
import com.talnodex.management.R;
import com.talnodex.server.StubServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskPersonActivityTest {

    /** The signed-in user gives a new task to p003 through the task manager's new-task screen; answers the server's row. */
    static JSONObject giveTask(StubServer server, String title, String content) {
        WorkTaskManagerActivity manager = TestApp.start(WorkTaskManagerActivity.class, new Intent());
        manager.findViewById(R.id.top_right_btn).performClick();
        WorkTaskNewActivity add = TestApp.start(WorkTaskNewActivity.class, shadowOf(manager).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.cet_title)).setText(title);
        ((EditText) add.findViewById(R.id.et_content)).setText(content);
        add.findViewById(R.id.tv_exe_emp).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), -1, new Intent().putExtra("members", "p003"));
        add.findViewById(R.id.top_right_text).performClick();
        assertTrue(TestApp.await(() -> WorkTaskManagerActivityTest.serverTask(server, title) != null));
        return WorkTaskManagerActivityTest.serverTask(server, title);
    }

    @Test
    public void aTaskGivenToAColleagueListsCreatorAndExecutor() {
        StubServer server = SignedIn.as(TestApp.PHONE);
        assertTrue(giveTask(server, "协助盘点", "帮忙清点城东仓库").optString("executeEmployeeCode").contains("P003"));

        WorkTaskManagerActivity again = TestApp.start(WorkTaskManagerActivity.class, new Intent());
        ListView[] list = new ListView[1];
        int[] pos = {-1};
        assertTrue(TestApp.await(() -> {
            for (Fragment f : again.getSupportFragmentManager().getFragments()) {
                if (f instanceof MyStartTaskFragment) {
                    list[0] = (ListView) f.getView().findViewById(R.id.listview);
                }
            }
            for (int i = 0; list[0] != null && list[0].getAdapter() != null && i < list[0].getAdapter().getCount(); i++) {
                Object item = list[0].getAdapter().getItem(i);
                if (item instanceof WorkTaskModle && "协助盘点".equals(((WorkTaskModle) item).getTitle())) {
                    pos[0] = i;
                }
            }
            return pos[0] >= 0;
        }));
        list[0].performItemClick(null, pos[0], pos[0]);
        WorkTaskItemActivity item = TestApp.start(WorkTaskItemActivity.class, shadowOf(again).getNextStartedActivity());
        item.findViewById(R.id.tv_exe_emp).performClick();
        Intent next = shadowOf(item).getNextStartedActivity();
        assertEquals(TaskPersonActivity.class.getName(), next.getComponent().getClassName());
        TaskPersonActivity people = TestApp.start(TaskPersonActivity.class, next);
        ListView members = (ListView) people.findViewById(R.id.listview_select_group);
        assertEquals("p003", next.getStringExtra("executeLoginId"));
        ContactMember executor = (ContactMember) members.getAdapter().getItem(1);
        assertEquals("王强", executor.getName());
        assertEquals("执行人", executor.getCatalog());
    }

    @Test
    public void theTotalRowOpensNoContact() {
        SignedIn.as(TestApp.PHONE);
        TaskPersonActivity people = TestApp.start(TaskPersonActivity.class,
                new Intent().putExtra("createLoginId", "p002").putExtra("executeLoginId", "p003"));
        ListView members = (ListView) people.findViewById(R.id.listview_select_group);
        int total = members.getCount() - 1;
        members.performItemClick(null, total, total);
        assertNull(shadowOf(people).getNextStartedActivity());
        members.performItemClick(null, 0, 0);
        assertEquals(ContactInfoActivity.class.getName(), shadowOf(people).getNextStartedActivity().getComponent().getClassName());
    }
}
