/*
 * Feeds one page of icon cells to a grid, where each cell is a map of string fields drawn as an
 * icon plus a label. Plugin entries (superId "plugin") look up their plugin through the plugin
 * manager and load its icon with the global image loader, falling back to a default drawable.
 * Every other entry picks a bundled drawable by matching its id or superId, and takes its label
 * from the first non-empty name field. The owning widget sets the item list, and each getView
 * reads it; the widget's activity is used to inflate cells and to convert dp.
 */
package com.talnodex.customwidget.widget;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.plugin.PluginApp;
import com.talnodex.plugin.PluginManager;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ImageOptionsUtil;

import java.util.HashMap;
import java.util.List;

public class IconGridAdapter extends BaseAdapter {

	/**
	 * One page's slice of the widget's item list; getCount treats null, before setItems runs, as
	 * zero rows.
	 */
	private List<HashMap<String,String>> items;
	final PerformWorkWidget widget;
	public IconGridAdapter(PerformWorkWidget widget) {
		this.widget = widget;
		}
	
	public void setItems(List<HashMap<String,String>> items){
		this.items = items;
	}

	@Override
	public int getCount() {
		return items==null? 0: items.size();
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
		IconViewHolder holder;
		// Reuses a recycled cell and its cached view lookups when one is given. Otherwise it
		// inflates the item layout and stores the holder as the view's tag, which the else branch
		// relies on to skip findViewById.
		if(convertView ==null){
			holder = new IconViewHolder();
			convertView = View.inflate(widget.activity, R.layout.perform_work_icon_item, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon_img);
			holder.labelView = (TextView)convertView.findViewById(R.id.icon_desc);
			convertView.setTag(holder);
		}else{
			holder = (IconViewHolder)convertView.getTag();
		}
		
		HashMap<String,String> item = items.get(position);
		if("plugin".equals(item.get("superId"))){//对插件应用特殊处理
			String superName = item.get("superName");
			// Plugin entries carry a numeric id in "id"; Integer.parseInt throws
			// NumberFormatException if it is not a number.
			int pluginId = Integer.parseInt(item.get("id"));
			PluginApp plugin = PluginManager.getInstance().getPluginById(pluginId);
			if (plugin != null) {
				// Image options are built from 4 dp converted to pixels for this screen and the
				// default plugin drawable.
				SOSApplication.getGlobalImageLoader().displayImage(plugin.getIcon(), holder.iconView, 
						ImageOptionsUtil.createOptions(DensityUtil.dpToPx(widget.activity, 4.0F), R.drawable.plugin_default_image));
				
			}else{
				holder.iconView.setImageResource(R.drawable.plugin_default_image);
				Logger.error("PerformWorkView", "插件不存在，pluginId="+pluginId);
			}
			// In this branch the label is superName, not the lowerName/name/superName fallback
			// used by getItemLabel.
			holder.labelView.setText(superName);
			
			
		}else{
			holder.iconView.setImageResource(getItemIcon(item));
			holder.labelView.setText(getItemLabel(item));
		}
	
		return convertView;
	}
	
	/**
	 * The label is the first non-empty value among lowerName, name and superName, and "" when all
	 * three are empty or missing. Id "38" overrides this with name even when name is empty or
	 * null; for example {id:"38", lowerName:"A", name:"B"} gives "B" rather than "A".
	 */
	private String getItemLabel(HashMap<String,String> item){
		String name = "";
		if(!TextUtils.isEmpty(item.get("lowerName"))){
			name = item.get("lowerName");
		}else if(!TextUtils.isEmpty(item.get("name"))){
			name = item.get("name");
		}else if(!TextUtils.isEmpty(item.get("superName"))){
			name = item.get("superName");
		}
		if("38".equals(item.get("id"))){
			name = item.get("name");
		}
		return name;
	}
	
	/**
	 * Rules are checked top to bottom and the first match wins, so a superId rule shadows later id
	 * rules. For example, an item with superId "29" and id "41" gets the superId 29 drawable. An
	 * item matching no rule gets the default drawable.
	 */
	private int getItemIcon(HashMap<String,String> item){
		if ("29".equals(item.get("superId"))){
			return R.drawable.im_client_session_visit_btn;
		}	
		if ("41".equals(item.get("id"))){
			return R.drawable.im_client_session_order_btn;
		}
		if ("52".equals(item.get("id"))){
			return R.drawable.im_client_session_promotion_btn;
		}
		if ("51".equals(item.get("id"))){
			return R.drawable.im_client_session_promotion_apply_btn;
		}
		if ("1003".equals(item.get("id"))){
			return R.drawable.im_client_session_check_btn;
		}
		if ("38".equals(item.get("id"))){
			return R.drawable.im_client_session_inspection_btn;
		}
		if ("39".equals(item.get("id"))){
			return R.drawable.im_client_session_expense_btn;
		}
		if ("-2".equals(item.get("superId"))){
			return R.drawable.im_client_session_contact_btn;
		}
		if ("-1".equals(item.get("superId"))){
			return R.drawable.im_client_session_add_btn;
		}
		if ("54".equals(item.get("superId"))) {
			return R.drawable.im_client_session_photo_btn;
		}
		if ("100001".equals(item.get("id"))){
			return R.drawable.demo_im_100001_btn;
		}
		if ("100002".equals(item.get("id"))){
			return R.drawable.demo_im_100002_btn;
		}
		if ("100003".equals(item.get("id"))){
			return R.drawable.demo_im_100003_btn;
		}
		if ("100004".equals(item.get("id"))){
			return R.drawable.demo_im_100004_btn;
		}
		if ("100005".equals(item.get("id"))){
			return R.drawable.demo_im_100005_btn;
		}
		if ("100006".equals(item.get("id"))){
			return R.drawable.demo_im_100006_btn;
		}
		if ("100007".equals(item.get("id"))){
			return R.drawable.demo_im_100007_btn;
		}
		if ("100008".equals(item.get("id"))){
			return R.drawable.demo_im_100008_btn;
		}
		if ("100009".equals(item.get("id"))){
			return R.drawable.demo_im_100009_btn;
		}
		if ("100014".equals(item.get("id"))){
			return R.drawable.demo_im_100014_btn;
		}
		if ("100015".equals(item.get("id"))){
			return R.drawable.demo_im_100015_btn;
		}
		if ("100016".equals(item.get("id"))){
			return R.drawable.demo_im_100016_btn;
		}
		if ("100017".equals(item.get("id"))){
			return R.drawable.demo_im_100017_btn;
		}
		if ("100018".equals(item.get("id"))){
			return R.drawable.demo_im_100018_btn;
		}

		
		return R.drawable.im_client_session_default_btn;
	}

}
