package com.talnodex.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.talnodex.customer.WorkHistoryLoader;
import com.talnodex.dao.WorkHistory;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.TimeUtils;
import com.talnodex.config.GuideHelper;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.widget.ptrListview.PtrRefreshListener;

import java.util.List;

public class VisitHistoryActivity extends BaseActivity implements View.OnClickListener,PtrRefreshListener{

	private ListView historyList;
	private ImageView backButton;
	VisitHistoryAdapter2 historyAdapter;
	List<WorkHistory> historyRecords;
	Handler handler = new VisitHistoryHandler(this);
	private WorkHistoryLoader historyLoader;
	PtrClassicDefaultFrameLayout refreshLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initData is called explicitly here, after the progress dialog is created, so the dialog
		// is up before loading starts.
		super.onCreate(savedInstanceState);
		new GuideHelper().showGuide(this, "guide27", 27, 0);
		createProgress("请稍候…", "正在获取历史拜访记录");
		initData();

	}

	@Override
	public int getLayout() {
		return R.layout.activity_visit_history;
	}

	@Override
	public void initData() {
		historyLoader = new WorkHistoryLoader(this, handler);
		historyLoader.loadAllAsync();
	}

	@Override
	public void initView() {
		backButton = (ImageView)findViewById(R.id.top_left_imgBtn);
		backButton.setOnClickListener(this);
		refreshLayout = (PtrClassicDefaultFrameLayout) findViewById(R.id.xListViewVisitHistory_ptr);
		historyList = (ListView)findViewById(R.id.xListViewVisitHistory);

		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setRefreshTime(TimeUtils.formatMillisString(String.valueOf(System.currentTimeMillis()),"MM月dd日 HH:mm"));

		historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is never opened. Positions index historyRecords directly, so entry 0
				// cannot be reached by a click.
				if(position<=0)
					return;
				String addressstring ;//居民点(当前)
				String addressstring2 ;//居民点(到访)
				String address3String;//地址

				WorkHistory remark = historyRecords.get(position);
				String customerCode = remark.getCode();
				String remarkType= remark.getTypeId();

				// Location indication text is prefixed to an address only when it is non-null and
				// non-empty.
				if (historyRecords.get(position).getType().equals("visit")) {
					// 进入拜访记录详情
					if (remarkType.equals("0")) {
						if(remark.getLocationIndication()==null||remark.getLocationIndication().equals("")){
							addressstring= remark.getAddress().toString();
						}else{
							addressstring = remark.getLocationIndication().toString()+remark.getAddress().toString();
						}
						address3String = "";

					}else{
						if(remark.getLocationIndication()==null||remark.getLocationIndication().equals("")){
							addressstring= remark.getAddress().toString();
						}else{
							addressstring = remark.getLocationIndication().toString()+remark.getAddress().toString();
						}

						if(remark.getLocationIndication2()==null||remark.getLocationIndication2().equals("")){
							addressstring2= remark.getAddress2().toString();
						}else{
							addressstring2 =remark.getLocationIndication2().toString()+remark.getAddress2().toString();
						}

						address3String  = " - "+addressstring2;
					}

					ActivityJump.jumpVisitDetail2(addressstring+address3String, customerCode,
							remark.getId());
				}
				// Checked separately from "visit": an "issue" record opens the report detail with
				// its coordinates. Records of any other type do nothing on click.
				if (historyRecords.get(position).getType().equals("issue")) {
					ActivityJump.jumpReportDetail3(customerCode, remark.getId(),
							remark.getLongitude(), remark.getLatitude());
				}
			}
		});
		historyAdapter = new VisitHistoryAdapter2(this, historyRecords);
		historyList.setAdapter(historyAdapter);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.top_left_imgBtn:
				VisitHistoryActivity.this.finish();
				break;
		}
	}

	/**
	 * Both the message and the positive button just dismiss the dialog.
	 */
	public void showDialog(String title,String msgString, String positiveButton, String negativeButton){
		DialogHelper.getInstance(VisitHistoryActivity.this).showConfirm(title, msgString, positiveButton, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onRefresh(PtrFrameLayout frame) {
		// Stamps the refresh time before reloading. Pull-to-refresh calls loadAll, while the first
		// open uses loadAllAsync.
		refreshLayout.setRefreshTime(TimeUtils.formatMillisString(String.valueOf(System.currentTimeMillis()),"MM月dd日 HH:mm"));
		historyLoader.loadAll();
	}
}
