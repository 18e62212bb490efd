/*
 * Caches the child views of one row, so a recycled row can be rebound without repeating
 * findViewById.
 */
package com.talnodex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder{
	public TextView tipText;
	public TextView nameView;
	public TextView addressView;
	public TextView leftBottomView;
	public TextView rightBottomView;
	public RelativeLayout bottomLayout;
	public ImageView tipImage;
	public View dividerView;
}
