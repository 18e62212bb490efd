/*
 * Supplies the pic detail layout to BusinessInfoDetailBaseActivity and looks up its icon, name and
 * time views in setupViews. bindData fills nothing and createCardView returns null, so no card
 * view is provided.
 */
package com.talnodex.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.management.R;

public class PicCusInfoDetailActivity extends BusinessInfoDetailBaseActivity{
	
	private ImageView iconImage;

	private TextView nameText;
	
	private TextView timeText;

	@Override
	public void setupViews(View v, View emptyView) {
		iconImage = (ImageView) v.findViewById(R.id.iv_icon);
		nameText = (TextView) v.findViewById(R.id.tv_name);
		timeText = (TextView) v.findViewById(R.id.tv_time);
		
	}
	@Override
	public void bindData() {
	}
	@Override
	public int getContentLayoutId() {
		return R.layout.layout_pic_detail;
	}
	@Override
	public View createCardView() {
		return null;
	}
}
