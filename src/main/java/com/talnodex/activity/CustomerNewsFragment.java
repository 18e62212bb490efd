/*
 * Shows news for the customer in the detail pager as a load-more list. onCreate reads the customer
 * name from the "customer" argument and starts CustomerNewsLoadTask at once. Later pages are
 * requested through CustomerNewsRefreshListener, and pageNumber starts at 0.
 */
package com.talnodex.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talnodex.adapter.NewsAdapter;
import com.talnodex.dao.CustomerModle;
import com.talnodex.dao.News;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.management.R;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;

import java.util.ArrayList;
import java.util.List;

@NickName("xgzx")
public class CustomerNewsFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * 页面的名字
	 */
	public static String pageName = "CustomerNewsActivity";

	/**
	 * listView
	 */
	ClassicLoadMoreListView newsListView;

	NewsAdapter newsAdapter;

	/**
	 * 客户名称
	 */
	String customerName;
	/**
	 * 标记页数
	 */
	public int pageNumber = 0;

	/**
	 * 为空的图片
	 */
	ImageView emptyImage;
	
	/** 动态列表 */
	List<News> newsList = new ArrayList<News>();


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_customer_news, null);
		initViews(view);
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must hold a CustomerModle under "customer", as CustomerDetailActivity
		// supplies; otherwise this throws.
		customerName = ((CustomerModle) getArguments().getParcelable("customer")).getName();
		// Loading starts here, before onCreateView has bound the list views.
		loadNews();
	}

	/**
	 * 初始化控件
	 * 
	 * @param view
	 */
	private void initViews(View view) {
		newsListView= (ClassicLoadMoreListView)view.findViewById(R.id.news_listview);
		emptyImage=(ImageView)view.findViewById(R.id.iv_info_null);

		// The listener receives the fragment so it can drive further page loads.
		newsListView.setOnMoreRefreshListener(new CustomerNewsRefreshListener(this));

	}
	
	private void loadNews(){
		final CustomerNewsLoadTask task = new CustomerNewsLoadTask(this);
		task.execute();
	}

	@Override
	public void onClick(View v) {
	}
}
