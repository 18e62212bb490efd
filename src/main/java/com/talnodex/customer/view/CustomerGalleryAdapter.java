/*
 * Supplies the cards of a horizontal gallery of brief customers. For two or more customers
 * getCount reports Integer.MAX_VALUE, and getView maps each position to a customer modulo the list
 * size, so scrolling wraps round the list. Each card is 90% of the smaller screen side wide and
 * 60dp high. Its visit view opens the visit list through a GalleryItemClickListener bound to the
 * card's position.
 */
package com.talnodex.customer.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.customer.dao.BriefCustomerInfo;
import com.talnodex.management.R;
import com.talnodex.util.DensityUtil;

import java.util.List;

public class CustomerGalleryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/** 上下文 **/
	Context context;
	/** Item 的宽度 */
	private int itemWidth;

	/**
	 * GalleryItemClickListener also reads this list at click time; assign it through setCustomers
	 * so the gallery is notified.
	 */
	List<BriefCustomerInfo> customers;

	public CustomerGalleryAdapter(LayoutInflater inflater, Context context) {
		this.inflater = inflater;
		this.context = context;
	}

	public void setCustomers(List<BriefCustomerInfo> customers) {
		this.customers = customers;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (customers == null) {
			return 0;
		} else {
			// With 0 or 1 customers the real size is returned, so a single card is not repeated.
			if (customers.size() == 0 || customers.size() == 1) {
				return customers.size();
			} else {
				return Integer.MAX_VALUE;
			}
		}
	}

	@Override
	public Object getItem(int position) {
		// The raw position serves as both item and id; callers map it to a customer with modulo.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GalleryViewHolder holder;
		if (convertView == null) {
			holder = new GalleryViewHolder(this);
			convertView = inflater.inflate(R.layout.customer_gallery_item, null);

			LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.gallery_item);
			// The width is computed on the first inflation and then reused. Taking the smaller
			// side keeps cards the same width in portrait and landscape; a 1080x1920 screen gives
			// 1080, so cards are 972 px wide.
			if (itemWidth == 0) {
				WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics metrics = new DisplayMetrics();
				wm.getDefaultDisplay().getMetrics(metrics);
				// 获取屏幕宽度的小值
				itemWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
			}
			// 设置 Item 的宽度为 屏幕宽度的小值的 90%
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (itemWidth * 0.9), DensityUtil.dip2px(context,
					60.0F));
			linearLayout.setLayoutParams(params);

			holder.titleView = (TextView) convertView.findViewById(R.id.textview_title);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.textview_subtitle);
			holder.visitView = (TextView) convertView.findViewById(R.id.imageview_visit);
			convertView.setTag(holder);
		} else {
			holder = (GalleryViewHolder) convertView.getTag();
		}
		// Position 5 with 2 customers shows customer 1.
		BriefCustomerInfo info = customers.get(position % customers.size());

		holder.titleView.setText(info.name);
		holder.subtitleView.setText("\u7b49\u7ea7\uff1a" + info.levelText + "  \u7c7b\u578b\uff1a" + info.typeText);
		// A new listener is made on each bind with the current position, so a recycled view opens
		// the customer it now shows.
		holder.visitView.setOnClickListener(new GalleryItemClickListener(this, position));
		return convertView;
	}
}
