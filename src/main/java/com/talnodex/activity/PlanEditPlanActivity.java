/*
 * Lets the user edit the customer list of one visit plan day. initData loads the plan's customers
 * for the date passed in the intent, wraps each in a PlanEditCustomerWrapper with a check flag,
 * and gives the wrapper list items to the adapter. Deleting checked rows and adding customers from
 * the add-customer or insert-route screens only change items in memory. Nothing is written until
 * the confirm button passes every remaining customer code to
 * VisitPlanManager.saveCustomersForPlan. Both child screens use request code 1000 and return their
 * codes under the same extra, so one onActivityResult branch merges them.
 */
package com.talnodex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.adapter.CustomerAdapter2;
import com.talnodex.customer.VisitPlanManager;
import com.talnodex.customer.VisitPlanTools;
import com.talnodex.dao.CustomerModle;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;

import java.util.ArrayList;
import java.util.List;

@NickName(value = "xgjh")
public class PlanEditPlanActivity extends BaseActivity implements
        View.OnClickListener {

    private ListView routeListView;
    private CustomerAdapter2 adapter;

    private TextView rightText;
    private TextView leftText;
    private TextView titleText;

    TextView deleteButton;

    private TextView addCustomerButton;
    private TextView addRouteButton;
    private VisitPlanManager planSaver;

    /**
     * Count shown in the delete button label; only the select-all checkbox sets it.
     */
    int selectedCount;

    CheckBox chooseCheckBox;
    /**
     * Wrappers backing the list; what is saved on confirm is read from here.
     */
    List<PlanEditCustomerWrapper> items;
    private String planDate;
    private String planCode;
    /**
     * Short-lived buffer: filled with loaded customers, turned into wrappers, then cleared.
     */
    private List<CustomerModle> customers = new ArrayList<CustomerModle>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData calls adapter.setCustomers, so initView must already have created the adapter
        // before this line runs.
        initData();
    }

    @Override
    public void initData() {

        planDate = getIntent().getStringExtra("planDate");
        planCode = getIntent().getStringExtra("planCode");

        // planDate must be a numeric string; Long.parseLong throws NumberFormatException when the
        // extra is missing or not a number.
        customers = VisitPlanTools.getPlanCustomers(context,
                Long.parseLong(planDate));

        items = new ArrayList<PlanEditCustomerWrapper>();
        if (customers != null) {

            for (CustomerModle customer : customers) {
                PlanEditCustomerWrapper wrapper = new PlanEditCustomerWrapper(
                        this);
                wrapper.setCustomer(customer);
                // Loaded customers start unchecked, so nothing is marked for deletion on entry.
                wrapper.setChecked(false);
                items.add(wrapper);

            }
            // Cleared after wrapping, so later appends in onActivityResult see only newly fetched
            // customers.
            if (customers != null)
                customers.clear();
        }

        adapter.setCustomers(items);
        adapter.notifyDataSetChanged();

    }

    @Override
    protected void onDestroy() {
        if (items != null) {
            items.clear();
        }
        super.onDestroy();
    }
    @Override
    public void initView() {

        routeListView = (ListView) findViewById(R.id.list_route);

        // items has not been filled yet here, because initData needs this adapter first; the real
        // list arrives later through setCustomers.
        adapter = new CustomerAdapter2(this, items);
        routeListView.setAdapter(adapter);

        deleteButton = (TextView) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);

        chooseCheckBox = (CheckBox) findViewById(R.id.btn_choose);
        chooseCheckBox.setOnClickListener(this);

        setupTitleBar();

        addCustomerButton = (TextView) findViewById(R.id.btn_add_cus);
        addRouteButton = (TextView) findViewById(R.id.btn_add_route);
        addCustomerButton.setOnClickListener(this);
        addRouteButton.setOnClickListener(this);

        routeListView
                .setOnItemClickListener(new PlanEditPlanItemClickListener(this));
    }

    private void setupTitleBar() {
        rightText = (TextView) findViewById(R.id.top_right_text);
        leftText = (TextView) findViewById(R.id.top_left_text);
        titleText = (TextView) findViewById(R.id.top_activity_name);

        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);

        rightText.setText("确定");
        titleText.setText("修改计划");
        leftText.setText("返回");

    }

    @Override
    public int getLayout() {
        return R.layout.layout_plan_edit_route;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_left_text) {
            this.finish();
            UserTrackLogger.logButtonClick("fh");
        } else if (id == R.id.top_right_text) {

            // Collects every row left in items, checked or not; the check flags only matter for
            // delete.
            List<String> list = new ArrayList<>();

            if (items != null) {

                for (PlanEditCustomerWrapper plancusWrapper : items) {
                    list.add(plancusWrapper.getCustomer().getCode());
                }
            }

            // The manager is created on first use and reused by later clicks.
            if (planSaver == null) {
                planSaver = new VisitPlanManager(PlanEditPlanActivity.this,
                        false);
            }

            planSaver.saveCustomersForPlan(planDate, list);

            // Reports RESULT_OK to the starting activity after the save call.
            setResult(Activity.RESULT_OK);
            finish();
            UserTrackLogger.logButtonClick("qd");
        } else if (id == R.id.btn_delete) {

            // An empty list leaves the label and the code strings unchanged.
            if (items.size() == 0)
                return;

            // Appends to the unselectedCodes and selectedCodes fields; with empty fields and rows
            // A (unchecked), B (checked), C (unchecked) they become "A,C," and "B," before the
            // trailing commas are cut below.
            for (int i = 0; i < items.size(); i++) {

                if (!items.get(i).isChecked()) {

                    unselectedCodes += items.get(i).getCustomer().getCode() + ",";
                } else {

                    selectedCodes += items.get(i).getCustomer().getCode() + ",";
                }
            }
            // Drops the trailing comma, e.g. "A,C," becomes "A,C"; skipped when no code was added.
            if (!TextUtils.isEmpty(unselectedCodes)) {
                unselectedCodes = unselectedCodes.substring(0,
                        unselectedCodes.length() - 1);
            }

            if (!TextUtils.isEmpty(selectedCodes)) {
                selectedCodes = selectedCodes.substring(0,
                        selectedCodes.length() - 1);
            }

            // Keeps only unchecked rows; copying them into temp first avoids removing from items
            // while indexing it.
            List<PlanEditCustomerWrapper> temp = new ArrayList<PlanEditCustomerWrapper>();

            for (int i = 0; i < items.size(); i++) {

                if (!items.get(i).isChecked()) {

                    temp.add(items.get(i));
                }
            }

            // items is refilled in place, so the field keeps pointing at the same list object.
            items.clear();
            items.addAll(temp);
            temp.clear();

            adapter.setCustomers(items);
            adapter.notifyDataSetChanged();

            // Only creates the manager; the deletion reaches storage when confirm saves the
            // remaining codes.
            if (planSaver == null) {
                planSaver = new VisitPlanManager(PlanEditPlanActivity.this,
                        false);
            }


            // Recorded in pendingResult; the activity result itself is only set on confirm.
            pendingResult = Activity.RESULT_OK;
            deleteButton.setText("删除");

            UserTrackLogger.logButtonClick("sc");

        } else if (id == R.id.btn_choose) {

            if (items.size() == 0) {
                return;
            }

            // The checkbox state after the click decides whether every row becomes checked or
            // unchecked.
            if(chooseCheckBox.isChecked()){
                selectedCount = items.size();
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setChecked(true);
                }
                adapter.setCustomers(items);
                adapter.notifyDataSetChanged();
            }else{
                selectedCount = 0;
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).setChecked(false);
                }
                adapter.setCustomers(items);
                adapter.notifyDataSetChanged();
            }
            // Shows the count only when it is positive, e.g. 5 checked rows give "删除(5)".
            if(selectedCount > 0){
                deleteButton.setText("删除(" + (selectedCount) + ")");
            }else{
                selectedCount = 0;
                deleteButton.setText("删除");
            }



            UserTrackLogger.logButtonClick("all");
        } else if (id == R.id.btn_add_cus) {
            Intent intent = new Intent();
            intent.setClass(PlanEditPlanActivity.this,
                    PlanAddPlanActivity.class);
            // Passes the plan date and showType 2 to the add screen, plus a marker extra named
            // after this activity.
            intent.putExtra(PlanAddPlanActivity.planDateKey, planDate);
            intent.putExtra("titleName", "添加客户");
            intent.putExtra("PlanEditPlanActivity", "PlanEditPlanActivity");
            intent.putExtra("showType", 2);
            // Request code 1000 is answered in onActivityResult, which reads the chosen codes.
            startActivityForResult(intent, 1000);

            pendingResult = 0;
            UserTrackLogger.logButtonClick("tjkh");
        } else if (id == R.id.btn_add_route) {
            Intent intent = new Intent();
            intent.setClass(PlanEditPlanActivity.this,
                    PlanInstertRouteActivity.class);
            // Uses the same request code 1000; the insert-route screen answers under the same
            // extra key, so one branch handles both.
            startActivityForResult(intent, 1000);

            pendingResult = 0;

            UserTrackLogger.logButtonClick("crxl");
        }

    }

    /**
     * Comma-joined codes of the kept and the deleted rows, built by the delete button.
     */
    String unselectedCodes = "";
    String selectedCodes = "";

    /**
     * RESULT_OK after a delete, reset to 0 when a child screen is opened.
     */
    int pendingResult;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on the request code only; resultCode is not checked, so any returned data
        // carrying codes is merged.
        switch (requestCode) {
            case 1000:

                if (data != null) {
                    ArrayList<String> list = data
                            .getStringArrayListExtra(PlanAddPlanActivity.resultCusCodeKey);

                    for (PlanEditCustomerWrapper cus : items) {
                        String code = cus.getCustomer().getCode();
                        // Removes codes already in the plan, e.g. rows A, B and returned [B, C, D]
                        // leave [C, D]; List.remove drops only the first match, so a code repeated
                        // in the returned list keeps one copy.
                        if (list.contains(code)) {
                            list.remove(code);
                        }
                    }

                    Log.i("Tests", "onActivityResult list:" + list);

                    // Joins the new codes with commas, e.g. [C, D] gives "C,D," and the last comma
                    // is cut below.
                    StringBuilder sb = new StringBuilder();

                    for (String s : list) {
                        sb.append(s);
                        sb.append(",");
                    }

                    // 添加客户到items中

                    if (sb.length() > 0) {
                        // Runs only when at least one new code remains; getCustomersByCodes takes
                        // the comma-joined string.
                        String cusCodes = sb.substring(0, sb.length() - 1);
                        List<CustomerModle> tempCustomers = VisitPlanTools
                                .getCustomersByCodes(context, cusCodes);
                        if (customers == null) {
                            customers = new ArrayList<CustomerModle>();
                        }
                        for (CustomerModle c : tempCustomers) {
                            customers.add(c);
                        }

                        if (items == null) {
                            items = new ArrayList<PlanEditCustomerWrapper>();
                        }

                        // customers was cleared after its last use, so only the customers just
                        // fetched are wrapped and appended.
                        for (CustomerModle customer : customers) {
                            PlanEditCustomerWrapper wrapper = new PlanEditCustomerWrapper(
                                    this);
                            wrapper.setCustomer(customer);
                            // Newly added rows start checked, unlike the rows loaded in initData.
                            wrapper.setChecked(true);
                            items.add(wrapper);
                        }
                        if (customers != null)
                            customers.clear();

                        adapter.setCustomers(items);
                        adapter.notifyDataSetChanged();

                    }

                }

                break;
            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

}
