/*
 * Builds list rows for ApplyBean items by reusing inflated rows and filling each with an icon, a
 * title, a status line and the creation time. getView reads the bean's type to pick an icon and a
 * title from a string-array resource. It passes the parsed flow state to getStatusText, which
 * turns the state and approver list into one line of text. The first and last rows get their own
 * divider lines. setItems only swaps the list reference, so the caller must still notify the
 * adapter for the list to redraw.
 */
package com.talnodex.fragment;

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

class ApplyAdapter extends BaseAdapter
{
    private final LayoutInflater inflater;
    /**
     * Raw list of ApplyBean. It may be null, in which case getCount reports zero rows; only
     * getCount checks for null.
     */
    private List items;
    /**
     * Indexed by type minus one, so types 1 to 4 map to these four icons in order.
     */
    private int iconIds[] = {
        R.drawable.work_approval_leave, R.drawable.work_approval_businesstravel, R.drawable.work_approval_out, R.drawable.work_approval_general
    };
    /**
     * Loaded once from a string-array resource and indexed the same way as iconIds.
     */
    private String typeNames[];
    final ApplyFragment fragment;

    public ApplyAdapter(ApplyFragment fragment, LayoutInflater inflater, List list)
    {
        super();
        this.fragment = fragment;
        // The fragment must be attached to an activity when the adapter is built, because the
        // resources come from getActivity().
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
        int cnt = 0;
        if (items != null)
            cnt = items.size();
        return cnt;
    }

    public Object getItem(int position)
    {
        // Not null-checked; the list view only asks for positions below getCount.
        return items.get(position);
    }

    public long getItemId(int position)
    {
        // The position doubles as the id, so ids change when items are inserted or removed.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        ApplyViewHolder holder;
        // A row is inflated and its child views looked up only when no recycled row is given; the
        // holder kept in the tag saves those lookups on later binds.
        if (convertView == null)
        {
            // No parent is passed, so the row is built without the parent's layout params.
            convertView = inflater.inflate(R.layout.row_aa_list, null);
            holder = new ApplyViewHolder();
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
            holder = (ApplyViewHolder)convertView.getTag();
        }
        ApplyBean bean = (ApplyBean)getItem(position);
        // flow_state and type are strings that must hold integers, possibly padded with spaces; a
        // non-number throws NumberFormatException here.
        int flowState = Integer.parseInt(bean.getFlow_state().trim());
        holder.summary.setText(getStatusText(flowState, bean));
        // A type of 1 selects index 0; a type outside 1 to 4 falls outside iconIds.
        holder.icon.setImageResource(iconIds[Integer.parseInt(bean.getType().trim()) - 1]);
        holder.title.setText(typeNames[Integer.parseInt(bean.getType().trim()) - 1]);
        holder.time.setText(TimeUtils.formatMillisString(bean.getCreateon(), "MM\u6708dd\u65E5 HH:mm"));
        // Every visibility is set in both branches because a recycled row keeps whatever its
        // previous position left. In a list of one item, position 0 is also the last, so that row
        // shows both the top line and the bottom line.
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
     * State -1 gives the cancel text. State 1 gives the refuse text if any approver has state
     * "-1", else the agree text. Any other state gives the waiting text plus the name of the first
     * approver whose state is empty: with approver states "1", "", "" the second approver is
     * named. A null list or no pending approver leaves the empty string.
     */
    private String getStatusText(int flowState, ApplyBean bean) {
    	String text = "";
    	if(flowState == -1){
    		text = fragment.getResources().getString(R.string.apply_cancle_tips);
    	}else if(flowState == 1){
    		Boolean refused = false;
    		ArrayList<ApproveBean> applyList = bean.getList();
    		// This branch needs a non-null approver list.
    		for(int i = 0; i < applyList.size(); i++){
    			String state = applyList.get(i).getState();
    			if ("-1".equals(state)) {
					refused = true;
					break;
				}
    		}
    		if (refused) {
    			text = fragment.getResources().getString(R.string.apply_refuse_tips);
    		}else {
    			text = fragment.getResources().getString(R.string.apply_agree_tips);
    		}
    	}else {
    		ArrayList<ApproveBean> applyList = bean.getList();
    		bean.getFlowEmpInfo();
    		if (applyList!=null) {
    			for(int i = 0; i < applyList.size(); i++){
    				ApproveBean approver = applyList.get(i);
    				if (TextUtils.isEmpty(approver.getState())) {
    					text = fragment.getResources().getString(R.string.apply_waitting_tips)+approver.getName();
    					break;
    				}
    			}
			}
		}
    	return text;
    }
}
