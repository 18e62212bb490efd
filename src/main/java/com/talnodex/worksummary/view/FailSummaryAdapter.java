/*
 * Binds the failed-operations activity's record list to list rows. It reads the activity's records
 * field on every call instead of holding its own list, so whatever list loadRecords last assigned
 * is what it shows. Each row gets a date header, a time, a summary line, and a status icon and
 * colour. Rows are recycled through a view holder stored in each row's tag.
 */
package com.talnodex.worksummary.view;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.dao.MyOperatorRecord;
import com.talnodex.management.R;

class FailSummaryAdapter extends BaseAdapter {
	
	final WorkFailSummaryActivity activity;

	public FailSummaryAdapter(WorkFailSummaryActivity activity) {
		super();
		this.activity=activity;
		inflater=LayoutInflater.from(activity);
	}

	private LayoutInflater inflater;

	@Override
	public int getCount() {
		return activity.records.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FailViewHolder holder;
		// With no recycled row available, a new row is inflated and its child views are looked up
		// once and cached in the holder tag; later binds of that row skip findViewById.
		if (convertView == null) {
			holder = new FailViewHolder(this);
			convertView = inflater.inflate(R.layout.adapter_worksummary_item, null);
			holder.tabLayout = (LinearLayout) convertView.findViewById(R.id.ll_tab);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_date);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);

			convertView.setTag(holder);

		} else {
			holder = (FailViewHolder) convertView.getTag();
		}

		MyOperatorRecord record = activity.records.get(position);

		// The date header is shown only on the first record of each day.
		String curTag = record.getTimeFormat("MM-dd");
		String preTag = null;
		MyOperatorRecord preRecord = null;
		// For example, if rows 3 and 4 format to the same MM-dd text, row 4 hides its header. Row
		// 0 always shows its header because it has no predecessor.
		if (position >= 1) {
			preRecord = activity.records.get(position - 1);
			preTag = preRecord.getTimeFormat("MM-dd");
		}
		if (preRecord != null && curTag.equals(preTag)) {
			holder.tabLayout.setVisibility(View.GONE);
		} else {
			holder.tabLayout.setVisibility(View.VISIBLE);
		}
		holder.dateView.setText(curTag);
		holder.timeView.setText(record.getTimeFormat("HH:mm:ss"));

		// The detail view is built only to test whether one exists. If it does, the row shows the
		// builder's extracted summary plus a view-details prompt; otherwise it shows the raw
		// record content.
		View detailView=activity.detailBuilder.createDetailView(record);
		if (detailView != null) {
			String content=activity.detailBuilder.extractContent(record);
			holder.contentView.setText(content+", 查看详情");
		} else {
			holder.contentView.setText(record.getContent());
		}

		// Statuses "0", "1" and "-1" each pick an icon and a text colour. Any other status leaves
		// the icon and colour the recycled row last had.
		if ("0".equals(record.getStatus())) {
			setStatusDrawable(holder.contentView,R.drawable.work_summary_status_normal);
			holder.contentView.setTextColor(activity.context.getResources().getColor(R.color.work_sum_success));
		} else if ("1".equals(record.getStatus())) {
			setStatusDrawable(holder.contentView,R.drawable.work_summary_failure);
			holder.contentView.setTextColor(activity.context.getResources().getColor(R.color.work_sum_faild));
		}else if("-1".equals(record.getStatus())){
			setStatusDrawable(holder.contentView,R.drawable.work_summary_offline);
			holder.contentView.setTextColor(activity.context.getResources().getColor(R.color.work_sum_offline));
		}

		return convertView;
	}
	
	/**
	 * Bounds are set to the drawable's minimum size because setCompoundDrawables draws nothing
	 * without bounds. The icon sits to the left of the text.
	 */
	private void setStatusDrawable(TextView tv,int resid) {
		final Drawable drawable = activity.context.getResources().getDrawable(resid);
		drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv.setCompoundDrawables(drawable, null, null, null);
	}

}
