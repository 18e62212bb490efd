/*
 * Translates a module id string into the Activity class that opens that module, through one chain
 * of exact string comparisons. Several ids share a target: "33" and "28" both give
 * AttendanceManageActivity, and "40" and "30" both give OrderManagerActivity. Unknown ids, and
 * "84", return null, so callers must check the result before starting an activity.
 */
package com.talnodex.config;

import com.talnodex.activity.AgencyListActivity;
import com.talnodex.activity.ApplyAndApproveActivity;
import com.talnodex.activity.AttendanceManageActivity;
import com.talnodex.activity.FarmersListActivity;
import com.talnodex.activity.MarketPromotionActivity;
import com.talnodex.activity.MarketSurveyActivity;
import com.talnodex.activity.ReportGralleryAAHActivity;
import com.talnodex.activity.ReportGralleryActivity;
import com.talnodex.activity.VisitAndCommunicationActivity;
import com.talnodex.activity.VisitHistoryActivity;
import com.talnodex.activity.WorkPlanActivity;
import com.talnodex.activity.WorkTaskManagerActivity;
import com.talnodex.log.Logger;
import com.talnodex.report.VisitActivity;
import com.talnodex.userdefined.notice.NoticeActivity;
import com.talnodex.userdefined.order.OrderManagerActivity;
import com.talnodex.userdefined.photomessage.PhotoMessageActivity;
import com.talnodex.userdefined.promotion.apply.PromotionsActivity;
import com.talnodex.userdefined.promotion.execute.SalesExecutiveActivity;
import com.talnodex.userdefined.warings.tab.WaringTabActivity;
import com.talnodex.userdefined.workdaily.WorkDailyActivity;
import com.talnodex.worksummary.view.WorkSummaryActivity;

/**
 * 模块ID到Activity的映射
 */
public class ModuleRouter {
	public static Class<?> getClassForModuleId(String mainPageId) {

		Class<?> c = null;
		// mainPageId must not be null, since equals is called on it; matching is exact text, so
		// "027" or " 27" do not match "27".
		if(mainPageId.equals("27")){
			Logger.debug("ClassManager", "click is PublizeActivity,moudlsId=27");
			c = NoticeActivity.class;
		}else if(mainPageId.equals("33") || mainPageId.equals("28")){
			//考勤
			Logger.debug("ClassManager", "click is AttendanceActivity,moudlsId=33");
			// Either id reaches this class, e.g. "28" returns AttendanceManageActivity.
			c = AttendanceManageActivity.class;
		}else if(mainPageId.equals("40") || mainPageId.equals("30")){
			//订单管理
			Logger.debug("ClassManager", "click is OrderManagerActivity,moudlsId=40");
			// Both "40" and "30" reach this class.
			c = OrderManagerActivity.class;
		}else if (mainPageId.equals("55")) {
			Logger.debug("ClassManager", "click is PromotionsActivity,moudlsId=55");
			c = PromotionsActivity.class;
		}else if (mainPageId.equals("56")) {
			Logger.debug("ClassManager", "click is SalesExecutiveActivity,moudlsId=56");
			c = SalesExecutiveActivity.class;
		}else if (mainPageId.equals("53")) {
			Logger.debug("ClassManager", "click is WorkDailyActivity,moudlsId=53");
			c = WorkDailyActivity.class;
		}else if (mainPageId.equals("54")) {
			Logger.debug("ClassManager", "click is PhotoMessageActivity,moudlsId=54");
			c = PhotoMessageActivity.class;
		}else if(mainPageId.equals("57")){
			Logger.debug("ClassManager", "click is VisitStatistics,moudlsId=57");
			c = VisitActivity.class;
		}else if(mainPageId.equals("1000")){
			Logger.debug("ClassManager", "click is VisitStatistics,moudlsId="+mainPageId);
			c = WaringTabActivity.class;
		}else if(mainPageId.equals("1001")){
			Logger.debug("ClassManager", "click is VisitStatistics,moudlsId="+mainPageId);
			c = ReportGralleryActivity.class;
		}else if(mainPageId.equals("201")){
			Logger.debug("ClassManager", "click is NoticeActivity,moudlsId="+mainPageId);
			c = WorkSummaryActivity.class;
		}else if(mainPageId.equals("203")){
			Logger.debug("ClassManager", "click is ApplyAndApproveActivity,moudlsId="+mainPageId);
			c = ApplyAndApproveActivity.class;
		}else if(mainPageId.equals("205")){
			Logger.debug("ClassManager", "click is WorkTaskManagerActivity,moudlsId="+mainPageId);
			c = WorkTaskManagerActivity.class;
		}else if(mainPageId.equals("84")){
			// 84 is the visit tab, a fragment of MainFragmentActivity and no Activity, so it gets
			// no class here; callers drop it or show their "not defined" hint.
			Logger.debug("ClassManager", "click is VisitFragment,moudlsId="+mainPageId);
		}else if(mainPageId.equals("8800")){
			Logger.debug("ClassManager", "click is WorkPlanActivity,moudlsId="+mainPageId);
			c = WorkPlanActivity.class;
		}else if(mainPageId.equals("5")){
			Logger.debug("ClassManager", "click is FarmersListActivity,moudlsId="+mainPageId);
			c = FarmersListActivity.class;
		}else if(mainPageId.equals("6")){
			Logger.debug("ClassManager", "click is AgencyListActivity,moudlsId="+mainPageId);
			c = AgencyListActivity.class;
		}else if(mainPageId.equals("8904")){
			Logger.debug("ClassManager", "click is VisitAndCommunicationActivity,moudlsId="+mainPageId);
			// The 89xx ids map one to one: 8901 to history, 8902 to survey, 8903 to promotion and
			// 8904 to visit and communication.
			c = VisitAndCommunicationActivity.class;
		}
		else if(mainPageId.equals("8903")){
			Logger.debug("ClassManager", "click is MarketPromotionActivity,moudlsId="+mainPageId);
			c = MarketPromotionActivity.class;
		}
		else if(mainPageId.equals("8902")){
			Logger.debug("ClassManager", "click is MarketSurveyActivity,moudlsId="+mainPageId);
			c = MarketSurveyActivity.class;
		}
		else if(mainPageId.equals("8901")){
			Logger.debug("ClassManager", "click is VisitHistoryActivity,moudlsId="+mainPageId);
			c = VisitHistoryActivity.class;
		}
		else if(mainPageId.equals("8700")){
			Logger.debug("ClassManager", "click is VisitHistoryActivity,moudlsId="+mainPageId);
			// 8700 gives ReportGralleryAAHActivity, a different class from the one returned for
			// 1001.
			c = ReportGralleryAAHActivity.class;
		}

		// Null when no branch matched, including "84"; e.g. "30" returns OrderManagerActivity and
		// "999" returns null.
		return c;
	}
}
