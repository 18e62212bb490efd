/*
 * Shows one code's history records in a pull-to-refresh list. initView reads the "code" and "name"
 * extras and wires the title bar, adapter, refresh header and item clicks. initData then builds a
 * WorkHistoryLoader bound to dataHandler and starts an asynchronous load, so employeeCode must
 * already have been set by initView. Each pull-down refresh stamps the header time and asks the
 * same loader again for the same code.
 */
package com.talnodex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.adapter.WorkHistoryAdapter;
import com.talnodex.customer.WorkHistoryLoader;
import com.talnodex.dao.WorkHistory;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.widget.ptrListview.PtrRefreshListener;

import java.util.List;

public class HistoryListActivity extends BaseActivity implements PtrRefreshListener {
    private WorkHistoryLoader presenter;
    private ListView listView;
    WorkHistoryAdapter adapter;
    List<WorkHistory> histories;
    /**
     * Created with this activity and handed to WorkHistoryLoader in initData.
     */
    private Handler dataHandler = new HistoryListHandler(this);
    PtrClassicDefaultFrameLayout refreshLayout;
    private String employeeCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createProgress("请稍候…", "正在获取历史拜访记录");
        initData();
    }

    //初始化数据
    @Override
    public void initData() {
        presenter = new WorkHistoryLoader(context, dataHandler);
        // Reads employeeCode from the "code" extra; if initView has not run yet it is still null.
        presenter.loadByCustomerCodeAsync(employeeCode);
    }

    @Override
    public void initView() {
        employeeCode = getIntent().getStringExtra("code");
        //返回按钮
        leftImgBtn = (ImageView) findViewById(R.id.top_left_imgBtn);
        leftImgBtn.setOnClickListener(new HistoryListBackClickListener(this));
        topTitle = ((TextView) findViewById(R.id.top_activity_name));
        topTitle.setText(getIntent().getStringExtra("name"));
        topRightBtn = (Button) findViewById(R.id.top_right_btn);
        topRightBtn.setVisibility(View.GONE);
        topRightBtn.setOnClickListener(new HistoryListEmptyClickListener(this));
        //显示数据列表
        adapter = new WorkHistoryAdapter(context);
        //下拉刷新
        refreshLayout = (PtrClassicDefaultFrameLayout) findViewById(R.id.xListView_ptr);
        listView = (ListView) findViewById(R.id.xListView);
        listView.setAdapter(adapter);
        //下拉刷新
        refreshLayout.setOnRefreshListener(this);
        //刷新时间
        refreshLayout.setRefreshTime(TimeUtils.formatMillisString(String.valueOf(System.currentTimeMillis()), "MM月dd日 HH:mm"));
        listView.setOnItemClickListener(new HistoryItemClickListener(this));
    }

    @Override
    public int getLayout() {
        return R.layout.activity_history;
    }

    public void showExportDialog(String title, String content, String posButtonTxt, String nagButtontxt) {
        DialogHelper.getInstance(this).show(title, content, posButtonTxt, new HistoryListDialogListener(this));
    }


    @Override
    public void onRefresh(PtrFrameLayout frame) {
        // The time is stamped before reloading, so the header shows when this pull began.
        refreshLayout.setRefreshTime(TimeUtils.formatMillisString(String.valueOf(System.currentTimeMillis()), "MM月dd日 HH:mm"));
        // Reuses the presenter made in initData with the same employeeCode, so onRefresh relies on
        // initData having run first.
        presenter.loadByCustomerCode(employeeCode);
    }
}
