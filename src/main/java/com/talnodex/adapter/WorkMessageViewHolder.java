/*
 * Holds the views of one work message row; reset hides the optional name, title and unread icon
 * and restores the content area's read background before each bind.
 */
package com.talnodex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.management.R;

public class WorkMessageViewHolder {
	ImageView icon;
	ImageView unreadIcon;
	TextView typeTitle;
	TextView title;
	TextView content;
	TextView name;
	TextView time;
	LinearLayout typeTitleBg;
	LinearLayout contentLayout;

	
	 	public void reset(){
			name.setVisibility(View.GONE);
			title.setVisibility(View.GONE);
			unreadIcon.setVisibility(View.GONE);
			contentLayout.setBackgroundResource(R.drawable.hongquansec_down_bg);
		}
}
