/*
 * Second pager page: a five-column vertical grid of avatars backed by a GridItemsAdapter. The
 * adapter stays in a field when the view is recreated and is reattached in onViewCreated. The host
 * pushes data with showItems and drops it with clearItems, and clearItems does nothing before an
 * adapter exists.
 */
package com.talnodex.report.module.work;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.entity.WorkStatistics;
import com.talnodex.management.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作执行分析人员网格界面
 * 
 */

public class WorkExecuteBarGridFragment extends Fragment {

	private RecyclerView recyclerView;
	private GridItemsAdapter adapter;

	/**
	 * 获取网格界面实例
	 * 
	 * @return
	 */
	public static WorkExecuteBarGridFragment newInstance() {
		return new WorkExecuteBarGridFragment();
	}

	public WorkExecuteBarGridFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 初始化布局
		View view = inflater.inflate(R.layout.fragment_list_view, container, false);
		recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view_test_rv);
		
		GridLayoutManager manager = new GridLayoutManager(getContext(), 5,GridLayoutManager.VERTICAL,false);
		recyclerView.setLayoutManager(manager);
		recyclerView.setVerticalScrollBarEnabled(false);
		return view;

	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// The adapter is created only once, with its own empty list; a recreated view reuses the
		// same adapter and items. Taps on an adapter made here go to ExecuteContactClickListener.
		if(adapter == null){
			List<WorkStatistics> data = new ArrayList<WorkStatistics>();
			adapter = new GridItemsAdapter(this.getContext(),data);
			adapter.setClickListener(new ExecuteContactClickListener(this));
		}
		recyclerView.setAdapter(adapter);
	}

	/**
	 * 显示人员列表
	 * 
	 * 
	 * @param items
	 */
	public void showItems( List<WorkStatistics> items) {
		// If data arrives before onViewCreated, a new adapter wraps the caller's list directly and
		// taps go to ExecuteAvatarClickListener instead. recyclerView must already exist, so
		// onCreateView has to have run.
		if(adapter == null){
			adapter = new GridItemsAdapter(this.getContext(),items);
			recyclerView.setAdapter(adapter);
			adapter.setClickListener(new ExecuteAvatarClickListener(this));
		}else{
			// setItems keeps a reference to the caller's list, so a later clearItems empties that
			// list as well.
			adapter.setItems(items);
		}		
		
		
	}

	public void clearItems(){
		if(adapter != null){
			adapter.clearItems();
		}
	}
	
	
	
}
