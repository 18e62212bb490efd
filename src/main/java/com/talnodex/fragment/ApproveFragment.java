/*
 * Lists the applications loaded by ApplyManager.loadOthersApplies in a pull-to-refresh list, with
 * pending ones placed first. The fragment registers on the default EventBus in onCreate. onResume,
 * a pull gesture, or event types 1001 and 1002 request the list, and the result arrives as type
 * 1007. That event sorts the beans with sortPendingFirst, hands them to the adapter and ends the
 * refresh animation. Unlike ApplyFragment, this fragment opens no progress dialog itself.
 */
package com.talnodex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;
import com.talnodex.customer.ApplyManager;
import com.talnodex.messages.ApplyBean;
import com.talnodex.messages.EventBusObject;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.ptrListview.PtrRefreshListener;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import de.greenrobot.event.EventBus;

public class ApproveFragment extends Fragment implements PtrRefreshListener {
    PtrClassicDefaultFrameLayout refreshLayout;
    private ListView listView;
    private LayoutInflater inflater;
    ApproveAdapter adapter;
    private List<ApplyBean> applyBeans;
    ApproveItemListener callback;

    public ApproveFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.apply_approve_layout, container, false);
        listView = (ListView) view.findViewById(R.id.lv_apply);
        listView.setOnItemClickListener(itemClickListener);
        adapter = new ApproveAdapter(this, this.inflater, applyBeans);
        listView.setAdapter(adapter);
        refreshLayout = (PtrClassicDefaultFrameLayout) view.findViewById(R.id.apply_refresh_widget);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setRefreshTime(
                TimeUtils.formatMillisString(new Date().getTime() + "", "yyyy-MM-dd HH:mm:ss"));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * Loading entry point shared by onResume and the 1001/1002 events; onRefresh calls
     * requestApproveList directly.
     */
    private void loadData() {
        requestApproveList();
    }

    private void requestApproveList() {
        ApplyManager manager = new ApplyManager(getActivity());
        manager.loadOthersApplies();
    }

    /**
     * Closes the dialog that DialogHelper manages; this fragment never opens one itself but still
     * closes it on types 1001 and 1002.
     */
    public void dismissProgress() {
        DialogHelper.getInstance(getActivity()).dismissProgressDialog();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers this on the main thread; only types 1001, 1002 and 1007 are handled.
     */
    public void onEventMainThread(EventBusObject event) {
        switch (event.getType()) {
            case 1001:
            case 1002:
                loadData();
                dismissProgress();
                break;
            case 1007:
                applyBeans = (List<ApplyBean>) event.getObj();
                // Sorting happens before setItems, so the adapter only ever receives the
                // pending-first order.
                applyBeans = sortPendingFirst(applyBeans);
                adapter.setItems(applyBeans);
                adapter.notifyDataSetChanged();
                refreshLayout.refreshComplete();

                break;
        }
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        // The load runs 100 ms later on the calling thread's looper; the refresh is ended when the
        // 1007 event arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestApproveList();
            }
        }, 100);

    }

    private AdapterView.OnItemClickListener itemClickListener = new ApproveItemClickListener(this);

    public void setCallback(ApproveItemListener callback) {
        this.callback = callback;
    }

    /**
     * 待审批在前,其他在后
     */
    private List<ApplyBean> sortPendingFirst(List<ApplyBean> beans) {
        // Splits the beans in one pass by flow_state and keeps the input order inside each group.
        // Example: beans a, b, c, d with states 2, 0, 1, 0 give pending [b, d] and others [a, c],
        // so the result is [b, d, a, c]. An empty input returns an empty list. Each flow_state
        // must be an integer string after trimming, since Integer.parseInt throws
        // NumberFormatException otherwise.
        List<ApplyBean> pendingList = new ArrayList<ApplyBean>();
        List<ApplyBean> approveList = new ArrayList<ApplyBean>();
        for(ApplyBean bean : beans) {
            int state = Integer.parseInt(bean.getFlow_state().trim());
            if(state == 0) {//待审批
                pendingList.add(bean);
            }  else {
                approveList.add(bean);
            }
        }
        // Inserting at index 0 puts the pending beans ahead of the others in the same list that is
        // returned.
        if(pendingList.size() != 0)
            approveList.addAll(0, pendingList);
        return approveList;
    }
}
