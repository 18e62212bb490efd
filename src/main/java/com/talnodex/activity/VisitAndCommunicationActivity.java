/*
 * Screen listing work-history records of the "参观交流" work content, with pull-to-refresh.
 * WorkHistoryLoader is built with this activity and a VisitHandler, so loading results reach the
 * screen through that handler. initView wires the title bar, the adapter and the refresh layout.
 * onCreate then opens a progress dialog and starts the first asynchronous load. A pull gesture
 * stamps the refresh time and loads the same type again.
 */
package com.talnodex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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

public class VisitAndCommunicationActivity extends BaseActivity implements View.OnClickListener,PtrRefreshListener{
    private ImageView backButton;
    private Button rightButton;
    private TextView titleView;
    /**
     * Handler passed into WorkHistoryLoader; loading results arrive on it.
     */
    private Handler handler=new VisitHandler(this);
    private WorkHistoryLoader presenter;
    List<WorkHistory> workHistories;
    private ListView listView;
    VisitHistoryAdapter adapter;

    PtrClassicDefaultFrameLayout refreshLayout;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The progress dialog is opened before initData so it is already up while the asynchronous
        // load runs.
        createProgress("请稍候…","正在获取历史拜访记录");
        // Relies on initView having run already, because backButton is only assigned there.
        bindClickListeners();
        initData();
    }

    @Override
    public void initData() {
        // The loader is recreated on every initData call; onRefresh uses whichever instance was
        // built last.
        presenter=new WorkHistoryLoader(this,handler);
        // The type is looked up by its display name "参观交流", the same name onRefresh uses, so both
        // loads fetch the same category.
        presenter.loadByTypeAsync(presenter.getWorkContentByName("参观交流"));
    }

    @Override
    public void initView() {
        backButton = (ImageView) findViewById(R.id.top_left_imgBtn);
        titleView = (TextView) findViewById(R.id.top_activity_name);
        titleView.setText("参观交流");
        rightButton = (Button) findViewById(R.id.top_right_btn);
        // The right title-bar button is not used on this screen, so it is removed from the layout
        // with GONE.
        rightButton.setVisibility(View.GONE);
        adapter = new VisitHistoryAdapter(this);

        refreshLayout = (PtrClassicDefaultFrameLayout) findViewById(R.id.xListView_ptr);
        listView = (ListView) findViewById(R.id.xListView);
        refreshLayout.setOnRefreshListener(this);
        listView.setAdapter(adapter);
        // The refresh header shows the current time as month, day, hour and minute; the
        // millisecond value is passed as a string because formatMillisString takes text.
        refreshLayout.setRefreshTime(TimeUtils.formatMillisString(String.valueOf(System.currentTimeMillis()), "MM月dd日 HH:mm"));
        listView.setOnItemClickListener(new VisitItemClickListener(this));
    }

    @Override
    public int getLayout() {
        return R.layout.activity_visit_communication;
    }

    /**
     * Only the back button gets a click listener; onClick handles no other id.
     */
    private void bindClickListeners(){
        backButton.setOnClickListener(this);

    }
    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.top_left_imgBtn:
                this.finish();
                break;
            default:
                break;
        }
    }

    public void showDialog(String leftTxt, String msg, String rightTxt, String destTxt){
        // Skipped once the activity is finishing, so no dialog is opened on a screen that is
        // closing.
        if(!this.isFinishing()) {
            DialogHelper.getInstance(this).showConfirmDialog(leftTxt, msg, rightTxt, new VisitDialogListener(this));
        }
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        // The time label is refreshed before the reload starts. This reload calls loadByType, not
        // the loadByTypeAsync used for the first load.
        refreshLayout.setRefreshTime(TimeUtils.formatMillisString(String.valueOf(System.currentTimeMillis()), "MM月dd日 HH:mm"));
        presenter.loadByType(presenter.getWorkContentByName("参观交流"));
    }
}
