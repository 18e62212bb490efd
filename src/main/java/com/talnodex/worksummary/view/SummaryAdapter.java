/*
 * Binds its own list of operator records to rows showing a date header, a time, a summary and a
 * status icon. The list starts empty. Callers append pages to it through getRecords and then call
 * notifyDataSetChanged. The summary text, and whether a record has a detail view, come from the
 * injected detail builder. Rows are recycled through a view holder kept in each row's tag.
 */
package com.talnodex.worksummary.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.dao.MyOperatorRecord;
import com.talnodex.management.R;
import com.talnodex.util.OperatorRecordHelper;

import java.util.ArrayList;
import java.util.List;

public class SummaryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Owned here but changed by callers through getRecords. Its order decides which rows show a
	 * date header.
	 */
	private List<MyOperatorRecord> records;
	private OperatorRecordHelper detailBuilder;
	private Context context;

	public SummaryAdapter(final Context context,OperatorRecordHelper detailBuilder) {
		this.inflater = LayoutInflater.from(context);
		this.records = new ArrayList<MyOperatorRecord>();
		this.detailBuilder=detailBuilder;
		this.context=context;
	}

	/**
	 * Returns the live list, not a copy, so appended records appear after notifyDataSetChanged.
	 */
	public List<MyOperatorRecord> getRecords() {
		return records;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SummaryViewHolder holder;
		// A null convertView means there is no row to recycle. The child views, including the
		// separate status image, are found once and cached in the tag.
		if (convertView == null) {
			holder = new SummaryViewHolder(this);
			convertView = inflater.inflate(R.layout.adapter_worksummary_item, null);
			holder.tabLayout = (LinearLayout) convertView.findViewById(R.id.ll_tab);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.statusIcon=(ImageView)convertView.findViewById(R.id.iv_flag);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);

		} else {
			holder = (SummaryViewHolder) convertView.getTag();
		}

		MyOperatorRecord record = records.get(position);

		// The date header is shown only on the first record of each day.
		String curTag = record.getTimeFormat("MM-dd");
		String preTag = null;
		MyOperatorRecord preRecord = null;
		// Each row is compared with the one before it. Two neighbouring records with the same
		// MM-dd text show one header on the first; position 0 always shows its header.
		if (position >= 1) {
			preRecord = records.get(position - 1);
			preTag = preRecord.getTimeFormat("MM-dd");
		}
		if (preRecord != null && curTag.equals(preTag)) {
			holder.tabLayout.setVisibility(View.GONE);
		} else {
			holder.tabLayout.setVisibility(View.VISIBLE);
		}
		holder.dateView.setText(curTag);
		holder.timeView.setText(record.getTimeFormat("HH:mm:ss"));

		// Building the detail view here only checks whether one exists. A record with a detail
		// view shows the extracted summary plus a view-details prompt; one without shows its raw
		// content.
		View detailView=detailBuilder.createDetailView(record);
		if (detailView != null) {
			String content=detailBuilder.extractContent(record);
			holder.contentView.setText(content+", 查看详情");
		} else {
			holder.contentView.setText(record.getContent());
		}

		// Only statuses "0", "1" and "-1" set the icon and colour. Any other value keeps what the
		// recycled row showed before.
		if ("0".equals(record.getStatus())) {			
			setStatusIcon(holder.statusIcon,R.drawable.work_summary_status_normal);
			holder.contentView.setTextColor(context.getResources().getColor(R.color.work_sum_success));
		} else if ("1".equals(record.getStatus())) {
			setStatusIcon(holder.statusIcon,R.drawable.work_summary_failure);
			holder.contentView.setTextColor(context.getResources().getColor(R.color.work_sum_faild));
		}else if("-1".equals(record.getStatus())){
			setStatusIcon(holder.statusIcon,R.drawable.work_summary_offline);
			holder.contentView.setTextColor(context.getResources().getColor(R.color.work_sum_offline));
		}

		return convertView;
	}
	
	/**
	 * The status is shown in its own image view rather than as a drawable beside the text.
	 */
	private void setStatusIcon(ImageView imageView,int resid){
		imageView.setImageResource(resid);
	}
}
