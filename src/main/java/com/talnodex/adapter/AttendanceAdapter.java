/*
 * Shows attendance records in a list, one row per record. Each row has the check time as HH:mm:ss,
 * a sign-in or sign-out label and icon, an optional local photo, a place name and an address. The
 * list starts empty and setAttendances replaces it whole. getView reads it by position and reuses
 * rows through an AttendanceViewHolder kept as the row's tag.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.dao.Attendance;
import com.talnodex.management.R;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class AttendanceAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Attendance> attendances;
	
	public AttendanceAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		attendances = new ArrayList<Attendance>();
	}
	
	/**
	 * Keeps the caller's list by reference and does not notify the view, so the caller must
	 * refresh it. A null list makes getCount throw a NullPointerException.
	 */
	public void setAttendances(List<Attendance> attendances) {
		this.attendances = attendances;
	}
	
	@Override
	public int getCount() {
		return attendances.size();
	}

	@Override
	public Object getItem(int position) {
		return getAttendance(position);
	}
	
	public Attendance getAttendance(int position) {
		return attendances.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AttendanceViewHolder holder = null;
		// Only a new row inflates the layout and looks up its views. A recycled row gets its
		// holder back from the tag, so every view below is set again on each call.
		if(convertView == null) {
			holder = new AttendanceViewHolder();
			convertView = inflater.inflate(R.layout.adapter_attendance_item, null);
			holder.timeText = (TextView)convertView.findViewById(R.id.tv_time);
			holder.photoImage = (ImageView)convertView.findViewById(R.id.iv_attendance_image);
			holder.flagImage = (ImageView)convertView.findViewById(R.id.iv_flag);
			holder.contentText = (TextView)convertView.findViewById(R.id.tv_content);
			holder.addressText = (TextView)convertView.findViewById(R.id.tv_address);
			holder.labelText = (TextView)convertView.findViewById(R.id.tv_Lable);
			convertView.setTag(holder);
		}else{
			holder = (AttendanceViewHolder)convertView.getTag();
		}
		Attendance attendance = attendances.get(position);
		holder.timeText.setText(TimeUtils.formatMillisString(attendance.getCheck_time(), "HH:mm:ss"));
		// Type 0 shows sign-in; every other value, not only 1, shows sign-out.
		if(attendance.getType() == 0) {
			holder.labelText.setText("签到");
			holder.flagImage.setImageResource(R.drawable.attendance_signin);
		}else{
			holder.labelText.setText("签退");
			holder.flagImage.setImageResource(R.drawable.attendance_signout);
		}
		String photoPath = attendance.getPhoto_path();
		if(TextUtils.isEmpty(photoPath)) {
			holder.photoImage.setVisibility(View.GONE);
		} else {
			holder.photoImage.setVisibility(View.VISIBLE);
			SOSApplication.getGlobalImageLoader().displayImage("file:///" + photoPath, holder.photoImage);
		}
		String content = attendance.getPoi_name();
		if(!TextUtils.isEmpty(content)) {
			holder.contentText.setText(attendance.getPoi_name());
			holder.contentText.setVisibility(View.VISIBLE);
		} else {
			holder.contentText.setVisibility(View.GONE);
		}
		String address = attendance.getAddress();
		if (!TextUtils.isEmpty(address)) {
			holder.addressText.setText(attendance.getAddress());
			holder.addressText.setVisibility(View.VISIBLE);
		} else {
			holder.addressText.setVisibility(View.GONE);
		}
		return convertView;
	}

}
