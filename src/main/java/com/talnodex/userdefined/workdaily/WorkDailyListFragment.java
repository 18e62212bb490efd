/*
 * Shows one pull-to-refresh, load-more list of dynamic records, either the MINE variant or another
 * variant, chosen by the type argument. Pull and load-more gestures are logged and forwarded to
 * the host activity's ItemCallback, which pushes data back through setData, finishRefresh and
 * setHasMore. The fragment is retained, so its adapter survives view recreation and is attached
 * again in onCreateView. The isDestroyed flag turns the callbacks and setters into no-ops once the
 * view or the fragment has been torn down.
 */
package com.talnodex.userdefined.workdaily;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.talnodex.adapter.BaseListAdapter;
import com.talnodex.adapter.WorkDailyMineAdapter;
import com.talnodex.adapter.WorkDailySubAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.entity.DynamicRecord;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListener;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.widget.ptrListview.PtrRefreshListener;

import java.util.List;

@NickName("wdrb")
public class WorkDailyListFragment extends Fragment implements
	AdapterView.OnItemClickListener, LoadMoreListener, PtrRefreshListener {
	private static final String LIST_TYPE = "TYPE";
	private PtrClassicDefaultFrameLayout refreshLayout;
	ClassicLoadMoreListView listView;
	private String listType;
	private BaseListAdapter<DynamicRecord> adapter;
	private Context context;
	private ItemCallback callback;
	private boolean isDestroyed;

	public static WorkDailyListFragment newInstance(String type) {
		WorkDailyListFragment fragment = new WorkDailyListFragment();
		Bundle args = new Bundle();
		args.putString(LIST_TYPE, type);
		fragment.setArguments(args);
		return fragment;
	}

	public WorkDailyListFragment() {
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		isDestroyed = false;
		if (getArguments() != null) {
			listType = getArguments().getString(LIST_TYPE);
		}
		setRetainInstance(true);
		// The application context is kept rather than the activity, because the retained fragment
		// outlives individual activity instances.
		this.context = getActivity() == null ? SOSApplication.getAppContext()
			: getActivity().getApplicationContext();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		isDestroyed = false;
		View root = inflater.inflate(R.layout.fragment_work_daily_list,
			container, false);
		refreshLayout = (PtrClassicDefaultFrameLayout) root
			.findViewById(R.id.work_daily_ptr);
		listView = (ClassicLoadMoreListView) root
			.findViewById(R.id.work_daily_lsv);
		// Only the MINE list has item clicks wired, so only that list reports item actions to the
		// callback.
		if ("MINE".equals(listType)) {
			// 去掉原有的divider
			listView.setDividerHeight(0);
			listView.setOnItemClickListener(this);
		}
		// The list starts by assuming that more pages exist, until the host calls
		// setHasMore(false).
		listView.setHasMore(true);

		refreshLayout.setOnRefreshListener(this);

		listView.setOnMoreRefreshListener(this);

		// The retained adapter is attached again to the newly created list.
		if (null != adapter)
			listView.setAdapter(adapter);

		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Looks the views up again from getView, so the fields point at the current view after it
		// has been recreated.
		refreshLayout = (PtrClassicDefaultFrameLayout) getView().findViewById(
			R.id.work_daily_ptr);
		listView = (ClassicLoadMoreListView) getView().findViewById(
			R.id.work_daily_lsv);
	}

	/**
	 * Reached through super.onAttach(Context) when the host is an Activity. This is where the host
	 * is cast to ItemCallback, so a host that does not implement it fails at attach time.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			callback = (ItemCallback) activity;
		}
		catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
				+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDestroyView() {
		isDestroyed = true;
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		isDestroyed = true;
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		isDestroyed = true;
		super.onDetach();
		// Clearing callback after detach means no action reaches a host that is gone.
		callback = null;
	}

	/**
	 * 只有当前用户的工作日报才能够查看详情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
		long id) {
		// Clicks are ignored once the fragment is torn down or detached.
		if (isDestroyed || null == callback) {
			return;
		}
		callback.onItemAction(view, position, listType);
	}

	/**
	 * Refresh data
	 */
	@Override
	public void onRefresh(PtrFrameLayout frame) {
		if (!isDestroyed) {
			if ("MINE".equals(listType)) {
				UserTrackLogger.logOpenActivity("lb");
			} else {
				UserTrackLogger.logOpenActivity("xslb");
			}
			// Pull-to-refresh is forwarded as onKeywordChanged with the list type, so the host can
			// tell which list asked.
			if (null != callback)
				callback.onKeywordChanged(listType);
		}
	}

	/**
	 * Load more data
	 */
	@Override
	public void onLoadMore() {
		if (!isDestroyed) {
			// 上拉加载得到的数据
			if ("MINE".equals(listType)) {
				UserTrackLogger.logPushOpen("lb");
			} else {
				UserTrackLogger.logPushOpen("xslb");
			}
			// Load-more is forwarded as onTextChanged with the list type.
			if (null != callback)
				callback.onTextChanged(listType);
		}
	}

	@Override
	public void onRefresh() {
	}

	public void onRefreshEnd() {
	}

	public void setData(List<DynamicRecord> data) {
		if (!isDestroyed) {
			// The adapter is created, typed by list, on the first data; later calls only replace
			// its items.
			if (null == adapter) {
				if ("MINE".equals(listType))
					adapter = new WorkDailyMineAdapter(context, data);
				else
					adapter = new WorkDailySubAdapter(context, data);
				listView.setAdapter(adapter);
			}
			adapter.setItems(data);
		}
	}

	public void finishRefresh() {
		if (!isDestroyed) {
			if (null != refreshLayout)
				refreshLayout.refreshComplete();
		}
	}

	public void setHasMore(boolean hasMore) {
		if (!isDestroyed) {
			if (null != listView)
				listView.setHasMore(hasMore);
		}
	}

	public void scrollToPosition(int position) {
		// A position past the adapter's count is ignored. The scroll is posted to the list rather
		// than run directly, so it runs on a later pass of the UI thread.
		if (!isDestroyed && position < adapter.getCount()) {
			listView.post(new ScrollToPositionRunnable(this, position));
		}
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// A saved list type from recreated state replaces the value read from the arguments in
		// onAttach.
		if (savedInstanceState != null) {
			listType = savedInstanceState.getString(LIST_TYPE);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(LIST_TYPE, listType);
	}

}
