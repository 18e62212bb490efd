/*
 * Builds list rows for ApplyBean items, reusing inflated rows through ApproveViewHolder. getView
 * parses the bean's flow state and type and shows a status line from getStatusText, tinted by
 * state. It titles the row with the person's name joined to the type name from a string-array
 * resource. Row layout, dividers and type indexing follow the same rules as in ApplyAdapter, and
 * both use row_aa_list. setItems swaps only the reference, so a notify call is still needed
 * afterwards.
 */
package com.talnodex.fragment;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.management.R;
import com.talnodex.messages.ApplyBean;
import com.talnodex.messages.ApproveBean;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

class ApproveAdapter extends BaseAdapter
{
    private final LayoutInflater inflater;
    /**
     * May be null; only getCount guards it, returning zero.
     */
    private List items;
    private int iconIds[];
    private String typeNames[];
    final ApproveFragment fragment;

    public ApproveAdapter(ApproveFragment fragment, LayoutInflater inflater, List list)
    {
        super();
        this.fragment = fragment;
        // Four icons indexed by type minus one, in the same order as in ApplyAdapter.
        iconIds = (new int[] {
            R.drawable.work_approval_leave, R.drawable.work_approval_businesstravel, R.drawable.work_approval_out, R.drawable.work_approval_general
        });
        // The fragment must be attached, because the resources are read through getActivity().
        typeNames = fragment.getActivity().getResources().getStringArray(R.array.approve_detail_adapter);
        this.inflater = inflater;
        items = list;
    }

    public void setItems(List list)
    {
        items = list;
    }

    public int getCount()
    {
        return items != null ? items.size() : 0;
    }

    public Object getItem(int position)
    {
        return items.get(position);
    }

    public long getItemId(int position)
    {
        // The position is the id, so ids change when items are inserted or removed.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        ApproveViewHolder holder;
        // Child views are inflated and looked up only for a new row; recycled rows bring their
        // holder in the tag.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.row_aa_list, null);
            holder = new ApproveViewHolder();
            holder.icon = (ImageView)convertView.findViewById(R.id.aa_img);
            holder.title = (TextView)convertView.findViewById(R.id.aa_title);
            holder.summary = (TextView)convertView.findViewById(R.id.aa_summary);
            holder.time = (TextView)convertView.findViewById(R.id.aa_time);
            holder.itemBottomLine = (TextView)convertView.findViewById(R.id.apply_item_bottom_line);
            holder.topLine = (LinearLayout)convertView.findViewById(R.id.apply_item_top_line);
            holder.bottomLine = convertView.findViewById(R.id.apply_bottom_line);
            convertView.setTag(holder);
        } else
        {
            holder = (ApproveViewHolder)convertView.getTag();
        }
        ApplyBean bean = (ApplyBean)getItem(position);
        // Must parse as an integer after trimming; otherwise this throws NumberFormatException.
        int flowState = Integer.parseInt(bean.getFlow_state().trim());
        holder.summary.setText(getStatusText(flowState, bean));
        // Only state 0 is tinted main_red; every other state, including -1 and 1, uses text_hit.
        // The color is set on every bind because a recycled row keeps its last color.
        if (flowState == 0)
            holder.summary.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.main_red));
        else
            holder.summary.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.text_hit));
        holder.icon.setImageResource(iconIds[Integer.parseInt(bean.getType().trim()) - 1]);
        // Falls back to getName when the employee name is null or empty, since TextUtils.isEmpty
        // treats both alike.
        String name = bean.getEmployeeName();
        if (TextUtils.isEmpty(name))
            name = bean.getName();
        // Type must be 1 to 4 to stay inside the arrays; type 2 gives index 1 for both the title
        // and the icon.
        holder.title.setText((new StringBuilder()).append(name).append("\u7684").append(typeNames[Integer.parseInt(bean.getType().trim()) - 1]).toString());
        holder.time.setText(TimeUtils.formatMillisString(bean.getCreateon(), "MM\u6708dd\u65E5 HH:mm"));
        // Visibility is set both ways because a recycled row keeps its prior state; a single-item
        // list shows the top and bottom lines together.
        if (position == items.size() - 1)
        {
            holder.itemBottomLine.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else
        {
            holder.itemBottomLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
        }
        if (position == 0)
            holder.topLine.setVisibility(View.VISIBLE);
        else
            holder.topLine.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * State -1 gives the cancel text, and state 1 gives the refuse text if any approver's state is
     * "-1", otherwise the agree text. Every other state yields one fixed waiting text without
     * naming an approver, unlike ApplyAdapter.
     */
    private String getStatusText(int flowState, ApplyBean bean)
    {
        String text = "";
        if (flowState == -1)
            text = fragment.getResources().getString(R.string.apply_cancle_tips);
        else
        if (flowState == 1)
        {
            Boolean refused = Boolean.valueOf(false);
            // Not null-checked here, so state 1 requires an approver list.
            ArrayList applyList = bean.getList();
            for (int i = 0; i < applyList.size(); i++)
            {
                String state = ((ApproveBean)applyList.get(i)).getState();
                if ("-1".equals(state))
                {
                    refused = Boolean.valueOf(true);
                    break;
                }
            }

            if (refused.booleanValue())
                text = fragment.getResources().getString(R.string.apply_refuse_tips);
            else
                text = fragment.getResources().getString(R.string.apply_agree_tips);
        } else
        {
            text = fragment.getResources().getString(R.string.apply_wait_tips);
        }
        return text;
    }
}
