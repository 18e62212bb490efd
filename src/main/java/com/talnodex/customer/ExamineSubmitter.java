/*
 * Sends approval replies and application withdrawals to the server, and applies their local
 * effects once the server accepts them. submitExamine fills the last approval entry of an
 * application and posts it, while withdrawApply posts a cancel request. Both build a JSON body
 * starting with account and entCode fields and send it as the userExamineReqStr form parameter.
 * ExamineResponseHandler receives the reply and calls back markWithdrawn or updateTransferFlow,
 * saveOperatorRecord and postEvent; without network only event 1005 is posted.
 */
package com.talnodex.customer;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.dao.MyOperatorRecord;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestParams;
import com.talnodex.management.R;
import com.talnodex.messages.ApplyBean;
import com.talnodex.messages.ApproveBean;
import com.talnodex.messages.EventBusObject;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;

/**
 * 提交审批及撤销申请
 *
 */
public class ExamineSubmitter extends BaseDao {
	private Context context;
	/**
	 * Form parameter name under which every request body is sent.
	 */
	private final String requestKey="userExamineReqStr";

	public ExamineSubmitter(Context context) {
		super(context);
		this.context = context;
	}

	public void submitApprove(ApplyBean applyBean,ApproveBean approveBean,String mySelfIndex) {
		JsonObject2 requestRoot = prepareApproveJson(applyBean,approveBean, mySelfIndex);
		// The approve state must be numeric because it is parsed into the handler's state; a
		// non-numeric state throws NumberFormatException before anything is sent.
		sendRequest(requestRoot, ApiUrls.getSaveExamineFlowUrl(),Integer.parseInt(approveBean.getState()),applyBean,approveBean);
	}

	/**
	 * 撤销申请
	 *
	 * @param applyBean
	 */
	public void withdrawApply(ApplyBean applyBean){
		JsonObject2 withdrawJson = prepareWithdrawJson(applyBean);
		// State 0 with no ApproveBean makes the handler take its withdrawal branch.
		sendRequest(withdrawJson,ApiUrls.getCancelExamineUrl(),0,applyBean,null);
	}

	private JsonObject2 prepareApproveJson(ApplyBean applyBean,ApproveBean approveBean,String mySelfIndex) {
		JsonObject2 root = buildBaseJson();
		JsonObject2 obj = new JsonObject2();
		try {
			obj.put("employee_code", approveBean.getEmployee_code());
			obj.put("ent_code", approveBean.getEnt_code());
			obj.put("code", approveBean.getCode());
			obj.put("examine_code", approveBean.getExamine_code());
			obj.put("transfer_examine_code", approveBean.getTransfer_examine_code());
			obj.put("state", approveBean.getState());
			obj.put("remark", approveBean.getRemark());
			// currentStage is the 1-based position from computeMySelfIndex.
			obj.put("currentStage", mySelfIndex);
			if (!TextUtils.isEmpty(approveBean.getEmployeeName())) {
				obj.put("employeeName", approveBean.getEmployeeName());
			}
			root.put("obj", obj);
			Log.i("Test", "prepareApproveFlowJson:" + root.toString());
		} catch (JsonException e) {
			e.printStackTrace();
		}

		return root;
	}

	/**
	 * 保存撤销状态
	 */
	void markWithdrawn(ApplyBean applyBean){
		ApplyManager applyManager =  new ApplyManager(context);
		ContentValues values = new ContentValues();
		// flow_state -1 marks the application withdrawn; the row is matched by its code.
		values.put("flow_state", "-1");
		values.put("updateon", String.valueOf(System.currentTimeMillis()));
		applyManager.updateApply(values, "code", applyBean.getCode());
	}

	/**
	 * 保存审批记录；如果存在transfer_examine_code，则在申请的flow字段中审批人之后加入转交人。
	 */
	void updateTransferFlow(ApplyBean applyBean,ApproveBean approveBean){
		ApplyManager applyManager =  new ApplyManager(context);
        // 保存审批
        applyManager.saveApprove(applyBean, approveBean);
		if (!TextUtils.isEmpty(approveBean.getTransfer_examine_code())) {
			ContentValues applyValues = new ContentValues();
			// Example: with flow A,B,C, and approver B transferring to D, the trailing comma is
			// dropped, B becomes B,D, and the rebuilt flow is A,B,D,C. Every occurrence of the
			// approver's code gets the transfer code after it.
			String realFlow = applyBean.getFlow();
			if (realFlow.endsWith(",")) {
				realFlow = realFlow.substring(0, realFlow.length() - 1);
			}
			String[] codes = realFlow.split("\\,");
			String flow = "";
			for (int i = 0; i < codes.length; i++) {
				if (codes[i].equals(approveBean.getEmployee_code())) {
					codes[i] = codes[i] + "," + approveBean.getTransfer_examine_code();
				}
				flow += codes[i] + ",";
			}
			applyValues.put("flow", flow.substring(0, flow.length() - 1));
			applyManager.updateApply(applyValues, "code", applyBean.getCode());
		}
	}

	private JsonObject2 prepareWithdrawJson(ApplyBean applyBean){
		JsonObject2 root = buildBaseJson();
		JsonObject2 obj = new JsonObject2();
		try {
			obj.put("employee_code", applyBean.getEmployee_code());
			obj.put("ent_code", applyBean.getEntCode());
			obj.put("examine_code", applyBean.getCode());
			root.put("obj", obj);
		} catch (JsonException e) {
			e.printStackTrace();
		}
		return root;
	}

	private JsonObject2 buildBaseJson(){
		JsonObject2 root = new JsonObject2();
		try {
			// deviceId and account both carry the current account.
			root.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(context));
			root.put("account", PreferenceHelper.getCurrentAccountFromContext(context));
			root.put("entCode", PreferenceHelper.getEntCode());
		} catch (JsonException e) {
			e.printStackTrace();
		}
		return root;
	}

	private void sendRequest(JsonObject2 json,String url,int state,ApplyBean applyBean,ApproveBean approveBean){
		final EventBusObject eventBus = new EventBusObject();
		if (TimeUtils.isNetworkAvailable(context)) {
			// 发送审批
			HttpClient httpClient = SOSApplication.getAppManager();
			RequestParams params = new RequestParams(requestKey,json.toString());
			// The handler receives this submitter, the state, both beans, the request JSON (kept
			// for the operator record) and a fresh event object that it fills in before posting.
			httpClient.post(context, url, params, new ExamineResponseHandler(this,state,applyBean,json, approveBean,eventBus));
		} else {
			// 无网络
			eventBus.setType(1005);
			// Offline, nothing is queued or retried; only event type 1005 is posted.
			postEvent(eventBus);
			Log.i("Test", "上传没有网络");
		}
	}

	/**
	 * 发送EventBus事件
	 */
	void postEvent(EventBusObject eventBus){
		// Posts to the default EventBus instance; subscribers tell results apart by the event
		// type.
		EventBus.getDefault().post(eventBus);
	}


	/**
	 * 将操作记录到本地
	 *
	 * @param actionType
	 * @param jsonStr
	 */
	void saveOperatorRecord(String actionType, String jsonStr, String status, String recordsId) {
		// actionType 0 gives the withdrawal text; 1, -1 and 2 put agree, reject or transfer inside
		// the reply brackets. Any other value leaves those brackets empty. The record is stored
		// with type 2 and the given status.
		MyOperatorRecord myOperatorRecord = new MyOperatorRecord();
		String content = "回复审批【";
		String tempResult = "";
		if ("0".equals(actionType)) {
			content = "发起审批【撤销】";
		}else if ("1".equals(actionType)) {
			tempResult = "同意";
		} else if ("-1".equals(actionType)) {
			tempResult = "拒绝";
		} else if("2".equals(actionType)){
			tempResult = "转交";
		}
		if (!"0".equals(actionType)) {
			content += tempResult + "】";
		}
		myOperatorRecord.setContent(content);
		myOperatorRecord.setRequestData(jsonStr);
		myOperatorRecord.setCreatetime(String.valueOf(new Date().getTime()));
		myOperatorRecord.setRecordsId(recordsId);
		myOperatorRecord.setStatus(status);
		myOperatorRecord.setType("2");
		operatorHandler.insertRecord(myOperatorRecord);
	}

	/**
	 * 返回当前用户待审批节点的序号（从1开始），没有时返回1
	 */
	private String computeMySelfIndex(ApplyBean applyBean) {
		new ApproveBean();
		String mySelfIndex = "1";
		ArrayList<ApproveBean> approveBeans = applyBean.getList();
		// Takes the first entry in list order marked mySelf == 1 whose state is still empty; with
		// entries approved, mine pending, mine pending, the result is 2.
		for (int i = 0; i < approveBeans.size(); i++) {
			ApproveBean tempApprove = approveBeans.get(i);
			if (tempApprove.getMySelf() == 1 && TextUtils.isEmpty(tempApprove.getState())) {
				mySelfIndex = String.valueOf(i + 1);
				break;
			}
		}
		return mySelfIndex;
	}

	/**
	 * 填充最后一个审批人，用作上传给服务器
	 *
	 * @param applyBean
	 * @param reason
	 * @param state
	 * @param employeeCode
	 * @return
	 */
	private ApproveBean fillLastApprove(ApplyBean applyBean, String reason, String state, String employeeCode, String transferExamineCode) {
		ArrayList<ApproveBean> approveBeans = applyBean.getList();
		// The last list entry is changed in place, so applyBean's own list carries the new values;
		// an empty list makes get(-1) throw IndexOutOfBoundsException.
		ApproveBean lastApprove = approveBeans.get(approveBeans.size() - 1);
		lastApprove.setEmployee_code(employeeCode);
		lastApprove.setEnt_code(PreferenceHelper.getEntCode());
		// The approval code is the entCode, an underscore, then the current time in milliseconds.
		lastApprove.setCode(PreferenceHelper.getEntCode() + "_" + String.valueOf(System.currentTimeMillis()));
		lastApprove.setExamine_code(applyBean.getCode());
		lastApprove.setTransfer_examine_code(transferExamineCode);
		lastApprove.setState(state);
		lastApprove.setCreateon(String.valueOf(System.currentTimeMillis()));
		lastApprove.setRemark(reason);

		return lastApprove;
	}

	/**
	 * 提交审批
	 *
	 * @param applyBean
	 */
	public void submitExamine(ApplyBean applyBean, String transferEmployCode, String state, String reason) {
		String employeeCode = new ApplyManager(context).getMyEmpCode();
		// Without the current user's employee code a toast is shown and nothing is sent.
		if (TextUtils.isEmpty(employeeCode)) {
			Toast.makeText(context, context.getResources().getString(R.string.apply_no_my_self_data), Toast.LENGTH_LONG).show();
			return;
		}
		 /*
         * 拒绝审批时，将申请的本地flow_state置为1
         */
		if ("-1".equals(state)) {
			applyBean.setFlow_state("1");
		}
		// fillLastApprove runs before computeMySelfIndex, so a non-empty state already sits on the
		// last entry when the index is computed, and that entry no longer counts as pending.
		ApproveBean approveBean = fillLastApprove(applyBean, reason, state, employeeCode, transferEmployCode);
		submitApprove(applyBean, approveBean, computeMySelfIndex(applyBean));
	}

}
