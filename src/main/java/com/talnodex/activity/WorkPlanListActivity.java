/*
 * Shows one day's work plan as a pull-to-refresh list and lets the user add, start, open or delete
 * plan items. The plan arrives as the "workplan" intent extra. Its date decides whether the add
 * button shows and which row actions are allowed. Row taps go through onActionClick either to
 * startWork, which needs a location, or to detail screens started for a result; a result with the
 * "reflash" flag reloads the plan through WorkPlanManager. Deletion marks rows in the adapter and
 * uploads the whole list with the plan date, and refreshList ends a refresh and redraws the rows.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.adapter.WorkPlanActionCallback;
import com.talnodex.adapter.WorkPlanDetailAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.convertible.AahDynamicIncreasedActivity;
import com.talnodex.convertible.DynamicDetailActivity;
import com.talnodex.customer.WorkHistoryLoader;
import com.talnodex.customer.WorkPlanManager;
import com.talnodex.dao.WorkPlan;
import com.talnodex.dao.WorkPlanDetail;
import com.talnodex.dao.WorkPlanItem;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.statistics.StatisticsManager;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.userdefined.location.LocationCallback;
import com.talnodex.userdefined.location.LocationRetryDialog;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;
import com.talnodex.widget.ptrListview.PtrRefreshListener;
import com.ixnofen.soslocation.LocationConfig2;
import com.ixnofen.soslocation.LocationConfigLoader;
import com.ixnofen.soslocation.LocationRequestBuilder;
import com.ixnofen.soslocation.SosLocation;

import java.util.List;
import java.util.Map;

public class WorkPlanListActivity extends BaseActivity implements View.OnClickListener, WorkPlanActionCallback,LocationCallback,PtrRefreshListener {

	/**
	 * Holds the rows and the delete-mode flag; deleteSelected and doBack read its state.
	 */
	WorkPlanDetailAdapter adapter;

	private Intent launchIntent;

	WorkPlan workPlan;

	private PtrClassicDefaultFrameLayout refreshLayout;
	private ListView listView;
	private Button addButton;

	WorkPlanManager workPlanManager;

	/**
	 * Given to WorkPlanManager when initData builds it.
	 */
	Handler handler = new WorkPlanListHandler(this);

	/**
	 * Starts at 3 and is replaced by LocationConfig2.locateMode on each startWork; the retry
	 * dialog is built or updated with it.
	 */
	private int locateMode = 3;
	/**
	 * Set when a retry dialog is requested and cleared only once the dialog actually shows, so it
	 * stays true while the dialog waits on syncing.
	 */
	private boolean ready = false;
	/**
	 * Set by bindListeners from the plan date; todayPlan is passed to the add form as "planTemp".
	 */
	boolean futurePlan=false;
	PopupWindow popupWindow;
	private boolean todayPlan = false;

	private boolean syncing = false;
	private LocationRetryDialog uploadPopup = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	void refreshList(List<WorkPlanDetail> list) {
		// Ends the pull-to-refresh animation before the reloaded rows are swapped in.
		refreshLayout.refreshComplete();
		adapter.setDetails(list);
		adapter.notifyDataSetChanged();
		// at most 50 plan items can be added
		if (list.size() < 50 && (workPlan.getPlanDetails() == null || workPlan.getPlanDetails().size() < 50)) {
			addButton.setVisibility(View.VISIBLE);
		} else {
			addButton.setVisibility(View.GONE);
		}
		// A plan dated before today hides the button whatever the counts; planDate must be a
		// numeric millisecond string or Long.valueOf throws.
		if (Long.valueOf(workPlan.getPlanDate()) < TimeUtils.todayStartMillis()) {
			addButton.setVisibility(View.GONE);
		}
	}

	// shows the retry dialog right away unless a sync is running
	final void showRetryDialog(int position) {
		if (uploadPopup == null) {
			// Keeping one instance means the setRetryCount call in onActivityResult reaches the
			// dialog the user sees; only position and mode change between requests.
			uploadPopup = new LocationRetryDialog(locateMode, this, position, this);
		} else {
			uploadPopup.setPosition(position);
			uploadPopup.setLocateMode(locateMode);
		}
		ready = true;
		if (!syncing) {
			uploadPopup.show();
			ready = false;
		}
	}

	@Override
	public void initData() {
		// Needs initView to have run first, since workPlan, topTitle and listView are read here
		// without null checks. The adapter starts from the plan's details when they exist.
		workPlanManager = new WorkPlanManager(context,handler);
		topTitle.setText(DateUtils2.formatTimeWith(Long.valueOf(workPlan.getPlanDate()),"yyyy-MM-dd"));
		if (workPlan.getPlanDetails() != null)
			adapter = new WorkPlanDetailAdapter(context, workPlan.getPlanDetails(),this);
		else
			adapter = new WorkPlanDetailAdapter(context,this);
		listView.setAdapter(adapter);
	}

	@Override
	public void initView() {
		// The intent must carry a "workplan" parcelable. It is used below without a null check,
		// though its details list is checked.
		launchIntent = getIntent();
		workPlan = launchIntent.getParcelableExtra("workplan");
		leftImgBtn = (ImageView) findViewById(R.id.top_left_imgBtn);
		topTitle = (TextView) findViewById(R.id.top_activity_name);
		topRightBtn = (Button) findViewById(R.id.top_right_btn);
		// Labelled submit, but onClick sends it to deleteSelected. It starts hidden, and doBack
		// hides it again when delete mode ends.
		topRightBtn.setText("提交");
		topRightBtn.setVisibility(View.GONE);
		topRightBtn.setOnClickListener(this);
		refreshLayout = (PtrClassicDefaultFrameLayout)findViewById(R.id.workplan_listview_ptr);
		listView = (ListView)findViewById(R.id.workplan_listview);
		refreshLayout.setOnRefreshListener(this);
		addButton = (Button)findViewById(R.id.workplan_add_btn);
		// The same cap refreshList applies after each reload, checked here against the plan as
		// passed in.
		if(workPlan.getPlanDetails()!=null && workPlan.getPlanDetails().size()>=50){
			addButton.setVisibility(View.GONE);
		}
		bindListeners();
	}

	@Override
	public int getLayout() {
		return R.layout.activity_workplan_list_layout;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.top_left_imgBtn:
			doBack();
			break;

		case R.id.top_right_btn:
            deleteSelected();
            break;

		case R.id.workplan_add_btn:
			showAddPopup();
			break;

		default:
			break;
		}
	}

	private void deleteSelected() {
		// Stops at the first flagged row. The whole detail list, flagged or not, is then uploaded
		// with the plan date, so the manager sees every row's delFlag; with no rows or none
		// flagged only a toast shows.
		boolean hasDeleteItem=false;
		for(int i =0; i<adapter.getDetails().size();i++){
			if(adapter.getDetails().get(i).isDelFlag()){
				hasDeleteItem=true;
				break;
			}
		}
		if(hasDeleteItem) {
			createProgress("请稍候…", "正在删除选中的工作计划…");
			workPlanManager.uplinkWorkPlans(adapter.getDetails(),workPlan.getPlanDate());
		}else{
			Toast.makeText(context,"请选择要删除的工作计划", Toast.LENGTH_LONG).show();
		}
	}

	public void showSelectDialog(String title, String msg, String btTitle, String btCancelTitle) {
		// Confirms before the same upload deleteSelected does; cancel does nothing, so selection
		// and delete mode stay as they are.
		DialogHelper.getInstance(this).showDialog(title, msg, btTitle, new DialogHelper.DialogListener() {
			@Override
			public void onClick_sure() {
				createProgress("请稍候…", "正在删除选中的工作计划…");
				workPlanManager.uplinkWorkPlans(adapter.getDetails(),workPlan.getPlanDate());
			}

			@Override
			public void onClick_cancel() {
			}
		});
	}

	private void bindListeners() {
		leftImgBtn.setOnClickListener(this);
		topRightBtn.setOnClickListener(this);
		addButton.setOnClickListener(this);
		listView.setOnItemClickListener(new WorkPlanListItemClickListener(this));
		listView.setOnItemLongClickListener(new WorkPlanListItemLongClickListener(this));
		// Compares the plan date with the start of today: earlier is past and hides add, exactly
		// equal is today, and anything later is future. Today's midnight plus one second therefore
		// counts as future.
		if (Long.parseLong(workPlan.getPlanDate()) < TimeUtils.todayStartMillis()) {
			addButton.setVisibility(View.GONE);
			futurePlan=false;
			todayPlan = false;
		} else if(Long.parseLong(workPlan.getPlanDate()) == TimeUtils.todayStartMillis()){
			addButton.setText("增加工作");
			futurePlan=false;
			todayPlan = true;
		}else {
			futurePlan=true;
			todayPlan = false;

		}

	}

	private void showAddPopup() {

		// Works as a toggle: tapping add while the popup is open closes it instead of building
		// another.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			View viewMenu = LayoutInflater.from(context).inflate(R.layout.pop_workitem_layout, null);
			LinearLayout itemLayout = (LinearLayout) viewMenu.findViewById(R.id.item_layout);
			List<WorkPlanItem> items = workPlanManager.getAllPlanItems();
			// Rows are rebuilt from getAllPlanItems on each open, with a divider only between
			// neighbours, so n items get n-1 dividers.
			for(int i=0;i<items.size();i++){
				itemLayout.addView(createItemView(items.get(i)));
				if(i+1!=items.size()){
					itemLayout.addView(createDivider());
				}
			}

			popupWindow = new PopupWindow(viewMenu, addButton.getWidth(), LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			int[] location = new int[2];
			addButton.getLocationOnScreen(location);
			// Lifts the popup above the button by 40dp per item, matching each row's height: 3
			// items open it 120dp above the button's top. Dividers are not counted in the offset.
			popupWindow.showAtLocation(addButton, Gravity.NO_GRAVITY, location[0], location[1]-items.size()*TimeUtils.dpToPx(context, 40.0F));
		}
	}

	public View createDivider(){
		View view = new View(context);
		view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context,0.5f)));
		view.setBackgroundColor(context.getResources().getColor(R.color.ts_line_color));
		return view;
	}

	private View createItemView(WorkPlanItem items) {
		RelativeLayout item = new RelativeLayout(context);
		TextView itemView = new TextView(context);
		itemView.setText(items.getName());
		itemView.setGravity(Gravity.CENTER_VERTICAL);
		itemView.setTextSize(TimeUtils.dpToPx(context, 9.0F));
		itemView.setTextColor(context.getResources().getColorStateList(R.color.page_textview_color));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, TimeUtils.dpToPx(context, 40.0F));
		item.addView(itemView,lp);

		ImageView rightArrow = new ImageView(context);
		rightArrow.setImageResource(R.drawable.right);
		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rp.addRule(RelativeLayout.CENTER_VERTICAL);
		rightArrow.setScaleType(ImageView.ScaleType.FIT_CENTER);
		item.addView(rightArrow,rp);

		// The tag carries the WorkPlanItem so the shared click listener can tell which item was
		// chosen.
		item.setTag(items);

		item.setOnClickListener(new WorkPlanDeleteClickListener(this));
		return item;
	}

	// 页面跳转
	@Override
	public void onActionClick(int position) {
		// Routes by plan date, then by workStatus. Today: "0" starts work, "5" opens the fill-in
		// form, and any other status opens the read-only detail. Past: only "10" opens the detail.
		// Future: only a toast. getWorkStatus must not be null.
		WorkPlanDetail d = adapter.getDetail(position);
		if(Long.parseLong(d.getPlanDate()) == TimeUtils.todayStartMillis()){
			if (d.getWorkStatus().equals("0")) {
				startWork(position);
			}else if(d.getWorkStatus().equals("5")){
				openWorkDetail(d);
			} else {
				openDetail(adapter.getDetail(position).getCode(), position);
			}
		}else if(Long.parseLong(d.getPlanDate())<TimeUtils.todayStartMillis()){
			if (d.getWorkStatus().equals("10")) {
				openDetail(adapter.getDetail(position).getCode(), position);
			}
		}else{
			Toast.makeText(context, "只能执行当天的计划",Toast.LENGTH_LONG).show();
		}

	}

	private void startWork(int pos) {
		// The progress dialog opens first on both paths below.
		createProgress("开始工作…", "请等待...");
		locateMode=LocationConfig2.locateMode;
		long sTime = System.currentTimeMillis();
		SosLocation location = (SosLocation) SOSApplication.getInstance().getLocationService().getLastLocation();
		// A cached last location starts work at once; otherwise a fresh fix is requested with
		// config 2, and WorkPlanLocationCallback carries on for pos.
		if (location != null) {
			Logger.debug("CallPlanActivity", "定位 location 成功");
			workPlanManager.startWork(adapter.getDetail(pos),location);
		}else{
			LocationRequestBuilder builder = LocationRequestBuilder.create(this, (LocationConfig2)LocationConfigLoader.loadConfig(this, 2));
			builder.request(new WorkPlanLocationCallback(this,pos));
		}
		// Reports the elapsed milliseconds and the location, which is null on the fresh-request
		// path.
		StatisticsManager.startLocationReport(location, this, (int)(System.currentTimeMillis() - sTime));
	}

	@Override
	public void onRetry(int position) {
		// Reruns the whole startWork, including reloading locateMode and the location lookup.
		startWork(position);
	}

	@Override
	public void onContinue(int position) {
		if(workPlanManager!=null){
			createProgress("正在上传…", "请等待...");
			// Continues without a location. Clearing uploadPopup makes the next showRetryDialog
			// build a new dialog with the current locateMode.
			uploadPopup = null;
			workPlanManager.startWork(adapter.getDetail(position),(Location)null);
		}
	}

	@Override
	public void onItemsReady(List<Map> items) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning screen resets the retry dialog's count to 1, whatever the request code.
		if (uploadPopup != null) {
			uploadPopup.setRetryCount(1);
		}
		// 20001 comes from openWorkDetail and 20002 from openAddWork. Only a true "reflash" extra
		// reloads this plan and passes result 65553, with the same data, up to the caller.
		if ((requestCode == 20001) || (requestCode == 20002)) {
			if (data != null) {
				if (data.getBooleanExtra("reflash", false)) {
					workPlanManager.loadPlansAsync(workPlan.getPlanDate());
					setResult(65553,data);
				}
			}
		}
	}

	void openWorkDetail(WorkPlanDetail d){
		// Type 2 edits the existing detail passed as "workPlanDetail". getPlanItemByContent must
		// find an item for the work code, since its fields are read without a null check.
		Intent i = new Intent(this,AahDynamicIncreasedActivity.class);
		WorkPlanItem item=workPlanManager.getPlanItemByContent(d.getWorkCode());
		i.putExtra("moduleid", item.getWork_content());
		i.putExtra("modulesid", "8800");
		i.putExtra("titleName", item.getName());
		i.putExtra("btnName", "提交");
		i.putExtra("workPlanDetail",d);
		i.putExtra("planDate",workPlan.getPlanDate());
		i.putExtra("type",2);
		startActivityForResult(i,20001);
	}

	void openAddWork(WorkPlanItem item){
		// Type 1 builds a new entry from the item's new-content module.
		Intent i = new Intent(this,AahDynamicIncreasedActivity.class);
		i.putExtra("moduleid", item.getNew_content());
		i.putExtra("modulesid", "8800");
		i.putExtra("titleName", "新增-"+item.getName());
		i.putExtra("btnName", "提交");
		i.putExtra("type",1);
		i.putExtra("planDate",workPlan.getPlanDate());
		i.putExtra("planTemp",todayPlan);
		startActivityForResult(i,20002);
	}

	/**
	 * code holds the detail code, since onActionClick passes getCode(). It keys both the XML
	 * lookup and the "code" extra. pos must be a valid index into the adapter's details.
	 */
	private void openDetail(String code, int pos) {
		WorkHistoryLoader loader = new WorkHistoryLoader(this,null);
		Intent i = new Intent(this, DynamicDetailActivity.class);
		i.putExtra("xml", workPlanManager.getDetailXml(code));
		i.putExtra("titleName", "待办详情");
		i.putExtra("code",code);
		i.putExtra("moduleId", loader.getWorkContentByName(adapter.getDetails().get(pos).getWorkName()));
		startActivity(i);
	}


	final void openPlanDetail(String code, int pos) {
		// Same as openDetail, but titled as a plan detail, with moduleId taken from the item's new
		// content instead of its work content.
		WorkHistoryLoader loader = new WorkHistoryLoader(this,null);
		Intent i = new Intent(this, DynamicDetailActivity.class);
		i.putExtra("xml", workPlanManager.getDetailXml(code));
		i.putExtra("titleName", "计划详情");
		i.putExtra("code",code);
		i.putExtra("moduleId",loader.getNewContentByName(adapter.getDetails().get(pos).getWorkName()));
		startActivity(i);
	}

	@Override
	public void doBack() {
		// Back first leaves delete mode and hides the submit button; only a back press outside
		// delete mode closes the screen.
		if(adapter.isDeleteMode()){
			adapter.setDeleteMode(false);
			adapter.notifyDataSetChanged();
			topRightBtn.setText("提交");
			topRightBtn.setVisibility(View.GONE);
		}else
			finish();
	}

	@Override
	public void onRefresh(PtrFrameLayout frame) {
		// Stamps the refresh time, then asks the manager to sync this plan's date; refreshList
		// later ends the animation.
		refreshLayout.setRefreshTime(DateUtils2.formatNow("yyyy-MM-dd HH:mm:ss"));
		workPlanManager.syncPlans(workPlan.getPlanDate());
	}

}
