package com.talnodex.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.messages.ApproveBean;
import com.talnodex.util.TimeUtils;

import java.util.List;
import java.util.Map;

/**
 * Timeline of an apply. Row 0 is the applicant's launch and rows 1..n are the approve records.
 */
class ApproveDetailAdapter extends BaseAdapter
{

    private List approves;
    final ApproveDetailActivity activity;
    private LayoutInflater inflater;

    public ApproveDetailAdapter(ApproveDetailActivity approvedetailactivity, LayoutInflater layoutinflater)
    {
        activity = approvedetailactivity;
        inflater = layoutinflater;
    }

    public void setApproves(List list)
    {
        approves = list;
    }

    // One extra row for the apply itself
    public int getCount()
    {
        return approves != null ? approves.size() + 1 : 0;
    }

    public Object getItem(int i)
    {
        // Row 0 is the launch row, so position i maps to approves[i - 1]. Position 0 would ask for
        // index -1.
        return approves.get(i - 1);
    }

    public long getItemId(int i)
    {
        return (long)i;
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        ApproveItemHolder approveitemholder;
        if (view == null)
        {
            view = inflater.inflate(com.talnodex.management.R.layout.approve_detail_list_item, null);
            approveitemholder = new ApproveItemHolder();
            approveitemholder.nameView = (TextView)view.findViewById(com.talnodex.management.R.id.tv_name);
            approveitemholder.flagView = (ImageView)view.findViewById(com.talnodex.management.R.id.iv_flag);
            approveitemholder.operationView = (TextView)view.findViewById(com.talnodex.management.R.id.tv_operation);
            approveitemholder.summaryView = (TextView)view.findViewById(com.talnodex.management.R.id.tv_summary);
            approveitemholder.timeView = (TextView)view.findViewById(com.talnodex.management.R.id.tv_time);
            view.setTag(approveitemholder);
        } else
        {
            approveitemholder = (ApproveItemHolder)view.getTag();
        }
        if (i == 0)
        {
            String name;
            // userCode is compared with the employee name. On a match, a fixed string replaces the
            // name.
            if (activity.userCode.equals(activity.applyBean.getEmployeeName()))
            {
                name = "\u6211";
            } else
            {
                name = activity.applyBean.getEmployeeName();
            }
            // People found in the application's friend map get the active background, and all
            // others get the disabled one.
            if (isFriend(activity.applyBean.getEmployee_code()))
            {
                approveitemholder.nameView.setBackgroundResource(com.talnodex.management.R.drawable.work_summary_data);
            } else
            {
                approveitemholder.nameView.setBackgroundResource(com.talnodex.management.R.drawable.work_summary_data_disable);
            }
            approveitemholder.nameView.setText(name);
            approveitemholder.operationView.setText(activity.getResources().getString(com.talnodex.management.R.string.apply_launch_title));
            // The creation time is formatted as month, day, hours and minutes.
            approveitemholder.timeView.setText(TimeUtils.formatMillisString(activity.applyBean.getCreateon(), "MM\u6708dd\u65e5 HH:mm"));
            approveitemholder.flagView.setImageResource(com.talnodex.management.R.drawable.work_summary_status_normal);
            // The launch row never shows a remark.
            approveitemholder.summaryView.setVisibility(8);
        } else
        {
            ApproveBean approvebean = (ApproveBean)getItem(i);
            String s = "";
            // An empty creation time leaves the time text blank instead of being formatted.
            if (!TextUtils.isEmpty(approvebean.getCreateon()))
            {
                s = TimeUtils.formatMillisString(approvebean.getCreateon(), "MM\u6708dd\u65e5 HH:mm");
            }
            String name;
            if (activity.userCode.equals(approvebean.getName()))
            {
                name = "\u6211";
            } else
            {
                name = approvebean.getName();
            }
            if (isFriend(approvebean.getEmployee_code()))
            {
                approveitemholder.nameView.setBackgroundResource(com.talnodex.management.R.drawable.work_summary_data);
            } else
            {
                approveitemholder.nameView.setBackgroundResource(com.talnodex.management.R.drawable.work_summary_data_disable);
            }
            approveitemholder.nameView.setText(name);
            approveitemholder.operationView.setText(getStateText(approvebean));
            approveitemholder.timeView.setText(s);
            // The remark line is shown only when a remark exists, so a recycled row never keeps an
            // old one.
            if (!TextUtils.isEmpty(approvebean.getRemark()))
            {
                approveitemholder.summaryView.setText(approvebean.getRemark());
                approveitemholder.summaryView.setVisibility(0);
            } else
            {
                approveitemholder.summaryView.setVisibility(8);
            }
            approveitemholder.flagView.setImageResource(getStateIconRes(approvebean));
        }
        return view;
    }

    /**
     * True only when the friend map exists and holds a non-null value for the code. A null map
     * gives false.
     */
    private boolean isFriend(String s)
    {
        boolean flag = false;
        Map map = SOSApplication.getInstance().getFriendMap();
        if (map != null)
        {
            if (map.get(s) != null)
            {
                flag = true;
            }
            return flag;
        } else
        {
            return false;
        }
    }

    /**
     * Empty state gives stateDescs[0], "-1" gives [3] and "3" gives [4]. Any other value is parsed
     * as the index, so "1" gives [1]. A non-numeric state throws NumberFormatException.
     */
    private String getStateText(ApproveBean approvebean)
    {
        String s;
        if (TextUtils.isEmpty(approvebean.getState()))
        {
            s = activity.stateDescs[0];
        } else
        if ("-1".equals(approvebean.getState()))
        {
            return activity.stateDescs[3];
        } else
        {
            s = activity.stateDescs[0];
            if ("3".equals(approvebean.getState()))
            {
                return activity.stateDescs[4];
            }
            return activity.stateDescs[Integer.parseInt(approvebean.getState())];
        }
        return s;
    }

    /**
     * Empty state uses stateIcons[0], "-1" and "3" share stateIcons[2], and every other state uses
     * stateIcons[1].
     */
    private int getStateIconRes(ApproveBean approvebean)
    {
        int i;
        if (TextUtils.isEmpty(approvebean.getState()))
        {
            i = ApproveDetailActivity.stateIcons[0];
        } else
        if ("-1".equals(approvebean.getState()))
        {
            i = ApproveDetailActivity.stateIcons[2];
        } else
        if ("3".equals(approvebean.getState()))
        {
            i = ApproveDetailActivity.stateIcons[2];
        } else
        {
            return ApproveDetailActivity.stateIcons[1];
        }
        return i;
    }
}
