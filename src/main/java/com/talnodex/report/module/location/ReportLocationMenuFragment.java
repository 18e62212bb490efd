/*
 * Filter menu for the location report that edits the shared ReportSift. On creation it sets the
 * type radios, the time radios and the department row from sift. On confirm it writes the checked
 * choices back into sift, marks the activity for a refresh and hides itself. The department text
 * opens ReportLocationMenuListFragment as a target fragment with request code 0, and the
 * organization returned through onActivityResult is shown at once but copied into sift only on
 * confirm. Cancel and back presses hide without saving, and the root view consumes touches so taps
 * do not reach the views beneath.
 */
package com.talnodex.report.module.location;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.config.ApiUrls;
import com.talnodex.exreport.dao.Organization;
import com.talnodex.management.R;
import com.talnodex.report.module.ReportLocationBaseFragment;

/**
 * 随时定位筛选菜单界面（已废弃）
 */
@Deprecated
public class ReportLocationMenuFragment extends ReportLocationBaseFragment implements View.OnClickListener,
        View.OnTouchListener, RadioGroup.OnCheckedChangeListener {
    private TextView tvCancel;
    private TextView tvConfirm;
    private RadioGroup typeGroup;
    private RadioButton typeStatsRadio;
    private RadioButton typeTableRadio;
    private RelativeLayout secondRow;
    private RadioGroup timeGroup;
    private RadioButton todayRadio;
    private RadioButton weekRadio;
    private RadioButton monthRadio;
    private RelativeLayout deptRow;
    private TextView deptText;
    /**
     * Set each time the list is opened; handleBackPressed uses it to send back presses to the list
     * while the list is visible.
     */
    private ReportLocationMenuListFragment listFragment;
    /**
     * Null until the list returns an organization; only a non-null value changes the department in
     * sift on confirm.
     */
    private Organization selectedOrg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.menu_fragment_location, container, false);
        tvCancel = (TextView) contentView.findViewById(R.id.tv_menu_cancel);
        tvConfirm = (TextView) contentView.findViewById(R.id.tv_menu_confirm);
        typeGroup = (RadioGroup) contentView.findViewById(R.id.radioGroup1);
        typeStatsRadio = (RadioButton) contentView.findViewById(R.id.radioGroup1_radio1);
        typeTableRadio = (RadioButton) contentView.findViewById(R.id.radioGroup1_radio2);
        secondRow = (RelativeLayout) contentView.findViewById(R.id.rl_02);
        timeGroup = (RadioGroup) contentView.findViewById(R.id.radioGroup2);
        todayRadio = (RadioButton) contentView.findViewById(R.id.radioGroup2_radio1);
        weekRadio = (RadioButton) contentView.findViewById(R.id.radioGroup2_radio2);
        monthRadio = (RadioButton) contentView.findViewById(R.id.radioGroup2_radio3);
        deptRow = (RelativeLayout) contentView.findViewById(R.id.rl_03);
        deptText = (TextView) contentView.findViewById(R.id.textView3_to);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        deptText.setOnClickListener(this);

        //恢复选项
        restoreSelection();

        // When ApiUrls.isUserTypeOneFourFive() is true the second row is hidden, though its time
        // radios are still restored and saved.
        if (ApiUrls.isUserTypeOneFourFive()) {
            secondRow.setVisibility(View.GONE);
        }
        return contentView;
    }

    private void restoreSelection() {
        // Only owners see the department row, and it starts with the current sift.department.
        if (sift.isOwner) {
            deptText.setText(sift.department);
        } else {
            deptRow.setVisibility(View.GONE);
        }

        ////根据sift中已经选择或保存的数据设置菜单选项
        if ("统计图".equals(sift.type)) {
            checkType(1);
        } else {
            // Any other sift.type, including null, selects the table radio, because equals is
            // called on the literal.
            checkType(2);
        }

        if ("今日".equals(sift.time)) {
            checkTime(1);
        } else if ("本周".equals(sift.time)) {
            checkTime(2);
        } else {
            // Any time other than "今日" or "本周", including null, selects the month radio.
            checkTime(3);
        }
    }

    /**
     * Values other than 1 and 2 leave the group unchanged.
     */
    private void checkType(int type) {
        switch (type) {
            case 1:
                typeGroup.check(typeStatsRadio.getId());
                break;
            case 2:
                typeGroup.check(typeTableRadio.getId());
                break;
        }
    }

    /**
     * Values outside 1 to 3 leave the group unchanged.
     */
    private void checkTime(int time) {
        switch (time) {
            case 1:
                timeGroup.check(todayRadio.getId());
                break;
            case 2:
                timeGroup.check(weekRadio.getId());
                break;
            case 3:
                timeGroup.check(monthRadio.getId());
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returning true from onTouch consumes every touch on the menu's root view.
        view.setOnTouchListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radioGroup2_radio1:
                Toast.makeText(getActivity(), "radio2", Toast.LENGTH_SHORT).show();
                break;
            case R.id.radioGroup2_radio2:
                Toast.makeText(getActivity(), "radio3", Toast.LENGTH_SHORT).show();
                break;
            case R.id.radioGroup1_radio1:
                Toast.makeText(getActivity(), "radio0", Toast.LENGTH_SHORT).show();
                break;
            case R.id.radioGroup1_radio2:
                Toast.makeText(getActivity(), "radio1", Toast.LENGTH_SHORT).show();
                break;
            case R.id.radioGroup2_radio3:
                Toast.makeText(getActivity(), "radio4", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel hides the menu without writing anything to sift.
            case R.id.tv_menu_cancel:
                hideWithDelay();
                break;
            case R.id.tv_menu_confirm:
                // The selection must be saved before the refresh is marked so the reload reads the new
                // sift values.
                saveSelection();

                activity.markNeedsRefresh();

                this.hideWithDelay();
                break;
            case R.id.textView3_to:
                showListFragment();
                break;
        }
    }

    /**
     * Type and time are written only when a known radio is checked, so with nothing checked (id
     * -1) the previous values stay. A picked organization sets isDept to true along with its code
     * and name; without one, the department fields keep their previous values.
     */
    private void saveSelection() {
        //更新sift中的查询数据
        saveType(typeGroup.getCheckedRadioButtonId());
        saveTime(timeGroup.getCheckedRadioButtonId());
        if (selectedOrg != null) {
            sift.isDept = true;
            sift.code = selectedOrg.getCode();
            sift.department = selectedOrg.getName();
        }
    }

    private void saveType(int checkId) {
        if (checkId == typeStatsRadio.getId()) {
            sift.type = "统计图";
        } else if (checkId == typeTableRadio.getId()) {
            sift.type = "统计表";
        }
    }

    private void saveTime(int checkId) {
        if (checkId == todayRadio.getId()) {
            sift.time = "今日";
        } else if (checkId == weekRadio.getId()) {
            sift.time = "本周";
        } else if (checkId == monthRadio.getId()) {
            sift.time = "本月";
        }
    }

    /**
     * Each call builds a new list fragment whose target is this fragment with request code 0, the
     * code onActivityResult checks. The transaction replaces list_content and adds itself to the
     * back stack so it can be popped. commitAllowingStateLoss lets it commit even after the
     * activity state was saved, at the cost of the change being lost if that state is restored.
     */
    private void showListFragment() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        listFragment = new ReportLocationMenuListFragment();
        listFragment.setTargetFragment(this, 0);
        //设置push进入动画
        transaction.setCustomAnimations(R.animator.short_menu_pop_right_in, R.animator.short_menu_pop_right_out);
        transaction.replace(R.id.list_content, listFragment, "menuListFragment");
        transaction.addToBackStack(null);

        transaction.commitAllowingStateLoss();
    }

    /**
     * 处理由ReportLocationMenuListFragment finish返回的组织选择结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK answer with request code 0 is handled; the Organization comes from the
        // "MenuListFragment" extra, and a missing extra leaves the current choice as it is.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                selectedOrg = data.getParcelableExtra("MenuListFragment");
                if (selectedOrg != null) {
                    deptText.setText(selectedOrg.getName());
                }
            }
        }
    }

    /**
     * Hiding the menu plays the bottom pop animations.
     */
    @Override
    public void prepareHide(FragmentTransaction transaction) {
        //设置动画
        transaction.setCustomAnimations(R.animator.short_menu_pop_bottom_in, R.animator.short_menu_pop_bottom_out);
    }

    @Override
    public void onHideFinished() {
    }

    /**
     * Returns the list's answer while the list is visible; otherwise it starts hiding the menu and
     * returns true.
     */
    public boolean handleBackPressed() {
        boolean processed = true;
        if (listFragment != null && listFragment.isVisible()) { //如果列表显示则取消返回ListFragment上一层
            processed = listFragment.onBackPressed();
        } else {
            ReportLocationMenuFragment.this.hideWithDelay();
        }
        return processed;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //屏蔽点击menu以外事件的处理
        return true;
    }
}
