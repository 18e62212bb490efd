/*
 * Feeds the first grid one cell per record. The top text shows an icon with the title and
 * description on two styled lines, and the bottom text shows the credit followed by the unit. An
 * odd-length list is padded with a copy of its last record marked with module id -1, so the
 * two-column grid gets full rows. That extra cell is bound like the others but drawn invisible.
 * The list is padded in place and also stored as activity.firstList, so both grow by one.
 */
package com.talnodex.userdefined.myachievement;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.management.R;

import java.util.List;

/*
 * 第一个GridView中数据的适配器,列表一行显示两条记录，可能存在空格
 */
class FirstGridAdapter extends BaseAdapter {
	final AchievementActivity activity;
	List<AchievementItem> items = null;
	int count = 0;
	String titleColor = "#000000";       // 标题颜色
	String subtitleColor = "#808080";   // subtitle颜色
	int titleSize = 16;    // 标题大小
	int subtitleSize = 12; // 副标题大小
	int valueSize = 30;    // 当前值大小
	int valuePadding = 12; // 单位大小
	int iconSize;
	/*
	 * 构造函数
	 */
	public FirstGridAdapter(AchievementActivity activity, List<AchievementItem> list) {
		this.activity = activity;
		// Converts 50 dip to pixels for the icon; at density 3.0 that is 150 px.
		this.iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, activity.displayMetrics);
		this.items = list;
		this.activity.firstList = items;
		this.count = items.size();
		// With 5 records the count is odd, so a copy is added and count becomes 6, or three rows.
		// An empty list is even and gets no padding.
		if (count % 2 != 0) {
			AchievementItem item0 = new AchievementItem();
			AchievementItem item1 = items.get(count - 1);
			item0.setModuleId(-1);
			item0.setTitle(item1.getTitle());
			item0.setDescription(item1.getDescription());
			item0.setUnit(item1.getUnit());
			item0.setCredit(item1.getCredit());
			this.items.add(item0);
			count++;
		}
	}
	@Override
	public int getCount() {
		return this.count;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views handed back for reuse are rebound below instead of being inflated again.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity.appContext).inflate(R.layout.achievement_item, null);
		}
		AchievementItem item = items.get(position);
		bindItem(convertView, item);
		return convertView;
	}

	private void bindItem(View convertView, AchievementItem item) {
		TextView topTextView = (TextView) convertView.findViewById(R.id.topText);
		TextView bottomTextView = (TextView) convertView.findViewById(R.id.bottomText);	
		Drawable icon = AchievementTools.getModuleIcon(activity.appContext, item.getModuleId(), false);
		// The bounds must be set because setCompoundDrawables draws at the drawable's current
		// bounds.
		icon.setBounds(0, 0, iconSize, iconSize);
		topTextView.setCompoundDrawables(icon, null, null, null);
		topTextView.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, activity.displayMetrics));
		String moduleTitle = item.getTitle();
		String moduleDescription = item.getDescription();
		String moduleValue = String.valueOf(item.getCredit());
		String moduleUnit = item.getUnit(); 
		// 标题用正常颜色和字体,副标题用浅色和小字体
		Spannable topSpannable = activity.buildLinesSpannable(moduleTitle + "\n" + moduleDescription, titleColor, subtitleColor, titleSize, subtitleSize);						
		// The value is drawn at 30 dip and the unit at 12 dip, both in the title color.
		Spannable bottomSpannable = activity.buildInlineSpannable(moduleValue, moduleUnit, valueSize, valuePadding, titleColor, titleColor);
		topTextView.setText(topSpannable);								
		bottomTextView.setText(bottomSpannable);
		// INVISIBLE keeps the padding cell's space, so the row lines up. Real cells are set back
		// to VISIBLE because a reused view may have been a padding cell.
		if(item.getModuleId() == -1){
			topTextView.setVisibility(View.INVISIBLE);
			bottomTextView.setVisibility(View.INVISIBLE);			
		} else {
			topTextView.setVisibility(View.VISIBLE);
			bottomTextView.setVisibility(View.VISIBLE);
		}
	}
}
