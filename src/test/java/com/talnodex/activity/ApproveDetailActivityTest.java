package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.talnodex.TestApp;
import com.talnodex.fragment.ApproveFragment;
import com.talnodex.management.R;
import com.talnodex.messages.ApplyBean;
import com.talnodex.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ApproveDetailActivityTest {

    private static final String MANAGER = "13800000001";

    /** The approvals home on its "waiting for me" tab, as a work message opens it; answers its list. */
    static ListView approveList(ApplyAndApproveActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof ApproveFragment && f.getView() != null) {
                return (ListView) f.getView().findViewById(R.id.lv_apply);
            }
        }
        return null;
    }

    static int position(ListView list, String reason) {
        if (list == null || list.getAdapter() == null) {
            return -1;
        }
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ApplyBean bean = (ApplyBean) list.getAdapter().getItem(i);
            if (bean.getOut_address() != null && bean.getOut_address().contains(reason)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void theApproverSeesTheApplicationAndAgrees() {
        StubServer server = SignedIn.as(TestApp.PHONE);
        ApplyDetailActivityTest.submitGeneralApplication("申请展会场地费用");
        assertTrue(TestApp.await(() -> ApplyDetailActivityTest.application(server, "申请展会场地费用") != null));

        SignedIn.as(MANAGER);
        ActivityController<ApplyAndApproveActivity> c = Robolectric.buildActivity(ApplyAndApproveActivity.class,
                new Intent().putExtra("apply_type", 1)).setup();
        ApplyAndApproveActivity home = c.get();
        assertTrue(TestApp.await(() -> position(approveList(home), "申请展会场地费用") >= 0));
        ListView list = approveList(home);
        int pos = position(list, "申请展会场地费用");
        list.performItemClick(list.getChildAt(pos), pos, pos);
        Intent next = shadowOf(home).getNextStartedActivity();
        c.pause().stop().destroy();
        assertEquals(ApproveDetailActivity.class.getName(), next.getComponent().getClassName());
        ApproveDetailActivity detail = TestApp.start(ApproveDetailActivity.class, next);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.approve_apply_btn).getVisibility());
        detail.findViewById(R.id.approve_agree).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.approve_reason_edit)).setText("同意");
        reason.findViewById(R.id.confirm).performClick();
        assertTrue(TestApp.await(() -> !server.rows("examineFlow").isEmpty()
                && server.rows("examineFlow").get(server.rows("examineFlow").size() - 1).optString("state").equals("1")));
    }
}
