/*
 * Feeds the second grid one cell per record. The top text shows a 15 dip icon beside the plain
 * title, and the bottom text shows the credit and unit in #333333 at 30 and 12 dip. Like the first
 * grid's adapter, it pads an odd-length list in place with an invisible copy of the last record
 * marked with module id -1. It stores the list as activity.secondList and draws cells from the
 * performence_item layout.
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
 * 第二个GridView中数据的适配器,列表一行显示两条记录，可能存在空格
 */
class SecondGridAdapter extends BaseAdapter {
	final AchievementActivity activity;
	List<AchievementItem> items = null;
	int count = 0;
	String titleColor = "#333333";      // 文字颜色
	int valueSize = 30;               // 当前值大小
	int subtitleSize = 12;            // 副标题字体大小
	int iconSize;
	/*
	 * 构造SecondGridAdapter()
	 */
	public SecondGridAdapter(AchievementActivity activity, List<AchievementItem> list) {
		this.activity = activity;
		// Converts 15 dip to pixels for the icon; at density 2.0 that is 30 px.
		this.iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, activity.displayMetrics);
		this.items = list;
		this.activity.secondList = items;
		this.count = items.size();	
		// Three records give an odd count, so one copy is appended and count becomes 4; an empty
		// list stays at 0.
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
	}//end SecondGridAdapter()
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
		if (convertView == null) {	
		    convertView = LayoutInflater.from(activity.appContext).inflate(R.layout.performence_item, null);			
		}
		AchievementItem item = items.get(position);	
		bindItem(convertView, item);
		return convertView;
	}//end getView()
	
	private void bindItem(View convertView, AchievementItem item) {
		TextView topTextView = (TextView) convertView.findViewById(R.id.topText);
		TextView bottomTextView = (TextView) convertView.findViewById(R.id.bottomText);
		Drawable icon = AchievementTools.getModuleIcon(activity.appContext, item.getModuleId(), false);
		// The bounds must be set because setCompoundDrawables draws the icon at the drawable's
		// current bounds.
		icon.setBounds(0, 0, iconSize, iconSize);
		topTextView.setCompoundDrawables(icon, null, null, null);
		topTextView.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, activity.displayMetrics));
		String moduleTitle = item.getTitle();
		String moduleValue = String.valueOf(item.getCredit());
		String moduleUnit = item.getUnit(); 					
		Spannable bottomSpannable = activity.buildInlineSpannable(moduleValue, moduleUnit, valueSize, subtitleSize, titleColor, titleColor);					
		// Unlike the first grid, the title is set as plain text with no description line.
		topTextView.setText(moduleTitle);								
		bottomTextView.setText(bottomSpannable);
		// INVISIBLE keeps the padding cell's space. Real cells are reset to VISIBLE because a
		// reused view may have been a padding cell.
		if(item.getModuleId() == -1){
			topTextView.setVisibility(View.INVISIBLE);
			bottomTextView.setVisibility(View.INVISIBLE);
		} else {
			topTextView.setVisibility(View.VISIBLE);
			bottomTextView.setVisibility(View.VISIBLE);
		}
	}//end bindItem()
}
