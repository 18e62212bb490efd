/*
 * Shows a pull-to-refresh list of accompanying-visit staff loaded through AccompanyOrgManager,
 * which reports back through the MessageReceiver callback. onCreate shows a progress dialog, and
 * then initData builds the manager and the adapter and starts the first load. Results arrive in
 * onResult as Message objects and are forwarded to AccompanyListHandler, which holds this
 * activity. A pull gesture starts a sync instead of a load, and the back text closes the screen.
 */
package com.talnodex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.adapter.AccompanyOrgAdapter;
import com.talnodex.customer.AccompanyOrgManager;
import com.talnodex.customer.MessageReceiver;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.widget.ptrListview.PtrRefreshListener;

/**
 * Description ：陪访列表页
 */
@NickName(value = "pfrylb")
public class AccompanyListActivity extends BaseActivity implements View.OnClickListener, MessageReceiver ,PtrRefreshListener{

    private TextView titleText;
    private TextView topLeftText;
	private TextView topRightText;
    private ListView listView;
	/**
	 * Created along with the activity and given a reference to it, so messages forwarded from
	 * onResult are handled against this screen.
	 */
	private Handler handler = new AccompanyListHandler(this);

    private AccompanyOrgManager presenter;
    AccompanyOrgAdapter adapter;
    PtrClassicDefaultFrameLayout refreshLayout;
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createProgress("温馨提示", "正在获取陪访人员");
        initData();
    }

    public void showSelector(String msg, String negative, String positive) {
        DialogHelper.getInstance(this).showDialog(msg, negative, positive,
                new AccompanyCancelListener(this));
    }

    @Override
    public void initData() {
        // listView must already have been assigned by initView before this runs, or setAdapter
        // below throws a NullPointerException; the manager gets this activity as its
        // MessageReceiver.
        presenter = new AccompanyOrgManager(context, this);
        adapter = new AccompanyOrgAdapter(context);
        listView.setAdapter(adapter);
        presenter.startOrgLoad();
    }

    @Override
    public void initView() {
        refreshLayout = (PtrClassicDefaultFrameLayout) findViewById(R.id.listview_ptr);
        listView = (ListView) findViewById(R.id.listview);
        refreshLayout.setOnRefreshListener(this);
        listView.setOnItemClickListener(new AccompanyListItemClickListener(this));
        topLeftText = (TextView) findViewById(R.id.top_left_text);
        topLeftText.setText("返回");
        topLeftText.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.top_activity_name);
        titleText.setText("选择陪访人员");
        topRightText = (TextView) findViewById(R.id.top_right_text);
        topRightText.setVisibility(View.GONE);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_accompany_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back text is handled: it logs the "fh" click key, then closes the screen.
            case R.id.top_left_text:
                UserTrackLogger.logButtonClick("fh");
                this.finish();
                break;

            default:
                break;
        }

    }

    @Override
    public <T> void onResult(T data) {
        // The payload must be an android.os.Message; any other type passed here fails with a
        // ClassCastException.
        handler.sendMessage((Message)data);
    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        // A pull that happens before initData has created the manager is ignored instead of
        // failing.
        if (presenter!=null) {
            presenter.startOrgSync();
        }
    }
}
