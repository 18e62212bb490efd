/*
 * Screen that lists the offline records of every table named in the offline_type array. onCreate
 * reads the arrays, calls super.onCreate, then starts OfflineDataThread; the result comes back
 * through OfflineMessageHandler, which fills dataList, creates or updates the adapter and calls
 * showResult. Refresh repeats the same load. Three states are shown: the progress bar alone while
 * loading, the list, or the empty-record tip.
 */
package com.talnodex.userdefined.offline;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;

import java.util.ArrayList;

/**
 * 离线数据列表主页
 */
public class OfflineListActivity extends BaseActivity {
    OfflineListAdapter adapter;
    ArrayList<ArrayList<String>> dataList;
    ListView listView;
    private TextView noRecordTips;
    private ProgressBar progressBar;

    private long lastTime = 0;

    /**
     * Created while the activity is constructed, so the no-argument Handler binds to that thread's
     * looper and the worker's message is handled there, where views may be touched.
     */
    private Handler handler = new OfflineMessageHandler(this);

    String[] typeNames;
    String[] nameList;

    /**
     * 刷新
     */
    public void refresh() {
        // Restores the button label and clickability before reloading; each call starts another
        // worker thread.
        topRightBtn.setText("刷新");
        topRightBtn.setClickable(true);
        loadOfflineData();
    }


    @Override
    public void initView() {
        // left
        leftImgBtn = (ImageView) findViewById(R.id.top_left_imgBtn);
        leftImgBtn.setOnClickListener(new BackClickListener(this));

        topTitle = (TextView) findViewById(R.id.top_activity_name);
        topTitle.setText("离线数据");

        topRightBtn = (Button) findViewById(R.id.top_right_btn);
        topRightBtn.setText("刷新");
        topRightBtn.setOnClickListener(new RefreshClickListener(this));

        noRecordTips = (TextView) findViewById(R.id.offline_no_record_tips);

        listView = (ListView) findViewById(R.id.offline_listview);

        progressBar = (ProgressBar) findViewById(R.id.offline_progress);
    }

    private void loadOfflineData() {
        showLoading();
        // typeNames holds table codes from offline_type, not display names; they go straight to
        // the factory.
        OfflineDataThread thread = new OfflineDataThread(typeNames, handler, context);
        thread.start();
    }

    public void showLoading() {
        listView.setVisibility(View.GONE);
        noRecordTips.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }


    public void showResult(boolean hasRecord) {
        if (hasRecord) {
            listView.setVisibility(View.VISIBLE);
            noRecordTips.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            noRecordTips.setVisibility(View.VISIBLE);
        }
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_offline;
    }

    @Override
    public void initData() {


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        loadResources();
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate, because showLoading needs listView, noRecordTips and
        // progressBar, which initView assigns.
        loadOfflineData();
    }

    private void loadResources() {
        typeNames = getResources().getStringArray(R.array.offline_type);
        nameList = getResources().getStringArray(R.array.offline_name);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
