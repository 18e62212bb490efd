/*
 * Classic pull-to-refresh header with a title hint, a ready hint, a rotating arrow, a progress bar
 * and a last-refresh time. The base class calls createHeaderView from its constructor, so views
 * and animations exist before this class's constructor body runs; the refresh callbacks then
 * switch visibilities and pick hints from titleTexts. titleTexts holds four strings in order,
 * pull, release, refreshing and done; a replacement from setTitleTexts needs at least those four
 * entries and applies from the next callback on.
 */
package com.talnodex.widget.ptrListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.management.R;
import com.talnodex.util.TimeUtils;

import java.util.Date;

public class PtrClassicDefaultFrameLayout extends PtrClassicFrameLayout {
    private TextView titleHintView;
    private TextView readyHintView;
    private TextView timeView;
    private ImageView arrowView;
    private ProgressBar progressBar;
    private RotateAnimation rotateUpAnimation;
    private RotateAnimation rotateDownAnimation;
    private LinearLayout timeTitleLayout;
    private RelativeLayout contentLayout;
    private String[] titleTexts;//[0]下拉刷新  [1]松开刷新  [2]正在刷新  [3]刷新完成

    public PtrClassicDefaultFrameLayout(Context context) {
        super(context);
    }

    public PtrClassicDefaultFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicDefaultFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTitleTexts(String[] titleTexts) {
        this.titleTexts = titleTexts;
    }

    /**
     * Runs during the base-class constructor, so every field assigned here must keep having no
     * initializer, since an initializer would run afterwards and overwrite the value. For the same
     * reason titleTexts is always null here when called from construction, and the defaults are
     * used.
     */
    @Override
    public View createHeaderView() {
        View headerView;
        try {
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.xlistview_header, null);
            contentLayout = (RelativeLayout) headerView.findViewById(R.id.xlistview_header_content);
            titleHintView = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview);
            readyHintView = (TextView) headerView.findViewById(R.id.xlistview_header_hint_textview_ready);
            timeTitleLayout = (LinearLayout) headerView.findViewById(R.id.xlistview_header_time_title);
            timeView = (TextView) headerView.findViewById(R.id.xlistview_header_time);
            arrowView = (ImageView) headerView.findViewById(R.id.xlistview_header_arrow);
            progressBar = (ProgressBar) headerView.findViewById(R.id.xlistview_header_progressbar);
            if (titleTexts == null) {
                titleTexts = new String[]{"下拉刷新", "松开刷新", "正在刷新...", "刷新完成"};
            }
            titleHintView.setText(titleTexts[0]);
            updateTime();
            // Up turns the arrow from 0 to -180 degrees about its centre in 250 ms, down turns it
            // back in 200 ms; fill-after holds the end angle.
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
            // If inflation failed contentLayout is still null, so null is returned and the base
            // class installs no header and no UI handler; after a later failure only the content
            // layout is returned.
            headerView = contentLayout;
        }
        return headerView;
    }

    public void setRefreshBackGroundColor(int resid) {
        contentLayout.setBackgroundResource(resid);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // At rest the header keeps the progress bar and the done text [3], not the pull text;
        // onUIRefreshPrepare restores [0] when the next pull starts.
        progressBar.setVisibility(View.VISIBLE);
        arrowView.setVisibility(View.GONE);
        readyHintView.setVisibility(View.INVISIBLE);
        arrowView.clearAnimation();
        titleHintView.setText(titleTexts[3]);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        arrowView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        titleHintView.setVisibility(VISIBLE);
        titleHintView.setText(titleTexts[0]);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        arrowView.clearAnimation();
        arrowView.setVisibility(View.GONE);
        readyHintView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        titleHintView.setVisibility(View.VISIBLE);
        titleHintView.setText(titleTexts[2]);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        updateTime();
        progressBar.setVisibility(View.INVISIBLE);
        titleHintView.setText(titleTexts[3]);
    }

    @Override
    public void onReleaseToRefresh(PtrFrameLayout frame) {
        // When frame.isPullToRefresh() is false, the title hint is swapped for the ready hint
        // showing text [1]; otherwise the hints stay as they are.
        if (!frame.isPullToRefresh()) {
            titleHintView.setVisibility(View.INVISIBLE);
            readyHintView.setText(titleTexts[1]);
            readyHintView.setVisibility(View.VISIBLE);
        }
        if (arrowView != null) {
            arrowView.clearAnimation();
            arrowView.startAnimation(rotateUpAnimation);
        }
    }

    @Override
    public void onPullToRefresh(PtrFrameLayout frame) {
        // Undoes onReleaseToRefresh: the ready hint hides, the title hint returns and the arrow
        // turns back from -180 to 0.
        readyHintView.setVisibility(View.INVISIBLE);
        titleHintView.setVisibility(View.VISIBLE);
        if (arrowView != null) {
            arrowView.clearAnimation();
            arrowView.startAnimation(rotateDownAnimation);
        }
    }

    public void updateTime() {
        // Stamps the header with the current time formatted by TimeUtils in a year-to-second
        // pattern; called at creation and after each completed refresh.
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

}
