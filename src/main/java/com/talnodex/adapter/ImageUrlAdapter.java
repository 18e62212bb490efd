/*
 * Shows a grid of pictures from a list of URL strings, loading each one through the application's
 * global image loader. The default display options are fetched once in the constructor and shared
 * by every cell. Each cell keeps its ImageUrlViewHolder in the view tag. The name label is hidden
 * because a cell shows only the picture.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.management.R;
import com.talnodex.util.ImageOptionsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class ImageUrlAdapter extends BaseAdapter{
	private Context context;
	private List<String> urls;
	private DisplayImageOptions displayOptions;

	public ImageUrlAdapter(Context context, List<String> urls){
		this.context = context;
		this.urls = urls;
		// Built once here rather than on each bind, because every cell uses the same options.
		displayOptions = ImageOptionsUtil.getDefaultOptions();
	}

	@Override
	public int getCount() {
		return urls == null ? 0 : urls.size();
	}

	@Override
	public Object getItem(int position) {
		return getUrl(position);
	}
	
	public String getUrl(int position){
		// Returns null when no list is set.
		return urls == null ? null : urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ImageUrlViewHolder holder;
		if (convertView == null) {
			holder = new ImageUrlViewHolder(this);
			LayoutInflater inflater = LayoutInflater.from(this.context);
			convertView = inflater.inflate(R.layout.item_grid_pic, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_pic);
			TextView textView = (TextView) convertView.findViewById(R.id.tv_name);
			// Hidden only at inflation; nothing else changes its visibility, so recycled cells
			// stay hidden.
			textView.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ImageUrlViewHolder) convertView.getTag();
		}
		String url = urls.get(pos);
		// Runs on every bind, recycled or new, so the cell always requests the URL for its current
		// position.
		SOSApplication.getGlobalImageLoader().displayImage(url, holder.imageView, displayOptions);
		return convertView;
	}
}
