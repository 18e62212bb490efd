/*
 * Shows OrderSummary rows with creation time, customer and total, each holding a nested container
 * into which one small row per OrderCustomerItem is inflated. The container is hidden on every
 * bind, and a show-more layout becomes visible when an order has three or more items; its clicks
 * go to the context, which must be an OrderManageActivity because it is cast to one. addEntities
 * appends new orders to the list this adapter reads.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.activity.OrderManageActivity;
import com.talnodex.entity.OrderCustomerItem;
import com.talnodex.entity.OrderSummary;
import com.talnodex.management.R;

import java.util.List;

/**
 * 订单列表适配器类
 */
public class OrderListAdapter extends EntityListAdapter {
    private Context context;
	private LayoutInflater inflater;
	private List<OrderSummary> orders;

	public OrderListAdapter(Context context, List<OrderSummary> orders) {
		inflater = LayoutInflater.from(context);
		this.orders = orders;
		this.context = context;
	}

	@Override
	public int getCount() {
		return orders != null ? orders.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	public View getView(int position, View view, ViewGroup viewgroup) {
		OrderListViewHolder holder;
		if (view == null) {
			holder = new OrderListViewHolder(this);
			view = inflater.inflate(R.layout.adapter_order_list1_item, null);
			holder.timeView = (TextView) view.findViewById(R.id.tv_time);
			holder.customerView = (TextView) view.findViewById(R.id.tv_customer_name);
			holder.moneyView = (TextView) view.findViewById(R.id.order_sum_money);
            holder.itemsContainer = (LinearLayout) view.findViewById(R.id.slideLayout);
            holder.moreLayout = (RelativeLayout)view.findViewById(R.id.show_more_layout);
			view.setTag(holder);
		} else {
			holder = (OrderListViewHolder) view.getTag();
		}

		OrderSummary order = orders.get(position);
		holder.timeView.setText(order.getCreateTime());
		holder.customerView.setText(order.getCustomerName());
		holder.moneyView.setText("￥" + order.getTotalMoney());

        // Clears earlier item rows from a recycled view but keeps the container's last child,
        // which stays last because each new row is inserted just before it.
        holder.itemsContainer.removeViews(0, holder.itemsContainer.getChildCount() - 1);

        holder.moreLayout.setVisibility(View.GONE);
        List<OrderCustomerItem> ext = order!=null? order.getDataList():null;
        // A null or empty item list adds no rows and leaves the more layout hidden.
        if (!(ext == null || ext.size() <= 0)) {
            for (OrderCustomerItem child : ext) {
                RelativeLayout item = (RelativeLayout) inflater.inflate(R.layout.adapter_order_list1_item_ext, null);
                ((TextView) item.findViewById(R.id.tv_left_field3)).setText("" + child.getOrderSumAmount());
                holder.itemsContainer.addView(item, holder.itemsContainer.getChildCount() - 1);
            }
            // Two items leave the layout hidden; three or more show it.
            if (ext.size() >= 3) {
                holder.moreLayout.setVisibility(View.VISIBLE);
            } else {
                holder.moreLayout.setVisibility(View.GONE);
            }
        }

        //初始化不显示子数据
        holder.itemsContainer.setVisibility(View.GONE);
        //设置监听器
        holder.moreLayout.setOnClickListener((OrderManageActivity)context);


		return view;
	}

	/**
	 * Appends to the list given to the constructor, so that list must be non-null and growable.
	 */
	@Override
    public void addEntities(List<OrderSummary> newOrders) {
		orders.addAll(newOrders);
	}
}
