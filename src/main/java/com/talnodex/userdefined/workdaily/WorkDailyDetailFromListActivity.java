/*
 * Pages through daily reports in a ViewPager, starting at the position the caller passed and
 * reading from the WorkDailyCache list that isSub selects. loadMore starts WorkDailyDetailSyncTask
 * on a new thread, using the last report's create time as the upper time bound, and hands the
 * response to a handler object given this activity. Package-visible fields such as loading,
 * loadTask and dailies are open to those helper classes. loadNextPage hides the dialog and moves
 * one page forward. Leaving with back returns the current index and isSub to the caller under
 * result code 111.
 */
package com.talnodex.userdefined.workdaily;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.GuideHelper;
import com.talnodex.entity.DynamicRecord;
import com.talnodex.exreport.widget.DialogCancelListener;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.http.JsonResponseHandler;
import com.talnodex.http.RequestHandle;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.management.R;
import com.talnodex.user.register.ImageUrlHelper;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ImHelper;
import com.talnodex.util.ImageOptionsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 日报详情（从列表点击进入）
 */
@NickName("rbxq")
public class WorkDailyDetailFromListActivity extends UserTrackActivity {

    final static String TAG = WorkDailyDetailFromListActivity.class.getSimpleName();

    private TextView leftText;
    private TextView rightText;
    private TextView titleText;

    ViewPager pager;
    private boolean isSub;
    /**
     * readIntent replaces this with a list taken from WorkDailyCache itself, not a copy, so items
     * added to the cached list appear here too.
     */
    List<DynamicRecord> dailies = new ArrayList<DynamicRecord>();
    private int initialPosition = 0;
    private String deptCodes;
    private String deptEmployeeCodes;
    ViewGroup notConnectedView;
    View noMoreView;
    /**
     * Set at the start of onDestroy, before any pending load is cancelled.
     */
    boolean destroyed;
    RequestHandle loadTask;
    String pageKey;
    /**
     * Blocks overlapping loads: loadMore and loadNextPage return early while it is true, and
     * loadNextPage sets it.
     */
    boolean loading = false;

    /**
     * Built with this activity when the field is initialised; initViews attaches it to the pager.
     */
    PagerAdapter pagerAdapter = new WorkDailyDetailPagerAdapter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_daily_detail_from_list);
        readIntent();
        initViews();
        bindBackButton();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        // Cancels an unfinished request so it does not keep running after the activity is
        // destroyed.
        cancelLoad();
        super.onDestroy();
    }

    private void readIntent() {
        isSub = getIntent().getBooleanExtra("isSub", false);
        // isSub selects secondList, otherwise firstList; the position extra defaults to 0, the
        // first page.
        if (isSub) {
            dailies = WorkDailyCache.getInstance().secondList;
        } else {
            dailies = WorkDailyCache.getInstance().firstList;
        }
        initialPosition = getIntent().getIntExtra("position", 0);
        deptCodes = getIntent().getStringExtra("deptCodes");
        deptEmployeeCodes = getIntent().getStringExtra("deptEmployeeCodes");
    }

    private void initViews() {
        // The no-more view is inflated up front without a parent.
        noMoreView = LayoutInflater.from(this).inflate(R.layout.daily_no_more, null);
        notConnectedView = (ViewGroup) findViewById(R.id.float_not_connected);

        leftText = (TextView) findViewById(R.id.top_left_text);
        rightText = (TextView) findViewById(R.id.top_right_text);
        titleText = (TextView) findViewById(R.id.top_activity_name);

        rightText.setVisibility(View.GONE);
        titleText.setText("日报详情");

        pager = (ViewPager)findViewById(R.id.viewPager);
        pager.addOnPageChangeListener(new PageChangeListener(this));

        // The adapter is set before setCurrentItem so the initial position has pages to land on.
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(initialPosition);

        GuideHelper.noOpGuide(this, "guide_trace_from_daily");
    }
    /**
     * Needs at least one entry in dailies. Own reports sync with type "1" and no codes;
     * subordinates' reports use "0" with the department and employee codes from the intent. Each
     * case gets its own response handler.
     */
    final void loadMore() {
        if (loading) {
            return;
        }
        long lastCreateTime = dailies.get(dailies.size() - 1).getCreateTime();
        if (!isSub) {
            loadData("1", null, null, 0, lastCreateTime, new WorkDailyDetailFromListResponseHandler(this, true, false, false));
        } else {
            loadData("0", deptCodes, deptEmployeeCodes, 0, lastCreateTime, new ListPageHandler(this, true, false));
        }
    }
    /**
     * The dialog is hidden before the loading check, so it closes even when no page turn follows.
     * For example, from page 4 the pager moves to page 5 once the adapter has been told its data
     * changed.
     */
    final void loadNextPage() {
        hideLoading();
        if (loading) {
            return;
        }
        loading = true;
        showPage(pager.getCurrentItem() + 1);
    }
    final void showNotConnected() {
        notConnectedView.setVisibility(View.VISIBLE);
        notConnectedView.setOnClickListener(new WorkDailyDetailFromListHideListener(this));
    }

    private void bindBackButton() {
        leftText.setOnClickListener(new WorkDailyDetailFromListBackListener(this));
    }

    /**
     * The loading dialog appears on the calling thread before the sync task starts on a new plain
     * thread; startTime and endTime bound the query.
     */
    private void loadData(String syncType, String code, String idStr, long startTime, long endTime, JsonResponseHandler responseHandler) {
        showLoading("正在获取数据");
        Thread time = new Thread(new WorkDailyDetailSyncTask(this, syncType, code, idStr, startTime,
            endTime, responseHandler));
        time.start();
    }

    /**
     * notifyDataSetChanged runs first so the pager knows about newly added pages before it moves
     * to index.
     */
    final void showPage(int index) {
        pagerAdapter.notifyDataSetChanged();
        pager.setCurrentItem(index);
    }

    /**
     * Builds one pager page the same way the chat detail screen fills its views. It hides the
     * header that does not match isSub and fills content, day and time, plus the name and a 40 dp
     * avatar for subordinates. A null daily yields the layout with no text filled in.
     */
    final View createItemView(DynamicRecord daily) {
        View layout = LayoutInflater.from(this).inflate(R.layout.daily_detail_item, null);
        RelativeLayout mineTitleLayout = (RelativeLayout) layout.findViewById(R.id.rl_title_mine);
        TextView mineTimeView = (TextView) layout.findViewById(R.id.tv_time_mine);
        TextView mineDayView = (TextView) layout.findViewById(R.id.tv_day_mine);

        RelativeLayout subTitleLayout = (RelativeLayout) layout.findViewById(R.id.rl_title_sub);
        ImageView chatHeadView = (ImageView) layout.findViewById(R.id.iv_img);
        TextView subNameView = (TextView) layout.findViewById(R.id.tv_name_sub);
        TextView subTimeView = (TextView) layout.findViewById(R.id.tv_time_sub);
        TextView subDayView = (TextView) layout.findViewById(R.id.tv_day_sub);

        TextView contentView = (TextView) layout.findViewById(R.id.tv_content);

        if (isSub) {
            mineTitleLayout.setVisibility(View.GONE);
        } else {
            subTitleLayout.setVisibility(View.GONE);
        }


        if (null != daily) {
            if (isSub) {

                contentView.setText(daily.getContent());
                subDayView.setText(DensityUtil
                        .formatDay(daily.getRenderTime()));
                subTimeView.setText(DensityUtil
                        .formatTime(daily.getRenderTime()));
                subNameView.setText(daily.getName());
                SOSApplication.getGlobalImageLoader().displayImage(
                        ImageUrlHelper
                                .getImageUrl(daily
                                        .getIcon()),
                        chatHeadView,
                        ImageOptionsUtil
                                .getDisplayOptions(
                                        DensityUtil
                                                .dpToPx(
                                                        this,
                                                        40.0f),
                                        ImHelper
                                                .getChatHeadRes(daily
                                                        .getEmployeeCode())));

            } else {
                contentView.setText(daily.getContent());
                mineDayView.setText(DensityUtil.formatDay(daily.getRenderTime()));
                mineTimeView.setText(DensityUtil.formatTime(daily.getRenderTime()));
            }
        }
        return layout;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 以下4行代码是监听返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes through finishWithResult instead of a plain finish, and the event is
            // consumed.
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    final void finishWithResult() {
        // The transition is overridden before finish. Result code 111 carries the current page in
        // INDEX_RESULT and the list choice in isSub_RESULT.
        overridePendingTransition(android.R.anim.slide_in_left,
            android.R.anim.slide_out_right);
        Intent data = new Intent();
        data.putExtra("INDEX_RESULT", pager.getCurrentItem());
        data.putExtra("isSub_RESULT", isSub);
        setResult(111, data);
        finish();
    }
    /**
     * Cancels only a task that has not finished, then always clears the reference.
     */
    final void cancelLoad() {
        if (loadTask != null && !loadTask.isFinished()) {
            loadTask.cancel(true);
        }
        loadTask = null;
    }

    /**
     * One cancel listener is shared by every loading dialog this activity shows.
     */
    private final DialogCancelListener dialogListener = new WorkDailyDetailFromListCancelListener(this);
    public void showLoading(String msg) {
        DialogHelper.getInstance(this).showWithCancel("请稍候...", msg, dialogListener);
        // The dialog is made cancelable only after it has been shown.
        DialogHelper.getInstance(this).setCancelable(true);
    }

    public void hideLoading() {
        // Dismisses only while a dialog is showing.
        if (isDialogShowing()) {
            DialogHelper.getInstance(this).dismiss();
        }
    }

    public boolean isDialogShowing() {
        return DialogHelper.getInstance(this).isShowing();
    }
}
