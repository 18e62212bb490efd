/*
 * Backs a list of WorkPlanDetail entries, each showing a time range, a work name, an event name
 * and an action button. The button's label and enabled state depend on the plan date and the work
 * status. In delete mode each row also shows a checkbox bound to the detail's delFlag through
 * WorkPlanDeleteCheckListener. Button taps go through WorkPlanDetailButtonListener to the
 * WorkPlanActionCallback given at construction. Rows reuse views cached in a
 * WorkPlanDetailViewHolder.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.dao.WorkPlanDetail;
import com.talnodex.management.R;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkPlanDetailAdapter extends BaseAdapter {
	private List<WorkPlanDetail> details = null;
	private Context context = null;
	private boolean deleteMode = false;
	WorkPlanActionCallback listener;

	public WorkPlanDetailAdapter(Context context, WorkPlanActionCallback listener) {
		this.context = context;
		this.details = new ArrayList<WorkPlanDetail>();
		this.listener = listener;
	}

	public WorkPlanDetailAdapter(Context context, List<WorkPlanDetail> details, WorkPlanActionCallback listener) {
		this.context = context;
		// The caller's list is stored by reference, not copied, so the caller's later changes show
		// after notifyDataSetChanged, and getDetails returns that same list.
		this.details = details;
		this.listener = listener;
	}

	public List<WorkPlanDetail> getDetails() {
		return details;
	}

	public void setDetails(List<WorkPlanDetail> details) {
		this.details = details;
	}

	/** 设置删除模式 */
	public void setDeleteMode(boolean deleteMode) {
		// Only rows bound after this call reflect the new mode, so the list must be redrawn with
		// notifyDataSetChanged to show or hide the checkboxes.
		this.deleteMode = deleteMode;
	}

	/** 判断是否是删除模式 */
	public boolean isDeleteMode() {
		return this.deleteMode;
	}

	@Override
	public int getCount() {
		return details.size();
	}

	@Override
	public Object getItem(int position) {
		return getDetail(position);
	}

	public WorkPlanDetail getDetail(int position) {
		return details.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id comes from the detail itself rather than the position, so it follows the detail
		// if the list order changes.
		return details.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		WorkPlanDetailViewHolder holder = null;
		if (convertView == null) {
			holder = new WorkPlanDetailViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.workplan_listview_layout, null);
			holder.dateText = (TextView) convertView.findViewById(R.id.workplan_date);
			holder.nameText = (TextView) convertView.findViewById(R.id.workplan_name);
			holder.detailText = (TextView) convertView.findViewById(R.id.workplan_detail);
			holder.actionButton = (Button) convertView.findViewById(R.id.workplan_btn);
			holder.deleteCheckBox = (CheckBox) convertView.findViewById(R.id.delete_checkbox);
			holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.delete_layout);
			convertView.setTag(holder);
		} else {
			holder = (WorkPlanDetailViewHolder) convertView.getTag();
		}
		// 时间
		if (getDetail(position).getStartTime() == null || getDetail(position).getStartTime().equals("")
				|| getDetail(position).getEndTime() == null || getDetail(position).getEndTime().equals("")) {
			// A missing or empty start or end time blanks the cell, since a recycled row may still
			// hold another detail's range; otherwise it reads like "09:00~10:30".
			holder.dateText.setText("");
		} else {
			holder.dateText.setText(getDetail(position).getStartTime() + "~" + getDetail(position).getEndTime());
		}
		// 名字
		holder.nameText.setText(getDetail(position).getWorkName());
		// 事件
		holder.detailText.setText(getDetail(position).getName());
		// 按计划日期设置按钮状态
		if (Long.parseLong(getDetail(position).getPlanDate()) < TimeUtils.todayStartMillis()) {// 过去的时间
			if (getDetail(position).getWorkStatus().equals("0")) {
				holder.actionButton.setText("开始工作");
				holder.actionButton.setEnabled(false);
			} else if (getDetail(position).getWorkStatus().equals("5")) {
				holder.actionButton.setText("进行中");
				holder.actionButton.setEnabled(false);
			} else {
				holder.actionButton.setText("查看工作");
				holder.actionButton.setEnabled(true);
			}
		} else if (Long.parseLong(getDetail(position).getPlanDate()) == TimeUtils.todayStartMillis()) {// 今天的时间
			if (getDetail(position).getWorkStatus().equals("0")) {
				holder.actionButton.setText("开始工作");
			} else if (getDetail(position).getWorkStatus().equals("5")) {
				holder.actionButton.setText("进行中");
			} else {
				holder.actionButton.setText("查看详情");
			}
			// For today the button is enabled whatever the status, while future days leave it
			// disabled whatever its label.
			holder.actionButton.setEnabled(true);
		} else {// 未来的时间
			if (getDetail(position).getWorkStatus().equals("0")) {
				holder.actionButton.setText("开始工作");
			} else if (getDetail(position).getWorkStatus().equals("5")) {
				holder.actionButton.setText("进行中");
			} else {
				holder.actionButton.setText("查看工作");
			}
			holder.actionButton.setEnabled(false);
		}
		// A new listener per bind keeps a recycled button from reporting the position of the row
		// it showed before.
		holder.actionButton.setOnClickListener(new WorkPlanDetailButtonListener(this, position));

		// 删除功能
		if (deleteMode) {
			holder.deleteLayout.setVisibility(View.VISIBLE);
			holder.deleteCheckBox.setOnCheckedChangeListener(new WorkPlanDeleteCheckListener(this, position));
			// Set after the listener, so a recycled box shows this detail's flag and leaves the
			// previous detail's flag alone.
			holder.deleteCheckBox.setChecked(getDetail(position).isDelFlag());
		} else {
			// Outside delete mode only the layout is hidden, and the checkbox keeps its last
			// listener and state.
			holder.deleteLayout.setVisibility(View.GONE);
		}
		return convertView;
	}
}
