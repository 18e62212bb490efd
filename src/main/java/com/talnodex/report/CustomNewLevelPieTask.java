/*
 * Fetches customer level data for the period and department chosen in the activity's sift, and
 * turns it into chart data for the activity's chart and table fragments. onPreExecute shows
 * progress, doInBackground hands off to loadInBackground, and onPostExecute passes the resulting
 * map to showResult. loadInBackground sends one downlink request and reads two keyed lists from
 * the grouped reply. It fills a HashMap under DAYSTREND, PERDAYRANKING, PIEDATA, MAIN and LEVEL,
 * each only when its source rows exist. The task reads its filters from the activity and also
 * writes to it, creating the presenter and the department menu root when they are missing.
 */
package com.talnodex.report;

import android.graphics.Color;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.customer.dao.PieSerie;
import com.talnodex.entity.DepartmentStat;
import com.talnodex.entity.GroupedResult;
import com.talnodex.entity.LevelNum;
import com.talnodex.entity.LevelIncrease;
import com.talnodex.entity.OrgLevel;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestParams;
import com.talnodex.management.R;
import com.talnodex.report.firstpage.ReportDataPoint;
import com.talnodex.report.model.CustomerLevel;
import com.talnodex.report.module.customer.CustomerLevelPresenter;
import com.talnodex.report.view.BarChartView;
import com.talnodex.report.view.BarEntry;
import com.talnodex.report.view.PieMainData;
import com.talnodex.util.ColorAndRatioUtils;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.OrgUtils;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.netcache.HttpHelper;
import com.talnodex.util.netcache.RetryTask;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 客户级别总数占比图，环比数-异步查询数据任务
 */
class CustomNewLevelPieTask extends RetryTask {
	/**
	 * Owning screen: supplies the sift filters, presenter and fragments, and is written to by
	 * loadInBackground and showResult.
	 */
	final CustomNewLevelPieActivity activity;
	/**
	 * 客户级别环比数-异步查询数据任务
	 */
	CustomNewLevelPieTask(CustomNewLevelPieActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		// A null result, from cancellation, a null reply or any exception, is passed on so
		// showResult can hide the current fragment.
		showResult((HashMap<String, Object>) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Progress is only requested when none is showing, so showProgress is not called again
		// while a refresh is already visible.
		if (!activity.isProgressShowing()) {
			activity.showProgress("正在刷新数据...");
		}
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// Params are cast to Void[] and then ignored, since every input comes from the activity's
		// sift.
		return loadInBackground((Void[]) params);
	}

	protected HashMap<String, Object> loadInBackground(Void... params) {
		// A cancelled task returns null, which showResult treats as no data.
		if (isCancelled()) {
			return null;
		}

		// sortStats later needs the presenter, so one is built from the current sift when it is
		// missing or has no sift.
		if (activity.presenter == null || activity.presenter.getSift() == null) {
			activity.presenter = new CustomerLevelPresenter(null, activity.sift);
		}
		// The department menu root is built from the application's organizations once and kept on
		// the sift for later runs.
		if (activity.sift.departmentMenuItem == null) {
			activity.sift.departmentMenuItem = OrgUtils.buildMenuRoot(false,
					SOSApplication.getInstance().getOrganizations());
		}

		try {
			// 请求bean
			JSONObject jsonObject = new JSONObject();
			// type and deviceId go into every request; deptCode is added only inside a matched
			// period branch and only for a department selection.
			String type = "initial";
			jsonObject.put("type", type);
			jsonObject.put("deviceId", PreferenceHelper.getCurrentAccount());

			String v40custrpthisservice = "v40CustRptHisService";
			String v40custrpthisdetailservice = "V40CustRptHisDetailService";
			// Every matched period sends both service keys with this empty timestamp inside
			// lastUpdateTime.
			String lastupdatetime = "";
			// 时间段不匹配时不请求任何服务的数据
			String rankKey = "";
			String detailKey = "";
			JSONObject lastupdatetimeJsonobject = new JSONObject();
			// The five period branches differ only in dateType: yesterday, IW, MM, the key from
			// DateUtils2.lastMonthKey(), or the sift's history_month. Any other period adds no
			// dateType or deptCode and leaves both keys empty.
			if ("昨日".equals(activity.sift.time)) {
				lastupdatetimeJsonobject.put(v40custrpthisservice, lastupdatetime);
				lastupdatetimeJsonobject.put(v40custrpthisdetailservice, lastupdatetime);
				if (activity.sift.isDept) {
					jsonObject.put("deptCode", activity.sift.code);
				}
				jsonObject.put("dateType", "yesterday");
				rankKey = v40custrpthisservice;
				detailKey = v40custrpthisdetailservice;
			} else if ("本周".equals(activity.sift.time)) {
				lastupdatetimeJsonobject.put(v40custrpthisservice, lastupdatetime);
				lastupdatetimeJsonobject.put(v40custrpthisdetailservice, lastupdatetime);
				if (activity.sift.isDept) {
					jsonObject.put("deptCode", activity.sift.code);
				}
				jsonObject.put("dateType", "IW");
				rankKey = v40custrpthisservice;
				detailKey = v40custrpthisdetailservice;
			} else if ("本月".equals(activity.sift.time)) {
				lastupdatetimeJsonobject.put(v40custrpthisservice, lastupdatetime);
				lastupdatetimeJsonobject.put(v40custrpthisdetailservice, lastupdatetime);
				if (activity.sift.isDept) {
					jsonObject.put("deptCode", activity.sift.code);
				}
				jsonObject.put("dateType", "MM");
				rankKey = v40custrpthisservice;
				detailKey = v40custrpthisdetailservice;
			} else if ("上月".equals(activity.sift.time)) {
				lastupdatetimeJsonobject.put(v40custrpthisservice, lastupdatetime);
				lastupdatetimeJsonobject.put(v40custrpthisdetailservice, lastupdatetime);
				if (activity.sift.isDept) {
					jsonObject.put("deptCode", activity.sift.code);
				}
				jsonObject.put("dateType", DateUtils2.lastMonthKey());
				rankKey = v40custrpthisservice;
				detailKey = v40custrpthisdetailservice;
			} else if ("历史数据".equals(activity.sift.time)) {
				lastupdatetimeJsonobject.put(v40custrpthisservice, lastupdatetime);
				lastupdatetimeJsonobject.put(v40custrpthisdetailservice, lastupdatetime);
				if (activity.sift.isDept) {
					jsonObject.put("deptCode", activity.sift.code);
				}
				jsonObject.put("dateType", activity.sift.history_month);
				rankKey = v40custrpthisservice;
				detailKey = v40custrpthisdetailservice;
			}

			// lastUpdateTime is sent as a JSON string nested in the request, not as a nested
			// object.
			jsonObject.put("lastUpdateTime", lastupdatetimeJsonobject.toString());

			GroupedResult groupedResult = null;
			String url = ApiUrls.getDownlinkUrl();
			// 实例化提交对象
			RequestParams requestParams = new RequestParams();
			// The whole request object travels as one string parameter, downlinkReqStr.
			requestParams.put("downlinkReqStr", jsonObject.toString());
			// The class and key arrays pair by position: rows under rankKey are read as
			// LevelIncrease, rows under detailKey as OrgLevel.
			groupedResult = HttpHelper.fetchApiResult(this, HttpClient
					.buildRequest(true, url, requestParams), "report_visit", new Class[] { LevelIncrease.class, 
					 OrgLevel.class }, 
					 new String[] {rankKey, detailKey }, false);

			// A null reply skips all building and ends with a null return.
			if (groupedResult != null) {
				List<LevelIncrease> rankData = null;
				List<OrgLevel> yesdayorgData = null;
				
				// With an unmatched period both keys are empty, so both lists stay null and an
				// empty map is returned; showResult still treats that empty map as data.
				if (!TextUtils.isEmpty(rankKey)) {
					rankData = (List<LevelIncrease>) groupedResult.getMap().get(rankKey);
				}
				if (!TextUtils.isEmpty(detailKey)) {
					yesdayorgData = (List<OrgLevel>) groupedResult.getMap().get(detailKey);
				} 

				HashMap<String, Object> ret = new HashMap<String, Object>();

				//环比占比趋势
				if (rankData != null && rankData.size() > 0) {
					List<CustomerLevel> newDataMap = activity.sift.customerlevels;
					LinkedHashMap<String, Integer> basicajustmap = new LinkedHashMap<String, Integer>();
					// The chosen level is matched against each entry's getLevel(), and that
					// entry's getCode() is the value trend rows carry in getCLevel().
					if (!"全部".equals(activity.sift.customerlevel)) {
						// If no entry matches, this placeholder code matches no row unless a row
						// carries that exact string, and the trend map stays empty.
						String customerlevelall = "-NaN-";
						for (int i = 0, len = activity.sift.customerlevels.size(); i < len; i++) {
							CustomerLevel cl = activity.sift.customerlevels.get(i);
							if (cl.getLevel().equals(activity.sift.customerlevel)) {
								customerlevelall = cl.getCode();
								break;
							}
						}
						// Counts of the selected level are summed per day. The LinkedHashMap keeps
						// first-seen day order, which is the bar order. For example, rows (A,5),
						// (B,2), (A,3) give A=8, B=2.
						for (LevelIncrease levelIncrease : rankData) {
							if (customerlevelall.equals(levelIncrease.getCLevel())) {
								String code = levelIncrease.getCountDate();
								if (!basicajustmap.containsKey(code)) {
									basicajustmap.put(code, levelIncrease.getIncreaseNum());
								} else {
									int levelCount = basicajustmap.get(code);
									basicajustmap.put(code,levelCount + levelIncrease.getIncreaseNum());
								}
							}
						}
					}
					
					else {
						// With "全部", counts of every level are summed per day.
						for (LevelIncrease levelIncrease : rankData) {
							String code = levelIncrease.getCountDate();
							if (!basicajustmap.containsKey(code)) {
								basicajustmap.put(code, levelIncrease.getIncreaseNum());
							} else {
								int levelCount = basicajustmap.get(code);
								basicajustmap.put(code,levelCount + levelIncrease.getIncreaseNum());
							}
						}
					}
					
					// The activity turns the day totals into points; their order and highlighted
					// flags drive the loop below.
					List<ReportDataPoint> data = activity.toChartItems(basicajustmap);
					BarChartView chart = new BarChartView(true);
					int color = SOSApplication.getInstance().getResources().getColor(R.color.report_visit);
					chart.setBarColor(color);
					chart.setValueVisible(true);

					ArrayList<String> labels = new ArrayList<String>();
					ArrayList<String> valueStrs = new ArrayList<String>();
					CustomNewLevelPieFormatter formatterchart = new CustomNewLevelPieFormatter(
							activity);
					if(formatterchart != null){
						chart.setValueFormatter(formatterchart);
					}
					
					ArrayList<Boolean> labelcolors = new ArrayList<Boolean>();
					int count = data.size();
					ArrayList<Float> values = new ArrayList<Float>();
					for (int i = 0; i < count; i++) {
						ReportDataPoint point = data.get(i);
						labels.add(point.label);
						valueStrs.add(String.valueOf((int)point.value));
						values.add(point.value);
						// A highlighted point marks the label before it, not its own: with three
						// points and a highlight at index 2 the flags become [false, true, false].
						// A highlight at index 0 is dropped. The list always ends with one entry
						// per point.
						if(point.highlighted && i > 0){
							labelcolors.set(i-1, true);
							labelcolors.add(false);
						}else{
							labelcolors.add(false);
						}
					}
					chart.setLabels(labels);
					chart.setValueTexts(valueStrs);
					chart.setLabelHighlights(labelcolors);
					if (values.size() > 0) {
						ArrayList<Integer> percent_int = new ArrayList<Integer>();
						// Bar heights are per-mille of the largest value: 5 and 10 give 500 and
						// 1000. When every value is 0, 0/0 gives NaN, which casts to 0.
						float maxnumn = Collections.max(values);
						for (Float percent : values) {
							int singlepercentint = (int) ((double) percent.floatValue() / maxnumn * 1000.0);
							percent_int.add(singlepercentint);
						}
						int allpercent = 0;
						for (Integer percent : percent_int) {
							allpercent += percent;
						}
						// The average height uses integer division: 500 and 1000 give 750. It only
						// becomes a line when above 0, which also skips the all-zero case.
						int average = allpercent / percent_int.size();
						if (average > 0) {
							ArrayList<BarEntry> lines = new ArrayList<BarEntry>();
							int totalnum = 0;
							// The compound assignment narrows each float sum back to int.
							for (ReportDataPoint reportDataPoint : data) {
								totalnum += reportDataPoint.value;
							}
							// The line's title is the integer mean of the raw values, not of the
							// heights: 5 and 10 give 15 / 2 = 7.
							String title = String.valueOf(totalnum / data.size());
							lines.add(new BarEntry(average, Color.parseColor("#78C750"),title));
							if (lines.size() > 0) {
								chart.setBarEntries(lines);
							}
						}
						chart.setPercents(percent_int);
					}
					ret.put("DAYSTREND", chart);
				}

				//环比数占比拜访排名
				if (yesdayorgData != null && yesdayorgData.size() > 0) {
					// Each row's level is replaced in place with its value from customerlevelsMap,
					// so it can be compared with sift.customerlevel below and used as the pie
					// slice names.
					for (OrgLevel yesterdayorgLevel : yesdayorgData) {
						String levelname = activity.sift.customerlevelsMap.get(yesterdayorgLevel.getLevel());
						yesterdayorgLevel.setLevel(levelname);
					}
					
					// Rows are summed per orgCode: count adds increaseNum, totalCount adds allNum,
					// and each row's level count is added to the stat. For example, rows (D1, A,
					// 3, 10) and (D1, B, 2, 10) give count 5 and totalCount 20.
					HashMap<String, DepartmentStat> dStatsMap = new HashMap<String, DepartmentStat>();
					for (OrgLevel yesterdayorgLevel : yesdayorgData) {
						String organizationCode = yesterdayorgLevel.getOrgCode();
						if (!dStatsMap.containsKey(organizationCode)) {
							DepartmentStat departmentStat = new DepartmentStat();
							departmentStat.setOrgCode(yesterdayorgLevel.getOrgCode());
							departmentStat.setCount(yesterdayorgLevel.getIncreaseNum());
							departmentStat.addLevelCount(yesterdayorgLevel.getLevel(),yesterdayorgLevel.getIncreaseNum());
							departmentStat.setTotalCount(yesterdayorgLevel.getAllNum());
							dStatsMap.put(organizationCode, departmentStat);
						} else {
							DepartmentStat departmentStat = dStatsMap.get(organizationCode);
							departmentStat.setCount(departmentStat.getCount()+yesterdayorgLevel.getIncreaseNum());
							departmentStat.addLevelCount(yesterdayorgLevel.getLevel(),yesterdayorgLevel.getIncreaseNum());
							departmentStat.setTotalCount(yesterdayorgLevel.getAllNum()+departmentStat.getTotalCount());
						}
					}
					
					// Same summing, but only over rows of the chosen level; it stays empty for 全部.
					HashMap<String, DepartmentStat> dStatsMap2 = new HashMap<String, DepartmentStat>();
					if (!"全部".equals(activity.sift.customerlevel)) {
						for (OrgLevel yesterdayorgLevel : yesdayorgData) {
							if (activity.sift.customerlevel.equals(yesterdayorgLevel.getLevel())) {
								String organizationCode2 = yesterdayorgLevel.getOrgCode();
								if (!dStatsMap2.containsKey(organizationCode2)) {
									DepartmentStat departmentStat2 = new DepartmentStat();
									departmentStat2.setOrgCode(yesterdayorgLevel.getOrgCode());
									departmentStat2.setCount(yesterdayorgLevel.getIncreaseNum());
									departmentStat2.addLevelCount(yesterdayorgLevel.getLevel(),yesterdayorgLevel.getIncreaseNum());
									departmentStat2.setTotalCount(yesterdayorgLevel.getAllNum());
									dStatsMap2.put(organizationCode2, departmentStat2);
								} else {
									DepartmentStat departmentStat2 = dStatsMap2.get(organizationCode2);
									departmentStat2.setCount(departmentStat2.getCount()+yesterdayorgLevel.getIncreaseNum());
									departmentStat2.addLevelCount(yesterdayorgLevel.getLevel(),yesterdayorgLevel.getIncreaseNum());
									departmentStat2.setTotalCount(yesterdayorgLevel.getAllNum()+departmentStat2.getTotalCount());
								}
							}
						}
					}
					
					// The presenter orders the stats; MAIN and the pie use this all-level list
					// whatever level is chosen.
					List<DepartmentStat> newDatas = activity.presenter.sortStats(dStatsMap);
					List<DepartmentStat> newDatas2 = null;
													
					List<DepartmentStat> datas = null;
					if (!"全部".equals(activity.sift.customerlevel)) {
						newDatas2 = activity.presenter.sortStats(dStatsMap2);
						if (newDatas2 != null && newDatas2.size() > 0) {
							// For a department with at least two stats the first sorted stat is
							// left out of the ranking; otherwise the ranking holds only the first
							// stat. With a single level chosen the ranking comes from the
							// level-only stats.
							if (activity.sift.isDept && newDatas2.size() >= 2) {
								datas = newDatas2.subList(1, newDatas2.size());
							} else {
								datas = newDatas2.subList(0, 1);
							}
							ret.put("PERDAYRANKING", activity.buildChartData(datas));
						}
					}else {
						if (newDatas != null && newDatas.size() > 0) {
							if (activity.sift.isDept && newDatas.size() >= 2) {
								datas = newDatas.subList(1, newDatas.size());
							} else {
								datas = newDatas.subList(0, 1);
							}
							ret.put("PERDAYRANKING", activity.buildChartData(datas));
						}
					}

					//环比数占比饼图
					if (newDatas != null && newDatas.size() > 0) {
						// The pie splits only the first sorted stat by level; a slice whose name
						// equals the chosen level is marked selected.
						List<LevelNum> departmentStat = newDatas.get(0).getLevelCounts();
						List<PieSerie> list = new ArrayList<PieSerie>();
						int totalNum = 0;
						for (int i = 0; i < departmentStat.size(); i++) {
							LevelNum customerAgeStat = departmentStat.get(i);
							PieSerie pie = new PieSerie();
							String ageStr = customerAgeStat.getLevel();
							pie.setName(ageStr);
							if (activity.sift.customerlevel.equals(ageStr)) {
								pie.setIsSelected(true);
							}
							pie.setNum(customerAgeStat.getNum());
							totalNum += customerAgeStat.getNum();
							list.add(pie);
						}
						if (totalNum != 0) {
							// percent is the share still unassigned; it only goes down.
							int percent = 100;
							for (int i = 0, len_i = list.size(); i < len_i; i++) {
								PieSerie pie = list.get(i);
								// Each share is rounded half up from a float percentage: 1 of 3
								// gives 33.33, so 33.
								int percentValue = new BigDecimal(String.valueOf(((pie.getNum() * 1.0f)/ (totalNum * 1.0f)) * 100)).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
								if (percent > 0 && percentValue < 1) {// 避免数值太少而无法展示
									percentValue = 1;
								}
								// While some share is left, a slice that rounds below 1 is raised
								// to 1; once the shares reach 100, such slices stay at 0.
								percent = percent - percentValue;
								pie.setPercent(percentValue);
							}
							int allpercent = 0;
							for (PieSerie pieSerie : list) {
								allpercent += pieSerie.getPercent();
							}
							// A shortfall goes to the first slice: 33, 33 and 33 sum to 99, so the
							// first becomes 34. A sum above 100 is left as it is.
							if (allpercent < 100) {
								PieSerie pieSerie = list.get(0);
								pieSerie.setPercent(pieSerie.getPercent()+ (100 - allpercent));
							}
						} else {
							// With a zero total every slice gets 0, so no slice is drawn below.
							for (int i = 0, len_i = list.size(); i < len_i; i++) {
								PieSerie pie = list.get(i);
								pie.setPercent(0);
							}

						}
						// One palette color per slice, matched by index.
						int[] colors = ColorAndRatioUtils.colorPalette(list.size());
						for (int i = 0, len_i = list.size(); i < len_i; i++) {
							PieSerie pie = list.get(i);
							pie.setColor(colors[i]);
						}

						ArrayList<PieMainData> pies = new ArrayList<PieMainData>();
						for (int i = 0, len_i = list.size(); i < len_i; i++) {
							int percentValue = list.get(i).getPercent();
							// Only slices with a positive percent are drawn, so pies can be
							// shorter than list; the legend list keeps every level.
							if (percentValue > 0) {
								pies.add(new PieMainData(1.0f * percentValue,list.get(i).getColor(),list.get(i).isSelected()));
							}
						}
						// PIEDATA holds the legend series at index 0 and the drawn slices at index
						// 1.
						ArrayList<Object> hashMap = new ArrayList<Object>();
						hashMap.add(list);
						hashMap.add(pies);
						ret.put("PIEDATA", hashMap);
						ret.put("MAIN", newDatas);
						// LEVEL holds the level-only stats only when a single level is chosen; for
						// 全部 the key is absent.
						if (!"全部".equals(activity.sift.customerlevel)) {
							ret.put("LEVEL", newDatas2);
						}
					}
				}
				
				// ret may be empty when neither list had rows.
				return ret;
			}

		} catch (Exception e) {
			// Any failure, such as a JSON, cast or request error, is printed and ends in a null
			// result.
			e.printStackTrace();
		}

		return null;
	}
	
	protected void showResult(HashMap<String, Object> actdatas) {
		super.onPostExecute(actdatas);
		// Both fragments get the same map and sift, each skipped when null or detached; a null map
		// hides the current fragment instead. Progress is dismissed either way.
		if (actdatas != null) {
			if (activity.chartFragment != null && !activity.chartFragment.isDetached()) {
				activity.chartFragment.loadReport(actdatas, activity.sift);
			}
			
			if (activity.tableFragment != null && !activity.tableFragment.isDetached()) {
				activity.tableFragment.loadReport(actdatas, activity.sift);
			}
			
			activity.switchFragment();
		}else{
			activity.hideCurrentFragment();
		}
		activity.dismissProgress();
	}
}
