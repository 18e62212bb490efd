/*
 * Runs the visit screen: a six-row calendar of plan days on top and, below it, the tasks and
 * customer visits for the chosen day, shown either for the user (visitMode 1) or for subordinates
 * (visitMode 0). Each month switch runs flipCalendar, then showCalendarPage, then getMonthDays,
 * then loadMonthPlans, which rebuilds the 42 day cells in planList from the local database.
 * selectPlan then records the chosen cell and calls loadVisitsAndTasks, which starts a background
 * thread; Message objects reaching onResult are forwarded to mainHandler. Visit check-ins, task
 * execution and filtering run in other activities, and onActivityResult routes their results by
 * request code. planList, monthDays and the static selectedIndex and visitMode share one cell
 * order and are read across most methods.
 */
package com.talnodex.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.talnodex.adapter.OnPlanStatusListener;
import com.talnodex.adapter.OnWorkTaskClickListener;
import com.talnodex.adapter.VisitPlanAdapter3;
import com.talnodex.activity.CustomerDetailActivity;
import com.talnodex.activity.IMWorkNewCardDetialActivity;
import com.talnodex.activity.InitiativeLocationActivity;
import com.talnodex.activity.QuickOperationActivity;
import com.talnodex.activity.SelectUsedActivity;
import com.talnodex.activity.TempCustomerActivity;
import com.talnodex.activity.WorkTaskExecuteActivity;
import com.talnodex.activity.WorkTaskItemActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.config.GuideHelper;
import com.talnodex.config.TipHelper;
import com.talnodex.convertible.DynamicVisitIngActivity;
import com.talnodex.customer.CustomerDetailHandler;
import com.talnodex.customer.CustomerService;
import com.talnodex.customer.CustomerVisitHandler;
import com.talnodex.customer.MessageReceiver;
import com.talnodex.customer.OrganizationDao;
import com.talnodex.customer.VisitModuleSettings;
import com.talnodex.customer.VisitPlanManager;
import com.talnodex.customer.VisitPlanTools;
import com.talnodex.customer.WorkTaskManagerHandler;
import com.talnodex.dao.CustomerModle;
import com.talnodex.dao.OrgModle;
import com.talnodex.exreport.dao.Organization;
import com.talnodex.dao.PointInfo;
import com.talnodex.dao.WorkTaskModle;
import com.talnodex.entity.VisitEntity;
import com.talnodex.entity.VisitPlanEntity;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.filterorg.FilterOrgFragmentList;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.messages.TipEventType;
import com.talnodex.http.RequestHandle;
import com.talnodex.user.UserInfo;
import com.talnodex.user.UserInfoDbDao;
import com.talnodex.userdefined.setting.PersonalCenterActivity;
import com.talnodex.util.CalendarUtil;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.ShakeDetector;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.visitlistview.CalendarDayListener;
import com.talnodex.widget.visitlistview.CalendarMonth;
import com.talnodex.widget.visitlistview.CalendarSwitchType;
import com.talnodex.widget.visitlistview.CalendarView;
import com.talnodex.widget.visitlistview.DragConfig;
import com.talnodex.widget.visitlistview.DragListView;
import com.talnodex.widget.visitlistview.DragListener;
import com.talnodex.widget.visitlistview.DragRelativeLayout;
import com.melnykov.fab.FloatingActionButton;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 拜访的主界面
 */
public class VisitFragment extends BaseMainFragment implements View.OnClickListener, OnWorkTaskClickListener,
		OnPlanStatusListener, MessageReceiver, CalendarDayListener, DragListener {
	/**
	 * The 42 grid cells of the month being shown, in display order. loadMonthPlans clears and
	 * refills this same list, and selectPlan indexes it with calendar indexes, so it must keep the
	 * order of monthDays.
	 */
	ArrayList<VisitPlanEntity> planList;
	public Organization currentOrg = null;
	/**
	 * Grid index of today. It is set only while the shown month has monthOffset 0. Being static,
	 * it outlives this instance.
	 */
	public static int todayIndex = -1;
	/**
	 * Static grid index of the selected cell. A value of -1 means nothing is selected yet, and
	 * then loadMonthPlans selects today's cell.
	 */
	public static int selectedIndex = -1;
	/**
	 * Row of the selected cell, 0 to 5, kept equal to selectedDayIndex / 7 by selectPlan.
	 */
	int selectedWeek = 0;
	/**
	 * Start-of-day millis of the selected cell, parsed from its planDate. It is saved with the
	 * instance state.
	 */
	long selectedDate;
	String selectedPlanId;
	/**
	 * Instance copy of the selected grid index, used to index monthDays and planList.
	 */
	private int selectedDayIndex = -1;
	public static int visitMode = 1;// 拜访模式 1 self查看自己 0 查看下属的拜访记录
	VisitPlanAdapter3 planAdapter;

	/**
	 * Created on first use, when a task location result arrives.
	 */
	WorkTaskManagerHandler visitTaskLocator; // 定位阶段性工作报告上传回调

	/**
	 * Bound to this fragment. clearData drops its pending messages on destroy.
	 */
	VisitHandler mainHandler; // 主线程
	private PopupWindow popupWindow = null;
	private DisplayMetrics displayMetrics;

	Context appContext;

	boolean hasVisitLocatedMsg = false;

	private OrganizationDao employeeDao;

	private CustomerService orgFilterController; // 筛选器

	/**
	 * pageNumber is reset to 0 by loadDayDetail and raised by one before each loadMoreVisits
	 * request.
	 */
	int pageSize = 10; // 分页查询列表时，每页的大小
	int pageNumber = 0; // 分页查询数据时，当前第几页的标识

	private OrgModle userOrg; // 当前登陆人所在的部门
	private UserInfo userInfo = null; // 当前登陆人信息
	private String empCode = "";// 当前登陆人员工代码
	private ImageView filterButtonView; // 筛选-部门按钮

	/**
	 * Set when a TipEventType arrives. onActivityCreated reads it to decide whether to arm the
	 * pre-draw guide.
	 */
	private boolean tipReceived = false;
	// 引导提示已安排(只在第一次绘制前安排一次)
	boolean refreshPending = false;

	/**
	 * Reset to true by loadDayDetail. While true, onBottomReached may schedule another page in
	 * subordinate mode.
	 */
	boolean hasMoreData = true; // 是否还有数据
	/**
	 * Set before PlanLoadThread starts, so loadMoreVisits will not start a second page load at the
	 * same time.
	 */
	boolean loadingMore = false;// 是否正在加载更多数据

	/**
	 * Holds the tab mode passed to onPlanStatusClick. onActivityResult compares it with 4 and 1 to
	 * choose the isTemp flags, and it survives recreation through the saved state.
	 */
	private int visitType = 1;// 查看类型

	private WorkTaskModle selectedTask; // 选中的阶段性工作报告

	/**
	 * Request codes matched in onActivityResult. Other results use the literal codes 18, 23 and
	 * 785.
	 */
	int requestTaskExecute = 1001; // startActivityForResult调用的RequestCode
	private int requestVisitCheckIn = 1002;
	private int requestTaskDone = 1003;
	private int requestLocation = 1004; // 阶段性任务的地理位置定位活动RequestCode

	ImageView topRightView;

	/**
	 * Saved in onSaveInstanceState so that it is still set when the check-in or location result
	 * returns after the fragment was recreated.
	 */
	private VisitEntity tempVisit = null; // 临时拜访需要记录，用于完拜访之后的操作

	/**
	 * Loaded once in initAnimations and assigned to vsFlipper per direction in flipCalendar.
	 */
	Animation slideInLeft, slideOutLeft, slideInRight, slideOutRight;
	// 视图相关
	private View rootView;
	/**
	 * Holds up to two CalendarView pages, which showCalendarPage fills alternately.
	 */
	private ViewAnimator vsFlipper;
	private DragListView planListView; // 拜访统计列表
	private TextView emptyHintView; // 无拜访数据内容
	private CalendarView calendarView; // 日历视图
	private List<VisitPlanEntity> monthDays; // 日历表中显示的日期
	private DragRelativeLayout dragLayout; // 支持上下滑动的页面
	private TextView summaryView; // 顶部总结条
	private ProgressBar loadingProgressBar; // 加载提示
	private TextView subVisitTitleView, selfVisitTitleView, personalCenterView; // 下属拜访标题，我的拜访标题，个人中心按钮
	private TextView monthTitleView;
	private View subVisitTitleFlagView, selfVisitTitleFlagView; // 下属拜访和我的拜访标题的标记线
	FloatingActionButton floatingButton; // 右下角加号按钮
	/**
	 * Posted 2 seconds after the quick-operation screen opens. onVisible removes it if the
	 * fragment is shown again first.
	 */
	private Runnable hideMenuTask = new VisitRefreshRunnable(this);

	// 当前状态变量
	private List<String> filterOrgCodes = new ArrayList<String>(); // 筛选的部门编号
	/**
	 * Moved by CalendarMonth.shift in showCalendarPage whenever a new month's data is built.
	 */
	private CalendarMonth monthRange; // 日历表当前的月份
	/**
	 * loadMonthPlans moves this calendar 42 days forward while filling cells, and
	 * resetCalendarDate then puts it back.
	 */
	private Calendar currentCalendar; // 当前的月的日期。指向的是日历表中第一天
	/**
	 * calendarMonth is the zero-based Calendar.MONTH of the month's 1st. loadMonthPlans uses it to
	 * gray out cells from the previous or next month.
	 */
	private int calendarYear, calendarMonth; // 日历表对应的年和月
	/**
	 * The target month number minus the current month number, as set by getMonthDays. It is 0 when
	 * the shown month is the current one, which is the only case where today is flagged.
	 */
	private int monthOffset = 0;
	/**
	 * Index of the flipper child that showCalendarPage has just filled and flipCalendar will
	 * display.
	 */
	private int displayedChildIndex; // 日历表当前显示的子视图序号
	String monthTitle = ""; // 顶部显示的年月
	/**
	 * Height of one calendar row in pixels, converted from 40dp. Row offsets in showCalendarPage
	 * are multiples of it.
	 */
	int dayCellHeight;// 日历格子的高度
	/**
	 * Accelerometer listener. onVisible registers it and onInvisible unregisters it.
	 */
	private ShakeDetector shakeHandler;
	private SensorManager sensorManager;

	/**
	 * The framework needs a public no-argument constructor to recreate the fragment after a
	 * process or configuration restart.
	 */
	public VisitFragment() {

	}

	/**
	 * The inflated view is kept in rootView, because every init method looks up its widgets from
	 * it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.visit_fragment, null);
		return rootView;
	}

	/**
	 * Order matters here: initData sets up the handler and metrics, resetCalendarDate sets
	 * currentCalendar before any month is built, and initViews wires the widgets that initUser's
	 * updateTabStyle then touches.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.info("VisitFragment", "onActivityCreated");
		initData();
		resetCalendarDate();
		initViews();

		GuideHelper.showGuideOnce(appContext, "guide_explain_from_main_page");
		// For one group of user types the guide waits for a received tip event. For the other
		// group it depends on whether a given tip has already been shown.
		if (!ApiUrls.isUserTypeOneFourFive() && tipReceived) {
			setupPreDrawGuide();
		} else if (ApiUrls.isUserTypeOneFourFive() && TipHelper.isTipShown("guide_dialog_from_is_exp")) {
			setupPreDrawGuide();
		}
	}

	/**
	 * These keys must match the ones read back in onCreate.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		Logger.info("VisitFragment", "onSaveInstanceState");
		outState.putParcelableArrayList("planlist", planList);
		outState.putLong("mDate", selectedDate);
		outState.putInt("visitType", visitType);
		outState.putParcelable("tempVisitEntity", tempVisit);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Restores the state written by onSaveInstanceState, then registers with EventBus so
	 * onEventMainThread receives tip events until onDestroy unregisters it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.info("VisitFragment", "onCreate");
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			planList = savedInstanceState.getParcelableArrayList("planlist");
			selectedDate = savedInstanceState.getLong("mDate");
			visitType = savedInstanceState.getInt("visitType");
			tempVisit = savedInstanceState.getParcelable("tempVisitEntity");
		}
		EventBus.getDefault().register(this);
	}

	@Override
	protected String getNickName() {
		// Returns a fixed tag string for this screen.
		String nickName = "wdbf";
		return nickName;
	}

	/**
	 * Resets the static selectedIndex to -1, because a static field keeps the previous instance's
	 * value; that way loadMonthPlans selects today again. initUser later replaces the visitMode of
	 * 0 set here.
	 */
	private void initData() {
		visitMode = 0;
		selectedIndex = -1;
		mainHandler = new VisitHandler(this);
		displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		appContext = activity.getApplicationContext();
	}

	/**
	 * initTopBar and initListView must run before initAnimations and initUser, because those use
	 * planListView and the top-bar views.
	 */
	private void initViews() {
		initTopBar();
		initListView();
		initAnimations();
		initUser();

		floatingButton = (FloatingActionButton) rootView.findViewById(R.id.fab);
		floatingButton.setOnClickListener(this);
		// The shake listener is only created here. onVisible attaches it to the accelerometer.
		shakeHandler = new VisitLoadTask(this, this.getActivity());

	}

	/**
	 * DragConfig is reset on every view creation, so the drag state starts fresh. dragLayout needs
	 * planListView, which initListView has already set.
	 */
	private void initAnimations() {
		DragConfig.reset();
		dayCellHeight = TimeUtils.dpToPx(activity, 40.0F);
		vsFlipper = (ViewAnimator) rootView.findViewById(R.id.calendarFlipper);
		monthRange = new CalendarMonth();
		dragLayout = (DragRelativeLayout) rootView.findViewById(R.id.sumView);
		dragLayout.setListener(this);
		dragLayout.setDragListView(planListView);

		slideInLeft = AnimationUtils.loadAnimation(activity, R.anim.animation_left_in);
		slideOutLeft = AnimationUtils.loadAnimation(activity, R.anim.animation_left_out);
		slideInRight = AnimationUtils.loadAnimation(activity, R.anim.animation_right_in);
		slideOutRight = AnimationUtils.loadAnimation(activity, R.anim.animation_right_out);

	}

	/**
	 * The adapter routes status clicks and task-link clicks back to this fragment. List drags and
	 * reaching the bottom call the DragListener methods here.
	 */
	private void initListView() {
		summaryView = (TextView) rootView.findViewById(R.id.plansum);
		loadingProgressBar = (ProgressBar) rootView.findViewById(R.id.loading_progressbar);
		emptyHintView = (TextView) rootView.findViewById(R.id.noplan);

		// 初始化下方列表
		planListView = (DragListView) rootView.findViewById(R.id.listView);
		planAdapter = new VisitPlanAdapter3(activity);
		planListView.setAdapter(planAdapter);
		planListView.setListener(this);

		// 计划状态被点击事件
		planAdapter.setStatusListener(this);
		// 阶段性任务的链接被点击事件
		planAdapter.setWorkTaskListener(this);

		planListView.setOnItemClickListener(new VisitItemClickListener(this));
	}

	/**
	 * Builds the page to flip to. The first two calls each add a new CalendarView, and after that
	 * the child not on screen is reused. In the collapsed state a new month is always loaded. In
	 * the expanded state the month is reloaded only when PRE leaves row 0, NEXT leaves row 5, or
	 * the switch is CURRENT; otherwise the same month's cells move one week. Entities are copied
	 * so each page owns its list.
	 */
	private void showCalendarPage(CalendarSwitchType switchType) {
		CalendarView newView;
		// The first call sees 0 children and adds page 0. The second sees 1 and adds page 1. Later
		// calls alternate 0 and 1 against the displayed child.
		if (vsFlipper.getChildCount() <= 1) {
			newView = new CalendarView(activity);
			displayedChildIndex = vsFlipper.getChildCount();
			newView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			vsFlipper.addView(newView);
		} else {
			displayedChildIndex = vsFlipper.getDisplayedChild() == 0 ? 1 : 0;
			newView = (CalendarView) vsFlipper.getChildAt(displayedChildIndex);
			newView.swipeEnabled = true;
		}

		Calendar selectDay = null;
		boolean needFillNewMonth = false;
		// If neither drag flag is set, needFillNewMonth stays false and no target day is picked,
		// so the old cells are reused with the same index.
		if (DragConfig.upEnabled) {// 日历在合并状态
			needFillNewMonth = true;
		} else if (DragConfig.downEnabled) { // 日历在展开状态
			boolean atStartWeek = selectedWeek == 0 && switchType == CalendarSwitchType.PRE;
			boolean atLastWeek = selectedWeek == 5 && switchType == CalendarSwitchType.NEXT;
			needFillNewMonth = atStartWeek || atLastWeek || switchType == CalendarSwitchType.CURRENT;
			if (switchType == CalendarSwitchType.PRE) {
				// The target day is taken from the old cells before any refill, so a week step
				// across a month edge still finds the right day in the new month's list.
				selectDay = monthDays.get(selectedDayIndex).getPreviousWeek();
			}
			if (switchType == CalendarSwitchType.NEXT) {
				selectDay = monthDays.get(selectedDayIndex).getNextWeek();
			}
		}

		List<VisitPlanEntity> srcList = monthDays;
		if (needFillNewMonth) {
			monthRange = monthRange.shift(switchType);
			srcList = getMonthDays(monthRange);
		}
		ArrayList<VisitPlanEntity> list = new ArrayList<VisitPlanEntity>(srcList.size());
		for (int i = 0; i < srcList.size(); i++) {
			list.add(srcList.get(i).copy());
		}

		int newSelectDayIndex = selectedDayIndex;
		if (selectDay != null) {
			String selectDayFormatted = VisitPlanEntity.formatDate(selectDay);
			Log.d("VisitFragment", "selectDayFormatted=" + selectDayFormatted);
			boolean find = false;
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getDateText().equals(selectDayFormatted)) {
						find = true;
						newSelectDayIndex = i;
						break;
					}
				}
			}

			// Both a 42-cell month and the current month's own cells contain each week step of an
			// in-range day, so a miss means the data is inconsistent, and the method stops with an
			// exception.
			if (!find) {
				throw new IllegalStateException("月历中未发现需要选中的某天, day=" + selectDay);
			}
			// Example: the new index 16 is row 2. With dayCellHeight 120, headSpace is -240,
			// tailSpace is -(6-2-1)*120 = -360, and moving from row 0 gives paddingTop 240.
			// calendarView still points at the outgoing page here.
			int newSelectWeek = newSelectDayIndex / 7;
			if (newSelectWeek != this.selectedWeek) {
				int tailSpace = (6 - newSelectWeek - 1) * -1 * dayCellHeight;
				int headSpace = newSelectWeek * -1 * dayCellHeight;
				int paddingTop = (newSelectWeek - selectedWeek) * dayCellHeight;
				setCalendarMargins(headSpace, tailSpace);
				calendarView.setPaddingTop(paddingTop);
				calendarView.invalidate();
			}
		}
		newView.setListener(this);
		newView.setPaddingTop(0);
		newView.setDays(list);
		newView.selectDay(newSelectDayIndex);
		calendarView = newView;
		monthDays = list;
		// changeCalendar is false because newView.selectDay has already marked the cell on the
		// incoming page.
		selectPlan(newSelectDayIndex, false);
	}

	/**
	 * targetRange's month is 1-based, hence the "- 1". After the title update, currentCalendar is
	 * moved to the grid's first cell, and monthOffset is recomputed before loading so that today
	 * flagging and resetCalendarDate use the new month.
	 */
	private List<VisitPlanEntity> getMonthDays(CalendarMonth targetRange) {
		int year = targetRange.getYear();
		int month = targetRange.getMonth();

		updateMonthTitle(year, month);// 更新月的标题

		currentCalendar.set(Calendar.YEAR, year);
		currentCalendar.set(Calendar.MONTH, month - 1);
		// 调整到日历表第一格的日期
		currentCalendar = normalizeToWeekStart(currentCalendar);
		monthOffset = month - (Calendar.getInstance().get(Calendar.MONTH) + 1);
		Log.d("VisitFragment", "createMonthDays ,targetMonth=" + targetRange);
		return loadMonthPlans(visitMode);
	}

	/**
	 * Writes both margins and sets the params again so the flipper is laid out anew. Negative
	 * values push its edges outward by whole rows.
	 */
	void setCalendarMargins(int headSpace, int tailSpace) {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) vsFlipper.getLayoutParams();
		lp.topMargin = headSpace;
		lp.bottomMargin = tailSpace;
		vsFlipper.setLayoutParams(lp);
	}

	/**
	 * Reads the flipper's current top or bottom margin as last set by setCalendarMargins.
	 */
	private int getCalendarMargin(boolean top) {
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) vsFlipper.getLayoutParams();
		return top ? lp.topMargin : lp.bottomMargin;
	}

	final int getCalendarTopMargin() {
		return getCalendarMargin(true);
	}

	final int getCalendarBottomMargin() {
		return getCalendarMargin(false);
	}

	/**
	 * showCalendarPage must run first, because it fills the target child and sets
	 * displayedChildIndex. Only then are the animations chosen and the child shown. CURRENT
	 * switches with no animation.
	 */
	private void flipCalendar(CalendarSwitchType switchType) {
		showCalendarPage(switchType);
		if (switchType == CalendarSwitchType.NEXT) {
			vsFlipper.setInAnimation(slideInRight);
			vsFlipper.setOutAnimation(slideOutLeft);
		} else if (switchType == CalendarSwitchType.PRE) {
			vsFlipper.setInAnimation(slideInLeft);
			vsFlipper.setOutAnimation(slideOutRight);
		} else {
			vsFlipper.setInAnimation(null);
			vsFlipper.setOutAnimation(null);
		}
		vsFlipper.setDisplayedChild(displayedChildIndex);
	}

	/**
	 * Only month-level drags flip the calendar. A true preWeek maps to NEXT and false maps to PRE.
	 */
	@Override
	public void onDragChanged(View who, boolean preWeek, boolean preMonth) {
		if (preMonth) {
			flipCalendar(preWeek ? CalendarSwitchType.NEXT : CalendarSwitchType.PRE);
		}
	}

	/**
	 * vo is only logged. The day is loaded by selectedDate, so selectPlan must set the date before
	 * calling this.
	 */
	private void onPlanDaySelected(VisitPlanEntity vo) {
		Log.d("VisitFragment", "加载当天拜访信息，日期=" + vo.getDateText());
		loadVisitsAndTasks(selectedDate);
	}

	/**
	 * The condition reduces to monthDays being non-null and newIndex below its size. planDate is
	 * parsed before any field changes, so a NumberFormatException leaves the selection as it was.
	 * Example: index 16 gives selectedWeek 2. A date after the current time also shows the
	 * add-plan tip.
	 */
	private void selectPlan(int newIndex, boolean changeCalendar) {
		if (monthDays != null && (monthDays == null || newIndex < monthDays.size())) {
			try {
				long selectDate = Long.parseLong(planList.get(newIndex).getPlanDate());
				setSelectedIndex(newIndex);
				setSelectedDate(selectDate);
				setSelectedPlanId(planList.get(newIndex).getCode());
				selectedDayIndex = newIndex;
				selectedWeek = selectedDayIndex / 7;
				if (changeCalendar) {
					calendarView.selectDay(selectedDayIndex);
				}
				updateSummaryState(selectDate);
				onPlanDaySelected(monthDays.get(selectedDayIndex));
				if (selectDate > System.currentTimeMillis()) {
					TipHelper.showTip(activity, topRightView, 1, "在这里新增拜访计划，拜访\n线路和任务",
							"guide_dialog_from_visit_tomorrow");
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The exception is already handled inside selectPlan, so this catch only guards against a
	 * rethrow.
	 */
	@Override
	public void onCalendarDaySelected(CalendarView view, int currentIndex, VisitPlanEntity vo) {
		try {
			selectPlan(currentIndex, false);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Paging only applies in subordinate mode. Message 9 is removed before it is sent again after
	 * 500 ms, so repeated bottom hits within that time lead to one request.
	 */
	@Override
	public void onBottomReached() {
		Log.d("VisitFragment", "onLoadMore");
		if (mainHandler != null) {
			if (visitMode == 0 && planAdapter != null && hasMoreData) {

				showLoadingDialog("加载更多", true);
				mainHandler.removeMessages(9);
				mainHandler.sendEmptyMessageDelayed(9, 500);
			}
		}
	}

	/**
	 * A positive delta hides the add button and any other delta shows it. Each move builds a new
	 * WeekSlideAnimator for this fragment.
	 */
	@Override
	public void onDragMove(int deltaY) {
		Log.d("VisitFragment", "onDrag=" + deltaY);
		new WeekSlideAnimator(this).scrollBy(deltaY);
		if (deltaY > 0) {
			floatingButton.hide(true);
		} else {
			floatingButton.show(true);
		}
	}

	@Override
	public void onDragRelease(boolean scrollToMax) {
		WeekSlideAnimator animator = new WeekSlideAnimator(this);
		animator.startSlide(scrollToMax);
	}

	/**
	 * Dispatch goes by view identity against the fields set in initTopBar and initViews.
	 */
	@Override
	public void onClick(View v) {
		if (v == personalCenterView) {
			startActivity(new Intent(this.getActivity(), PersonalCenterActivity.class));
			UserTrackLogger.logButtonClick("grzx");
		} else if (v == topRightView) {
			showOperateMenu(v);
		} else if (v == subVisitTitleView) {
			showSubordinateVisits();
		} else if (v == selfVisitTitleView) {
			showSelfVisits();
		} else if (v == filterButtonView) {
			UserTrackLogger.logButtonClick("xs");
			onFilterClick();
		} else if (v == floatingButton) {
			UserTrackLogger.logButtonClick("kjj");
			showQuickOperation();
		}
	}

	/**
	 * The delayed hideMenuTask is cancelled in onVisible if the fragment comes back within 2
	 * seconds.
	 */
	final void showQuickOperation() {
		startActivity(new Intent(this.getActivity(), QuickOperationActivity.class));
		floatingButton.postDelayed(hideMenuTask, 2000);
	}

	/**
	 * The callback must deliver an android.os.Message, which is handed to mainHandler as it is.
	 * Any other type fails the cast.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> void onResult(T message) {
		if (mainHandler != null) { // 这里不需要制造一个新Message，直接使用传入的Message
			mainHandler.sendMessage((Message) message);
		}
	}

	/**
	 * position indexes itemList, the list given to the adapter, and must point at a VisitEntity.
	 * Status "1" resumes that visit directly. Otherwise an open visit elsewhere blocks with a
	 * toast that shows its start date. Without a label a selection screen opens (request 23); with
	 * one, location capture with a photo opens.
	 */
	@Override
	public void onPlanStatusClick(int position, int what) {// 客户拜访状态点击
		UserTrackLogger.logListItemClick("bflb", position);
		VisitEntity funcEntity = null;
		funcEntity = (VisitEntity) itemList.get(position);
		if (funcEntity != null) {
			setTabMode(what);
			setTempVisit(funcEntity);
			if (funcEntity.getVisitStatus().equals("1")) {
				CustomerVisitHandler.saveCustomerInfo(appContext, funcEntity.getCustomerCode(), funcEntity.getCustomerModle().getName());
				startCheckIn(null, funcEntity.getCustomerCode(), funcEntity.getCustomerModle().getName(), funcEntity.getPlanDate(), "",
						funcEntity.getIsTemp(), funcEntity.getVisitDate(), "", "");
				UserTrackLogger.logButtonClick("jxbf");
			} else {
				// A temporary open visit reports its visitDate as the start, and a planned one
				// reports its planDate.
				VisitEntity entity = VisitPlanTools.getSelfVisitingEntity("", true);
				if (entity != null && entity.getCustomerModle() != null) {
					String isTemp = entity.getIsTemp();
					String startTime = "";
					if (isTemp.equals("1")) {
						startTime = entity.getVisitDate();
					} else if (isTemp.equals("0")) {
						startTime = entity.getPlanDate();
					}
					long start = Long.parseLong(startTime);
					String customerName = entity.getCustomerModle().getName();
					String tip = "请先结束" + DateUtils2.formatTimeWith(start, "yyyy年MM月dd日") + "拜访" + "    客户:" + customerName;
					ToastUtil.showToast(activity, tip);
				} else {
					if (TextUtils.isEmpty(funcEntity.getCustomerModle().getIsLabel()) || "0".equals(funcEntity.getCustomerModle().getIsLabel())) {
						Intent intent = new Intent();
						intent.setClass(activity, SelectUsedActivity.class);
						startActivityForResult(intent, 23);
					} else {
						Intent intent = new Intent();
						intent.putExtra("titleName", "客户拜访");
						intent.putExtra("customerCode", funcEntity.getCustomerModle().getCode());
						intent.putExtra("is_to_take_photo", true);
						startLocationActivity(activity, intent);
					}
				}
			}
		}
	}

	/**
	 * Opens customer detail for the given code under request 2449.
	 */
	void openCustomerDetail(String code) {
		Intent i = new Intent();
		i.setClass(activity, CustomerDetailActivity.class);
		i.putExtra("code", code);
		startActivityForResult(i, 2449);
	}

	/**
	 * localStatus "0" locates first and then executes, "1" resumes execution, and "2" opens the
	 * read-only-capable detail. Any other value does nothing.
	 */
	@Override
	public void onWorkTaskClick(int position, WorkTaskModle model, View v) {
		if (model != null) {
			if (model.getLocalStatus().equals("0")) {
				setSelectedTask(model);
				startLocationTask();
				UserTrackLogger.logButtonClick("ksrw");
			} else if (model.getLocalStatus().equals("1")) {
				startTaskDetail(model);
				UserTrackLogger.logButtonClick("jxrw");
			} else if (model.getLocalStatus().equals("2")) {
				openWorkTaskDetail(model.getCode(), true);
				UserTrackLogger.logButtonClick("rwxq");
			}
		}
	}

	/**
	 * selectedTask must already be set: the requestLocation result uploads a report for it and
	 * then opens execution.
	 */
	private void startLocationTask() {
		Intent locIntent = new Intent();
		locIntent.putExtra("titleName", "执行定位");
		locIntent.putExtra("is_to_take_photo", true);
		locIntent.setClass(activity, InitiativeLocationActivity.class);
		this.startActivityForResult(locIntent, requestLocation);
	}

	/**
	 * Uses monthOffset, so after loadMonthPlans it returns currentCalendar to the first cell of
	 * the same month.
	 */
	private void resetCalendarDate() {
		currentCalendar = getMonthCalendar(monthOffset);
	}

	// 私有方法区域
	private void setTodayIndex(int index) {
		todayIndex = index;
	}

	private void setSelectedIndex(int index) {
		VisitFragment.selectedIndex = index;
	}

	/**
	 * Adds offset months to now and moves that month to its first grid cell.
	 */
	private Calendar getMonthCalendar(int offset) {
		Calendar calendar = Calendar.getInstance();
		return normalizeToWeekStart(CalendarUtil.addMonths(calendar, offset));
	}

	/**
	 * Changes and returns the same Calendar, and records the month's year and zero-based month.
	 * day counts days since Monday (Sunday gives 6), and one more day is then subtracted, so the
	 * grid starts on a Sunday. Example: a 1st on Wednesday (DAY_OF_WEEK 4) goes back 2 days to
	 * Monday and then to Sunday. A 1st on Sunday goes back 7 days, so it lands in the second row.
	 */
	private Calendar normalizeToWeekStart(Calendar calendar) {
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendarMonth = calendar.get(Calendar.MONTH);
		calendarYear = calendar.get(Calendar.YEAR);
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		int day = dayOfWeek - 2;
		if (day < 0) {
			day = 6;
		}
		calendar.add(Calendar.DAY_OF_WEEK, -day);
		calendar.add(Calendar.DATE, -1);
		return calendar;
	}

	/**
	 * Builds the 42 cells from currentCalendar, then walks the plan cursor (and, in own mode, the
	 * task cursor) for the first-to-last cell range and fills each cell whose start-of-day string
	 * matches. A query failure is logged and leaves the cells built so far. The returned list is
	 * the planList field itself.
	 */
	private ArrayList<VisitPlanEntity> loadMonthPlans(int visitMode) {
		long start = System.currentTimeMillis();
		if (visitDbHelper == null) {
			visitDbHelper = new VisitPlanManager(activity, false);
		}
		if (planList != null) {
			this.planList.clear();
		} else {
			planList = new ArrayList<VisitPlanEntity>();
		}
		Logger.info("VisitFragment", "time ago:" + (System.currentTimeMillis() - start));
		Cursor planCursor = null; // 拜访计划游标
		Cursor taskCursor = null;// 阶段性工作游标
		ArrayList<String> dateList = new ArrayList<String>();

		long todayStartMills = DateUtils2.dateDayStart(new Date());
		String start_plan_date = "", end_plan_date = "";

		// 6 rows of 7 days, so any month fits with leading and trailing days from its neighbours.
		for (int i = 0; i < 42; i++) {
			long dayStartMills = DateUtils2.calendarDayStart(currentCalendar);

			VisitPlanEntity vo = new VisitPlanEntity(currentCalendar.getTime());
			// The start-of-day millis as a string is the key that cursor rows are matched against.
			String planDate = "" + dayStartMills;
			vo.setPlanDate(planDate); // 记录当前日历天数的开始时间
			vo.setDay(currentCalendar.get(Calendar.DAY_OF_MONTH));
			if (currentCalendar.get(Calendar.MONTH) == calendarMonth) {
				vo.setIsGray(false);
			} else {
				vo.setIsGray(true); // 是否为上月或者下月的前后占位日期
			}
			dateList.add(planDate);
			if (i == 0) {
				start_plan_date = planDate; // 获取范围
			} else if (i == 41) {
				end_plan_date = planDate;
			}

			// Today is flagged only when the current month is shown. It also becomes the selection
			// only if nothing was selected, so a month change keeps the old index.
			if (todayStartMills == dayStartMills) {
				if (this.monthOffset == 0) {
					vo.setIsToday(true);
					setTodayIndex(i);
					if (selectedIndex == -1) { // 没有任何选中的拜访情况
						setSelectedIndex(i);
						selectedDayIndex = i;
					}
				} else {
					vo.setIsToday(false);
				}
			} else if (todayStartMills > dayStartMills) {
				vo.setIsToday(false);
			} else {
				vo.setIsToday(false);
			}
			planList.add(vo);
			currentCalendar.add(Calendar.DAY_OF_MONTH, 1);// 指针往下推移一天
		}
		// The loop moved currentCalendar 42 days ahead, and this puts it back for the next build.
		resetCalendarDate();
		try {
			if (visitMode == 1) { // 自己的拜访信息
				planCursor = visitDbHelper.queryPlanCursor(start_plan_date, end_plan_date);
			} else if (visitMode == 0) { // 查看下属的拜访
				planCursor = visitDbHelper.querySubPlanCursor(start_plan_date, end_plan_date);
			}

			if (planCursor != null) {
				int size = dateList.size();
				// On an empty cursor, isAfterLast is already true after moveToFirst, so the loop
				// body never runs.
				planCursor.moveToFirst();
				while (!planCursor.isAfterLast()) { // 遍历游标
					String datetime = planCursor.getString(planCursor.getColumnIndex("planDate"));
					// The scan has no break, so every cell with this date is filled. Cell dates
					// are distinct, so that is at most one cell.
					for (int i = 0; i < size; i++) { // 所有此日期的拜访计划都做计数
						if (datetime.equals(dateList.get(i))) {
							if (visitMode == 1) { // 自己的拜访信息
								visitDbHelper.fillPlanEntity(planCursor, planList.get(i)); // 根据当前游标指向内容更新实体
							} else if (visitMode == 0) { // 查看下属的拜访
								visitDbHelper.fillSubPlanEntity(planCursor, planList.get(i), filterOrgCodes);
							}
						}
					}
					planCursor.moveToNext(); // 游标指向下一条
				}
			}

			// Task states are only merged into cells when viewing one's own visits.
			if (visitMode == 1) {
				taskCursor = visitDbHelper.queryTaskCursor(start_plan_date, end_plan_date);
				if (taskCursor != null) {
					int size = dateList.size();
					taskCursor.moveToFirst();
					while (!taskCursor.isAfterLast()) {
						String datetime = taskCursor.getString(taskCursor.getColumnIndex("plan_time"));
						for (int i = 0; i < size; i++) {
							if (datetime.equals(dateList.get(i))) {
								visitDbHelper.fillPlanEntityState(taskCursor, planList.get(i));
							}
						}
						taskCursor.moveToNext();
					}
				}

			}

		} catch (Exception ex) {
			Logger.error("VisitFragment", "查询计划出现异常: " + Log.getStackTraceString(ex));
		} finally {
			// Both cursors are closed whether or not the query threw. If a close fails, both are
			// closed again.
			try {
				if (planCursor != null) {
					planCursor.close();
				}
				if (taskCursor != null) {
					taskCursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (planCursor != null) {
					planCursor.close();
				}
				if (taskCursor != null) {
					taskCursor.close();
				}
			}
		}
		Logger.info("VisitFragment", "tiem end:" + (System.currentTimeMillis() - start));

		return planList;
	}

	/**
	 * Past days hide the top-right add button. Today and later days show it.
	 */
	private void updateSummaryState(Long selectDate) {
		Calendar calendar = Calendar.getInstance();
		Long today = DateUtils2.calendarDayStart(calendar);
		Long planDate = DateUtils2.longDayStart(selectDate);

		if (planDate < today) {
			setTopRightVisible(false);
		} else {
			setTopRightVisible(true);
		}
	}

	private void setSelectedDate(long date) {
		selectedDate = date;
	}

	private void setSelectedPlanId(String planId) {
		selectedPlanId = planId;
	}

	/**
	 * Binds the top-bar views and makes this fragment their click handler. monthTitleView must
	 * exist before updateMonthTitle can write to it.
	 */
	private void initTopBar() {

		personalCenterView = (TextView) rootView.findViewById(R.id.tv_top_left);
		subVisitTitleView = (TextView) rootView.findViewById(R.id.subVisitTitle);
		selfVisitTitleView = (TextView) rootView.findViewById(R.id.selfVisitTitle);
		topRightView = (ImageView) rootView.findViewById(R.id.iv_top_right);
		subVisitTitleFlagView = rootView.findViewById(R.id.subVisitTitleFlag);
		selfVisitTitleFlagView = rootView.findViewById(R.id.selfVisitTitleFlag);
		filterButtonView = (ImageView) rootView.findViewById(R.id.filterButton);

		personalCenterView.setOnClickListener(this);
		topRightView.setOnClickListener(this);
		subVisitTitleView.setOnClickListener(this);
		selfVisitTitleView.setOnClickListener(this);
		filterButtonView.setOnClickListener(this);

		monthTitleView = (TextView) rootView.findViewById(R.id.monthtext);
	}

	/**
	 * INVISIBLE keeps the button's space, so the title row does not shift.
	 */
	public void setTopRightVisible(boolean visible) {
		if (visible) {
			topRightView.setVisibility(View.VISIBLE);
		} else {
			topRightView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * month is 1-based here, as passed from getMonthDays.
	 */
	private void updateMonthTitle(int year, int month) {
		if (monthTitleView != null) {
			monthTitle = year + "年" + CalendarUtil.formatTwoDigits(month) + "月";
			monthTitleView.setText(monthTitle);
		}
	}

	/**
	 * With a known organization, the list screen gets it as its root and returns the chosen codes
	 * under request 18. Otherwise employees are loaded through the filter controller.
	 */
	private void onFilterClick() {
		if (this.currentOrg != null) {
			openFilterOrg();
			Intent intent = new Intent();
			intent.setClass(activity, FilterOrgFragmentList.class);
			intent.putExtra("self", false);
			this.startActivityForResult(intent, 18);
		} else {
			orgFilterController.loadEmployeesAsync(false);
		}
	}

	/**
	 * Builds the menu for the selected day. Today and future days get a popup and past days get
	 * none. Own mode today shows temporary visit. Subordinate mode shows the today menu even for
	 * future days. Own-mode future days show add-plan or modify-plan depending on whether the day
	 * already has an event.
	 */
	private void showOperateMenu(View target) {
		View contentView = LayoutInflater.from(activity).inflate(R.layout.visit_operate_menu, null);

		long today = DateUtils2.calendarDayStart(Calendar.getInstance());
		// selectedDayIndex and selectedIndex are set together in selectPlan, so both index the
		// same cell.
		long planday = DateUtils2.longDayStart(Long.parseLong(planList.get(selectedDayIndex).getPlanDate()));

		RelativeLayout futureview = (RelativeLayout) contentView.findViewById(R.id.futuremenu);
		RelativeLayout todayview = (RelativeLayout) contentView.findViewById(R.id.todaymenu);
		TextView addPlan = (TextView) contentView.findViewById(R.id.addPlan);
		View planFirstLine = contentView.findViewById(R.id.firstline);
		TextView modifyPlan = (TextView) contentView.findViewById(R.id.modifyPlan);
		View routeLine = contentView.findViewById(R.id.secondline);
		TextView addRoute = (TextView) contentView.findViewById(R.id.routePlan);
		TextView tempVisit = (TextView) contentView.findViewById(R.id.tempVisit);
		TextView todayAddEvent = (TextView) contentView.findViewById(R.id.todayaddevent);
		TextView futureAddEvent = (TextView) contentView.findViewById(R.id.futureaddevent);

		addPlan.setOnClickListener(new VisitClickListener(this));
		modifyPlan.setOnClickListener(new VisitClickListener(this));
		addRoute.setOnClickListener(new VisitClickListener(this));
		tempVisit.setOnClickListener(new VisitClickListener(this));
		todayAddEvent.setOnClickListener(new VisitClickListener(this));
		futureAddEvent.setOnClickListener(new VisitClickListener(this));

		if (planday == today) { // 今日
			if (visitMode == 1) {
				todayview.setVisibility(View.VISIBLE);
				futureview.setVisibility(View.GONE);
				todayAddEvent.setVisibility(View.VISIBLE);
				tempVisit.setVisibility(View.VISIBLE);
			} else if (visitMode == 0) {
				todayview.setVisibility(View.VISIBLE);
				futureview.setVisibility(View.GONE);
				todayAddEvent.setVisibility(View.VISIBLE);
				tempVisit.setVisibility(View.GONE);
			}
			showPopup(target, contentView);
		} else if (planday > today) { // 未来
			if (visitMode == 1) {
				todayview.setVisibility(View.GONE);
				futureview.setVisibility(View.VISIBLE);
				if (!planList.get(selectedIndex).getHasEvent()) {
					addPlan.setVisibility(View.VISIBLE);
					modifyPlan.setVisibility(View.GONE);
					routeLine.setVisibility(View.GONE);
					addRoute.setVisibility(View.VISIBLE);
				} else {
					addPlan.setVisibility(View.GONE);
					planFirstLine.setVisibility(View.GONE);
					modifyPlan.setVisibility(View.VISIBLE);
					addRoute.setVisibility(View.VISIBLE);
				}
			} else if (visitMode == 0) {
				todayview.setVisibility(View.VISIBLE);
				futureview.setVisibility(View.GONE);
				todayAddEvent.setVisibility(View.VISIBLE);
				tempVisit.setVisibility(View.GONE);
			}
			showPopup(target, contentView);
		}
	}

	/**
	 * The extra tells the temporary-customer screen which caller opened it.
	 */
	public void startTempCustomer() {
		Intent intent = new Intent();
		intent.setClass(activity, TempCustomerActivity.class);
		intent.putExtra("VisitSelfFragment", "VisitSelfFragment");
		startActivity(intent);
	}

	/**
	 * The width is 130dp in pixels. At density 2.0 that is 260px, and the popup is shifted left by
	 * 195px and up by 5px under the anchor. A background drawable together with outside-touchable
	 * lets a tap outside close it.
	 */
	private void showPopup(View target, View contentView) {
		if (this.popupWindow == null) {
			this.popupWindow = new PopupWindow(activity);
		}
		float widthPix = 130;
		int widthValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthPix, displayMetrics);
		// 设置PopupWindow_View里面显示的内容
		this.popupWindow = new PopupWindow(contentView, widthValue, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.popupWindow.setFocusable(true);
		this.popupWindow.setBackgroundDrawable(new ColorDrawable());
		this.popupWindow.setOutsideTouchable(true);
		// 显示PopupWindow窗口
		this.popupWindow.showAsDropDown(target, -widthValue * 3 / 4, -5);
	}

	/**
	 * Safe to call when no popup was ever created or it is already closed.
	 */
	final void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Nothing happens when already in subordinate mode, so a repeated tap does not reload.
	 */
	private void showSubordinateVisits() {
		if (visitMode == 1) {
			visitMode = 0; // 查看下属
			updateTabStyle(visitMode);
			refreshList(visitMode);

			UserTrackLogger.logButtonClick("xsbf");
		}
	}

	/**
	 * Nothing happens when already in own mode, so a repeated tap does not reload.
	 */
	private void showSelfVisits() {
		if (visitMode == 0) {
			visitMode = 1; // 查看自己
			updateTabStyle(visitMode);
			refreshList(visitMode);

			UserTrackLogger.logButtonClick("wdbf");
		}
	}

	/**
	 * Both modes rebuild the current month in the new mode and reload the selected day.
	 * selectedIndex must be a valid cell, because -1 would fail the list lookup.
	 */
	private void refreshList(int mode) {
		switch (mode) {
		case 1: // 刷新自己的计划数据
			resetCalendarToCurrent();
			loadVisitsAndTasks(Long.parseLong(planList.get(selectedIndex).getPlanDate()));
			break;
		case 0: // 刷新下属的计划
		default:
			resetCalendarToCurrent();
			loadVisitsAndTasks(Long.parseLong(planList.get(selectedIndex).getPlanDate()));
			break;
		}
	}

	private void resetCalendarToCurrent() {
		flipCalendar(CalendarSwitchType.CURRENT);
	}

	/**
	 * The top-right button follows the selected day's date, and it is shown when nothing is
	 * selected. The filter button only appears in subordinate mode.
	 */
	private void updateTabStyle(int visitMode) {// 更新上方tab按钮点击后的变化显示
		if (selectedIndex == -1) { // 旁边的按钮显示和隐藏
			topRightView.setVisibility(View.VISIBLE);
		} else {
			long plandate = Long.parseLong(planList.get(selectedIndex).getPlanDate());
			long today = DateUtils2.calendarDayStart(Calendar.getInstance());
			if (plandate < today) {
				topRightView.setVisibility(View.INVISIBLE);
			} else {
				topRightView.setVisibility(View.VISIBLE);
			}
		}
		switch (visitMode) {
		case 0: // 下属的拜访状态
			filterButtonView.setVisibility(View.VISIBLE);
			subVisitTitleFlagView.setVisibility(View.VISIBLE);
			subVisitTitleView.setTextColor(Color.parseColor("#e15151")); // 下属的拜访改为红色
			selfVisitTitleFlagView.setVisibility(View.INVISIBLE);
			selfVisitTitleView.setTextColor(Color.parseColor("#666666")); // 个人的拜访状态改为灰色
			break;
		case 1: // 个人的拜访状态
			filterButtonView.setVisibility(View.GONE);
			subVisitTitleFlagView.setVisibility(View.INVISIBLE);
			subVisitTitleView.setTextColor(Color.parseColor("#666666")); // 下属的拜访改为灰色
			selfVisitTitleFlagView.setVisibility(View.VISIBLE);
			selfVisitTitleView.setTextColor(Color.parseColor("#e15151")); // 个人的拜访状态改为红色
			break;
		}
	}

	/**
	 * Created on first use in loadMonthPlans.
	 */
	private VisitPlanManager visitDbHelper;
	/**
	 * The ordered rows given to the adapter. Positions from the adapter index it directly.
	 */
	List<Object> itemList = new ArrayList<Object>();
	List<VisitEntity> visitEntities = new ArrayList<VisitEntity>();
	List<WorkTaskModle> taskList = new ArrayList<WorkTaskModle>();

	/**
	 * The list is cleared and the querying state is shown before the thread starts, so stale rows
	 * are not shown while the day loads.
	 */
	void loadVisitsAndTasks(Long planDate) {
		if (itemList != null) {
			itemList.clear();
		}
		showQueryingState();
		new VisitDayLoadThread(this, planDate).start();

	}

	/**
	 * Rebuilds itemList in this order: in-progress tasks (local "1"), visits "1", not-started
	 * tasks ("0"), visits "-1", finished tasks ("2"), visits "0", then tasks with flowStatus "2"
	 * last. Example: task A local "1", task B flow "2", visit V "-1" gives A, V, B. Any exception
	 * stops the build and leaves what was added.
	 */
	void buildItemList(boolean shouldAddTask, boolean shouldAddVisit) {
		try {
			if (itemList != null) {
				itemList.clear();
			} else {
				itemList = new ArrayList<Object>();
			}
			List<Object> taskItems = new ArrayList<Object>();// 阶段性工作列表
			List<Object> visitItems = new ArrayList<Object>();// 拜访记录列表

			if (shouldAddTask && taskList != null) {
				for (WorkTaskModle model : taskList) {
					// Tasks with flowStatus and operatorStatus both "1" are counted as finished
					// before grouping.
					if (model.getFlowStatus().equals("1") && model.getOperatorStatus().equals("1")) {
						model.setLocalStatus("2");
					}
				}
				Collections.sort(taskList, new WorkTaskComparator(this));
				for (WorkTaskModle workTask : taskList) { // 放入阶段性任务计划
					taskItems.add(workTask);
				}
			}

			if (shouldAddVisit && visitEntities != null) {

				Collections.sort(visitEntities, new VisitEntityComparator(this));

				for (VisitEntity visitModle : visitEntities) { // 放入拜访计划
					visitItems.add(visitModle);
				}
			}

			for (Object tempObject : taskItems) {
				WorkTaskModle workTask = (WorkTaskModle) tempObject;
				// Tasks with flowStatus "2" are left out of the first three task groups so that
				// they appear once, in the last group.
				if (workTask.getLocalStatus().equals("1") && !workTask.getFlowStatus().equals("2")) {
					itemList.add(workTask);
				}
			}
			for (Object tempObject : visitItems) {
				VisitEntity visitModle = (VisitEntity) tempObject;
				if (visitModle.getVisitStatus().equals("1")) {
					itemList.add(visitModle);
				}
			}

			for (Object tempObject : taskItems) {
				WorkTaskModle workTask = (WorkTaskModle) tempObject;
				if (workTask.getLocalStatus().equals("0") && !workTask.getFlowStatus().equals("2")) {
					itemList.add(workTask);
				}
			}
			for (Object tempObject : visitItems) {
				VisitEntity visitModle = (VisitEntity) tempObject;
				if (visitModle.getVisitStatus().equals("-1")) {
					itemList.add(visitModle);
				}
			}

			for (Object tempObject : taskItems) {
				WorkTaskModle workTask = (WorkTaskModle) tempObject;
				if (workTask.getLocalStatus().equals("2") && !workTask.getFlowStatus().equals("2")) {
					itemList.add(workTask);
				}
			}
			for (Object tempObject : visitItems) {
				VisitEntity visitModle = (VisitEntity) tempObject;
				if (visitModle.getVisitStatus().equals("0")) {
					itemList.add(visitModle);
				}
			}
			for (Object tempObject : taskItems) {
				WorkTaskModle workTask = (WorkTaskModle) tempObject;
				if (workTask.getFlowStatus().equals("2")) {
					itemList.add(workTask);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showQueryingState() {
		summaryView.setText("查询中...");
		emptyHintView.setVisibility(View.GONE);
		loadingProgressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * dayCount is positive for past days. Example: 3 gives "3日前", -4 gives "4日后", and 1, 0 and -1
	 * get named words. Own mode counts visitEntities and taskList. Subordinate mode asks
	 * VisitPlanTools for the filtered employees' totals and derives unfinished as planned minus
	 * finished. Future days show only the planned count. The call ends with refreshAdapter.
	 */
	void updateSummary(Long selectDate) {
		Calendar calendar = Calendar.getInstance();
		long dayStart = DateUtils2.calendarDayStart(calendar);
		calendar.setTimeInMillis(selectDate);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		long targetStart = DateUtils2.ymdDayStart(year, month, calendar.get(Calendar.DAY_OF_MONTH));
		int dayCount = DateUtils2.daysBetween(targetStart, dayStart);

		// With no cells there is no plan id. Otherwise selectedIndex must be valid.
		if (planList == null || planList.size() == 0) {

			selectedPlanId = null;
		} else {
			selectedPlanId = planList.get(selectedIndex).getCode();
		}
		if (visitMode == 1) {// 我的拜访
			if (itemList == null) {
				itemList = new ArrayList<Object>();
			}
			int planCount = itemList.size();
			if (planCount == 0) {
				emptyHintView.setVisibility(View.VISIBLE);
				emptyHintView.setText("\n客户的订单，往往只是因为你多拜访了一次。\n现在就去做客户拜访吧！");
			} else {
				emptyHintView.setVisibility(View.GONE);
			}

			month += 1; // 月份的计数都是从0开始的
			if (planCount == 0) { // 没有计划

				String dayDescribe = "";
				switch (dayCount) {
				case 1:
					dayDescribe = "昨日";
					break;
				case 0:
					dayDescribe = "今日";
					break;
				case -1:
					dayDescribe = "明日";
					break;
				default:
					dayDescribe = dayCount < 0 ? (Math.abs(dayCount) + "日后") : (Math.abs(dayCount) + "日前");
					break;
				}

				summaryView.setText(dayDescribe + " - " + "无计划");
			} else {
				String dayDescribe = "";
				switch (dayCount) {
				case 1:
					dayDescribe = "昨日";
					break;
				case 0:
					dayDescribe = "今日";
					break;
				case -1:
					dayDescribe = "明日";
					break;
				default:
					dayDescribe = dayCount < 0 ? (Math.abs(dayCount) + "日后") : (Math.abs(dayCount) + "日前");
					break;
				}
				// Each array is {planned, finished, unfinished}, and the two are added per slot.
				int[] visitCounts = VisitPlanTools.countVisitStatus(visitEntities);
				int[] taskCounts = countTaskStatus(taskList);

				StringBuilder summaryBuilder = new StringBuilder();
				StringBuilder finishBuilder = new StringBuilder();
				summaryBuilder.append(dayDescribe);
				summaryBuilder.append(": 计划").append(visitCounts[0] + taskCounts[0]).append("家");
				if (dayCount >= 0) {// 日期大于今天的不显示 已完成和未完成数
					summaryBuilder.append("    ");
					summaryBuilder.append("已完成: ").append(visitCounts[1] + taskCounts[1]).append("家");
					summaryBuilder.append("    ");
					if (visitCounts[2] > 0) {
						finishBuilder.append("未完成: ").append(visitCounts[2] + taskCounts[2]).append("家");
					}
				}

				// The counts part is drawn in a dark color and the unfinished part in the
				// highlight color, both at 13dip.
				Spannable text = buildColoredText(summaryBuilder.toString(), finishBuilder.toString(), 13, 13, "#333333", "#e15151");
				summaryView.setText(text);
			}
		} else if (visitMode == 0) {// 下属拜访
			// The filtered employee codes are passed as one comma-joined string.
			int[] info_pos = VisitPlanTools.countSubVisitStatus(selectDate, getSelectedFilterCodes());// 查看下属当天的拜访
			int[] task_pos = VisitPlanTools.countSubWorkTaskStatus(selectDate, getSelectedFilterCodes());
			int planCount = info_pos[0] + task_pos[0];
			int finishCount = info_pos[1] + task_pos[1];
			int unfinishCount = planCount - finishCount;
			emptyHintView.setVisibility(View.GONE);
			if (planCount == 0) {

				String dayDescribe = "";
				switch (dayCount) {
				case 1:
					dayDescribe = "昨日";
					break;
				case 0:
					dayDescribe = "今日";
					break;
				case -1:
					dayDescribe = "明日";
					break;
				default:
					dayDescribe = dayCount < 0 ? (Math.abs(dayCount) + "日后") : (Math.abs(dayCount) + "日前");
					break;
				}

				summaryView.setText(dayDescribe + " - " + "无计划");
			} else {
				String dayDescribe = "";
				switch (dayCount) {
				case 1:
					dayDescribe = "昨日";
					break;
				case 0:
					dayDescribe = "今日";
					break;
				case -1:
					dayDescribe = "明日";
					break;
				default:
					dayDescribe = dayCount < 0 ? (Math.abs(dayCount) + "日后") : (Math.abs(dayCount) + "日前");
					break;
				}
				StringBuilder summaryBuilder = new StringBuilder();
				StringBuilder finishBuilder = new StringBuilder();
				summaryBuilder.append(dayDescribe);
				summaryBuilder.append(": 计划").append(planCount).append("家");
				if (dayCount >= 0) {// 日期大于今天的不显示 已完成和未完成数
					summaryBuilder.append("    ");
					summaryBuilder.append("已完成: ").append(finishCount).append("家");
					summaryBuilder.append("    ");
					if (unfinishCount > 0) {
						finishBuilder.append("未完成: ").append(unfinishCount).append("家");
					}
				}
				Spannable text = buildColoredText(summaryBuilder.toString(), finishBuilder.toString(), 13, 13, "#333333", "#e15151");
				summaryView.setText(text);
			}

		}
		refreshAdapter();
	}

	/**
	 * Example: text1 of length 10 and text2 of length 6 get spans over [0,10) and [10,16). An
	 * empty text2 skips the second pair, because a zero-length SPAN_EXCLUSIVE_EXCLUSIVE span is
	 * rejected.
	 */
	private Spannable buildColoredText(String text1, String text2, int size1, int size2, String color1, String color2) {
		Spannable text = new SpannableStringBuilder(text1 + text2);
		ForegroundColorSpan fcs1 = new ForegroundColorSpan(Color.parseColor(color1));
		ForegroundColorSpan fcs2 = new ForegroundColorSpan(Color.parseColor(color2));
		AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(size1, true);
		AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(size2, true);
		int length1 = text1.length();
		int length2 = text2.length();

		text.setSpan(span1, 0, length1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		text.setSpan(fcs1, 0, length1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		if (length2 > 0) {
			text.setSpan(span2, length1, length1 + length2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			text.setSpan(fcs2, length1, length1 + length2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return text;
	}

	/**
	 * Returns {total, finished, rest}, where finished means localStatus "2". Example: 5 tasks with
	 * 2 finished give {5,2,3}. An empty list gives all zeros, and the list must not be null.
	 */
	private int[] countTaskStatus(List<WorkTaskModle> list) {
		int[] info = { 0, 0, 0 };
		if (list.size() > 0) {
			info[0] = list.size();
			int finishCount = 0;
			for (WorkTaskModle model : list) {
				if (model.getLocalStatus().equals("2")) {
					finishCount++;
				}
			}
			info[1] = finishCount;
			info[2] = info[0] - info[1];
		}
		return info;
	}

	/**
	 * Example: codes A and B give "A,B". No matching employees give an empty string.
	 */
	private String getSelectedFilterCodes() {
		StringBuilder ecodes = new StringBuilder();
		List<String> codes = employeeDao.listEmployeeCodesIn(this.filterOrgCodes);
		for (String code : codes) {
			ecodes.append(code);
			ecodes.append(",");
		}
		if (ecodes.length() > 0) {
			ecodes.deleteCharAt(ecodes.length() - 1);
		}
		return ecodes.toString();
	}

	/**
	 * A user record must exist for the current account. Owner level "1" starts in subordinate mode
	 * and loads employees for the filter. Any other level is limited to its own visits and has the
	 * tab hidden.
	 */
	private void initUser() {
		orgFilterController = new CustomerService(activity.getApplicationContext());
		orgFilterController.setHandlerListener(this);
		userInfo = new UserInfoDbDao(activity).findUserByAccount(PreferenceHelper.getCurrentAccountFromContext(activity));
		employeeDao = new OrganizationDao(appContext);
		empCode = userInfo.getEmpCode();
		userOrg = employeeDao.getOrgWithParent(empCode);
		orgCode = userOrg.getCode();

		String level = PreferenceHelper.getOwner();

		if ("1".equals(level)) {
			orgFilterController.loadEmployeesAsync(false);

			visitMode = 0;
			updateTabStyle(visitMode);
		} else {
			visitMode = 1; // 只能查看自己的信息

			hideTabOptions();
		}
	}

	/**
	 * The guide is attached to the next pre-draw pass, when the views have a size.
	 */
	private void setupPreDrawGuide() {
		ViewTreeObserver vto = rootView.getViewTreeObserver();
		vto.addOnPreDrawListener(new VisitPreDrawListener(this));
	}

	/**
	 * Only the own-visits title stays, enlarged and black.
	 */
	private void hideTabOptions() {
		subVisitTitleView.setVisibility(View.GONE);
		subVisitTitleFlagView.setVisibility(View.GONE);
		subVisitTitleFlagView.setVisibility(View.GONE);
		selfVisitTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		selfVisitTitleView.setTextColor(Color.BLACK);

	}

	/**
	 * The list screen reads its root organization from this static setter, so this must run before
	 * it is started.
	 */
	final void openFilterOrg() {
		FilterOrgFragmentList.setRootOrg(this.currentOrg);
	}

	/**
	 * dayInterval uses the same sign as updateSummary: negative for future, positive for past.
	 * Subordinate mode always uses type 3, and own mode uses 2, 4 or 1 for future, past or today.
	 * It also hides the progress bar that showQueryingState showed.
	 */
	private void refreshAdapter() {
		long today = DateUtils2.calendarDayStart(Calendar.getInstance());
		int dayInterval = DateUtils2.daysBetween(selectedDate, today);
		switch (visitMode) {
		case 0:
			planAdapter.setData(itemList, 3, -1);
			break;
		case 1:// 自己拜访数据的过滤种类
			if (dayInterval < 0) { // 未来
				planAdapter.setData(itemList, 2, -1);
			} else if (dayInterval > 0) { // 过去
				planAdapter.setData(itemList, 4, -1);
			} else {
				planAdapter.setData(itemList, 1, -1);
			}
			break;
		}

		planAdapter.notifyDataSetChanged();

		// 结束加载中的提示
		loadingProgressBar.setVisibility(View.GONE);
	}

	/**
	 * Resets paging and cancels unfinished requests, so replies for another day cannot arrive
	 * after the new load starts.
	 */
	void loadDayDetail(final long time) {

		this.pageNumber = 0;
		this.hasMoreData = true;

		final Calendar ca = Calendar.getInstance();
		ca.setTimeInMillis(time);

		final String empCodes = getSelectedFilterCodes();

		if (planLoadTask != null && !planLoadTask.isFinished()) {
			planLoadTask.cancel(true);
		}

		if (visitLoadTask != null && !visitLoadTask.isFinished()) {
			visitLoadTask.cancel(true);
		}
		new VisitDataLoadThread(this, time, empCodes, ca).start();

	}

	/**
	 * DialogHelper is used per activity, so hideLoadingDialog closes the same dialog.
	 */
	private void showLoadingDialog(String action, boolean showPercent) {
		DialogHelper.getInstance(activity).showDialog("请稍候...", action);
		DialogHelper.getInstance(activity).setShowPercent(showPercent);
	}

	final void hideLoadingDialog() {
		DialogHelper.getInstance(activity).dismiss();
	}

	/**
	 * Cancelled by loadDayDetail, and planLoadTask is also cancelled by onStop.
	 */
	RequestHandle planLoadTask, visitLoadTask;

	/**
	 * pageNumber is raised before PlanLoadThread starts, so the thread sees the next page.
	 */
	final void loadMoreVisits() {
		if (visitMode == 0 && planAdapter != null && !loadingMore) { // 加载下属的拜访计划
			loadingMore = true;
			this.pageNumber += 1;

			String empCodes = getSelectedFilterCodes();

			new PlanLoadThread(this, empCodes).start();

		}

	}

	/**
	 * Removing all callbacks and messages keeps queued handler work from running after destroy.
	 */
	private void clearData() {
		if (mainHandler != null) {
			this.mainHandler.removeCallbacksAndMessages(null);
		}
		if (planList != null) {
			this.planList.clear();

		}
		if (taskList != null) {
			this.taskList.clear();
		}
		if (itemList != null) {
			this.itemList.clear();
		}
	}

	/**
	 * Set from the user's organization in initUser.
	 */
	String orgCode = "";

	/**
	 * Each time the fragment becomes visible, the calendar jumps back to the current month and the
	 * shake listener is attached to the accelerometer. sensorManager is first set here.
	 */
	@Override
	public void onVisible() {

		Logger.info("VisitFragment", "onVisible");
		if (visitMode == 1 || visitMode == 0) {
			resetCalendarToCurrent();
		}
		floatingButton.removeCallbacks(hideMenuTask);
		floatingButton.show(false);

		sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
		sensorManager.registerListener(shakeHandler, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), 3);
	}

	/**
	 * Relies on onVisible having set sensorManager earlier.
	 */
	@Override
	public void onInvisible() {
		super.onInvisible();
		sensorManager.unregisterListener(shakeHandler);

	}

	@Override
	public void onLazyLoad() {
		TipHelper.showTip(activity, topRightView, 1, "在这里新增临时拜访和任务", "guide_dialog_from_visit_today");
	}

	/**
	 * Routes returned results by request code. A check-in result may save new customer
	 * coordinates, then chooses the isTemp and repair-plan-date flags from the tab mode and
	 * temporary visit, starts the visit record and opens the dynamic visit screen. A task location
	 * result uploads a report and opens execution. The filter, completion and task results reload
	 * data.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.info("VisitFragment", "onActivityResult");
		if (requestCode == requestTaskExecute) { // 阶段性任务结果返回
			refreshList(1);
		} else if (requestCode == requestVisitCheckIn && data != null) { // 定位地址返回的结果
			PointInfo info = data.getParcelableExtra("pointInfo");
			String customerCode = data.getStringExtra("customerCode");
			String path = data.getStringExtra("intent_key_visit_img");
			String location = data.getStringExtra("intent_key_visit_img_desc");
			if (TextUtils.isEmpty(path))
				path = "";
			boolean customerLoc = data.getBooleanExtra("customerLoc", false);// 客户定位
			// Coordinates are saved only when both are nonzero, in "longitude,latitude" order,
			// with the name formatted as "poi(address)".
			if (customerLoc && info.getLatitude() != 0 && info.getLongitude() != 0) {// 更新客户坐标
				String posName = info.getPoiName() + "(" + info.getAddress() + ")";
				String baiduCoord = info.getLongitude() + "," + info.getLatitude();
				CustomerDetailHandler handler = new CustomerDetailHandler(appContext);
				handler.updateLocation(customerCode, baiduCoord, posName);

			}
			List list = VisitPlanTools.getCustomersByCodes(appContext, customerCode);
			// The customer code must match at least one customer, because the first entry is read
			// without a check.
			CustomerModle customer = (CustomerModle) list.get(0);
			CustomerVisitHandler visitHandler = new CustomerVisitHandler(appContext);
			Long visitTime = DateUtils2.calendarDayStart(Calendar.getInstance());
			String visitDate = "" + visitTime;
			String planDate = "" + selectedDate;
			String repairPlanDate = "";
			String isTemp = "0";
			// In tab mode 4, a temporary visit with status "-1" is recorded against the selected
			// plan date, and one with status "0" is marked temporary. Tab mode 1 copies the
			// visit's own isTemp.
			if (getTabMode() == 4) {
				if (getTempVisit() != null) {
					if (getTempVisit().getVisitStatus().equals("-1")) {
						repairPlanDate = "" + planDate;
						isTemp = "0";
						UserTrackLogger.logButtonClick("bbf");
					} else if (getTempVisit().getVisitStatus().equals("0")) {
						isTemp = "1";
						UserTrackLogger.logButtonClick("lsbf");
					}

				}
			} else if (getTabMode() == 1) {
				if (getTempVisit() != null) {
					isTemp = getTempVisit().getIsTemp();
					UserTrackLogger.logButtonClick("ksbf");
				}
			}
			visitHandler.startVisit(info, customerCode, customer.getName(), visitDate, planDate, repairPlanDate, isTemp, true, null, path,
					location);

			startCheckIn(info, customerCode, customer.getName(), planDate, repairPlanDate, isTemp, visitDate, path, location);

		} else if (requestCode == 785) {
			if (data != null && data.getBooleanExtra("isComplete", false)) {
				loadVisitsAndTasks(selectedDate);
			}
		} else if (requestCode == 18 && data != null) {
			filterOrgCodes = data.getStringArrayListExtra("result");
			if (filterOrgCodes.size() == 0) {
			}

			this.refreshList(visitMode);
		} else if (requestCode == 23 && data != null) {
			// customerLoc set to true makes the later check-in result update this customer's
			// coordinates.
			if (data.getBooleanExtra("loc", false)) {
				Intent intent = new Intent();
				intent.putExtra("customerLoc", true);
				intent.putExtra("titleName", "客户拜访");
				intent.putExtra("customerCode", tempVisit.getCustomerCode());
				intent.putExtra("is_to_take_photo", true);
				startLocationActivity(activity, intent);
			}
		} else if (requestCode == requestTaskDone) { // 阶段性工作完成
			refreshList(1);
		} else if (requestCode == requestLocation && data != null) { // 阶段性工作任务定位完成
			PointInfo info = data.getParcelableExtra("pointInfo");
			String path = data.getStringExtra("intent_key_visit_img");
			String location = data.getStringExtra("intent_key_visit_img_desc");

			if (this.selectedTask != null) {
				if (visitTaskLocator == null) {
					this.visitTaskLocator = new WorkTaskManagerHandler(appContext);
				}
				visitTaskLocator.uploadLocationReport(selectedTask.getCode(), info, path, location);
				startTaskExecute(selectedTask, path, location);
			}
		}
	}

	public VisitEntity getTempVisit() {
		return tempVisit;
	}

	public void setTempVisit(VisitEntity tempVisit) {
		this.tempVisit = tempVisit;
	}

	public int getTabMode() {
		return visitType;
	}

	public void setTabMode(int tabMode) {
		this.visitType = tabMode;
	}

	public void setSelectedTask(WorkTaskModle selectedTask) {
		this.selectedTask = selectedTask;
	}

	/**
	 * Every caller's result comes back under requestVisitCheckIn.
	 */
	public void startLocationActivity(Activity contex, Intent intent) {
		intent.setClass(contex, InitiativeLocationActivity.class);
		this.startActivityForResult(intent, requestVisitCheckIn);
	}

	/**
	 * Without a location, the screen goes to location capture if no visit modules are configured,
	 * or opens the dynamic visit with the given visitDate if they are. With a location, modules
	 * are required, or nothing happens, and visitDate is replaced by today's start.
	 */
	private void startCheckIn(PointInfo info, String customerCode, String customerName, String planDate, String planRepairDate, String isTemp,
			String visitDate, String path, String location) {
		VisitModuleSettings visitModuleSettings = new VisitModuleSettings(SOSApplication.getAppContext());
		if (info == null) {
			if (visitModuleSettings.getVisitModules() == null || visitModuleSettings.getVisitModules().size() == 0) {
				Intent intent = new Intent();
				intent.putExtra("titleName", "客户拜访");
				intent.putExtra("customerCode", customerCode);
				intent.putExtra("is_to_take_photo", true);
				startLocationActivity(activity, intent);
			} else {
				Intent intent = buildVisitIntent(new Intent(), customerCode, customerName, isTemp, "" + visitDate, planDate, planRepairDate, path,
						location);
				intent.setClass(activity, DynamicVisitIngActivity.class);
				this.startActivityForResult(intent, 785);
			}
		} else {
			if (visitModuleSettings.getVisitModules() == null || visitModuleSettings.getVisitModules().size() <= 0) {
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("pointInfo", info);
			long today = DateUtils2.calendarDayStart(Calendar.getInstance());
			String todayTime = "" + today;
			Intent intent1 = buildVisitIntent(intent, customerCode, customerName, isTemp, "" + todayTime, planDate, planRepairDate, path, location);
			intent1.setClass(activity, DynamicVisitIngActivity.class);
			this.startActivityForResult(intent1, 785);
		}
	}

	/**
	 * Fills the given intent and returns that same object. The title uses the customer name.
	 */
	private Intent buildVisitIntent(Intent intent, String customerCode, String customerName, String isTemp, String visitDate, String planDate,
			String repairPlanDate, String path, String location) {

		intent.putExtra("customerCode", customerCode);
		intent.putExtra("customerName", customerName);
		intent.putExtra("visitDate", visitDate);
		intent.putExtra("isTemp", isTemp);
		intent.putExtra("planDate", planDate);
		intent.putExtra("repairPlanDate", repairPlanDate);
		intent.putExtra("intent_key_visit_img", path);
		intent.putExtra("intent_key_visit_img_desc", location);
		intent.putExtra("moduleid", "1101");
		intent.putExtra("modulesid", "29");
		intent.putExtra("titleName", customerName);
		intent.putExtra("btnName", "完成");
		return intent;
	}

	/**
	 * Execute mode ("result" true). It shares requestTaskExecute with startTaskDetail, so both
	 * reload the own list on return.
	 */
	private void startTaskExecute(WorkTaskModle task, String path, String desc) {
		Intent intent = new Intent();
		intent.putExtra("result", true);
		intent.putExtra("code", task.getCode());
		intent.putExtra("title", task.getTitle());
		intent.putExtra("createEmpCode", task.getEmployeeCode());
		intent.putExtra("refCustomerCode", task.getRefCustomerCode());
		intent.setClass(activity, WorkTaskExecuteActivity.class);
		this.startActivityForResult(intent, requestTaskExecute);
	}

	private void startTaskDetail(WorkTaskModle task) {
		Intent intent = new Intent();
		intent.putExtra("result", false); // 只是显示界面的细节
		intent.putExtra("code", task.getCode());
		intent.putExtra("title", task.getTitle());
		intent.putExtra("createEmpCode", task.getEmployeeCode());
		intent.putExtra("refCustomerCode", task.getRefCustomerCode());
		intent.setClass(activity, WorkTaskExecuteActivity.class);
		this.startActivityForResult(intent, requestTaskExecute);
	}

	/**
	 * A false canOperate adds the inoperable flag.
	 */
	void openWorkTaskDetail(String code, boolean canOperate) {
		Intent intent = new Intent();
		intent.putExtra("WorkTaskCode", code);
		if (!canOperate) {
			intent.putExtra("inoperable", true);
		}
		intent.setClass(activity, WorkTaskItemActivity.class);
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Only planLoadTask is cancelled when stopping.
	 */
	@Override
	public void onStop() {
		super.onStop();
		if (planLoadTask != null && !planLoadTask.isFinished()) {
			planLoadTask.cancel(true);
		}
	}

	/**
	 * clearData runs before unregistering, so pending handler work is dropped first.
	 */
	@Override
	public void onDestroy() {
		this.clearData();
		EventBus.getDefault().unregister(this);
		super.onDestroy();

	}

	/**
	 * The static pendingEvent is cleared before the card screen starts.
	 */
	void openCustomerDetailCard(String customerCode) {
		Intent intent = new Intent(activity, IMWorkNewCardDetialActivity.class);
		intent.putExtra("intent_show_customer_detail", true);
		intent.putExtra("intent_visit_code", customerCode);

		IMWorkNewCardDetialActivity.pendingEvent = null;
		startActivity(intent);
	}

	/**
	 * EventBus calls this on the main thread by its method name. It records the tip for
	 * onActivityCreated and shows the today tip.
	 */
	public void onEventMainThread(TipEventType event) {
		tipReceived = true;
		this.onLazyLoad();
	}

}
