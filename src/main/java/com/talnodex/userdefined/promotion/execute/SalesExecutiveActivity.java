/*
 * Screen that lists unexecuted promotion tasks from the local cache and syncs them from the server
 * on pull-to-refresh. Each UI update goes through SalesExecutiveHandler: loadData replaces
 * salesList and posts 1001, and the handler then rebinds the adapter. A pull posts
 * SalesRefreshRunnable, which calls retrySync. The loader's sync callback then sends its result to
 * the same handler. Returning from the detail screen opened with request 1009 reloads the cache.
 */
package com.talnodex.userdefined.promotion.execute;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.ModuleParser;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.widget.ptrListview.PtrRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

@NickName(value = "pz_56")
public class SalesExecutiveActivity extends BaseActivity implements PtrRefreshListener
{
    private RelativeLayout contentLayout;
    TextView tipsText;
    PtrClassicDefaultFrameLayout refreshLayout;
    ListView listView;
    SalesExecutiveAdapter adapter;
    private SalesExecutiveLoader loader = null;
    ArrayList<HashMap<String, Object>> salesList;
    /**
     * Created when the field is initialised, so it already exists when initData passes it to the
     * loader and the click and refresh helpers use it.
     */
    Handler handler = new SalesExecutiveHandler(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opens the progress dialog before any data is loaded. The handler closes it on every
        // message it receives.
        createProgress("请等待…", "正在获取今日促销执行数据…");
        createIng();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        contentLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_backgroud));
    }

    @Override
    protected void onDestroy() {
        // Closes any progress dialog that is still open before the activity is torn down.
        dissmissProgress();
        super.onDestroy();
    }

    /**
     * Reads the cache on the calling thread. salesList then points to a new list object, so the
     * 1001 handler must call adapter.setData for the rows to show.
     */
    public void loadData()
    {
        // 加载缓存的促销数据
        salesList = loader.fetchSalesData();
        handler.sendEmptyMessage(1001); // 刷新
    }

    public void syncFromServer()
    {
        // Skips opening a second progress dialog when one is already showing.
        if (!DialogHelper.getInstance(this).isShowing()) {
            super.createProgress("请等待…", "正在获取今日促销执行数据…");
        }
        loader.syncData();
    }

    /**
     * Same sync as syncFromServer but opens no progress dialog. The pull-to-refresh runnable uses
     * this path.
     */
    public void retrySync()
    {
        loader.syncData();
    }

    @Override
    public int getLayout()
    {
        return R.layout.sales_executive_layout;
    }

    @Override
    public void initView()
    {
        contentLayout = (RelativeLayout)findViewById(R.id.sales_executive_content);
        tipsText = (TextView)findViewById(R.id.sales_executive_text_tips);
        refreshLayout = (PtrClassicDefaultFrameLayout)findViewById(R.id.sales_executive_listview_ptr);
        listView = (ListView)findViewById(R.id.sales_executive_listview);
        refreshLayout.setOnRefreshListener(this);
        SalesExecutiveDataManager dataManager = new SalesExecutiveDataManager(this);
        String time = dataManager.getLastUpdateTime();
        refreshLayout.setRefreshTime(time);
        listView.setOnItemClickListener(new SalesItemClickListener(this));
    }

    /**
     * True when ModuleParser finds an element for label inside moduleCode. The item click listener
     * uses it to decide whether rows can be opened.
     */
    final boolean isPresent(String label, String moduleCode)
    {
        return ModuleParser.findModuleElement(moduleCode, label) != null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 1009 is the request code SalesItemClickListener uses to open the detail screen.
        // resultCode is not checked, so the cache reloads on every return, including a cancel.
        if (requestCode == 1009)
        {
            createProgress("请等待…", "正在获取今日促销执行数据…");
            loadData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initData()
    {
        // The adapter starts with an empty list, and the ListView gets no adapter until the first
        // 1001 message.
        salesList = new ArrayList<HashMap<String, Object>>();
        adapter = new SalesExecutiveAdapter(context, salesList);

        // The loader shares this handler, so sync results land in the same place as cache loads.
        loader = new SalesExecutiveLoader(context, this, handler);
        loadData();

    }

    public void showDialog(String title, String msg, String ok)
    {
        DialogHelper.getInstance(this).showDialog(title, msg, ok, new SalesDialogClickListener(this));
    }

    @Override
    public void onRefresh(PtrFrameLayout ptrFrameLayout) {
        // 统计 点击刷新
        UserTrackLogger.logOpenActivity("lb");
        // The runnable runs on this handler's thread 100 ms after the pull.
        handler.postDelayed(new SalesRefreshRunnable(this), 100);
    }
}
