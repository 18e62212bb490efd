/*
 * Lists WorkTaskModle tasks with an employee's name and head image, the title, plan date, linked
 * customer and a status label. The list starts empty and is filled by setTasks or appendTasks, and
 * getView reads it by position on each bind. Head images come from the application's global image
 * loader, using a login ID resolved from the employee code.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.dao.WorkTaskModle;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.management.R;
import com.talnodex.user.register.ImageUrlHelper;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ImHelper;
import com.talnodex.util.ImageOptionsUtil;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReceiveTaskAdapter extends BaseAdapter
{
    private Context context;
    private List<WorkTaskModle> tasks;
	private LayoutInflater inflater;

	@Override
	public Object getItem(int position)
	{
		return getTask(position);
	}

	public void appendTasks(List<WorkTaskModle> additionalDatas ) {
		tasks.addAll(additionalDatas);
	}

	public List<WorkTaskModle> getTasks() {
		return tasks;
	}

	/**
	 * Replaces the list reference; later appendTasks calls add to this list, so it must be
	 * non-null and growable.
	 */
	public void setTasks(List<WorkTaskModle> tasks) {
		this.tasks = tasks;
	}
	
	public ReceiveTaskAdapter(Context context)
	{
		inflater = LayoutInflater.from(context);
		tasks = new ArrayList<WorkTaskModle>(); 
		this.context = context;
	}

	public int getCount() {
		return tasks.size();
	}

	public WorkTaskModle getTask(int position)
	{
		return tasks.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(final int position, View view, ViewGroup viewgroup)
	{
		ReceiveTaskViewHolder holder;
		if (view == null)
		{
			holder = new ReceiveTaskViewHolder(this);
			view = inflater.inflate(R.layout.receive_task_item_layout, null);
			holder.headImage = (ImageView) view.findViewById(R.id.iv_headimage);
			holder.employeeNameView = (TextView) view.findViewById(R.id.tv_employee_name);
			holder.titleView = (TextView) view.findViewById(R.id.tv_title);
			holder.planTimeView = (TextView) view.findViewById(R.id.tv_task_time);
			holder.customerView = (TextView) view.findViewById(R.id.tv_customer);
			holder.stateView = (TextView) view.findViewById(R.id.tv_task_state);
			view.setTag(holder);
		}
		else
		{
			holder = (ReceiveTaskViewHolder) view.getTag();
		}

		holder.employeeNameView.setText(tasks.get(position).getEmployeeName());
		// State 1 greys the name and shows the disabled head image; both branches set colour and
		// image so a recycled row carries neither over.
		if("1".equals(tasks.get(position).getEmployeeState())){
			holder.employeeNameView.setTextColor(context.getResources().getColor(R.color.tabbar_text_nor));
			holder.headImage.setImageResource(R.drawable.contact_head_disable);
		}else{
			// Other states load the head from the employee's image URL, passing 48 dp converted to
			// pixels and ImHelper.getChatHeadRes of the resolved login ID to the display options.
			holder.employeeNameView.setTextColor(context.getResources().getColor(R.color.tabbar_text_normal));

			// 显示聊天头像
			SOSApplication.getGlobalImageLoader().displayImage(
					ImageUrlHelper.getImageUrl(tasks.get(position).getEmployeeHeadurl()),
					holder.headImage,
					ImageOptionsUtil.getDisplayOptions(
							DensityUtil.dip2px(SOSApplication.getAppContext(), 48.0F),
							ImHelper.getChatHeadRes(resolveLoginId(tasks
									.get(position).getEmployeeCode())))
			);
		}

		holder.titleView.setText(tasks.get(position).getTitle());

		String dateTime = tasks.get(position).getPlanTime();
		// A non-empty plan time must be decimal epoch milliseconds, or Long.parseLong throws
		// NumberFormatException out of getView; null or empty leaves the field blank.
		if(dateTime != null && dateTime.length() >0 ){
			holder.planTimeView.setText(TimeUtils.formatMillis(Long.parseLong(dateTime),"yyyy-MM-dd")) ;
		}else {
			holder.planTimeView.setText("");
		}

		// Null or empty customer names show the placeholder 暂无关联客户.
		if(tasks.get(position).getRefCustomerName() != null && !(tasks.get(position).getRefCustomerName().isEmpty())){
			holder.customerView.setText(tasks.get(position).getRefCustomerName());
		} else {
			holder.customerView.setText("暂无关联客户");
		}

		// localStatus 1 is checked first, so such a task shows 工作中 whatever its flowStatus;
		// otherwise flowStatus 1 and 0 give red labels and any other value the grey 已撤销.
		// getLocalStatus must not return null, nor getFlowStatus unless localStatus is 1.
		if(tasks.get(position).getLocalStatus().equals("1")){
			holder.stateView.setText("工作中");
			holder.stateView.setTextColor(context.getResources().getColor(R.color.main_red));
		}else if(tasks.get(position).getFlowStatus().equals("1")){
			holder.stateView.setText("有汇报");
			holder.stateView.setTextColor(context.getResources().getColor(R.color.main_red));
		}else if(tasks.get(position).getFlowStatus().equals("0")){
			holder.stateView.setText("未汇报");
			holder.stateView.setTextColor(context.getResources().getColor(R.color.main_red));
		} else {
			holder.stateView.setText("已撤销");
			holder.stateView.setTextColor(context.getResources().getColor(R.color.tabbar_text_nor));
		}

		return view;
	}

	/**
	 * Looks the code up in the application's user-code friend map. A code whose friend has login
	 * ID u1 gives u1; a code with no entry, a missing map, or a null or empty code is returned
	 * unchanged.
	 */
	private String resolveLoginId(String employeeCode) {
		if (employeeCode != null && employeeCode.length() > 0) {
			Map<String, IMFriend> userCodeFriendMap = SOSApplication
					.getInstance().getUserCodeFriendMap();
			if (userCodeFriendMap != null) {
				IMFriend friend = userCodeFriendMap.get(employeeCode);
				if (friend != null) {
					return friend.getLoginId();
				}

			}

		}
		return employeeCode;

	}
}
