/*
 * Binds News items to list rows showing title, content, source and a reformatted date, and makes
 * each row open the item's URL through NewsClickListener.
 */
package com.talnodex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.dao.News;
import com.talnodex.management.R;
import com.talnodex.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 资讯信息列表Adapter
 */
@SuppressLint("SimpleDateFormat")
public class NewsAdapter extends BaseAdapter {
	Context context = null;
	List<News> newsList;
	/**
	 * Pattern that incoming date strings must match, with Chinese year, month and day markers.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

	public NewsAdapter(Context context, List<News> newsList) {
		this.context = context;
		this.newsList = newsList;
	}

	@Override
	public int getCount() {
		return newsList != null ? newsList.size() : 0;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Makes ListView ask isEnabled for each row, which BaseAdapter answers true.
		return false;
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsViewHolder holder = null;
		try {
			// A recycled view without a holder tag is inflated afresh rather than cast.
			if (convertView == null || convertView.getTag() == null) {
				holder = new NewsViewHolder(this);
				convertView = LayoutInflater.from(context).inflate(
						R.layout.news_list_item, null);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.sourceView = (TextView) convertView
						.findViewById(R.id.tv_from);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			} else {
				holder = (NewsViewHolder) convertView.getTag();
			}
			News model = newsList.get(position);
			holder.contentView.setText(model.getContent());
			holder.titleView.setText(model.getTitle());
			holder.sourceView.setText("来自："+model.getFrom());
			String url = model.getUrl();
			// The listener is set before the date parse, so a row whose date fails to parse still
			// opens its URL.
			convertView.setClickable(true);
			convertView.setOnClickListener(new NewsClickListener(this,url));

			// Parses the date with dateFormat, turns the epoch milliseconds into a decimal string
			// and hands it to TimeUtils.formatMillisString with a yyyy-MM-dd pattern; a date not
			// matching dateFormat throws ParseException.
			holder.timeView.setText(TimeUtils.formatMillisString(
					dateFormat.parse(model.getDateTime()).getTime() + "",
					"yyyy-MM-dd"));
		} catch (Exception e) {
			// A failure while binding is only logged, and the possibly half-filled row is still
			// returned.
			e.printStackTrace();
		}
		return convertView;
	}

	public List<News> getNewsList() {
		return newsList;
	}

}
