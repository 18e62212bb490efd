/*
 * Sub-menu listing organizations for the location filter, which the filter menu opens into its
 * list area. Row clicks go to a MenuItemClickListener built with this fragment. The back text and
 * a back press both start hideWithDelay with the slide-right animations, and onHideFinished then
 * pops the fragment back stack. Touches on the root view are consumed so they do not reach the
 * menu underneath.
 */
package com.talnodex.report.module.location;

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
 * 随时定位筛选组织列表
 */
public class ReportLocationMenuListFragment extends ReportLocationBaseFragment implements View.OnClickListener,
        View.OnTouchListener {
    private TextView tvBack;
    ArrayList<Organization> organizations;
    private ListView childList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView=inflater.inflate(R.layout.menu_list_fragment_location, container, false);
        tvBack=(TextView) contentView.findViewById(R.id.tv_back);
        childList=(ListView) contentView.findViewById(R.id.lv_child);
        tvBack.setOnClickListener(this);
        
        setupOwner();
        
        childList.setOnItemClickListener(new MenuItemClickListener(this));
        return contentView;
    }

    private void setupOwner(){
        if(sift.isOwner){
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnTouchListener(this);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_back:
            ReportLocationMenuListFragment.this.hideWithDelay();
            break;
        }
    }

    /**
     * Hiding reuses the right-side animations that the menu used to push this list in.
     */
    @Override
    public void prepareHide(FragmentTransaction transaction) {
        //设置push进入动画
        transaction.setCustomAnimations(R.animator.short_menu_pop_right_in, R.animator.short_menu_pop_right_out);
    }

    @Override
    public void onHideFinished() {
        // Flag value 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE.
        getFragmentManager().popBackStack(null, 1);
    }

    /**
     * Always returns true, so the caller treats the back press as handled.
     */
    public boolean onBackPressed() {
        ReportLocationMenuListFragment.this.hideWithDelay();
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        //屏蔽点击menu以外事件的处理
        return true;
    }
}
