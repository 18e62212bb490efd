/*
 * Shows one daily report opened from a chat message, taking the report and an isSub flag from the
 * launching intent. onCreate reads the extras before building the views, because initViews uses
 * isSub to hide one of the two header layouts. bindData then fills the header that stays visible.
 * A subordinate's report also shows the author's name and avatar.
 */
package com.talnodex.userdefined.workdaily;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.entity.DynamicRecord;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.management.R;
import com.talnodex.user.register.ImageUrlHelper;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ImHelper;
import com.talnodex.util.ImageOptionsUtil;

/**
 * 日报详情（从IM点击进入）
 */
@NickName("rbxq")
public class WorkDailyDetailFromImActivity extends UserTrackActivity {

    private TextView backText;
    private TextView rightText;
    private TextView titleText;

    private RelativeLayout mineTitleLayout;
    private TextView mineTimeView;
    private TextView mineDayView;

    private RelativeLayout subTitleLayout;
    private ImageView chatHeadView;
    private TextView subNameView;
    private TextView subTimeView;
    private TextView subDayView;

    private TextView contentView;

    private boolean isSub;
    private DynamicRecord daily;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_daily_detail_from_im);
        loadExtras();
        initViews();
        bindListeners();
        bindData();
    }

    private void loadExtras() {
        // isSub defaults to false, so without the extra the report is shown as the user's own.
        isSub = getIntent().getBooleanExtra("isSub", false);
        daily = (DynamicRecord) getIntent().getSerializableExtra("daily");
    }

    private void initViews() {
        backText = (TextView) findViewById(R.id.top_left_text);
        rightText = (TextView) findViewById(R.id.top_right_text);
        titleText = (TextView) findViewById(R.id.top_activity_name);

        rightText.setVisibility(View.GONE);
        titleText.setText("日报详情");

        mineTitleLayout = (RelativeLayout) findViewById(R.id.rl_title_mine);
        mineTimeView = (TextView) findViewById(R.id.tv_time_mine);
        mineDayView = (TextView) findViewById(R.id.tv_day_mine);

        subTitleLayout = (RelativeLayout) findViewById(R.id.rl_title_sub);
        chatHeadView = (ImageView) findViewById(R.id.iv_img);
        subNameView = (TextView) findViewById(R.id.tv_name_sub);
        subTimeView = (TextView) findViewById(R.id.tv_time_sub);
        subDayView = (TextView) findViewById(R.id.tv_day_sub);

        contentView = (TextView) findViewById(R.id.tv_content);

        // Only one header stays visible: the sub header when isSub is true, the mine header
        // otherwise.
        if (isSub) {
            mineTitleLayout.setVisibility(View.GONE);
        } else {
            subTitleLayout.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        backText.setOnClickListener(new WorkDailyDetailFromImCloseListener(this));
    }

    private void bindData() {
        // Without a daily extra, the views keep their layout defaults.
        if (daily == null) {
            return;
        }
        if (isSub) {
            contentView.setText(daily.getContent());
            subDayView.setText(DensityUtil.formatDay(daily.getRenderTime()));
            subTimeView.setText(DensityUtil.formatTime(daily.getRenderTime()));
            subNameView.setText(daily.getName());
            // The avatar is loaded at 40 dp converted to pixels. Its display options also take
            // ImHelper's head resource for the author's employee code.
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
            // Only content, day and time are set in this branch; the name and avatar views sit in
            // the hidden sub header.
            contentView.setText(daily.getContent());
            mineDayView.setText(DensityUtil.formatDay(daily.getRenderTime()));
            mineTimeView.setText(DensityUtil.formatTime(daily.getRenderTime()));
        }
    }
}
