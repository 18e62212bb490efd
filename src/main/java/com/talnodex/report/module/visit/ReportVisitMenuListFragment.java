/*
 * Shows the department list of the visit menu, slid in from the right. Item clicks go to a
 * MenuItemClickListener given this fragment. The back text and the back key both start the hide
 * animation, and when it finishes the whole fragment back stack is popped. Touches on the root
 * view are consumed so they don't reach the menu below.
 */
package com.talnodex.report.module.visit;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.exreport.dao.Organization;
import com.talnodex.management.R;
import com.talnodex.report.module.ReportLocationBaseFragment;

import java.util.ArrayList;

/**
 * 客户拜访菜单列表
 */
public class ReportVisitMenuListFragment extends ReportLocationBaseFragment implements View.OnClickListener, View.OnTouchListener {

    ArrayList<Organization> organizations;
    private TextView backText;
    private ListView listView;

    public ReportVisitMenuListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.menu_list_fragment_visit, container, false);
        backText = (TextView)view.findViewById(R.id.tv_back);
        listView = (ListView)view.findViewById(R.id.lv_child);

        // 绑定事件
        backText.setOnClickListener(this);

        checkOwner();

        // Bound after the listener-free setup above; the listener receives this fragment to act on
        // the chosen item.
        listView.setOnItemClickListener(new MenuItemClickListener(this));

        return view;
    }

    private void checkOwner() {
        if(sift.isOwner){

        }else{

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                hideWithDelay();
                break;
        }
    }

    @Override
    public void prepareHide(FragmentTransaction transaction) {
        // These are the same animators showListMenu uses on entry, so the exit mirrors the way the
        // list came in.
        transaction.setCustomAnimations(R.animator.short_menu_pop_right_in, R.animator.short_menu_pop_right_out);
    }

    @Override
    public void onHideFinished() {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, including the one
        // showListMenu added, not just the top.
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Always reports the back press as handled. The actual pop happens later in onHideFinished.
     */
    public boolean handleBack() {
        hideWithDelay();
        return true;
    }
}
