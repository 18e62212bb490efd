/*
 * Popup that shows a level-indented list of groups beside a two-column list of the members of the
 * selected group. The selected group is a static index shared with the listeners and adapters, so
 * every redraw, click and the confirm button read the same value. Choices leave through the
 * OrganizationCallback given to setCallback, which must be set before any selection click.
 */
package com.talnodex.exreport.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talnodex.exreport.dao.Organization;
import com.talnodex.exreport.dao.OrganizationGroups;
import com.talnodex.management.R;

import java.util.ArrayList;

public class OrganizationPopupWindow extends PopupWindow {

	private ListView groupListView;
	private ListView staffListView;
	private View contentView;
	private Context context;
	private Button okButton;

	/**
	 * One member list per group, index-aligned with staffList: entry i holds the members of the
	 * group named by staffList entry i.
	 */
	ArrayList<ArrayList<Organization>> groups;
	private View closeButton;
	private ArrayList<Organization> staffList;

	PopupGroupAdapter groupAdapter;
	StaffAdapter staffAdapter;
	/**
	 * Static, so it persists across popup instances; it must be a valid index into groups or
	 * readers such as updateOkButton throw an IndexOutOfBoundsException.
	 */
	static int selectedGroupIndex = 0;

	OrganizationCallback callback;

	/**
	 * Note that height is taken before width.
	 */
	@SuppressLint("NewApi")
	public OrganizationPopupWindow(Context context, int height, int width, OrganizationGroups organizationGroups){
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		groups = organizationGroups.getGroups();
		staffList = organizationGroups.getOrganizations();

		contentView = inflater.inflate(R.layout.exreport_location_popupview,
				null);
		// 设置部门树信息
		groupListView = (ListView) contentView.findViewById(R.id.treeview_group);
		groupListView.setCacheColorHint(0);
		// The group adapter gets staffList as its rows and reads groups only for the member
		// counts.
		groupAdapter = new PopupGroupAdapter(this, context, staffList);
		groupListView.setAdapter(groupAdapter);
		groupListView.setOnItemClickListener(new GroupItemClickListener(this));
		
		// 设置职员信息
		staffListView = (ListView) contentView
				.findViewById(R.id.listview_staff);
		staffAdapter = new StaffAdapter(this, context);
		staffListView.setAdapter(staffAdapter);

		
		// 设置window各属性
		setContentView(contentView);
		setWidth(width);
		setHeight(height);
		setFocusable(true);
		setAnimationStyle(R.style.Report_Organization_Anim);

		setBackgroundDrawable(new ColorDrawable(0));
		
		// 定位到当前选中的部门
		groupListView.setSelection(selectedGroupIndex);
		
		//设置确定按钮
		okButton = ((Button) contentView.findViewById(R.id.btn_organization_ok));
		okButton.setOnClickListener(new ConfirmClickListener(this));
		//设置关闭按钮
		closeButton = contentView.findViewById(R.id.top_left_imgBtn);
		closeButton.setOnClickListener(new CloseClickListener(this));
		
		// Run last, after okButton is found, so the button starts enabled only if the selected
		// group has members.
		updateOkButton();
	}

	public void updateData(OrganizationGroups organizationGroups){
		groups = organizationGroups.getGroups();
        staffList = organizationGroups.getOrganizations();
        // groups is replaced before the adapters redraw because both read it through this popup.
        groupAdapter.setGroups(staffList);
        staffAdapter.notifyDataSetChanged();
        groupAdapter.notifyDataSetChanged();
	}
	
	final void updateOkButton() {
		if (groups.get(selectedGroupIndex).size() > 0) {
			okButton.setEnabled(true);
		} else {
			okButton.setEnabled(false);
		}
		
	}
	
	public void setCallback(OrganizationCallback callback) {
		this.callback = callback;
	}
}
