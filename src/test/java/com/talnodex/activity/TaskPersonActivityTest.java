package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskPersonActivityTest {

    @Test
    public void aTaskGivenToAColleagueListsCreatorAndExecutor() {
        StubServer server = SignedIn.as(TestApp.PHONE);
        WorkTaskManagerActivity manager = TestApp.start(WorkTaskManagerActivity.class, new Intent());
        manager.findViewById(R.id.top_right_btn).performClick();
        WorkTaskNewActivity add = TestApp.start(WorkTaskNewActivity.class, shadowOf(manager).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.cet_title)).setText("协助盘点");
        ((EditText) add.findViewById(R.id.et_content)).setText("帮忙清点城东仓库");
        add.findViewById(R.id.tv_exe_emp).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        shadowOf(add).receiveResult(pick, -1, new Intent().putExtra("members", "p003"));
        add.findViewById(R.id.top_right_text).performClick();
        assertTrue(TestApp.await(() -> WorkTaskManagerActivityTest.serverTask(server, "协助盘点") != null));
        assertTrue(WorkTaskManagerActivityTest.serverTask(server, "协助盘点").optString("executeEmployeeCode").contains("P003"));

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
}
