/*
 * Shows a paged history of points records. onCreate wires the back button and a load-more list,
 * then sends the first page request. buildRequestParamsJson packs the account, page size and the
 * nextId cursor into JSON, and handleResponse turns each returned element into an IntegralReward.
 * After each non-empty page, nextId becomes the id of that page's last element, so the next
 * request continues after it. The first page creates the adapter and later pages are appended to
 * it.
 */
package com.talnodex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.adapter.IntegralRecordAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.entity.IntegralReward;
import com.talnodex.http.RequestParams;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntegralRecordActivity extends Activity implements OnClickListener {
	private ClassicLoadMoreListView listView;
	private TextView backButton;
	private IntegralRecordAdapter adapter;
	List<IntegralReward> integralRecords;
	/**
	 * List position that setSelection restores after each page is shown; it starts at 0.
	 */
	public int selection = 0;
	/**
	 * Paging cursor sent as "nextId": 0 (the int default) until a page arrives, then the id of the
	 * last record received.
	 */
	public int nextId;
	public int pageSize = 10;
	/**
	 * Holds the response's lastUpdateTime whenever the response carries one.
	 */
	private String lastUpdateTime = "";
	Handler handler = new IntegralMessageHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_record);
		initViews();
		requestIntegralRecords();
	}

	private void initViews() {
		backButton = (TextView) findViewById(R.id.go_back);
		backButton.setOnClickListener(this);
		listView = (ClassicLoadMoreListView) findViewById(R.id.xListView);
		OnItemClickListener itemClickListener = new IntegralItemClickListener(
				this);
		listView.setOnItemClickListener(itemClickListener);
		// 设置listview的Loadmore是否显示
		listView.setPullLoadEnable(true);
		listView.onLoadComplete();
		listView.setOnMoreRefreshListener(new IntegralRefreshListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back:
			finish();
			break;
		}

	}

	/**
	 *
	 * @description:用户积分接口入参：
	 */
	public String buildRequestParamsJson(int pageSize) {
		// A JSONException from put is only logged, so the body keeps whatever keys were added
		// before it. With pageSize 10 and nextId 0 the body holds pageSize 10, nextId 0 and an
		// empty lastUpdateTime.
		JSONObject jsonObj = new JSONObject();
		try {
			// 帐号
			jsonObj.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(this));
			jsonObj.put("pageSize", pageSize);
			jsonObj.put("nextId", nextId);
			jsonObj.put("lastUpdateTime", "");
			Logger.info("IntegralRecordActivity",
					"getRequestParamsJson:" + jsonObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}
	
	final void requestIntegralRecords() {
		JSONObject jsonObject = new JSONObject();
		// The whole JSON text travels in a single form field, integralReqStr. The page size is the
		// pageSize field, 10 unless changed.
		RequestParams params = new RequestParams("integralReqStr",
				buildRequestParamsJson(pageSize));
		SOSApplication.getAppManager().sendDataRequest(this, ApiUrls.getIntegralInfoHisUrl(),
				params, new IntegralResponseHandler(this));
	}
	
	// 解析积分记录的响应
	void handleResponse(String response) {
		Logger.info("IntegralRecordActivity", response);
		// A null or empty response is ignored with no toast.
		if (!TextUtils.isEmpty(response)) {
			try {
				String result = "";
				String desc = "";
				JSONObject jsonobj = new JSONObject(response);
				if (jsonobj.has("result")) {
					result = jsonobj.get("result").toString();
				}
				if (jsonobj.has("desc")) {
					desc = jsonobj.get("desc").toString();
				}
				if (jsonobj.has("lastUpdateTime")) {
					lastUpdateTime = jsonobj.get("lastUpdateTime").toString();
				}

				// Only result "0" counts as success. Any other value, or a missing result that
				// stays "", shows desc as a toast, and that text is empty when desc is absent.
				if ("0".equals(result)) {
					// getJSONArray throws when "data" is missing, so such a reply falls into the
					// catch and nothing is shown.
					JSONArray jsonArray = jsonobj.getJSONArray("data");
					if (jsonArray != null && jsonArray.length() > 0) {
						// A fresh list per page holds only this page's records; addRecords appends
						// it to what the adapter already holds.
						integralRecords = new ArrayList<IntegralReward>();
						for (int i = 0; i < jsonArray.length(); i++) {
							// getInt and getLong throw on a missing or non-numeric field, which
							// abandons the whole page in the catch.
							JSONObject childrenJsonObj = new JSONObject(
									jsonArray.get(i).toString());
							int integralCode = childrenJsonObj.getInt("integralCode");
							int integral = childrenJsonObj.getInt("integral");
							long integralDayTime = childrenJsonObj.getLong("integralDayTime");
							long createon = childrenJsonObj.getLong("createon");
							IntegralReward data = new IntegralReward(integralCode,integral,integralDayTime,createon);
							integralRecords.add(data);
						}
						// If the page's last element has id 39, the next request sends nextId 39.
						JSONObject lastNextJson = new JSONObject(jsonArray.get(jsonArray.length() - 1).toString());
                        nextId = lastNextJson.getInt("id");
						
						if (integralRecords.size() > 0) {
							if (null == adapter) {
								adapter = new IntegralRecordAdapter(
										getApplicationContext(),
										integralRecords);
							} else {
								adapter.addRecords(integralRecords);
							}
							adapter.notifyDataSetChanged();
							// Setting the adapter again resets the scroll, so setSelection moves
							// the list back to the stored index.
							listView.setAdapter(adapter);
							listView.setSelection(selection);
						} else {
							listView.onNoMoreData();
						}
					} else {
						// An empty data array marks the end, and the list is told there is no more
						// data.
						listView.onNoMoreData();
					}
				} else {
					showToast(desc);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	final void showToast(final String alert) {
		Toast.makeText(this, alert, Toast.LENGTH_LONG).show();
	}

}
