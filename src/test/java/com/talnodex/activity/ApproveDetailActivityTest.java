package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.CreateChatActivity;
import com.talnodex.TestApp;
import com.talnodex.fragment.ApplyFragment;
import com.talnodex.fragment.ApproveFragment;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.management.R;
import com.talnodex.messages.ApplyBean;
import com.talnodex.server.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ApproveDetailActivityTest {

    private static final String MANAGER = "13800000001";

    /** The list of the approvals home's page of the given kind, once its rows are there. */
    private static ListView list(ApplyAndApproveActivity home, Class<? extends Fragment> page) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f) && f.getView() != null) {
                return (ListView) f.getView().findViewById(R.id.lv_apply);
            }
        }
        return null;
    }

    private static int position(ListView list, String content) {
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            ApplyBean bean = (ApplyBean) list.getAdapter().getItem(i);
            if (String.valueOf(bean.getOut_address()).contains(content)) {
                return i;
            }
        }
        return -1;
    }

    /** Screens still open; they listen to the app's event bus, so they go away at the end of a test. */
    private final List<ActivityController<?>> open = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> c : open) {
            c.pause().stop().destroy();
        }
    }

    /**
     * Opens the approvals home on the tab a work message opens (apply_type 1: waiting for me, 0: mine), taps the
     * application and starts the detail screen the tap asks for; the home goes away first.
     */
    private ApproveDetailActivity openFromHome(int applyType, String content) {
        ActivityController<ApplyAndApproveActivity> c = Robolectric.buildActivity(ApplyAndApproveActivity.class,
                new Intent().putExtra("apply_type", applyType)).setup();
        ApplyAndApproveActivity home = c.get();
        Class<? extends Fragment> page = applyType == 0 ? ApplyFragment.class : ApproveFragment.class;
        assertTrue(TestApp.await(() -> position(list(home, page), content) >= 0));
        ListView list = list(home, page);
        int pos = position(list, content);
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        Intent next = shadowOf(home).getNextStartedActivity();
        c.pause().stop().destroy();
        assertEquals(ApproveDetailActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<ApproveDetailActivity> detail = Robolectric.buildActivity(ApproveDetailActivity.class, next).setup();
        open.add(detail);
        return detail.get();
    }

    /**
     * Signs in as another user. The screens started so far (guides among them) are taken off the app's list of
     * started screens first, so that the sign-in waits for the screen its own login starts.
     */
    /** The employee applies; answers the server's copy of the application once it has arrived. */
    private static JSONObject apply(StubServer server, String content) {
        SignedIn.as(TestApp.PHONE);
        ApplyDetailActivityTest.submitGeneralApplication(content);
        assertTrue(TestApp.await(() -> ApplyDetailActivityTest.application(server, content) != null));
        return ApplyDetailActivityTest.application(server, content);
    }

    /** The screen's success dialog; its button closes the screen. */
    private static void confirmDone(ApproveDetailActivity detail) {
        assertTrue(TestApp.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && detail.getString(R.string.apply_dealwith_success_tips).equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestApp.await(detail::isFinishing));
    }

    @Test
    public void theApproverAgreesWithAReason() {
        StubServer server = TestApp.server();
        JSONObject application = apply(server, "申请展会场地费用");
        SignedIn.as(MANAGER);
        ApproveDetailActivity detail = openFromHome(1, "申请展会场地费用");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.approve_apply_btn).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.approve_withdraw).getVisibility());
        detail.findViewById(R.id.approve_agree).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.approve_reason_edit)).setText("同意，注意控制预算");
        reason.findViewById(R.id.confirm).performClick();
        confirmDone(detail);
        // the only approver agreed: the application is done
        assertEquals("1", application.optString("flow_state"));
        JSONObject step = server.rows("examineFlow").get(server.rows("examineFlow").size() - 1);
        assertEquals("1", step.optString("state"));
        assertEquals("同意，注意控制预算", step.optString("remark"));
    }

    @Test
    public void theApproverHandsTheApplicationToAColleague() {
        StubServer server = TestApp.server();
        JSONObject application = apply(server, "申请更换车辆");
        SignedIn.as(MANAGER);
        ApproveDetailActivity detail = openFromHome(1, "申请更换车辆");
        detail.findViewById(R.id.approve_turn).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(CreateChatActivity.class.getName(), pick.getComponent().getClassName());
        // the picker, as the screen starts it, offers neither the approver nor the applicant
        ActivityController<CreateChatActivity> pc = Robolectric.buildActivity(CreateChatActivity.class, pick).setup();
        open.add(pc);
        CreateChatActivity picker = pc.get();
        ListView people = (ListView) picker.findViewById(R.id.pick_friends);
        int pos = -1;
        for (int i = 0; i < people.getAdapter().getCount(); i++) {
            String code = ((IMFriend) people.getAdapter().getItem(i)).getUserCode();
            assertTrue(!"P001".equals(code) && !"P002".equals(code));
            pos = "P003".equals(code) ? i : pos;
        }
        people.performItemClick(people.getAdapter().getView(pos, null, people), pos, pos);
        assertEquals(60066, shadowOf(picker).getResultCode());
        detail.onActivityResult(1, 60066, shadowOf(picker).getResultIntent());
        confirmDone(detail);
        // still waiting, now for the colleague after the manager
        assertEquals("0", application.optString("flow_state"));
        assertEquals("P001,P003", application.optString("flow"));

        SignedIn.as("13800000003");
        ApproveDetailActivity colleague = openFromHome(1, "申请更换车辆");
        assertEquals(View.VISIBLE, colleague.findViewById(R.id.approve_apply_btn).getVisibility());
    }

    @Test
    public void theApplicantWithdrawsAnUndecidedApplication() {
        StubServer server = TestApp.server();
        JSONObject application = apply(server, "申请参加培训");
        ApproveDetailActivity detail = openFromHome(0, "申请参加培训");
        assertEquals(View.GONE, detail.findViewById(R.id.approve_apply_btn).getVisibility());
        View withdraw = detail.findViewById(R.id.approve_withdraw);
        assertEquals(View.VISIBLE, withdraw.getVisibility());
        withdraw.performClick();
        // cancelling the question leaves it open
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(TestApp.await(withdraw::isEnabled));
        withdraw.performClick();
        assertTrue(!withdraw.isEnabled());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        confirmDone(detail);
        assertEquals("-1", application.optString("flow_state"));
    }

    @Test
    public void theApproverRefusesAndTheApplicantSeesItRefused() {
        StubServer server = TestApp.server();
        JSONObject application = apply(server, "申请提前下班");
        SignedIn.as(MANAGER);
        ApproveDetailActivity detail = openFromHome(1, "申请提前下班");
        detail.findViewById(R.id.approve_refuse).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.approve_reason_edit)).setText("人手不足");
        reason.findViewById(R.id.confirm).performClick();
        confirmDone(detail);
        // refused: done, and not withdrawn
        assertEquals("1", application.optString("flow_state"));

        SignedIn.as(TestApp.PHONE);
        ActivityController<ApplyAndApproveActivity> c = Robolectric.buildActivity(ApplyAndApproveActivity.class, new Intent()).setup();
        open.add(c);
        ApplyAndApproveActivity home = c.get();
        assertTrue(TestApp.await(() -> {
            ListView list = list(home, ApplyFragment.class);
            int pos = position(list, "申请提前下班");
            return pos >= 0 && home.getString(R.string.apply_refuse_tips).equals(((TextView)
                    list.getAdapter().getView(pos, null, list).findViewById(R.id.aa_summary)).getText().toString());
        }));
    }
}
