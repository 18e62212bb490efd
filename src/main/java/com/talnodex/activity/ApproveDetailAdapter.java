/*
 * Builds the approval timeline for one apply. Row 0 is built from the activity's applyBean as the
 * launch entry; rows 1 to n map to the ApproveBean items given to setApproves. Each row shows a
 * name, and a fixed string replaces the name when it matches userCode. The name's background shows
 * whether the person's employee code is in the application's friend map. Each row also shows an
 * operation text, a time and a state icon, taken from the activity's stateDescs and stateIcons by
 * the bean's state string.
 */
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

class ApproveDetailAdapter extends BaseAdapter
{

    /**
     * List of ApproveBean entries. While null, the adapter shows no rows at all, not even the
     * launch row.
     */
    private List approves;
    final ApproveDetailActivity activity;
    /**
     * Inflater supplied by the activity. It is used only when a row view has to be created.
     */
    private LayoutInflater inflater;

    public ApproveDetailAdapter(ApproveDetailActivity activity, LayoutInflater inflater)
    {
        this.activity = activity;
        this.inflater = inflater;
    }

    public void setApproves(List list)
    {
        approves = list;
    }

    // One extra row for the apply itself
    public int getCount()
    {
        // For example, three approves give four rows.
        return approves != null ? approves.size() + 1 : 0;
    }

    public Object getItem(int position)
    {
        // Row 0 is the launch row, so position maps to approves[position - 1]. Position 0 would ask for
        // index -1.
        return approves.get(position - 1);
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent)
    {
        ApproveItemHolder holder;
        if (view == null)
        {
            view = inflater.inflate(com.talnodex.management.R.layout.approve_detail_list_item, null);
            holder = new ApproveItemHolder();
            holder.nameView = (TextView)view.findViewById(com.talnodex.management.R.id.tv_name);
            holder.flagView = (ImageView)view.findViewById(com.talnodex.management.R.id.iv_flag);
            holder.operationView = (TextView)view.findViewById(com.talnodex.management.R.id.tv_operation);
            holder.summaryView = (TextView)view.findViewById(com.talnodex.management.R.id.tv_summary);
            holder.timeView = (TextView)view.findViewById(com.talnodex.management.R.id.tv_time);
            view.setTag(holder);
        } else
        {
            holder = (ApproveItemHolder)view.getTag();
        }
        // Row 0 is filled from applyBean and never calls getItem.
        if (position == 0)
        {
            String name;
            // userCode is compared with the employee name, not the employee code. On a match, a
            // fixed string is shown in place of the name.
            if (activity.userCode.equals(activity.applyBean.getEmployeeName()))
            {
                name = "\u6211";
            } else
            {
                name = activity.applyBean.getEmployeeName();
            }
            if (isFriend(activity.applyBean.getEmployee_code()))
            {
                holder.nameView.setBackgroundResource(com.talnodex.management.R.drawable.work_summary_data);
            } else
            {
                holder.nameView.setBackgroundResource(com.talnodex.management.R.drawable.work_summary_data_disable);
            }
            holder.nameView.setText(name);
            holder.operationView.setText(activity.getResources().getString(com.talnodex.management.R.string.apply_launch_title));
            // Formats applyBean's createon millis string with a fixed pattern built from month,
            // day, hours and minutes.
            holder.timeView.setText(TimeUtils.formatMillisString(activity.applyBean.getCreateon(), "MM\u6708dd\u65e5 HH:mm"));
            holder.flagView.setImageResource(com.talnodex.management.R.drawable.work_summary_status_normal);
            // The launch row has no remark, so the summary is hidden. This also clears a summary
            // left visible by a reused view.
            holder.summaryView.setVisibility(View.GONE);
        } else
        {
            // getItem shifts the index by one, so position 1 reads approves[0].
            ApproveBean bean = (ApproveBean)getItem(position);
            String time = "";
            // An empty createon leaves the time blank instead of being formatted.
            if (!TextUtils.isEmpty(bean.getCreateon()))
            {
                time = TimeUtils.formatMillisString(bean.getCreateon(), "MM\u6708dd\u65e5 HH:mm");
            }
            String name;
            if (activity.userCode.equals(bean.getName()))
            {
                name = "\u6211";
            } else
            {
                name = bean.getName();
            }
            if (isFriend(bean.getEmployee_code()))
            {
                holder.nameView.setBackgroundResource(com.talnodex.management.R.drawable.work_summary_data);
            } else
            {
                holder.nameView.setBackgroundResource(com.talnodex.management.R.drawable.work_summary_data_disable);
            }
            holder.nameView.setText(name);
            holder.operationView.setText(getStateText(bean));
            holder.timeView.setText(time);
            // The summary is shown only when a remark exists, and hidden otherwise, because a
            // reused view may still have it visible.
            if (!TextUtils.isEmpty(bean.getRemark()))
            {
                holder.summaryView.setText(bean.getRemark());
                holder.summaryView.setVisibility(View.VISIBLE);
            } else
            {
                holder.summaryView.setVisibility(View.GONE);
            }
            holder.flagView.setImageResource(getStateIconRes(bean));
        }
        return view;
    }

    /**
     * Looks the code up in the application's friend map. A null map or a missing key yields false.
     */
    private boolean isFriend(String code)
    {
        boolean found = false;
        Map map = SOSApplication.getInstance().getFriendMap();
        if (map != null)
        {
            if (map.get(code) != null)
            {
                found = true;
            }
            return found;
        } else
        {
            return false;
        }
    }

    /**
     * Maps a state to a label. An empty state gives stateDescs[0], "-1" gives stateDescs[3] and
     * "3" gives stateDescs[4]. Any other state is parsed and used as an index, so "1" gives
     * stateDescs[1].
     */
    private String getStateText(ApproveBean bean)
    {
        String text;
        if (TextUtils.isEmpty(bean.getState()))
        {
            text = activity.stateDescs[0];
        } else
        if ("-1".equals(bean.getState()))
        {
            return activity.stateDescs[3];
        } else
        {
            text = activity.stateDescs[0];
            if ("3".equals(bean.getState()))
            {
                return activity.stateDescs[4];
            }
            return activity.stateDescs[Integer.parseInt(bean.getState())];
        }
        return text;
    }

    /**
     * Picks the row icon. An empty state uses stateIcons[0], "-1" and "3" share stateIcons[2], and
     * every other state uses stateIcons[1].
     */
    private int getStateIconRes(ApproveBean bean)
    {
        int iconRes;
        if (TextUtils.isEmpty(bean.getState()))
        {
            iconRes = ApproveDetailActivity.stateIcons[0];
        } else
        if ("-1".equals(bean.getState()))
        {
            iconRes = ApproveDetailActivity.stateIcons[2];
        } else
        if ("3".equals(bean.getState()))
        {
            iconRes = ApproveDetailActivity.stateIcons[2];
        } else
        {
            return ApproveDetailActivity.stateIcons[1];
        }
        return iconRes;
    }
}
