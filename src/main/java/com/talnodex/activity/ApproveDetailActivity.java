package com.talnodex.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.CreateChatActivity;
import com.talnodex.adapter.PhotoAdapter2;
import com.talnodex.customer.ApplyManager;
import com.talnodex.customer.ExamineSubmitter;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.messages.ApplyBean;
import com.talnodex.messages.ApproveBean;
import com.talnodex.messages.EventBusObject;
import com.talnodex.util.TimeUtils;

import de.greenrobot.event.EventBus;

/**
 * 审批详情：申请内容、审批流程；审批人可同意、拒绝、沟通或转交，申请人可撤销。
 * Extras: "obj" Bundle holding the ApplyBean under "value"; "fromActivity" = "apply" or "approve".
 */
@NickName(value = "spxq")
public class ApproveDetailActivity extends UserTrackActivity implements View.OnClickListener {

    /**
     * Row icons: pending, agreed or transferred, refused or withdrawn.
     */
    static int[] stateIcons = {R.drawable.work_summary_offline, R.drawable.work_summary_status_normal,
            R.drawable.work_summary_failure};
    /**
     * Indexed by approve state: "" pending, "1" agreed, "2" transferred, "-1" refused, "3" withdrawn.
     */
    String[] stateDescs = {"待审批", "已同意", "已转交", "已拒绝", "已撤销"};

    ApplyBean applyBean;
    String userCode;
    String fromActivity;
    EditText reasonInput;
    ScrollView scrollView;
    private ApproveDetailAdapter adapter;
    private View approveButtons;
    private View withdrawButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approve_detail);
        Bundle bundle = getIntent().getBundleExtra("obj");
        if (bundle != null) {
            applyBean = bundle.getParcelable("value");
        }
        fromActivity = getIntent().getStringExtra("fromActivity");
        if (applyBean == null) {
            finish();
            return;
        }
        userCode = new ApplyManager(this).getMyEmpCode();
        if (userCode == null) {
            userCode = "";
        }

        ((TextView) findViewById(R.id.top_activity_name)).setText("审批详情");
        findViewById(R.id.top_left_text).setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.approve_detail_scroll);
        approveButtons = findViewById(R.id.approve_apply_btn);
        withdrawButton = findViewById(R.id.approve_withdraw);
        findViewById(R.id.approve_agree).setOnClickListener(this);
        findViewById(R.id.approve_refuse).setOnClickListener(this);
        findViewById(R.id.approve_transfer).setOnClickListener(this);
        findViewById(R.id.approve_turn).setOnClickListener(this);
        withdrawButton.setOnClickListener(this);

        adapter = new ApproveDetailAdapter(this, getLayoutInflater());
        ((ListView) findViewById(R.id.approve_detail_list)).setAdapter(adapter);
        showApply();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private void showApply() {
        String[] types = getResources().getStringArray(R.array.approve_detail_adapter);
        String type = applyBean.getType();
        String typeName = "";
        if (!TextUtils.isEmpty(type) && TextUtils.isDigitsOnly(type) && Integer.parseInt(type) >= 1
                && Integer.parseInt(type) <= types.length) {
            typeName = types[Integer.parseInt(type) - 1];
        }
        ((TextView) findViewById(R.id.approve_title)).setText(applyBean.getEmployeeName() + "的" + typeName);
        TextView typeView = (TextView) findViewById(R.id.approve_leave_type);
        if ("1".equals(type) && !TextUtils.isEmpty(applyBean.getLeave_type())) {
            String[] leaveTypes = getResources().getStringArray(R.array.apply_leave_type_desc);
            typeView.setText(leaveTypes[Integer.parseInt(applyBean.getLeave_type().trim())]);
        } else if ("2".equals(type) || "4".equals(type)) {
            typeView.setText(applyBean.getOut_address());
        }
        // 通用申请没有起止时间
        if (!"4".equals(type)) {
            ((TextView) findViewById(R.id.approve_start_time)).setText(
                    TimeUtils.formatMillisString(applyBean.getStart_time(), "yyyy-MM-dd HH:mm"));
            ((TextView) findViewById(R.id.approve_end_time)).setText(
                    TimeUtils.formatMillisString(applyBean.getEnd_time(), "yyyy-MM-dd HH:mm"));
        }
        TextView timeUsed = (TextView) findViewById(R.id.use_time);
        if ("3".equals(type)) {
            timeUsed.setText(applyBean.getOut_hour_num());
        } else {
            timeUsed.setText(applyBean.getOut_day_num());
        }
        ((TextView) findViewById(R.id.approve_reason)).setText(applyBean.getReason());
        ((GridView) findViewById(R.id.approve_detail_photos)).setAdapter(new PhotoAdapter2(this, applyBean.getPhoto()));

        adapter.setApproves(applyBean.getList());
        adapter.notifyDataSetChanged();
        refreshButtons();
        scrollView.post(new ScrollToTopRunnable(this));
    }

    /**
     * The approve buttons show while my own step is still undecided in a list opened as
     * "approve"; withdraw shows for my own application while no approver has decided and it is
     * not withdrawn or refused.
     */
    private void refreshButtons() {
        ApproveBean current = new ApplyManager(this).getCurrentApprove(applyBean);
        boolean withdrawn = "-1".equals(applyBean.getFlow_state()) || "1".equals(applyBean.getFlow_state());
        boolean myTurn = "approve".equals(fromActivity) && !withdrawn && current != null
                && current.getMySelf() == 1 && TextUtils.isEmpty(current.getState());
        approveButtons.setVisibility(myTurn ? View.VISIBLE : View.GONE);
        boolean decided = false;
        if (applyBean.getList() != null) {
            for (ApproveBean approveBean : applyBean.getList()) {
                if (!TextUtils.isEmpty(approveBean.getState())) {
                    decided = true;
                }
            }
        }
        boolean canWithdraw = "apply".equals(fromActivity) && !withdrawn && !decided
                && userCode.equals(applyBean.getEmployee_code());
        withdrawButton.setVisibility(canWithdraw ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_left_text) {
            UserTrackLogger.logButtonClick("fh");
            finish();
        } else if (id == R.id.approve_agree) {
            showReasonDialog("1");
        } else if (id == R.id.approve_refuse) {
            showReasonDialog("-1");
        } else if (id == R.id.approve_transfer) {
            showReasonDialog("2");
        } else if (id == R.id.approve_turn) {
            // 转交: the picker leaves out me and the applicant and returns one colleague's code
            IMFriend applicant = new IMFriend.IMFriendDao(this).getFriendByUserCode(applyBean.getEmployee_code());
            Intent intent = new Intent(this, CreateChatActivity.class);
            intent.putExtra("fromApprove", "approve");
            intent.putExtra("mLaunchApplyCode", applicant == null ? "" : applicant.getLoginId());
            startActivityForResult(intent, 1);
        } else if (id == R.id.approve_withdraw) {
            v.setEnabled(false);
            DialogHelper.getInstance(this).showDialog(null, "确定撤销该申请吗？", "确定",
                    new ApproveConfirmListener(this), "取消", new ApproveCancelListener(this, v));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 60066 && data != null) {
            submitApprove(data.getStringExtra("resultMember"), "2", "");
        }
    }

    /**
     * Asks for the reason; confirming submits with the given state ("2" opens the chat instead).
     */
    private void showReasonDialog(String type) {
        Dialog dialog = new Dialog(this, R.style.DialogNoTitle);
        dialog.setContentView(R.layout.dialog_approve_reason);
        reasonInput = (EditText) dialog.findViewById(R.id.approve_reason_edit);
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new ApproveClearClickListener(this, dialog));
        dialog.findViewById(R.id.confirm).setOnClickListener(new ApproveSubmitClickListener(this, type, dialog));
        dialog.show();
    }

    /**
     * The remark sent with the approve: the reason typed in the dialog.
     */
    String getApproveParams(ApplyBean applyBean) {
        return reasonInput == null ? "" : reasonInput.getText().toString();
    }

    void submitApprove(String transferCode, String state, String reason) {
        showProgressDialog();
        new ExamineSubmitter(this).submitExamine(applyBean, transferCode, state, reason);
    }

    void showProgressDialog() {
        DialogHelper.getInstance(this).showProgressDialog(null, "正在提交...");
    }

    void openChatWithApplicant() {
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra("chatType", ChatActivity.CHATTYPE_SINGLE);
        intent.putExtra("userId", applyBean.getEmployee_code());
        intent.putExtra("nick", applyBean.getEmployeeName());
        startActivity(intent);
    }

    /**
     * ExamineSubmitter's result: 1003 success, 1004/1005/1008/1009 failure.
     */
    public void onEventMainThread(EventBusObject event) {
        switch (event.getType()) {
            case 1003:
                DialogHelper.getInstance(this).dismiss();
                DialogHelper.getInstance(this).showAlertDialog("提示",
                        getResources().getString(R.string.apply_dealwith_success_tips), "确定",
                        new ApproveFinishListener(this));
                break;
            case 1004:
            case 1005:
            case 1008:
            case 1009:
                DialogHelper.getInstance(this).dismiss();
                withdrawButton.setEnabled(true);
                Toast.makeText(this, "提交失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
