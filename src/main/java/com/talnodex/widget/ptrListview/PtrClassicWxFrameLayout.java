/*
 * Pull-to-refresh header whose refresh indicator is a RotateLayout supplied from outside, rather
 * than an arrow and progress bar. The inflated header only swaps a title hint and a ready hint and
 * shows a refresh time; the rotate layout follows every position change, is prepared when a pull
 * starts, spins when the refresh begins and is reset at the end. setRotateLayout must be called
 * before the first pull, since those callbacks use the layout without a null check.
 */
package com.talnodex.widget.ptrListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.management.R;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.RotateLayout;

import java.util.Date;

/**
 * 仿微信下拉刷新组件
 */
public class PtrClassicWxFrameLayout extends PtrClassicFrameLayout {
    private TextView hintView;
    private TextView readyHintView;
    private TextView timeView;
    private RotateAnimation rotateUpAnimation;
    private RotateAnimation rotateDownAnimation;
    private LinearLayout timeTitleLayout;
    private RelativeLayout contentLayout;
    private RotateLayout rotateLayout;

    public PtrClassicWxFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicWxFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Like the classic header this runs inside the base-class constructor, so the fields it sets
     * must stay free of initializers. setKeepHeaderWhenRefresh(false) is applied from here, before
     * this class's constructor body runs.
     */
    @Override
    public View createHeaderView() {
        View headerView;
        try {
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.xlistview_header_wx, null);
            contentLayout = (RelativeLayout) headerView.findViewById(R.id.xlistview_header_content);
            hintView = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
            readyHintView = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview_ready);
            timeTitleLayout = (LinearLayout) headerView.findViewById(R.id.xlistview_header_time_title);
            timeView = (TextView) headerView.findViewById(R.id.xlistview_header_time);
            setKeepHeaderWhenRefresh(false);
            showCurrentTime();
            rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateUpAnimation.setInterpolator(new LinearInterpolator());
            rotateUpAnimation.setDuration(250);
            rotateUpAnimation.setFillAfter(true);
            rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateDownAnimation.setInterpolator(new LinearInterpolator());
            rotateDownAnimation.setDuration(200);
            rotateDownAnimation.setFillAfter(true);
        } catch (Exception e) {
            e.printStackTrace();
            // When inflation fails contentLayout is still null, so null is returned and the base
            // class installs no header and no UI handler.
            headerView = contentLayout;
        }
        return headerView;
    }

    @Override
    public void onUIPositionChanged(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrPositionInfo ptrPositionInfo) {
        // super runs first so the pull and release hint swaps happen before the rotate layout
        // receives the current and last Y.
        super.onUIPositionChanged(frame, isUnderTouch, status, ptrPositionInfo);
        rotateLayout.updatePosition(ptrPositionInfo.getCurrentPosY(), ptrPositionInfo.getLastPosY());
    }

    public void setRefreshBackGroundColor(int resid) {
        contentLayout.setBackgroundResource(resid);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Only the ready hint is hidden; the rotate layout is reset separately in onUIResetAll.
        readyHintView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        hintView.setVisibility(View.VISIBLE);
        rotateLayout.prepare();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        readyHintView.setVisibility(View.INVISIBLE);
        hintView.setVisibility(View.VISIBLE);
        rotateLayout.startRotate();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        showCurrentTime();
    }

    @Override
    public void onUIResetAll() {
        super.onUIResetAll();
        rotateLayout.reset();
    }

    @Override
    public void onReleaseToRefresh(PtrFrameLayout frame) {
        // Same mode check as the classic header: when frame.isPullToRefresh() is false the ready
        // hint replaces the title hint; its text comes from the layout, not from code.
        if (!frame.isPullToRefresh()) {
            hintView.setVisibility(View.INVISIBLE);
            readyHintView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPullToRefresh(PtrFrameLayout frame) {
        readyHintView.setVisibility(View.INVISIBLE);
        hintView.setVisibility(View.VISIBLE);
    }

    public void showCurrentTime() {
        // Current time in a year-to-second pattern through TimeUtils; runs at creation and after
        // each completed refresh.
        String nowTime = TimeUtils.formatMillis(new Date().getTime(), "yyyy-MM-dd HH:mm:ss");
        timeView.setText(nowTime);
    }

    public void setRefreshTime(String time) {
        timeView.setText(time);
    }

    /**
     * 设置刷新时间栏的可见性
     */
    public void setRefreshTimeVisibility(int visibility) {
        this.timeTitleLayout.setVisibility(visibility);
    }

    public void setRotateLayout(RotateLayout rotateLayout) {
        this.rotateLayout = rotateLayout;
    }
}
