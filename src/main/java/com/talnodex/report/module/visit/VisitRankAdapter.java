/*
 * Binds the fragment's RankItem list to table rows that each show a title and a content cell. The
 * adapter holds no data of its own: count, lookup and binding all read fragment.items directly, so
 * what the rows show depends on that list at the moment of each call.
 */
package com.talnodex.report.module.visit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.management.R;
import com.talnodex.report.model.RankItem;

/**
 * 拜访排名表格适配器
 * 
 */
class VisitRankAdapter extends BaseAdapter {

	final VisitRankFormFragment fragment;

	VisitRankAdapter(VisitRankFormFragment fragment) {
		super();
		this.fragment = fragment;

	}

	@Override
	public Object getItem(int position) {
		return getRankItem(position);
	}

	@Override
	public int getCount() {
		return fragment.items.size();
	}

	public RankItem getRankItem(int index) {
		return fragment.items.get(index);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VisitRankItemHolder holder = null;
		// A new row inflates the layout and caches its two TextViews in a holder kept as the view
		// tag; a recycled row takes that holder back and skips the lookups.
		if (convertView == null) {
			holder = new VisitRankItemHolder();
			convertView = View.inflate(fragment.getActivity(),R.layout.visitrank_form_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (VisitRankItemHolder) convertView.getTag();
		}
		RankItem item = fragment.items.get(position);
		// A null entry skips binding, so a recycled row keeps the title, colour and content of the
		// item it showed before.
		if (item != null) {
			holder.titleView.setText(item.getTitle());
			
			// 隔行变色
			if (position % 2 == 1) {
				// Odd positions get report_form_bg_0 and even ones report_form_bg_1 (position 3
				// gives bg_0, position 4 gives bg_1); only the content cell is tinted, never the
				// title.
				holder.contentView.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.report_form_bg_0));
			} else {
				holder.contentView.setBackgroundColor(fragment.getActivity().getResources().getColor(R.color.report_form_bg_1));
			}
			
			
			holder.contentView.setText((item.getContent()));
		}
		return convertView;
	}

}
