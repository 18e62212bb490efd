/*
 * Lists a customer's visit plans and task plans and drives the visit or task flows that they
 * start. onClick picks a flow from the plan type, date and status: location capture, used-item
 * selection, the visit in progress, or task execution. The results of those flows come back
 * through onActivityResult, keyed by request code, which updates the visit state, the plan status
 * and the list. Plan data comes from a CustomerPlanManager, whose results, like the synchronous
 * queries here, are delivered as Messages to a handler bound to this fragment. currentPlan, set in
 * onClick, is the plan that later results refer to, and an optional VisitStateCallback is told
 * when the visit state changes.
 */
package com.talnodex.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talnodex.activity.InitiativeLocationActivity;
import com.talnodex.activity.SelectUsedActivity;
import com.talnodex.activity.VisitStateCallback;
import com.talnodex.activity.WorkTaskExecuteActivity;
import com.talnodex.adapter.CustomerPlanAdapter;
import com.talnodex.adapter.PlanClickCallback;
import com.talnodex.convertible.DynamicVisitIngActivity;
import com.talnodex.customer.CustomerPlanManager;
import com.talnodex.customer.CustomerVisitHandler;
import com.talnodex.customer.MessageReceiver;
import com.talnodex.customer.VisitPlanTools;
import com.talnodex.customer.WorkTaskManagerHandler;
import com.talnodex.dao.CustomerModle;
import com.talnodex.dao.CustomerPlan;
import com.talnodex.dao.PointInfo;
import com.talnodex.entity.VisitEntity;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.widget.ptrListview.PtrRefreshListener;

import java.util.List;

@NickName(value ="bfjh")
public class CustomerPlanFragment extends BaseFragment implements PlanClickCallback, MessageReceiver, PtrRefreshListener {
    /**
     * Receives presenter results and the Messages built locally (what 277 and 6291480).
     */
    private Handler handler = new CustomerPlanHandler(this);

    /**
     * visitPresenter starts visits, taskPresenter uploads task location reports, and planPresenter
     * stores, syncs and queries plans.
     */
    private CustomerVisitHandler visitPresenter;
    private WorkTaskManagerHandler taskPresenter;
    private CustomerPlanManager planPresenter;

    PtrClassicDefaultFrameLayout refreshLayout;

    private ClassicLoadMoreListView listView;

    ImageView emptyImage;

    CustomerPlanAdapter adapter;

    private Context appContext;

    /**
     * Plan last clicked in onClick; the 102 and 20 results and startTaskExecute read it, so they
     * require an earlier click.
     */
    private CustomerPlan currentPlan;

    /**
     * Photo path and description from the last location result; empty until one arrives, and a
     * null image is reset to empty.
     */
    private String visitImage = "";
    private String visitImageDesc = "";

    /**
     * Optional; setVisitState and onVisitRecorded are only called when it is set.
     */
    private VisitStateCallback callback;

    public void setCallback(VisitStateCallback callback) {
        this.callback = callback;
    }

    /**
     * Forwards a recorded point to the callback; does nothing when no callback is set.
     */
    public void onPointUpdated(PointInfo pointInfo) {
        if (callback != null) {
            callback.onVisitRecorded(pointInfo);
        }
    }

    CustomerModle customer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.customer_detail_plan_layout, null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        refreshLayout = (PtrClassicDefaultFrameLayout) view.findViewById(R.id.listview_ptr);
        listView = (ClassicLoadMoreListView) view.findViewById(R.id.listview);
        emptyImage = (ImageView) view.findViewById(R.id.iv_base_null);
        refreshLayout.setOnRefreshListener(this);
        // Load-more is off, so the list only reloads on pull. The adapter already exists here
        // because onCreate runs before onCreateView.
        listView.setPullLoadEnable(false);
        listView.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initPresenters creates planPresenter and the adapter, and
        // initCustomerPlan then configures them.
        initPresenters();
        initCustomerPlan();
    }

    /**
     * Adds the given plan dates and pushes a fresh plan query through the handler as message 277;
     * null or empty input is ignored. planPresenter is created here if it does not exist yet.
     */
    public void updatePlanTypes(List<String> types) {
        if (types != null && types.size() > 0) {
            if (planPresenter == null) {
                planPresenter = new CustomerPlanManager(appContext, this);
            }
            planPresenter.addPlanDates(types);
            Message msg = new Message();
            msg.obj = planPresenter.queryPlans();
            msg.what = 277;
            handler.sendMessage(msg);
        }
    }

    private void initCustomerPlan() {
        // The "customer" argument is required; it supplies the plan's customer code, the adapter
        // mode and whether plans are enabled.
        customer = getArguments().getParcelable("customer");
        planPresenter.setCustomerCode(customer.getCode());
        visitPresenter = new CustomerVisitHandler(appContext);
        taskPresenter = new WorkTaskManagerHandler(appContext);
        // Adapter mode follows the customer's visit state, which onActivityResult sets to 1 when a
        // visit starts and to 0 when it completes.
        adapter.setMode(customer.getVisitState());
        adapter.setEnabled(customer.isVisit());
        // Initial sync; its results arrive through onResult.
        syncPlans();
    }

    public void syncPlans() {
        planPresenter.syncPlans();
    }

    private void initPresenters() {
        // appContext is set first because both objects created below take it.
        appContext = activity.getApplicationContext();
        planPresenter = new CustomerPlanManager(appContext, this);
        adapter = new CustomerPlanAdapter(appContext);
        adapter.setListener(this);
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        planPresenter.syncPlans();
    }

    @Override
    public <T> void onResult(T t) {
        handler.sendMessage((Message) t);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 39 (used-item selection): a result with loc true continues to location capture
        // as request 102, flagged locCustomer.
        if (39 == requestCode && data != null) {
            if (data.getBooleanExtra("loc", false)) {
                Intent locIntent = new Intent();
                locIntent.putExtra("locCustomer", true);
                locIntent.setClass(activity, InitiativeLocationActivity.class);
                startActivityForResult(locIntent, 102);
            }
        } else if (102 == requestCode && data != null)
        {
            PointInfo pointInfo = data.getParcelableExtra("pointInfo");
            visitImage = data.getStringExtra("intent_key_visit_img");
            visitImageDesc = data.getStringExtra("intent_key_visit_img_desc");
            if (visitImage == null) {
                visitImage = "";
            }
            if (currentPlan.getType().equals("0")) {
                // Only the flow that went through request 39 carries locCustomer, so only then is
                // the point posted as message 6291480.
                if (data.getBooleanExtra("locCustomer", false)) {
                    Message msg = new Message();
                    msg.what = 6291480;
                    msg.obj = pointInfo;
                    handler.sendMessage(msg);
                }

                // The customer is marked as visiting, both on the model and in the adapter, before
                // the visit starts.
                customer.setVisitState(1);
                adapter.setMode(1);
                adapter.notifyDataSetChanged();

                // A visit counts as temporary ("1") unless the customer is in today's plan; in
                // that case isTemp becomes "0" and planDate is today's start in millis as a
                // string, equal to the visitDate passed below.
                String isTemp = "1";
                String planDate = null;
                if (VisitPlanTools.isCustomerInPlan(TimeUtils.todayStartMillis(), customer.getCode())) {
                    isTemp = "0";
                    planDate = "" + TimeUtils.todayStartMillis();
                }
                visitPresenter.startVisit(pointInfo, customer.getCode(),
                        customer.getName(), "" + TimeUtils.todayStartMillis(),
                        planDate, null, isTemp, true, null, visitImage, visitImageDesc);


                startVisitActivity(pointInfo, isTemp, "" + TimeUtils.todayStartMillis(), planDate);

                if (callback != null) {
                    callback.setVisitState(1);
                }
            } else {
                // Task branch: uploads the location, sets plan status "0", reloads the list as
                // message 277, then opens task execution.
                taskPresenter.uploadLocationReport(currentPlan.getTaskCode(), pointInfo, visitImage, visitImageDesc);


                planPresenter.updatePlanStatus("0", currentPlan.getId());
                Message msg = new Message();
                msg.obj = planPresenter.queryPlans();
                msg.what = 277;
                handler.sendMessage(msg);


                startTaskExecute();


            }

        } else if (785 == requestCode && data != null) {

            // Request 785 (visit screen): only an isComplete result ends the visit, resetting
            // state 0 in the adapter, on the customer and on the callback.
            if (data.getBooleanExtra("isComplete", false)) {
                adapter.setMode(0);
                customer.setVisitState(0);
                adapter.notifyDataSetChanged();
                if (callback != null) {
                    callback.setVisitState(0);
                }
            }


        } else if (20 == requestCode && data != null) {
            // Request 20 (task execution returned data): the plan status becomes "2" and the list
            // reloads.
            planPresenter.updatePlanStatus("2", currentPlan.getId());
            Message msg = new Message();
            msg.obj = planPresenter.queryPlans();
            msg.what = 277;
            handler.sendMessage(msg);
        }

    }
    /**
     * Needs currentPlan; the execution screen reports back as request code 20.
     */
    public void startTaskExecute() {
        Intent executeIntent = new Intent();
        executeIntent.putExtra("code", currentPlan.getTaskCode());
        executeIntent.putExtra("title", currentPlan.getTaskTitle());
        executeIntent.putExtra("createEmpCode", currentPlan.getCreateEmployeeCode());
        executeIntent.putExtra("refCustomerCode", customer.getCode());
        executeIntent.setClass(activity, WorkTaskExecuteActivity.class);
        startActivityForResult(executeIntent, 20);
    }
    @Override
    public void onClick(final CustomerPlan plan) {
        currentPlan = plan;
        // A type "0" visit plan dated today is blocked when customer.isVisit() is false, resumes
        // the running visit when the state is 1, goes straight to photo location when the customer
        // has a non-empty label other than "0", and otherwise goes to used-item selection (39). A
        // visit plan for any other date is cancelled instead.
        if (plan.getType().equals("0")) {
            if (plan.getPlanDate() == TimeUtils.todayStartMillis()) {
                UserTrackLogger.logButtonClick("ksbf");
                if (!customer.isVisit()) {
                    ToastUtil.show(appContext, "结束当前正在拜访的客户，才可以拜访新客户");
                    return;
                }
                if (customer.getVisitState() == 1) {
                    // Looks up the current user's running visit for this customer to reuse its
                    // temp flag and dates; no point is passed when resuming.
                    VisitEntity visit = VisitPlanTools.getSelfVisitingEntityByCustomer(null, customer.getCode(), false);
                    startVisitActivity(null, visit.getIsTemp(), visit.getVisitDate(), visit.getPlanDate());
                } else if (!TextUtils.isEmpty(customer.getIsLabel()) && !"0".equals(customer.getIsLabel())) {
                    Intent intent = new Intent();
                    intent.putExtra("is_to_take_photo", true);
                    intent.putExtra("titleName", "客户拜访");
                    intent.setClass(activity, InitiativeLocationActivity.class);
                    startActivityForResult(intent, 102);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(activity, SelectUsedActivity.class);
                    startActivityForResult(intent, 39);
                }


            } else {
                UserTrackLogger.logButtonClick("qxjh");
                // Cancels the plan in storage, updates the plan's customer list and removes the
                // plan from the adapter without a resync.
                planPresenter.cancelPlan(plan.getId());
                planPresenter.updateVisitPlanCustomers(plan);
                adapter.removePlan(plan);
            }
        } else {
            // Task plans: status "0" goes straight to execution, "1" captures a location first
            // (request 102), and any other status does nothing.
            if (plan.getTaskStatus().equals("0")) {
                startTaskExecute();
            } else if (plan.getTaskStatus().equals("1")) {
                Intent intent = new Intent();
                intent.putExtra("titleName", "执行定位");
                intent.putExtra("is_to_take_photo", true);
                intent.setClass(activity, InitiativeLocationActivity.class);
                startActivityForResult(intent, 102);
            }
        }
    }

    /**
     * Opens the visit screen with the customer, the dates, the temp flag and the last photo
     * values, plus fixed module ids, title and button text. pointInfo is only added when it is
     * non-null, so a resumed visit sends none. The result returns as request 785.
     */
    private void startVisitActivity(PointInfo pointInfo, String isTemp, String visitDate, String planDate) {
        Intent intent = new Intent();
        intent.putExtra("customerCode", customer.getCode());
        intent.putExtra("customerName", customer.getName());
        intent.putExtra("visitDate", visitDate);
        intent.putExtra("planDate", planDate);
        intent.putExtra("isTemp", isTemp);
        intent.putExtra("intent_key_visit_img", visitImage);
        intent.putExtra("intent_key_visit_img_desc", visitImageDesc);
        intent.putExtra("moduleid", "1101");
        intent.putExtra("modulesid", "29");
        intent.putExtra("titleName", customer.getName());
        intent.putExtra("btnName", "完成");
        intent.setClass(activity, DynamicVisitIngActivity.class);

        if (pointInfo != null) {
            intent.putExtra("pointInfo", pointInfo);
        }

        startActivityForResult(intent, 785);
    }
}
