/*
 * Lets the user pick a customer or a department, depending on the "search_what" extra. Customers
 * come from CustomerService in pages, with pull-to-load-more and keyword search through
 * IMConditionSearchTask. Departments are read once from OrganizationDao and filtered in memory.
 * Both fill conditions for ConditionAdapter; for departments, filteredOrgs is kept index-aligned
 * with conditions.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.BaseActivity;
import com.talnodex.adapter.ConditionAdapter;
import com.talnodex.customer.CustomerService;
import com.talnodex.customer.OrganizationDao;
import com.talnodex.dao.CustomerModle;
import com.talnodex.dao.IMCondition;
import com.talnodex.dao.OrgModle;
import com.talnodex.management.R;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;

import java.util.ArrayList;
import java.util.List;

public class IMConditionActivity extends BaseActivity {
    private String title;
    String searchWhat;
    private ClearEditText filterEdit;
    ClassicLoadMoreListView listView;
    List<IMCondition> conditions;
    List<CustomerModle> customers;
    List<OrgModle> filteredOrgs;
    ConditionAdapter adapter;
    /**
     * Code of the department to mark. Rows whose org code equals it get flag 1; a null value marks
     * none.
     */
    String selectedCode;
    private List<OrgModle> orgList;
    CustomerService customerLoader;
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_work_filter_condition);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        searchWhat = intent.getStringExtra("search_what");
        initViews();
    }

    @Override
    public String getUserTrackPageName() {
        // searchWhat must be non-null here; any value other than the two cases gives an empty page
        // name.
        switch (searchWhat) {
            case "customer":
                return "xzkh";
            case "department":
                return "xzbm";
            default:
                return "";
        }
    }


    private void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.btn_back)).setOnClickListener(new IMConditionCloseListener(this));

        filterEdit = (ClearEditText) this.findViewById(R.id.filter_edit);
        filterEdit.addTextChangedListener(new IMConditionSearchWatcher(this));

        listView = (ClassicLoadMoreListView) findViewById(R.id.lv_items);
        conditions = new ArrayList<>();
        adapter = new ConditionAdapter(this);
        adapter.setConditions(conditions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new IMConditionItemClickListener(this));

        // Only the customer list is paged, so only it keeps a load-more footer.
        if (searchWhat.equals("customer")) {
            listView.setPullLoadEnable(true);
            listView.setOnMoreRefreshListener(new IMConditionRefreshListener(this));
        } else {
            listView.setPullLoadEnable(false);
            listView.hideFooter();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning to the screen reloads the list; customers get a fresh
        // CustomerService each time.
        loadData();
    }

    final void loadData() {
        if (searchWhat.equals("customer")) {
            loadCustomers();
        } else if (searchWhat.equals("department")) {
            loadDepartments();
        }
    }

    private void loadCustomers() {
        customerLoader = new CustomerService(this);
        customerLoader.setHandlerListener(new IMConditionResultCallback(this));
        // Loads the first page with the same arguments that loadMoreCustomers reuses for later
        // pages.
        customerLoader.loadCustomersAsync(null, 2);
    }

    final void reloadCustomers() {
        // When there is filter text, the next page continues the search; otherwise it continues
        // the full list.
        if (!TextUtils.isEmpty(filterEdit.getText().toString())) {
            customerLoader.loadMoreSearch();
        } else {
            customerLoader.loadMoreCustomers(null, 2);
        }
    }

    private IMConditionSearchTask searchTask;
    final void searchCustomers(String keyWords) {
        // Asks an earlier running search to stop before the new one starts.
        if (searchTask != null && !searchTask.isCancelled()) {
            searchTask.cancel(true);
        }
        searchTask = new IMConditionSearchTask(this);
        searchTask.execute(keyWords);
    }

    private void loadDepartments() {
        conditions = new ArrayList<>();
        // The department list is read once and cached; later calls and filtering reuse it.
        if (orgList==null) {
            orgList = new OrganizationDao(getApplicationContext()).listDepartments();
        }

        for (OrgModle org : orgList) {
            IMCondition condition = new IMCondition();
            condition.setName(org.getName());
            if (org.getCode().equals(selectedCode)) {
                condition.setFlag(1);
            }
            conditions.add(condition);
        }

        // With no filter, filteredOrgs is the full cached list itself, so it stays aligned with
        // conditions.
        filteredOrgs = orgList;
        adapter.setConditions(conditions);
        adapter.notifyDataSetChanged();
    }

    /**
     * Needs orgList to be loaded by loadDepartments first. Matching is a case-sensitive substring
     * test, so empty keywords match every department.
     */
    final void filterDepartments(String keyWords) {
        // 本地查询
        conditions = new ArrayList<>();
        filteredOrgs = new ArrayList<>();
        for (OrgModle org : orgList) {
            if (org.getName().contains(keyWords)) {
                IMCondition condition = new IMCondition();
                condition.setName(org.getName());
                if (org.getCode().equals(selectedCode)) {
                    condition.setFlag(1);
                }
                conditions.add(condition);
                filteredOrgs.add(org);
            }
        }
        adapter.setConditions(conditions);
        adapter.notifyDataSetChanged();
    }

}
