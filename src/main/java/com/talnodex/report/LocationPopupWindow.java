/*
 * Popup that lists organization groups and, beside them, the staff of the selected group, and
 * sends report requests from staff and OK clicks. filterStaff fills visibleStaff with the staff
 * whose parent code equals the selected group's code. StaffListAdapter and the click listeners
 * read that list directly, so it is the state they all share. selectedIndex is static, so every
 * instance and the group adapter see one value, and each new popup overwrites it with its
 * preSelectedIndex.
 */
package com.talnodex.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talnodex.management.R;
import com.talnodex.report.model.Organization;

import java.util.ArrayList;

public class LocationPopupWindow extends PopupWindow {

	/**
	 * Static, so the selection outlives a popup instance until the next constructor or group click
	 * sets it.
	 */
	static int selectedIndex = 0 ;
	ArrayList<Organization> visibleStaff   ;
	private  ArrayList<Organization>        groupSource    ;
	private  ArrayList<Organization>        staffSource    ;
	Context context ;
	/**
	 * Code given at construction; the trajectory click sends it as both the from and the to date.
	 */
	String selectedCode ;
	View contentView ;

	private ListView           groupListView  ;
	private ListView           staffListView  ;
	GroupListAdapter        groupAdapter   ;
	private StaffListAdapter   staffAdapter   ;
	private Button             okButton       ;
	LocationActionCallback actionCallback ;

	@SuppressLint("NewApi")
	public LocationPopupWindow(Context context, int height, int width, ArrayList<Organization> groupSource,
							   ArrayList<Organization> staffSource, String code,int preSelectedIndex) {
		super(context);
		this.context = context ;
		this.selectedIndex =preSelectedIndex ;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// visibleStaff must exist before StaffListAdapter is attached, since its getCount reads
		// the list size.
		visibleStaff = new ArrayList<Organization>();
		this.staffSource = staffSource;
		this.groupSource = groupSource;
		this.selectedCode = code ;
		contentView = inflater.inflate(R.layout.report_location_popupview, null);

		groupListView = (ListView) contentView.findViewById(R.id.treeview_group);
		//此句去掉了listview滚动时的缓存背景色。
		groupListView.setCacheColorHint(0);

		groupAdapter = new GroupListAdapter(this, context, groupSource);
		groupListView.setAdapter(groupAdapter);
		groupListView.setOnItemClickListener(new GroupItemClickListener(this));

		//员工列表
		staffListView =(ListView)contentView.findViewById(R.id.listview_staff);
		staffAdapter = new StaffListAdapter(this, context);
		staffListView.setAdapter(staffAdapter);

		setContentView(contentView);
		setWidth(width);
		setHeight(height);
		setFocusable(true);
		setAnimationStyle(R.style.Report_Location_AnimRight);
		setBackgroundDrawable(new ColorDrawable(0));

		// Filtering runs only after both adapters exist, because filterStaff notifies them.
		contentView.setOnTouchListener(new PopupTouchListener(this));
		filterStaff(LocationPopupWindow.selectedIndex);
		groupListView.setSelection(LocationPopupWindow.selectedIndex);
		
		okButton = (Button) contentView.findViewById(R.id.report_location_ok);
		okButton.setOnClickListener(new PopupOkClickListener(this));
	}
	
	/**
	 * Keeps the current selectedIndex and re-filters staff for it using the new sources.
	 */
	public void updateData(ArrayList<Organization> groupSource, ArrayList<Organization> staffSource) {
		this.staffSource = staffSource;
		this.groupSource = groupSource;
		groupAdapter.setOrganizations(groupSource);
		filterStaff(selectedIndex);
	}
	
	/**
	 * 按所选分组过滤员工
	 *
	 */
	final void filterStaff (int position) {
		// With no groups nothing changes. With no staff the list is cleared, but neither adapter
		// is notified.
		if (groupSource != null) {
			if (visibleStaff != null){
				visibleStaff.clear();
			}else
				visibleStaff = new ArrayList<Organization>();

			if (staffSource != null) {
				for (int i=0; i<staffSource.size(); i++) {
					Organization staff = staffSource.get(i);
					// Matching is exact code equality, so a group with code D01 keeps staff whose
					// parent code is D01.
					if ( groupSource.get(position).getCode().equals(staff.getParentCode()) ) {
						visibleStaff.add(staff);
					}
				}
				staffAdapter.notifyDataSetChanged();
				groupAdapter.notifyDataSetChanged();
			}
		}
	}

	public void setActionCallback(LocationActionCallback actionCallback) {
		this.actionCallback = actionCallback;
	}
	
}
