/*
 * Runs a search screen where typing triggers a delayed search and a chosen row is returned to the
 * caller. Text changes are debounced through the handler with message 2177. WorkSearchLoader
 * reports back through onResult, which forwards its Message to the same handler. Picking a row
 * finishes with result code 2178 and that row's result string.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.adapter.WorkSearchAdapter;
import com.talnodex.customer.MessageReceiver;
import com.talnodex.customer.WorkSearchLoader;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.widget.ClearEditText;

import java.util.ArrayList;

public class WorkSearchActivity extends BaseActivity implements TextWatcher,
																View.OnClickListener, AdapterView.OnItemClickListener, MessageReceiver {
	
	private TextView cancelText;
	ClearEditText searchEdit;
	private ListView resultList;
	WorkSearchAdapter resultAdapter;
	WorkSearchLoader searchManager;
	
	
	/**
	 * Receives both the debounced search trigger and the loader's result messages.
	 */
	private Handler handler = new WorkSearchHandler(this);;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	@Override
	public void initData() {
		searchManager = new WorkSearchLoader(context);
		searchManager.setHandlerListener(this);
		resultAdapter = new WorkSearchAdapter(context);
		resultList.setAdapter(resultAdapter);
		
	}

	@Override
	public void initView() {
		cancelText = (TextView)findViewById(R.id.tv_cancel);
		searchEdit = (ClearEditText)findViewById(R.id.cet_search);
		resultList = (ListView)findViewById(R.id.listview);
		cancelText.setOnClickListener(this);
		searchEdit.addTextChangedListener(this);
		resultList.setOnItemClickListener(this);
		
	}

	@Override
	public int getLayout() {
		return R.layout.activity_work_search;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			break;
		
		default:
			break;
		}
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Clearing the field empties the list at once without running a search.
		if(s.length() == 0 ){
			resultAdapter.setModels(new ArrayList());
			resultAdapter.notifyDataSetChanged();
		}else{
			// debounce: search 200 ms after the last change
			if(handler.hasMessages(2177)){
				handler.removeMessages(2177);
			}
			handler.sendEmptyMessageDelayed(2177, 200);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long index) {
		Intent i = new Intent();
		i.putExtra("result", resultAdapter.getModel(position).getResult());
		// The caller reads the chosen string from the "result" extra under code 2178.
		setResult(2178, i);
		finish();
	}

	@Override
	public <T> void onResult(T result) {
		// The loader's result must be an android.os.Message; posting it puts its handling on the
		// handler's thread.
		handler.sendMessage((Message)result);
	}
}
