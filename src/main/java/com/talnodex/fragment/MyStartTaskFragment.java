/*
 * Lists the tasks the user started, with pull-to-refresh and load-more handled by
 * WorkTaskManagerHandler. Results come back through onResult and are queued on MyStartTaskHandler.
 * Tasks open in WorkTaskItemActivity through the public openTask with request code 20. A returned
 * intent triggers reloadTasks, which restarts paging.
 */
package com.talnodex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.talnodex.activity.WorkTaskItemActivity;
import com.talnodex.adapter.StartTaskAdapter;
import com.talnodex.customer.MessageReceiver;
import com.talnodex.customer.WorkTaskManagerHandler;
import com.talnodex.dao.WorkTaskModle;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListener;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.widget.ptrListview.PtrRefreshListener;

import java.util.Date;

/**
 * 我发起的任务列表
 *
 */
@NickName("wfqd")
public class MyStartTaskFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, MessageReceiver, LoadMoreListener, PtrRefreshListener {

    private ClassicLoadMoreListView listView;
    private WorkTaskManagerHandler taskService;
    private Handler handler = new MyStartTaskHandler(this);
    StartTaskAdapter adapter;
    PtrClassicDefaultFrameLayout refreshLayout;

    /**
     * Static entry point to updateHasMore for callers that hold only a fragment reference.
     */
    static void refreshHasMore(MyStartTaskFragment fragment, int newNums) {
        fragment.updateHasMore(newNums);
    }

    /**
     * A batch smaller than the page size of 10 marks the last page. For example, 4 items turn
     * load-more off, while 10 keep it on.
     */
    void updateHasMore(int newNums) {
        if (newNums < 10) {
            listView.setHasMore(false);
        } else {
            listView.setHasMore(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_worktask_layout, null);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initList();
    }

    /**
     * Runs after onCreateView, so listView exists. The first load calls refreshTasks without
     * resetting the page number first, unlike reloadTasks.
     */
    private void initList() {
        taskService = new WorkTaskManagerHandler(activity.getApplicationContext());
        taskService.setHandlerListener(this);
        adapter = new StartTaskAdapter(activity.getApplicationContext());
        listView.setAdapter(adapter);
        taskService.refreshTasks();
    }

    /**
     * 初始化View对象
     *
     * @param root
     */
    private void initViews(View root) {
        refreshLayout = (PtrClassicDefaultFrameLayout) root.findViewById(R.id.listview_ptr);
        listView = (ClassicLoadMoreListView) root.findViewById(R.id.listview);
        refreshLayout.setOnRefreshListener(this);
        listView.setOnMoreRefreshListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onLoadMore() {
        // The next page comes from loadMoreTasks. The page number is not reset here.
        taskService.loadMoreTasks();
    }

    @Override
    public void onRefresh(final PtrFrameLayout frame) {
        // Records the refresh time, resets paging and calls syncTaskData(true); the received-task
        // list passes false here.
        refreshLayout.setRefreshTime(TimeUtils.formatMillis(new Date().getTime(), "yyyy-MM-dd HH:mm:ss"));
        taskService.resetPageNo();
        taskService.syncTaskData(true);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        UserTrackLogger.logListItemClick("", position);
        WorkTaskModle model = adapter.getTasks().get(position);
        openTask(model);
    }

    /**
     * Does nothing until initList has created taskService. After that it restarts paging and
     * refreshes the list.
     */
    public void reloadTasks() {
        if (taskService != null) {
            taskService.resetPageNo();
            taskService.refreshTasks();
        }
    }

    /**
     * Public so other code can open a task directly. The result still returns to onActivityResult
     * here with code 20.
     */
    public void openTask(WorkTaskModle model) {
        Intent intent = new Intent();
        intent.putExtra("WorkTaskCode", model.getCode());
        intent.setClass(activity, WorkTaskItemActivity.class);
        startActivityForResult(intent, 20);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads whenever the detail screen returned an intent, whatever the result code.
        if (requestCode == 20 && data != null) {
            reloadTasks();
        }
    }

    @Override
    public <T> void onResult(T result) {
        // Each result must be an android.os.Message, which is queued on the handler. Any other
        // type fails the cast.
        handler.sendMessage((Message) result);
    }
}
