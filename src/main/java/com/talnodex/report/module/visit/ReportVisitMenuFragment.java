/*
 * Drives a filter menu for the visit report with two radio groups: chart or table type, and
 * yesterday, week or month. Owners also get a department picker. On creation the radios are
 * restored from the shared sift. On confirm the checked choices are written back into sift, the
 * host activity is marked for refresh and the menu hides. The department is picked in a
 * ReportVisitMenuListFragment pushed onto the back stack with this fragment as its target, and the
 * chosen Organization returns through onActivityResult.
 */
package com.talnodex.report.module.visit;

import android.app.Activity;
import android.app.FragmentManager;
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

import com.talnodex.exreport.dao.Organization;
import com.talnodex.management.R;
import com.talnodex.report.module.ReportLocationBaseFragment;

/**
 * 拜访分析 -- 菜单
 */
@Deprecated
public class ReportVisitMenuFragment extends ReportLocationBaseFragment implements View.OnClickListener, View.OnTouchListener, RadioGroup.OnCheckedChangeListener {

    ReportVisitMenuListFragment listFragment;
    /**
     * The department picked in the child list. It is null until a pick arrives, and saveSelection
     * changes sift's department only when it is non-null.
     */
    Organization organization;

    private TextView cancelText, confirmText;

    private RadioGroup typeGroup;
    private RadioButton chartTypeRadio, tableTypeRadio;

    private RadioGroup timeGroup;
    private RadioButton yesterdayRadio, weekRadio, monthRadio;

    private RelativeLayout ownerLayout;
    private TextView departmentText;

    public ReportVisitMenuFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.menu_fragment_visit, container, false);
        cancelText = (TextView)view.findViewById(R.id.tv_menu_cancel);
        confirmText = (TextView)view.findViewById(R.id.tv_menu_confirm);
        typeGroup = (RadioGroup)view.findViewById(R.id.radioGroup1);
        chartTypeRadio = (RadioButton)view.findViewById(R.id.radioGroup1_radio1);
        tableTypeRadio = (RadioButton)view.findViewById(R.id.radioGroup1_radio2);
        timeGroup = (RadioGroup)view.findViewById(R.id.radioGroup2);
        yesterdayRadio = (RadioButton)view.findViewById(R.id.radioGroup2_radio1);
        weekRadio = (RadioButton)view.findViewById(R.id.radioGroup2_radio2);
        monthRadio = (RadioButton)view.findViewById(R.id.radioGroup2_radio3);
        ownerLayout = (RelativeLayout)view.findViewById(R.id.rl_03);
        departmentText = (TextView)view.findViewById(R.id.textView3_to);

        // 绑定事件
        cancelText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        departmentText.setOnClickListener(this);

        // Runs after every view is bound, since it checks radios and sets the department text.
        restoreSelection();
        return view;
    }

    private void restoreSelection() {

        // 上次选中的部门
        if(sift.isOwner){
            // Only owners keep the department row; for anyone else the whole owner layout is
            // hidden.
            departmentText.setText(sift.department);
        }else{
            ownerLayout.setVisibility(View.GONE);
        }

        // 上次选中的类型
        if("统计图".equals(sift.type)){
            // Any stored type other than "统计图", including null, restores the table radio.
            checkTypeRadio(0);
        }else checkTypeRadio(1);

        // 上次选中的时间
        if("昨日".equals(sift.time)) checkTimeRadio(0);
        else if("本周".equals(sift.time)) checkTimeRadio(1);
        else checkTimeRadio(2);
    }

    /**
     * 0 checks the chart radio and 1 the table radio; any other value leaves the group unchanged.
     */
    private void checkTypeRadio(int type){
        switch (type){
            case 0:
                typeGroup.check(chartTypeRadio.getId());
                break;
            case 1:
                typeGroup.check(tableTypeRadio.getId());
                break;
        }
    }

    /**
     * 0, 1 and 2 check the yesterday, week and month radios. restoreSelection passes 2 for any
     * time it does not recognize, including null.
     */
    private void checkTimeRadio(int time){
        switch (time){
            case 0:
                timeGroup.check(yesterdayRadio.getId());
                break;
            case 1:
                timeGroup.check(weekRadio.getId());
                break;
            case 2:
                timeGroup.check(monthRadio.getId());
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The touch listener on the root view is what keeps touches from reaching views behind the
        // menu.
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true consumes every touch event delivered to the root.
        return true;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Maps each radio id to a short toast; ids not listed are ignored.
        switch (checkedId){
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
        switch (v.getId()){
            case R.id.tv_menu_cancel:
                hideWithDelay();
                break;
            // The selection is saved first so the refresh reads the new sift. Only then is the
            // menu hidden.
            case R.id.tv_menu_confirm:
                saveSelection();
                activity.markNeedsRefresh();
                hideWithDelay();
                break;
            case R.id.textView3_to:
                showListMenu();
                break;
        }
    }

    private void saveSelection() {

        // 保存上次选中的类型
        int typeId = typeGroup.getCheckedRadioButtonId();
        // When no radio is checked the group returns -1, which matches no radio, so sift.type
        // stays as it was.
        saveType(typeId);

        // 保存上次选中的时间
        int timeId = timeGroup.getCheckedRadioButtonId();
        saveTime(timeId);

        // 保存上次选中的部门
        if(organization != null){
            // Picking a department switches sift into department mode, which
            // CustomerVisitedBarFragment uses to show its coverage rank card.
            sift.isDept = true;
            sift.code = organization.getCode();
            sift.department = organization.getName();
        }
    }

    private void saveType(int typeId){
        if(typeId == chartTypeRadio.getId()){
            sift.type = "统计图";
        }else if(typeId == tableTypeRadio.getId()){
            sift.type = "统计表";
        }
    }


    private void saveTime(int timeId){
        if(timeId == yesterdayRadio.getId()){
            sift.time = "昨日";
        }else if(timeId == weekRadio.getId()){
            sift.time = "本周";
        }else if(timeId == monthRadio.getId()){
            sift.time = "本月";
        }
    }

    private void showListMenu() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A fresh list fragment is made on each open. Registering this fragment as target with
        // request code 0 is what onActivityResult later matches.
        listFragment = new ReportVisitMenuListFragment();
        listFragment.setTargetFragment(this, 0);
        fragmentTransaction.setCustomAnimations(R.animator.short_menu_pop_right_in, R.animator.short_menu_pop_right_out);
        fragmentTransaction.replace(R.id.list_content, listFragment, "menuListFragment");
        fragmentTransaction.addToBackStack(null);
        // commitAllowingStateLoss lets the transaction proceed even after instance state has been
        // saved, at the cost of losing it on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK and non-null data is accepted. The organization is
        // read from the "MenuListFragment" extra.
        if(requestCode == 0 && resultCode == Activity.RESULT_OK && data != null){
            organization = data.getParcelableExtra("MenuListFragment");
            if(organization != null) departmentText.setText(organization.getName());
        }
    }

    @Override
    public void prepareHide(FragmentTransaction transaction) {
        // The menu leaves with the bottom animators, while the department list uses the right-side
        // ones.
        transaction.setCustomAnimations(R.animator.short_menu_pop_bottom_in, R.animator.short_menu_pop_bottom_out);
    }

    @Override
    public void onHideFinished() {

    }

    /**
     * While the list fragment is visible, the back press goes to it so it closes first; otherwise
     * the menu itself hides. This branch always reports the press as handled.
     */
    public boolean handleBack() {
        if(listFragment != null && listFragment.isVisible()){
            return listFragment.handleBack();
        }
        else{
            hideWithDelay();
            return true;
        }
    }
}
