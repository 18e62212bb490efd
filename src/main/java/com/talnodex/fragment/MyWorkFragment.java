/*
 * Fragment for the "工作" (work) tab. It inflates the main layout, puts a logo in the header, hides
 * the right-hand button and sets the title. Once the activity is created, it builds a
 * StartupHandlerStub from the application context and this fragment's handler. On destroy, it
 * clears and drops that handler. Activity results go to CardScanHelper, and showConfirmDialog asks
 * before acting on a URL.
 */
package com.talnodex.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.talnodex.dao.Modules;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.customer.StartupHandlerStub;
import com.talnodex.management.R;
import com.talnodex.util.CardScanHelper;
import com.talnodex.util.EmptyHooks;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 工作页面
 * 
 */
public class MyWorkFragment extends BaseMainFragment {
	/**
	 * 主界面的功能菜单列表
	 */
	private TableLayout mainTable;

	/**
	 * Set only in initWorkLoader, so it stays null until onActivityCreated has run.
	 */
	private StartupHandlerStub workLoader;
	/**
	 * 列数,横向显示几个图标 。现在是3列
	 */
	private int columnCount = 3;

	Context context;

	private HashMap<String,View> viewCache = new HashMap<String,View>();

	ArrayList<Modules> modules = null;

	private MyWorkModuleClickListener fragmentCallback = new MyWorkModuleClickListener(this);

	/**
	 * Shared with workLoader; onDestroy removes its pending messages and sets it to null.
	 */
	private Handler handler = new MyWorkHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A null parent means the container's layout params are not applied here; the fragment
		// manager attaches the returned view itself.
		View view = inflater.inflate(R.layout.activity_main, null);
		mainTable = (TableLayout) view.findViewById(R.id.tblmain);
		
		((ImageView)view.findViewById(R.id.top_left_imgBtn)).setImageResource(R.drawable.chat_home_logo);
		view.findViewById(R.id.top_right_btn).setVisibility(View.GONE);
		((TextView)view.findViewById(R.id.top_activity_name)).setText("工作");
		
		
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Uses the host activity, so it runs after the activity has been created.
		initWorkLoader();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		EmptyHooks.onEvent("MyWorkFragment");
		super.onResume();
	}

	@Override
	public void onPause() {
		EmptyHooks.onError("MyWorkFragment");
		super.onPause();
	}

	private void initWorkLoader() {
		// The loader is given the application context rather than the activity.
		context = activity.getApplicationContext();
		workLoader = new StartupHandlerStub(context, handler);
	}

	public void showConfirmDialog(final String url) {
		// OK hands the url to OpenUrlDialogListener; Cancel uses EmptyDialogListener.
		DialogHelper.getInstance(activity).showDialog(getString(R.string.please_select), getString(R.string.app_whether_install), getString(R.string.strOK), new OpenUrlDialogListener(this, url), getString(R.string.strCancel), new EmptyDialogListener(this));
	}

	@Override
	public void onDestroy() {
		if (handler != null) {
			// A null token removes every queued callback and message.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (activity != null) {
			// When the helper reports the result as handled, the method stops; otherwise nothing
			// else is done.
			if (CardScanHelper.handleActivityResult(activity,
					requestCode, resultCode, data, CardScanHelper.TYPE_DYNAMIC, 0)) {
				return;
			}
		}
	}
}
