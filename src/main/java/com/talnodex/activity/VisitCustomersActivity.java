/*
 * Shows a load-more customer list whose data comes from a VisitCustomersRefreshTask that starts on
 * every resume, after any earlier task is cancelled. Progress is shown through DialogHelper on the
 * parent activity when this one is embedded, and cancelling that dialog cancels the running task.
 * The load-more and refresh callbacks do nothing.
 */
package com.talnodex.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talnodex.exreport.widget.DialogCancelListener;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListener;

public class VisitCustomersActivity extends Activity implements LoadMoreListener {

    private TextView backButton;
    private TextView timeTypeText;
    private ClassicLoadMoreListView customerList;

    private int pageIndex = 1;
    private int loadCount = 0;

    private VisitCustomersRefreshTask loadTask;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_customers);

        initExtras();
        initViews();
    }

    private void initExtras() {
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.top_left_imgBtn);
        timeTypeText = (TextView) findViewById(R.id.tv_visittimetype);

        customerList = (ClassicLoadMoreListView) findViewById(R.id.lv_customersum);

        customerList.setOnMoreRefreshListener(this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VisitCustomersActivity.this.finish();
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        startLoad();
    }

    private void startLoad() {
        // A task not yet cancelled is cancelled before a new one replaces it, so at most the
        // newest task is left uncancelled after each resume, including the first.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }

        loadTask = new VisitCustomersRefreshTask(this);
        loadTask.executeInParallel();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRefresh() {
    }

    public void onLoadFinish() {

    }

    public void showProgress(String message) {
        // When this activity is hosted inside another, getParent is non-null and the dialog goes
        // to that parent; otherwise it goes to this activity.
        Activity parent =  (getParent()!=null)?getParent():this;
        DialogHelper.getInstance(parent).showProgress("请稍候...",message, progressCallback);
        // Made cancelable; the cancel listener passed above is progressCallback, which calls
        // cancelTask.
        DialogHelper.getInstance(parent).setCancelable(true);
    }

    public boolean isProgressShowing() {
        Activity parent =  (getParent()!=null)?getParent():this;
        return DialogHelper.getInstance(parent).isShowing();
    }

    final void cancelTask() {
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }

    private final DialogCancelListener progressCallback = new DialogCancelListener() {

        @Override
        public void onCancel() {
            //取消进度条
            cancelTask();
        }
    };

}
