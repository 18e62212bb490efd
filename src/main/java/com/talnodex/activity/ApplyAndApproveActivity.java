/*
 * Hosts two tabs in a ViewPager, with applications on page 0 and approvals on page 1. Two radio
 * buttons are wired to TabClickListener and ApplyPageChangeListener. The starting tab comes from
 * the "apply_type" intent extra. Both fragments get this activity as their callback, so item
 * selections from either list end up in trackApplyType, which logs a usage-tracking key for each
 * application type. The title icon depends on whether a guide has been shown, and the add button
 * opens a popup listing four kinds of application.
 */
package com.talnodex.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talnodex.config.GuideHelper;
import com.talnodex.fragment.ApplyFragment;
import com.talnodex.fragment.ApplyItemListener;
import com.talnodex.fragment.ApproveFragment;
import com.talnodex.fragment.ApproveItemListener;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.messages.ApplyBean;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

@NickName(value = "pz_203")
public class ApplyAndApproveActivity extends UserTrackActivity implements
        ApplyItemListener, ApproveItemListener {

    /**
     * One instance is shared by both radio buttons.
     */
    private View.OnClickListener tabClickListener = new TabClickListener(this);

    private ViewPager.OnPageChangeListener pageChangeListener = new ApplyPageChangeListener(this);

    RadioButton approveButton;
    RadioButton applyButton;
    Context context;
    ViewPager viewPager;

    private List<Fragment> fragments;
    private ApplyAndApprovePagerAdapter pagerAdapter;
    private ApplyFragment applyFragment;
    private ApproveFragment approveFragment;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.apply_approve_main_layout);

        TextView topRightText = (TextView) findViewById(R.id.top_right_btn_text);
        ImageView addIv = (ImageView) findViewById(R.id.top_right_btn);
        titleView = (TextView) findViewById(R.id.top_activity_name);
        topRightText.setVisibility(View.GONE);
        addIv.setVisibility(View.VISIBLE);
        titleView.setText("审批");

        approveButton = (RadioButton) findViewById(R.id.tv_approve);
        applyButton = (RadioButton) findViewById(R.id.tv_apply);
        approveButton.setOnClickListener(tabClickListener);
        applyButton.setOnClickListener(tabClickListener);
        // The apply_type check below overrides this and sets both buttons explicitly.
        applyButton.setChecked(true);

        viewPager = (ViewPager) findViewById(R.id.vp_apply_approve);
        fragments = new ArrayList<Fragment>();
        applyFragment = new ApplyFragment();
        approveFragment = new ApproveFragment();
        // The order of this list sets the page indices: 0 is applyFragment and 1 is
        // approveFragment, which matches setCurrentItem(0) and setCurrentItem(1) below.
        fragments.add(applyFragment);
        fragments.add(approveFragment);
        pagerAdapter = new ApplyAndApprovePagerAdapter(this,
                getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        // A missing extra reads as 0, so the apply tab is the default; any non-zero value, not
        // only 1, opens the approve tab.
        if (getIntent().getIntExtra("apply_type", 0) == 0) {
            applyButton.setChecked(true);
            approveButton.setChecked(false);
            viewPager.setCurrentItem(0);
        } else {
            approveButton.setChecked(true);
            applyButton.setChecked(false);
            viewPager.setCurrentItem(1);
        }

        // Attached after setCurrentItem, so selecting the initial page does not reach the
        // page-change listener.
        viewPager.setOnPageChangeListener(pageChangeListener);
        GuideHelper.showGuideOnce(this, "guide_explain_from_approve");
        setupTitle();
        // Passes this activity, as ApplyItemListener and ApproveItemListener, to both fragments;
        // the null checks cover the fragment fields assigned above.
        refreshFragments();
    }

    private void refreshFragments() {
        if (null != this.applyFragment) {
            this.applyFragment.setCallback(this);
        }
        if (null != this.approveFragment) {
            this.approveFragment.setCallback(this);
        }
    }

    private void setupTitle() {
        // 5dp of padding separates the title text from the icon. setCompoundDrawables uses the
        // bounds already set on a drawable, so each branch sets bounds first or the icon would
        // draw with zero size.
        titleView.setCompoundDrawablePadding(TimeUtils.dpToPx(this, 5.0F));
        // Once the "experience_station_approve" guide has been shown, the narrower 17x21dp icon is
        // used; until then the 35x21dp variant is used.
        if (GuideHelper.isGuideShown("experience_station_approve")) {
            Drawable rightdraw = this.getResources().getDrawable(
                    R.drawable.question_explanation);
            rightdraw.setBounds(0, 0, TimeUtils.dpToPx(this, 17.0F), TimeUtils.dpToPx(this, 21.0F));
            titleView.setCompoundDrawables(null, null, rightdraw, null);
        } else {
            Drawable rightdraw = this.getResources().getDrawable(
                    R.drawable.question_explanationnew);
            rightdraw.setBounds(0, 0, TimeUtils.dpToPx(this, 35.0F),
                    TimeUtils.dpToPx(this, 21.0F));
            titleView.setCompoundDrawables(null, null, rightdraw, null);
        }
        titleView.setOnClickListener(new ApplyExperienceClickListener(this));
    }

    /**
     * Public with a single View parameter, which is the signature Android requires for click
     * handlers named in a layout's onClick attribute.
     */
    public void onBack(View v) {
        UserTrackLogger.logButtonClick("fh");
        finish();
    }

    public void onAdd(View v) {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.aa_popupmenu_layout, null);

        final PopupWindow window = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // On older Android versions a PopupWindow closes on an outside touch only if it has a
        // background, hence the empty ColorDrawable together with the two settings below.
        window.setBackgroundDrawable(new ColorDrawable());
        window.setOutsideTouchable(true);
        window.setFocusable(true);

        // 请假
        View leaveLL = view.findViewById(R.id.leave_ll);
        leaveLL.setOnClickListener(new ApplyDetailClickListener(this, window));
        // 外出
        View OutLL = view.findViewById(R.id.out_ll);
        OutLL.setOnClickListener(new ApplyPopupClickListener(this, window));
        // 差旅
        View busTravelLL = view
                .findViewById(R.id.businesstravel_ll);
        busTravelLL.setOnClickListener(new ApplyAndApproveTypeTwoListener(this, window));
        // 通用
        View generalLL = view
                .findViewById(R.id.general_ll);
        generalLL.setOnClickListener(new ApplyAndApproveTypeThreeListener(this, window));
        // Anchors the popup just below the view that was tapped.
        window.showAsDropDown(v);
    }

    @Override
    public void onApproveSelected(ApplyBean applyBean) {
        trackApplyType(applyBean);
    }

    @Override
    public void onApplySelected(ApplyBean applyBean) {
        trackApplyType(applyBean);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume, so the icon switches once the guide state has changed while
        // another screen was in front.
        setupTitle();
    }

    private void trackApplyType(ApplyBean applyBean) {
        // A null bean or an empty type logs nothing. "1" to "4" each map to one click key, and any
        // other value only writes a verbose log line.
        if (applyBean != null && !TextUtils.isEmpty(applyBean.getType())) {
            String type = applyBean.getType();
            if (type.equals("1")) {
                UserTrackLogger.logButtonClick("qjsqkp");
            } else if (type.equals("2")) {
                UserTrackLogger.logButtonClick("ccsqkp");
            } else if (type.equals("3")) {
                UserTrackLogger.logButtonClick("wcsqkp");
            } else if (type.equals("4")) {
                UserTrackLogger.logButtonClick("tysqkp");
            } else {
                Logger.verbose("ApplyAndApproveActivity", "type is wrong");
            }
        }
    }
}
