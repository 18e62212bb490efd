/*
 * Product lookups against the v30_md_product table, run off the caller's thread. searchProducts
 * and loadProducts each start a worker thread that calls queryProducts and reports back through
 * the listener given to the constructor.
 */
package com.talnodex.customer;

import android.content.Context;
import android.database.Cursor;

import com.talnodex.dao.Product;

import java.util.ArrayList;
import java.util.List;

public class ProductManager extends BaseDao {
	public ProductManager(Context context, MessageReceiver handlerListener) {
		super(context, handlerListener);
	}

	/**
	 * 根据关键字检索产品,异步获取
	 * 
	 * @param search
	 */
	public void searchProducts(String search) {
		new SearchProductsThread(this, search).start();
	}

	/**
	 * 加载产品列表,异步获取
	 */
	public void loadProducts() {
		new LoadProductsThread(this).start();
	}

	/**
	 * Passes the caller's selection and args straight to the query and copies code, name and
	 * supply_price into one Product per row. A null cursor yields an empty list rather than null.
	 */
	final List<Product> queryProducts(String selection, String[] selectionArgs) {
		List<Product> products = new ArrayList<Product>();
		Cursor cursor = mDbOperator.query("v30_md_product", null, selection,
				selectionArgs, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Product product = new Product();
				product.setCode(cursor.getString(cursor
						.getColumnIndex("code")));
				product.setName(cursor.getString(cursor
						.getColumnIndex("name")));
				product.setSupply_price(cursor.getString(cursor
						.getColumnIndex("supply_price")));
				products.add(product);
			}
			cursor.close();
		}
		return products;
	}

}
