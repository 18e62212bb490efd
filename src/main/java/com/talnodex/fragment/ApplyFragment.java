/*
 * Shows the current user's applications in a pull-to-refresh list and keeps it in step with
 * EventBus messages. onCreate registers on the default EventBus and opens a progress dialog.
 * onResume, a pull gesture, or event types 1001 and 1002 each start ApplyManager.loadMyApplies.
 * The result comes back only as a type 1006 event, which replaces the adapter's items and ends the
 * refresh animation. Events reach the fragment only between the register call in onCreate and the
 * unregister call in onDestroy.
 */
package com.talnodex.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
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

import java.util.Date;
import java.util.List;

import de.greenrobot.event.EventBus;

public class ApplyFragment extends Fragment implements PtrRefreshListener {
    PtrClassicDefaultFrameLayout refreshLayout;
    private ListView listView;
    private LayoutInflater inflater;
    ApplyAdapter adapter;
    private List<ApplyBean> applyBeans;
    ApplyItemListener callback;

    public ApplyFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        showProgress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.apply_approve_layout, container, false);
        listView = (ListView) view.findViewById(R.id.lv_apply);
        listView.setOnItemClickListener(itemClickListener);
        adapter = new ApplyAdapter(this, this.inflater, applyBeans);
        listView.setAdapter(adapter);
        refreshLayout = (PtrClassicDefaultFrameLayout) view.findViewById(R.id.apply_refresh_widget);
        refreshLayout.setOnRefreshListener(this);
        // The refresh label shows when the view was built: the current epoch milliseconds are
        // passed as a decimal string and formatted with the given pattern.
        refreshLayout.setRefreshTime(
                TimeUtils.formatMillisString(new Date().getTime() + "", "yyyy-MM-dd HH:mm:ss"));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    private void loadData() {
        (new ApplyManager(getActivity())).loadMyApplies();
    }

    /**
     * Opens the DialogHelper progress dialog with the two string resources as its texts, then
     * calls ApplyManager.reload; dismissProgress closes the dialog when event type 1001 or 1002
     * arrives.
     */
    final void showProgress() {
        Dialog dialog = DialogHelper.getInstance(getActivity()).showProgressDialog(
                getResources().getString(R.string.log_in_show_progress_tips),
                getResources().getString(R.string.common_connect_net)
        );
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back closes the dialog; because the listener returns true for every key, the
                // dialog does no default handling of any key.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return true;
            }
        });
        (new ApplyManager(getActivity())).reload();
    }

    public void dismissProgress() {
        DialogHelper.getInstance(getActivity()).dismissProgressDialog();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread, so the adapter and refresh layout are touched
     * directly; types other than 1001, 1002 and 1006 are ignored.
     */
    public void onEventMainThread(EventBusObject event) {
        switch (event.getType()) {
            case 1001:
            case 1002:
                loadData();
                dismissProgress();
                break;
            case 1006:
                applyBeans = (List<ApplyBean>) event.getObj();
                adapter.setItems(applyBeans);
                adapter.notifyDataSetChanged();
                // The pull-to-refresh started in onRefresh is ended only here, so the indicator
                // stays until the list has arrived.
                refreshLayout.refreshComplete();
                break;
        }
    }


    @Override
    public void onRefresh(PtrFrameLayout frame) {
        // The Handler is bound to the calling thread's looper, so the load starts 100 ms later on
        // that thread; completion is signalled by the 1006 event, not here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                (new ApplyManager(getActivity())).loadMyApplies();
            }
        }, 100);

    }

    /**
     * Field initializers run when the fragment is constructed, so this listener exists before
     * onCreateView attaches it to the list.
     */
    private AdapterView.OnItemClickListener itemClickListener = new ApplyItemClickListener(this);

    public void setCallback(ApplyItemListener callback) {
        this.callback = callback;
    }
}
