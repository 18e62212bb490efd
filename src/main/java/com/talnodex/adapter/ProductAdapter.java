/*
 * Lists Product names, one text view per row. The list starts empty and setProducts replaces it as
 * a whole.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.dao.Product;
import com.talnodex.management.R;

import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends BaseAdapter{
	private List<Product> products;
	private LayoutInflater inflater;
	
	public ProductAdapter(Context ctx){
		inflater = LayoutInflater.from(ctx);
		// Starts with an empty list so getCount and getView work before setProducts is called.
		products = new ArrayList<Product>();
	}
	
	public void setProducts(List<Product> list){
		// Expects a non-null list, because getCount reads its size without a check.
		this.products = list;
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return getProduct(position);
	}
	
	public Product getProduct(int position){
		// A position outside the list throws IndexOutOfBoundsException.
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ProductViewHolder holder;
		// Inflation and lookup happen once per row view; recycled views reuse the holder stored in
		// the tag.
		if(convertView == null){
			holder = new ProductViewHolder(this);
			convertView = inflater.inflate(R.layout.adapter_product_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_product_name);
			convertView.setTag(holder);
		}
		else{
			holder = (ProductViewHolder)convertView.getTag();
		}
		Product item = getProduct(pos);
		holder.nameView.setText(item.getName());
		return convertView;
	}

}
