/*
 * Lists OrderCustomerItem entries, each row showing the customer name, product count and order
 * amount. appendItems adds to the list passed to the constructor, which therefore must be non-null
 * and growable.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.entity.OrderCustomerItem;
import com.talnodex.management.R;

import java.util.List;

/**
 * 订单子数据列表适配器类
 */
public class OrderItemExtAdapter extends BaseAdapter {
    private Context context;
	private LayoutInflater inflater;
	private List<OrderCustomerItem> items;

	public OrderItemExtAdapter(Context context, List<OrderCustomerItem> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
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
	public View getView(int position, View view, ViewGroup viewgroup) {
		TextViewHolder holder;
		// A holder is created and stored as the tag only when a row is inflated; recycled rows
		// fetch it back.
		if (view == null) {
			holder = new TextViewHolder(this);
			view = inflater.inflate(R.layout.adapter_order_list1_item_ext, null);
			holder.timeText = (TextView) view.findViewById(R.id.tv_time);
			holder.customerNameText = (TextView) view.findViewById(R.id.tv_left_field3);
			holder.moneyText = (TextView) view.findViewById(R.id.money);
			holder.numberText = (TextView) view.findViewById(R.id.number);
			view.setTag(holder);
		} else {
			holder = (TextViewHolder) view.getTag();
		}

		OrderCustomerItem order = items.get(position);

		holder.customerNameText.setText(order.getCustomerName());
		// Concatenation turns the count into a String, so setText shows it as text rather than
		// taking a number as a string resource ID.
		holder.numberText.setText("" + order.getProductCount());
		// The order amount is shown with the ￥ sign in front.
		holder.moneyText.setText("￥" + order.getOrderSumAmount());
		return view;
	}

	public void appendItems(List<OrderCustomerItem> additionalDatas) {
		items.addAll(additionalDatas);
	}
}
