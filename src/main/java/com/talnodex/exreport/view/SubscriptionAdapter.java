/*
 * Lists the subscription items that HomeFunctionManager reports for display, one text row each,
 * with every row wired to one shared SubscribeItemClickListener. The list is fetched in the
 * constructor and fetched again on each notifyDataSetChanged call. Changes made through
 * HomeFunctionManager therefore appear only after a notify.
 */
package com.talnodex.exreport.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.management.R;
import com.talnodex.report.firstpage.FirstPageItem;
import com.talnodex.report.firstpage.HomeFunctionManager;

import java.util.ArrayList;

class SubscriptionAdapter extends BaseAdapter {

	private ArrayList<FirstPageItem> subscriptions = null;
	private Context context = null;
	private SubscribeItemClickListener clickListener;

	final ReportSubscribeActivity activity;

	public SubscriptionAdapter(ReportSubscribeActivity activity, Context context) {
		this.activity = activity;
		clickListener = new SubscribeItemClickListener(activity);
		subscriptions = HomeFunctionManager.getInstance(context)
				.getDisplayItems();
		this.context = context;
	}

	@Override
	public void notifyDataSetChanged() {
		// Reloads before super notifies observers, so the redraw that follows reads the new list.
		subscriptions = HomeFunctionManager.getInstance(context)
				.getDisplayItems();
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return subscriptions.size();
	}

	@Override
	public Object getItem(int position) {
		return subscriptions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			// Inflated with no parent. A recycled row is reused as it is, and only its text,
			// listener and tag are reset.
			view = LayoutInflater.from(context).inflate(
					R.layout.avaliable_subscription_item, null);
		} else {
			view = convertView;
		}
		TextView text = (TextView) view.findViewById(R.id.text);
		FirstPageItem item = subscriptions.get(position);
		if (FirstPageItem.TYPE_PLUIGIN.equals(item.getType())) {
			text.setText(item.getName());
		} else {
			text.setText(FirstPageItem.getTypeTitle(item.getType()));
		}
		text.setOnClickListener(clickListener);
		// The tag is how the click listener finds which FirstPageItem was tapped.
		text.setTag(item);
		return view;
	}
}
