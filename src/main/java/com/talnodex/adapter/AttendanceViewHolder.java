/*
 * Keeps one attendance row's looked-up views so AttendanceAdapter can skip findViewById when a row
 * is reused.
 */
package com.talnodex.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AttendanceViewHolder {
	public TextView timeText;
	public TextView labelText;
	public ImageView photoImage;
	public ImageView flagImage;
	public TextView contentText;
	public TextView addressText;
}
