/*
 * Renders OrderSummary entries as rows showing employee name, creation time, customer name and
 * total amount, keeping its list in the entities field inherited from EntityListAdapter.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.entity.OrderSummary;
import com.talnodex.management.R;

import java.util.List;

/**
 * 订单列表适配器类
 */
public class OrderAdapter extends EntityListAdapter {
    private Context context;
	private LayoutInflater inflater;

	public OrderAdapter(Context context, List<OrderSummary> entities) {
		inflater = LayoutInflater.from(context);
		// Kept as given, not copied; getCount treats a null list as empty.
		this.entities = entities;
		this.context = context;
	}

	@Override
	public int getCount() {
		return entities != null ? entities.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	public View getView(int position, View view, ViewGroup viewgroup) {
		OrderViewHolder holder;
		// A holder is built and tagged only for freshly inflated rows; recycled rows reuse the
		// tagged one.
		if (view == null) {
			holder = new OrderViewHolder(this);
			view = inflater.inflate(R.layout.adapter_order_list_item, null);
			holder.nameView = (TextView) view.findViewById(R.id.tv_name);

			holder.timeView = (TextView) view.findViewById(R.id.tv_time);
			holder.customerView = (TextView) view.findViewById(R.id.tv_customer_name);
			holder.moneyView = (TextView) view.findViewById(R.id.order_sum_money);
			view.setTag(holder);
		} else {
			holder = (OrderViewHolder) view.getTag();
		}

		OrderSummary order = entities.get(position);
		holder.nameView.setText(order.getEmployeeName());

		holder.timeView.setText(order.getCreateTime());
		holder.customerView.setText(order.getCustomerName());
		// The amount is prefixed with the ￥ sign, so 12.5 shows as ￥12.5.
		holder.moneyView.setText("￥" + order.getOrderSumMoney());

		return view;
	}

}
