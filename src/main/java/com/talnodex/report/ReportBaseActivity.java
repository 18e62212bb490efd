/*
 * Base for report screens: it holds the current ReportSift, calls initFilterState once on the
 * first onResume, and shows, dismisses and checks a shared loading dialog.
 */
package com.talnodex.report;

import android.app.Activity;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.exreport.widget.DialogCancelListener;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.report.module.ReportSift;

public abstract class ReportBaseActivity extends UserTrackActivity
{
    /**
     * 当前的筛选实体
     */
    private ReportSift sift;

    /**
     * 界面是否需要强制刷新
     */
    public boolean needsRefresh = false;
    /**
     * Cleared on the first onResume so initFilterState runs only once per instance.
     */
    public boolean pendingInit = true;

    /**
     * 统一的Loading提示框的取消监听
     */
    private final DialogCancelListener loadingListener = new ReportCancelListener(this);

    @Override
    protected void onResume()
    {
        super.onResume();
        if (pendingInit)//首次初始化界面，这时候需要将筛选条件初始化到界面
        {
            pendingInit = false;
            initFilterState();
        }
    }

    public void markNeedsRefresh()
    {
        needsRefresh = true;
    }

    /**
     * 初始化筛选器状态
     */
    public abstract void initFilterState();

    /**
     * 载入筛选器初始筛选项目
     */
    public abstract void loadSift();

    /**
     * All three dialog methods pass the parent activity to DialogHelper when one exists, so
     * showing, dismissing and checking all go through the same activity.
     */
    public void showLoading(final String msg)
    {
        Activity temp = this;
        if (null != getParent())
        {
            temp = getParent();
        }
        DialogHelper.getInstance(temp).showProgress("请稍候...", msg,
                loadingListener);
        // Because the dialog is cancelable, back or an outside tap reaches loadingListener.
        DialogHelper.getInstance(temp).setCancelable(true);
    }

    public void dismissLoading()
    {
        Activity temp = this;
        if (null != getParent())
        {
            temp = getParent();
        }
        DialogHelper.getInstance(temp).dismiss();
    }

    public boolean isLoading()
    {
        return DialogHelper.getInstance(getParent() != null ? getParent() : this).isShowing();
    }

    public ReportSift getSift()
    {
        return sift;
    }


}
