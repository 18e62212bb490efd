/*
 * Builds and stores daily reminder records for check-in, check-out, today's visit plan, tomorrow's
 * plan and an uncompleted visit, and marks that visit reminder complete. Most methods compute a
 * day key with DateUtils2.calendarDayStart, query RemindDataStore by a type name and that key, and
 * branch on the first key of the returned SparseArray. Inserts happen only when that key is 0;
 * updates happen only when it is 1. Each record is filled through setters and its JSON form is
 * attached with putJsonData. Most records are then written and announced with postEvent, but the
 * two visit-not-complete methods use saveRemind and post nothing.
 */
package com.talnodex.DataCenter.remind;

import android.util.SparseArray;

import com.talnodex.DataCenter.DataModel.AttendOutRemindData;
import com.talnodex.DataCenter.DataModel.AttendRemindData;
import com.talnodex.DataCenter.DataModel.RemindData;
import com.talnodex.DataCenter.DataModel.VisitNotCompleteData;
import com.talnodex.DataCenter.DataModel.VisitRemindData;
import com.talnodex.DataCenter.DataModel.VisitTomorrowNoPlanData;
import com.talnodex.DataCenter.RemindDataStore;
import com.talnodex.application.SOSApplication;
import com.talnodex.customer.VisitPlanTools;
import com.talnodex.dao.CustomerModle;
import com.talnodex.entity.VisitEntity;
import com.talnodex.entity.VisitPlanEntity;
import com.talnodex.enums.IntegralRewardType;
import com.talnodex.log.Logger;
import com.talnodex.userdefined.integral.IntegralHelper;
import com.talnodex.util.DateUtils2;

import java.util.Calendar;
import java.util.List;

/**
 * All methods are static and share no fields, so each call reads the clock and the store afresh.
 */
public class RemindDataFactory {

    /**
     * Makes sure today has a check-in reminder. When the lookup reports no record, it builds one
     * with hasAttended false and an empty address and thumbnail, inserts it and posts it;
     * otherwise it only logs. Any exception from the lookup or the writes is caught and printed,
     * so callers never see a failure.
     */
    public static void createAttendRemind() {
        // Stays false on the insert path, so a new reminder is stored as not attended; it becomes
        // true only for the log line when a record already exists.
        boolean hasAttended = false;
        // Used as the record's day key, so every call on the same day must produce the same value
        // for the lookup to find an earlier record.
        long todayStartMillis = DateUtils2.calendarDayStart(Calendar.getInstance());
        long timeNow = System.currentTimeMillis();
        AttendRemindData attendData = new AttendRemindData();
        try {
            SparseArray<RemindData> attendRemindDatas = RemindDataStore.queryRemindByTypeAndDate("AttendRemindData", todayStartMillis);
            // The code treats key 0 as no record for today yet. Key 1 and every other key take a
            // path that only sets the log flag.
            switch (attendRemindDatas.keyAt(0)) {
                case 0:
                    attendData.setTime(timeNow);
                    attendData.setDate(todayStartMillis);
                    attendData.setAlarmConsumed(false);
                    attendData.setThumbnailPath("");
                    attendData.setAttendTime(timeNow);
                    attendData.setHasAttended(hasAttended);
                    attendData.setAddress("");
                    attendData.setIsRead(0);
                    attendData.setIsShow(1);
                    attendData.setDesc("[考勤]签到提醒");
                    attendData.setExpand1("0");
                    // Built after every setter, so the stored JSON carries all the fields set
                    // above.
                    attendData.putJsonData(attendData.toJson(attendData));
                    // The record is written before the event is posted, so it is already in the
                    // store when the event goes out.
                    RemindDataStore.insertRemind(attendData);
                    RemindDataStore.postEvent(attendData);
                    break;
                case 1:
                    hasAttended = true;
                    break;
                default:
                    hasAttended = true;
                    break;
            }
            Logger.info("RemindDataOperator", "hasAttended=" + hasAttended);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as createAttendRemind for the check-out reminder. It uses its own type name in the
     * lookup and its own description.
     */
    public static void createAttendOutRemind() {
        boolean hasAttended = false;
        long todayStartMillis = DateUtils2.calendarDayStart(Calendar.getInstance());
        long timeNow = System.currentTimeMillis();
        AttendOutRemindData attendData = new AttendOutRemindData();
        try {
            SparseArray<RemindData> attendRemindDatas = RemindDataStore.queryRemindByTypeAndDate("AttendOutRemindData", todayStartMillis);
            switch (attendRemindDatas.keyAt(0)) {
                case 0:
                    attendData.setTime(timeNow);
                    attendData.setDate(todayStartMillis);
                    attendData.setAlarmConsumed(false);
                    attendData.setThumbnailPath("");
                    attendData.setAttendTime(timeNow);
                    attendData.setHasAttended(hasAttended);
                    attendData.setAddress("");
                    attendData.setIsRead(0);
                    attendData.setIsShow(1);
                    attendData.setExpand1("0");
                    attendData.setDesc("[考勤]签退提醒");
                    attendData.putJsonData(attendData.toJson(attendData));
                    RemindDataStore.insertRemind(attendData);
                    RemindDataStore.postEvent(attendData);
                    break;
                case 1:
                    hasAttended = true;
                    break;
                default:
                    hasAttended = true;
                    break;
            }
            Logger.info("RemindDataOperator", "hasAttended=" + hasAttended);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes today's visit reminder with a plan status. The status is "0" when no plan exists for
     * today, "1" when a plan exists and isAllVisited() is true, and "2" when a plan exists but
     * that check is false. A fresh object is built on every call, so an update carries only the
     * fields set here. There is no try block, so exceptions reach the caller.
     */
    public static void refreshVisitRemind() {
        long todayStartMillis = DateUtils2.calendarDayStart(Calendar.getInstance());
        long timeNow = System.currentTimeMillis();
        VisitPlanEntity visitPlanEntity = VisitPlanTools.getVisitPlan(SOSApplication.getInstance(), todayStartMillis);
        SparseArray<RemindData> remindDatas = RemindDataStore.queryRemindByTypeAndDate("VisitRemindData", todayStartMillis);
        // These fields are common to every branch; each branch then adds the status and, on
        // updates, marks the reminder read.
        VisitRemindData todayRemindData = new VisitRemindData();
        todayRemindData.setTime(timeNow);
        todayRemindData.setDate(todayStartMillis);
        todayRemindData.setIsRead(0);
        todayRemindData.setIsShow(1);
        todayRemindData.setDesc("[拜访]");
        if (visitPlanEntity == null) {
            // There is no default case, so a key other than 0 or 1 writes nothing. The same holds
            // for both switches under the plan branch.
            switch (remindDatas.keyAt(0)) {
                case 1:
                    todayRemindData.setPlanStatus("0");
                    // The size of this list becomes the no-plan visit count on the update path,
                    // and a null list counts as 0. The insert path below always stores 0.
                    List<VisitEntity> tempVisits = VisitPlanTools.getVisitHistoryListFromDB(todayStartMillis, true, "", "1", true, 0, 0);
                    if (tempVisits == null) {
                        todayRemindData.setTempVisitNum_InNoPlanStatus(0);
                    } else {
                        todayRemindData.setTempVisitNum_InNoPlanStatus(tempVisits.size());
                    }
                    // Updates mark the reminder read (1), while a newly inserted one keeps the
                    // isRead 0 set above.
                    todayRemindData.setIsRead(1);
                    todayRemindData.putJsonData(todayRemindData.toJson(todayRemindData));
                    RemindDataStore.updateRemind(todayRemindData);
                    RemindDataStore.postEvent(todayRemindData);
                    break;
                case 0:
                    todayRemindData.setPlanStatus("0");
                    todayRemindData.setTempVisitNum_InNoPlanStatus(0);
                    todayRemindData.putJsonData(todayRemindData.toJson(todayRemindData));
                    RemindDataStore.insertRemind(todayRemindData);
                    RemindDataStore.postEvent(todayRemindData);
                    break;

            }
        } else {
            if (VisitPlanTools.isAllVisited()) {
                // Records the 20-point reward before the switch, so this runs even when the remind
                // record already exists; addDailyRecord keeps one reward per day.
                IntegralHelper.addDailyRecord(SOSApplication.getInstance(), 20, IntegralRewardType.COMPLETE_TODAY_PLAN.getCode(), IntegralRewardType.COMPLETE_TODAY_PLAN.getDesc());
                switch (remindDatas.keyAt(0)) {
                    case 1:
                        todayRemindData.setPlanStatus("1");
                        todayRemindData.setIsRead(1);
                        todayRemindData.putJsonData(todayRemindData.toJson(todayRemindData));
                        RemindDataStore.updateRemind(todayRemindData);
                        RemindDataStore.postEvent(todayRemindData);
                        break;
                    case 0:
                        todayRemindData.setPlanStatus("1");
                        todayRemindData.putJsonData(todayRemindData.toJson(todayRemindData));
                        RemindDataStore.insertRemind(todayRemindData);
                        RemindDataStore.postEvent(todayRemindData);
                        break;

                }
            } else {
                // Plan exists but isAllVisited() is false: status "2", with the same update and
                // insert split as the branches above.
                switch (remindDatas.keyAt(0)) {
                    case 1:
                        todayRemindData.setPlanStatus("2");
                        todayRemindData.setIsRead(1);
                        todayRemindData.putJsonData(todayRemindData.toJson(todayRemindData));
                        RemindDataStore.updateRemind(todayRemindData);
                        RemindDataStore.postEvent(todayRemindData);
                        break;
                    case 0:
                        todayRemindData.setPlanStatus("2");
                        todayRemindData.putJsonData(todayRemindData.toJson(todayRemindData));
                        RemindDataStore.insertRemind(todayRemindData);
                        RemindDataStore.postEvent(todayRemindData);
                        break;
                }
            }
        }
    }

    /**
     * Keeps a reminder about whether a visit plan exists for tomorrow. With no plan, it inserts an
     * unread reminder with hasTomorrowPlan false only when none exists yet. With a plan, it
     * rewrites an existing reminder as read with hasTomorrowPlan true. It creates nothing when a
     * plan exists and no record is found.
     */
    public static void refreshTomorrowPlanRemind() {
        long todayStartMillis = DateUtils2.calendarDayStart(Calendar.getInstance());
        long timeNow = System.currentTimeMillis();
        boolean hasVisitPlanTomorrow = false;
        // Tomorrow is today's key plus 86,400,000 ms, exactly 24 hours; for example, a key of
        // 1,000,000 gives 87,400,000.
        VisitPlanEntity tomorrowPlan = VisitPlanTools.getVisitPlan(SOSApplication.getInstance(), todayStartMillis + 86400000L);
        // Looked up by today's key rather than tomorrow's, so the reminder is stored under today
        // even though it concerns tomorrow.
        SparseArray<RemindData> tomorrowPlanDatas = RemindDataStore.queryRemindByTypeAndDate("VisitTomorrowNoPlanData", todayStartMillis);
        if (tomorrowPlan == null) {
            hasVisitPlanTomorrow = false;
            // Only key 0 acts here: with no plan and a record already present nothing changes, so
            // a read reminder stays read.
            switch ((tomorrowPlanDatas.keyAt(0))) {
                case 0:
                    VisitTomorrowNoPlanData tomorrowNoPlanData = new VisitTomorrowNoPlanData();
                    tomorrowNoPlanData.setTime(timeNow);
                    tomorrowNoPlanData.setDate(todayStartMillis);
                    tomorrowNoPlanData.setIsRead(0);
                    tomorrowNoPlanData.setIsShow(1);
                    tomorrowNoPlanData.setDesc("[拜访]");
                    tomorrowNoPlanData.setHasTomorrowPlan(hasVisitPlanTomorrow);
                    tomorrowNoPlanData.putJsonData(tomorrowNoPlanData.toJson(tomorrowNoPlanData));
                    RemindDataStore.insertRemind(tomorrowNoPlanData);
                    RemindDataStore.postEvent(tomorrowNoPlanData);
                    break;
            }
        } else {
            hasVisitPlanTomorrow = true;
            // Only key 1 acts here: a plan made before any reminder existed leaves the store
            // without a record.
            switch ((tomorrowPlanDatas.keyAt(0))) {
                case 1:
                    VisitTomorrowNoPlanData tomorrowNoPlanData = new VisitTomorrowNoPlanData();
                    tomorrowNoPlanData.setTime(timeNow);
                    tomorrowNoPlanData.setDate(todayStartMillis);
                    tomorrowNoPlanData.setIsRead(1);
                    tomorrowNoPlanData.setIsShow(1);
                    tomorrowNoPlanData.setDesc("[拜访]");
                    tomorrowNoPlanData.setHasTomorrowPlan(hasVisitPlanTomorrow);
                    tomorrowNoPlanData.putJsonData(tomorrowNoPlanData.toJson(tomorrowNoPlanData));
                    RemindDataStore.updateRemind(tomorrowNoPlanData);
                    RemindDataStore.postEvent(tomorrowNoPlanData);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Saves a reminder for the first uncompleted visit only. Returns false when the list is null
     * or empty, or when that visit has no customer model, and nothing is saved then. Unlike the
     * other builders, it calls saveRemind and sends no change notification.
     */
    public static boolean createVisitNotCompleteRemind() {
        VisitNotCompleteData lastIncompleteData = new VisitNotCompleteData();
        long todayStartMillis = DateUtils2.calendarDayStart(Calendar.getInstance());
        long timeNow = System.currentTimeMillis();
        lastIncompleteData.setTime(timeNow);
        lastIncompleteData.setDate(todayStartMillis);
        List<VisitEntity> incompleteVisits = VisitPlanTools.getSelfVisitingList("", true);
        if (incompleteVisits != null && incompleteVisits.size() != 0) {
            VisitEntity visit = incompleteVisits.get(0);
            // The customer code is set before the model check, but a null model makes the method
            // return false and nothing is saved.
            lastIncompleteData.setCusCode(visit.getCustomerCode());
            CustomerModle cm = visit.getCustomerModle();
            if (cm == null) {
                return false;
            }
            lastIncompleteData.setCusName(cm.getName());
            lastIncompleteData.setVisitDate(visit.getVisitDate());
            lastIncompleteData.setPlanDate(visit.getPlanDate());
            lastIncompleteData.setIsTemp(visit.getIsTemp());
            lastIncompleteData.setIsRead(0);
            lastIncompleteData.setIsShow(1);
            lastIncompleteData.setDesc("[拜访]");
            lastIncompleteData.setHasComplete(false);
            lastIncompleteData.putJsonData(lastIncompleteData.toJson(lastIncompleteData));
            RemindDataStore.saveRemind(lastIncompleteData);
            return true;
        }
        return false;
    }

    /**
     * Marks the stored not-completed reminder for planDate as completed when its customer code
     * matches cusCode. planDate is the lookup key, so it must equal the day value the reminder was
     * stored under. Only the first returned record is examined. A code mismatch, or any key other
     * than 1, leaves the store unchanged. cusCode must not be null, since equals is called on it.
     */
    public static void completeVisitRemind(String cusCode, Long planDate) {
        SparseArray<RemindData> remindDatas = RemindDataStore.queryRemindByTypeAndDate("VisitNotCompleteData", planDate);
        switch (remindDatas.keyAt(0)) {
            case 1:
                RemindData remindData = remindDatas.valueAt(0);
                // Rebuilds the typed reminder from the JSON text held in the generic record, so
                // its customer code can be compared and its fields changed.
                VisitNotCompleteData vncdData = remindData.fromJson(remindData.getData(), VisitNotCompleteData.class);
                if (cusCode.equals(vncdData.getCusCode())) {
                    // Sets the reminder visible and completed, then serializes it again so the
                    // saved JSON carries hasComplete true.
                    vncdData.setIsShow(1);
                    vncdData.setHasComplete(true);
                    vncdData.putJsonData(vncdData.toJson(vncdData));
                    RemindDataStore.saveRemind(vncdData);
                }
                break;
            default:
                break;
        }
    }
}
