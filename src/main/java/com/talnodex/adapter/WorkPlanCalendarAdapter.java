/*
 * Backs a calendar grid of WorkPlan days, with one cell per plan in the list given to setPlans.
 * Each cell shows the day of the month, coloured differently on weekends, and a background for
 * this month, today or another month. It also shows up to five work-item slots and the planned
 * duration in hours. Cell views are cached in a WorkPlanCalendarViewHolder whose five slot
 * TextViews are kept in layout order. setPlans must be called before the grid asks for a count,
 * because the constructor leaves the list null.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.dao.WorkPlan;
import com.talnodex.dao.WorkPlanDetail;
import com.talnodex.management.R;
import com.talnodex.util.DateUtils2;

import java.util.ArrayList;
import java.util.List;

public class WorkPlanCalendarAdapter extends BaseAdapter {
	private List<WorkPlan> plans;
	private Context context;

	public WorkPlanCalendarAdapter(Context context) {
		super();
		this.plans = null;
		this.context = context;
	}

	public void setPlans(List<WorkPlan> plans) {
		this.plans = plans;
	}

	@Override
	public int getCount() {
		return plans.size();
	}

	@Override
	public Object getItem(int position) {
		return getPlan(position);
	}

	public WorkPlan getPlan(int position) {
		return plans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WorkPlanCalendarViewHolder holder = null;
		if (convertView == null) {
			holder = new WorkPlanCalendarViewHolder(this);
			holder.workItemTexts = new ArrayList<TextView>();
			convertView = LayoutInflater.from(context).inflate(R.layout.workplan_calendar_item, null);
			holder.dateText = (TextView) convertView.findViewById(R.id.calendar_data);
			holder.workItemTexts.add((TextView) convertView.findViewById(R.id.work_item_1));
			holder.workItemTexts.add((TextView) convertView.findViewById(R.id.work_item_2));
			holder.workItemTexts.add((TextView) convertView.findViewById(R.id.work_item_3));
			holder.workItemTexts.add((TextView) convertView.findViewById(R.id.work_item_4));
			holder.workItemTexts.add((TextView) convertView.findViewById(R.id.work_item_5));
			holder.durationLayout = (LinearLayout) convertView.findViewById(R.id.duration_layout);
			holder.durationText = (TextView) convertView.findViewById(R.id.duration);
			convertView.setTag(holder);
		} else {
			holder = (WorkPlanCalendarViewHolder) convertView.getTag();
		}
		// 条目背景变换
		if (plans.get(position).isSameMonth()) {
			convertView.setBackgroundResource(R.drawable.workplan_calendar_this_month);
			// Today's background replaces the this-month one, and days outside the month never get
			// the today background.
			if (getPlan(position).isToday()) {
				convertView.setBackgroundResource(R.drawable.workplan_calendar_today);
			}
		} else {
			convertView.setBackgroundResource(R.drawable.workplan_calendar_other_month);
		}

		holder.dateText.setText(String.valueOf(plans.get(position).getNumberOfMonth()));
		// The plan date string is parsed as a long for DateUtils2.isWeekend, so it must be numeric
		// or parseLong throws.
		if (DateUtils2.isWeekend(Long.parseLong(plans.get(position).getPlanDate()))) {
			holder.dateText.setTextColor(context.getResources().getColorStateList(
					R.color.workplan_calendar_textcolor_weekend));
		} else {
			holder.dateText.setTextColor(context.getResources().getColorStateList(R.color.workplan_calendar_textcolor));
		}

		if ((plans.get(position).getPlanDetails() != null && plans.get(position).getPlanDetails().size() > 0)) {
			// A recycled cell may still show another day's slots, so all five are reset first.
			for (TextView itemText : holder.workItemTexts) {
				itemText.setVisibility(View.VISIBLE);
				itemText.setText("");
				itemText.setTextColor(context.getResources().getColorStateList(R.color.light_black));
			}
			// item显示
			if (plans.get(position).getPlanDetails().size() > 5) {
				// With more than five details, the first four slots get names and the fifth gets a
				// count of the rest: 7 details show four names and "+3".
				for (int i = 0; i < holder.workItemTexts.size() - 1; i++) {
					holder.workItemTexts.get(i).setText(((WorkPlanDetail) plans.get(position).getPlanDetails().get(i)).getWorkName());

					// Status "10" turns a slot blue, while other slots keep the light black set
					// during the reset.
					if ("10".equals(((WorkPlanDetail) plans.get(position).getPlanDetails().get(i)).getWorkStatus()))
						holder.workItemTexts.get(i).setTextColor(
								context.getResources().getColorStateList(R.color.calendar_blue));
				}
				holder.workItemTexts.get(4).setText("+" + (plans.get(position).getPlanDetails().size() - 4));

			} else {
				// With one to five details, the slots fill in order, and any unused slot stays
				// visible but empty after the reset.
				for (int i = 0; i < plans.get(position).getPlanDetails().size(); i++) {
					holder.workItemTexts.get(i).setText(((WorkPlanDetail) plans.get(position).getPlanDetails().get(i)).getWorkName());
					if ("10".equals(((WorkPlanDetail) plans.get(position).getPlanDetails().get(i)).getWorkStatus()))
						holder.workItemTexts.get(i).setTextColor(
								context.getResources().getColorStateList(R.color.calendar_blue));
				}
			}
			// duration显示
			holder.durationLayout.setVisibility(View.VISIBLE);
			// The duration is followed by a space and the hours unit, so 3 shows as "3 小时".
			holder.durationText.setText(plans.get(position).getDuration() + " 小时");
		} else {
			// With no details, all five slots and the duration row are hidden, and the reset above
			// shows them again when a later day bound to this cell has details.
			for (int i = 0; i < holder.workItemTexts.size(); i++) {
				holder.workItemTexts.get(i).setVisibility(View.GONE);
			}
			holder.durationLayout.setVisibility(View.GONE);
		}

		return convertView;
	}

}
