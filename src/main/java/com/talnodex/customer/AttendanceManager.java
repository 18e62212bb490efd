/*
 * Keeps a daily attendance table, v40_bd_attendance, in the local database. Each row is keyed by
 * the day's start in milliseconds (milliscond) plus a type, 0 for check-in and anything else for
 * check-out. A row carries the check time, place, photo path, a check_type grade and a streak
 * count. startPunch stores the punch details in fields and starts an upload thread, and
 * onRequestSaved later reads those same fields to write an operator record, so a second punch
 * before that callback replaces them. recordAttendance grades a punch against the configured work
 * hours and continues the streak from the previous work day's row of the same type.
 */
package com.talnodex.customer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.common.util.DateHelper;
import com.talnodex.dao.Attendance;
import com.talnodex.dao.IMMessageInfo;
import com.talnodex.dao.MyOperatorRecord;
import com.talnodex.offline.UploadListener;
import com.talnodex.userdefined.photomessage.PhotoMessageStore;
import com.talnodex.userdefined.photomessage.PhotoUploadTask;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.ixnofen.soslocation.CoordinateConverter;
import com.ixnofen.soslocation.LocationConfig2;
import com.ixnofen.soslocation.LocationConfigLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AttendanceManager extends BaseDao implements UploadListener{
    /**
     * Work-hour configuration holding the week mask and work time; isWorkDay and getWorkTimeRange
     * reload it when it is null, while calcDeviationMinutes reads it as it stands.
     */
    private LocationConfig2 locationService;
    /**
     * Set by startPunch; address and poiName are read back by onRequestSaved when the upload
     * request is saved.
     */
    private String  code, address, poiName;
    /**
     * Coordinates after CoordinateConverter.correct, written by startPunch.
     */
    double latitude, longitude;
    /**
     * Punch type from startPunch, later passed to recordPunch as checkStatus.
     */
    private int attendanceType;

    public AttendanceManager(Context context) {
        super(context);
        locationService = (LocationConfig2) LocationConfigLoader.loadConfig(mContext, 1);
    }

    /**
     * Uses the row with the latest check_time today, since findAttendance sorts descending, so
     * whichever punch came last decides the tip. check_type -1 (outside both early and late bands)
     * picks the plain check-in or check-out line by type, and 0 and 2 give those same plain lines.
     * 1 and 3 show an early-arrival or overtime streak from count; for example, count 5 produces
     * the text for 5 consecutive days. Any other check_type leaves an empty string, and no row
     * today gives the not-yet-checked-in reminder.
     */
    public String buildAttendanceTip() {
        Attendance attendance = findAttendance(TimeUtils.todayStartMillis());
        String attendanceTip;
        if (attendance == null) {
            attendanceTip = "您还没有签到哦";
        } else {
            attendanceTip = "";
            switch (attendance.getCheck_type()) {
                case -1:
                    attendanceTip = attendance.getType() == 0
                            ? "上班签到，一天工作好心情。"
                            : "下班签退，明天请继续加油。";
                    break;
                case 0:
                    attendanceTip = "上班签到，一天工作好心情";
                    break;
                case 2:
                    attendanceTip = "下班签退，明天请继续加油。";
                    break;
                case 1:
                    switch (attendance.getCount()) {
                        case 1:
                            attendanceTip = "上班很早，一天之计在于晨。";
                            break;
                        case 2:
                            attendanceTip = "连续早到2天，坚持不懈的奋斗。";
                            break;
                        default:
                            attendanceTip = "连续早到" + attendance.getCount() + "天，勤奋是我的座右铭。";
                    }
                    break;
                case 3:
                    switch (attendance.getCount()) {
                        case 1:
                            attendanceTip = "加班很晚，从不停歇的努力。";
                            break;
                        case 2:
                            attendanceTip = "连续加班2天，坚持不懈的奋斗。";
                            break;
                        default:
                            attendanceTip = "连续加班" + attendance.getCount() + "天，勤奋是我的座右铭。";
                    }
                    break;
            }
        }

        return attendanceTip;
    }

    /**
     * Tests one bit of the configured week mask at index DateHelper.getWeekDay minus one, so a
     * weekday value of 3 tests bit 2 (value 4). Any exception, including a configuration that is
     * still null after the reload, is logged and yields false.
     */
    public boolean isWorkDay(Date date) {
        if (locationService == null) {
            locationService = (LocationConfig2) LocationConfigLoader.loadConfig(mContext, 1);
        }
        boolean isWorkDay = false;
        try {
            int weekNumber = DateHelper.getWeekDay(date) - 1;
            // 工作日按位保存，每一位代表一周中的一天
            isWorkDay = ((1 << weekNumber) & locationService.getWeek()) != 0;
        } catch (Exception e) {
            Log.i("Test", "split work time exception: " + Log.getStackTraceString(e));
        }
        return isWorkDay;
    }

    /**
     * A 17-character work time holds start and end as HH:MM:SS at characters 0–7 and 9–16, the
     * positions calcDeviationMinutes parses. Only hours and minutes are kept, so 08:30:00-17:30:00
     * becomes 08:30-17:30. Any other length is returned unchanged.
     */
    public String getWorkTimeRange() {
        if (locationService == null) {
            locationService = (LocationConfig2) LocationConfigLoader.loadConfig(mContext, 1);
        }
        String workTime = locationService.getWorkTime();
        if (workTime.length() == 17) {
            return workTime.substring(0, 5) + "-" + workTime.substring(9, 14);
        }
        return workTime;
    }

    /**
     * 查找签到记录
     *
     * @param milliseconds
     * @return
     */
    public Attendance findAttendance(long milliseconds) {
        Attendance attendance = null;
        // Matches milliscond exactly, so callers must pass a day-start value such as
        // TimeUtils.todayStartMillis(). Sorting by check_time descending makes the first row the
        // latest punch of that day, and null is returned when the cursor is null or empty.
        Cursor cursor = mDbOperator.query("v40_bd_attendance",
                null,
                "milliscond=?",
                new String[]{String.valueOf(milliseconds)},
                null,
                null,
                "check_time desc");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                attendance = readAttendance(cursor);
            }
            cursor.close();
        }
        return attendance;
    }

    /**
     * 通过考勤类型查找考勤
     *
     * @param milliseconds
     * @param type
     * @return
     */
    public Attendance findAttendanceByType(long milliseconds, int type) {
        Attendance attendance = null;
        Cursor cursor = mDbOperator.query("v40_bd_attendance", null, "milliscond=? and type=?", new String[]{milliseconds + "", type + ""}, null, null, null);
        if (null != cursor) {
            // Reads every matching row and keeps the last one. The query has no ORDER BY, so which
            // row that is follows the database's own row order; null is returned when none match.
            while (cursor.moveToNext()) {
                attendance = readAttendance(cursor);
            }
            cursor.close();
        }
        return attendance;
    }

    /**
     * Today's rows with the latest check_time first; an empty list when there are none or the
     * cursor is null.
     */
    public List<Attendance> listAttendance() {
        List<Attendance> attendances = new ArrayList<Attendance>();
        Cursor cursor = mDbOperator.query("v40_bd_attendance", null, "milliscond=?", new String[]{TimeUtils.todayStartMillis() + ""}, null, null, "check_time desc");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                attendances.add(readAttendance(cursor));
            }
            cursor.close();
        }
        return attendances;
    }

    /**
     * Copies one row into an Attendance; the cursor must already sit on a row of a query that
     * selects all these columns.
     */
    private Attendance readAttendance(Cursor cursor) {
        Attendance attendance = new Attendance();
        attendance.setId(cursor.getInt(cursor.getColumnIndex("id")));
        attendance.setMilliscond(cursor.getString(cursor.getColumnIndex("milliscond")));
        attendance.setType(cursor.getInt(cursor.getColumnIndex("type")));
        attendance.setCheck_time(cursor.getString(cursor.getColumnIndex("check_time")));
        attendance.setPoi_name(cursor.getString(cursor.getColumnIndex("poi_name")));
        attendance.setAddress(cursor.getString(cursor.getColumnIndex("address")));
        attendance.setPhoto_path(cursor.getString(cursor.getColumnIndex("photo_path")));
        attendance.setCheck_type(cursor.getInt(cursor.getColumnIndex("check_type")));
        attendance.setCount(cursor.getInt(cursor.getColumnIndex("count")));
        return attendance;
    }

    public void startPunch(String code, double latitude, double longitude, int type, String poiAddress, String poiName, String photoPath) {
        // correct returns a two-element array: index 0 is latitude and index 1 is longitude.
        double[] correctLatlngs = CoordinateConverter.correct(latitude, longitude);
        // These fields must be set before the thread starts, because onRequestSaved reads
        // attendanceType, address and poiName from them rather than from the thread.
        this.code = code;
        this.latitude = correctLatlngs[0];
        this.longitude = correctLatlngs[1];
        this.attendanceType = type;
        this.address = poiAddress;
        this.poiName = poiName;
        // The thread receives this manager and the non-coordinate arguments; the corrected
        // coordinates exist only in the fields.
        SignInUploadThread thread = new SignInUploadThread(this, code, type, poiAddress, poiName, photoPath);
        thread.start();
    }

    public void savePhoto(String picturePath) {
        // The parent photo message is inserted first so the picture row can reference its id, and
        // the upload task is then given that same id.
        long photoMessageId = insertPhotoMessage();
        // Takes everything after the last '/': /a/b/c.jpg gives c.jpg, and a path without '/' is
        // kept whole because lastIndexOf returns -1.
        String name = picturePath.substring(picturePath.lastIndexOf("/") + 1, picturePath.length());
        addPhotoDetail(photoMessageId, picturePath, name);
        PhotoUploadTask photoUploadTask = new PhotoUploadTask(mContext, photoMessageId, "业务拍照信息");
        photoUploadTask.upload();
    }

    /**
     * Inserts the parent photo-message row with an empty code, the current time and
     * off_line_identification -1, and returns the new row id that addPhotoDetail links to.
     */
    private long insertPhotoMessage() {
        ContentValues values = new ContentValues();
        values.put("code", "");
        values.put("name", "考勤数据拍照");
        values.put("renderTime", DateHelper.now());
        values.put("off_line_identification", "-1");
        PhotoMessageStore photoMessageStore = new PhotoMessageStore(mContext);
        return photoMessageStore.insertMessage(values);
    }

    /**
     * pid ties the picture to its photo message through photo_msg_id.
     */
    private void addPhotoDetail(long pid, String picPath, String picName) {
        ContentValues values = new ContentValues();
        values.put("description", "考勤数据拍照");
        values.put("category", "");
        values.put("categoryName", "");
        values.put("picPath", picPath);
        values.put("picName", picName);
        values.put("photo_msg_id", pid);
        PhotoMessageStore photoMessageStore = new PhotoMessageStore(mContext);
        photoMessageStore.insertPicture(values);
    }

    /**
     * Inserts or updates today's row for this type. The streak comes from the previous work day's
     * row of the same type; without one, grading starts from check_type -1 and count 0. Whether
     * today already has a row decides between update and insert, and a new row also receives
     * milliscond, check_time and type.
     */
    final void recordAttendance(String code, double latitude, double longitude, int type, String poiAddress, String poiName, String photoPath) {
        ContentValues values = new ContentValues();

        values.put("photo_path", photoPath);
        values.put("address", poiAddress);
        values.put("poi_name", poiName);

        // compareTime equals realCheckTime; it is both stored as check_time and used to grade the
        // punch.
        long realCheckTime = new Date().getTime();
        long compareTime = realCheckTime;
        // This query only tests whether today already holds a row of this type; the cursor is read
        // for check_time only in the update branch.
        Cursor cursor = mDbOperator.query(
                "v40_bd_attendance",
                null,
                "milliscond=? and type=?",
                new String[]{TimeUtils.todayStartMillis() + "", String.valueOf(type)},
                null,
                null,
                null);
        if (cursor != null) {
            // getRecentDaysMillis(1)[0] is the start of the latest work day before today. For
            // example, yesterday's check_type 1 with count 3 plus an early check-in today gives
            // count 4.
            Attendance lastAttendance = findAttendanceByType(getRecentDaysMillis(1)[0], type);
            int checkType;
            // 与上下班时间相差的分钟数
            int minuteDiff = calcDeviationMinutes(compareTime, type);
            if (cursor.moveToFirst()) {//当日签到过
                // Stored check_time is parsed as a long below to compare against now.
                String checkTime = cursor.getString(cursor.getColumnIndex("check_time"));
                if (null == lastAttendance) {//上一个工作日无签到
                    fillCheckValues(values, minuteDiff, -1, 0, type);
                } else {//上一个工作日有签到
                    fillCheckValues(values, minuteDiff, lastAttendance.getCheck_type(), lastAttendance.getCount(), type);
                }
                // A repeat check-in always replaces the stored time and grade. A repeat check-out
                // replaces them only when the stored time is earlier than now, so the latest
                // check-out is kept; otherwise nothing is written.
                if (0 == type) {
                    values.put("check_time", realCheckTime);
                    mDbOperator.update("v40_bd_attendance", values, "milliscond=? and type=?", new String[]{TimeUtils.todayStartMillis() + "", String.valueOf(type)});
                } //取时间较晚的签退记录
                else if (Long.parseLong(checkTime) < compareTime) {
                    values.put("check_time", realCheckTime);
                    mDbOperator.update("v40_bd_attendance", values, "milliscond=? and type=?", new String[]{TimeUtils.todayStartMillis() + "", String.valueOf(type)});
                }
            } else {//当日未签到
                if (null == lastAttendance) {//上一个工作日无签到
                    values.put("milliscond", TimeUtils.todayStartMillis());
                    values.put("check_time", realCheckTime);
                    values.put("type", type);
                    fillCheckValues(values, minuteDiff, -1, 0, type);
                } else {//上一个工作日有签到
                    values.put("milliscond", TimeUtils.todayStartMillis());
                    values.put("check_time", realCheckTime);
                    values.put("type", type);
                    fillCheckValues(values, minuteDiff, lastAttendance.getCheck_type(), lastAttendance.getCount(), type);
                }
                // Only this insert path sets milliscond, check_time and type together; the updates
                // match rows on milliscond and type instead.
                mDbOperator.insert("v40_bd_attendance", null, values);
            }
            cursor.close();
        }
    }


    /**
     * Check-in (type 0): 30 or more minutes early gives check_type 1, and late (negative) gives 0.
     * Check-out: 30 or more minutes late gives 3, and leaving early gives 2. From 0 to 29 minutes
     * the defaults check_type -1 and count 0 stay. count continues the previous work day's streak
     * when that day had the same check_type, otherwise it restarts at 1; a check-in 45 minutes
     * early after check_type 1 with count 2 stores check_type 1 and count 3.
     */
    private ContentValues fillCheckValues(ContentValues values, int minuteDiff, int preCheckType, int preCount, int type) {
        values.put("count", 0);
        values.put("check_type", -1);
        if (0 == type) {
            //比上班时间早30分钟以上签到
            if (minuteDiff >= 30) {
                if (1 == preCheckType) {
                    values.put("count", preCount + 1);
                } else {
                    values.put("count", 1);
                }
                values.put("check_type", 1);
            }
            //上班时间之后签到
            else if (minuteDiff < 0) {
                if (preCheckType == 0) {
                    values.put("count", preCount + 1);
                } else {
                    values.put("count", 1);
                }
                values.put("check_type", 0);
            }
        } else {
            //比下班时间晚30分钟以上签退
            if (minuteDiff >= 30) {
                if (3 == preCheckType) {
                    values.put("count", preCount + 1);
                } else {
                    values.put("count", 1);
                }
                values.put("check_type", 3);
            }
            //下班时间之前签退
            else if (minuteDiff < 0) {
                if (2 == preCheckType) {
                    values.put("count", preCount + 1);
                } else {
                    values.put("count", 1);
                }
                values.put("check_type", 2);
            }
        }
        return values;
    }

    /**
     * 倒序排列获取今天之前最近几个工作日的凌晨毫秒数
     *
     * @param num
     * @return
     */
    private long[] getRecentDaysMillis(int num) {
        // Entry 0 is the latest work day before today. Each further entry searches back from the
        // day before the previous entry, so num 2 gives the two latest work days, newest first.
        long[] millisConts = new long[num];
        // 86400000 ms is one day, so the search starts one day before today's start.
        long lastDayMillis = TimeUtils.todayStartMillis() - 86400000L;

        for (int i = 0; i < num; i++) {
            if (i == 0) {
                millisConts[i] = previousWorkDay(lastDayMillis);
            } else {
                millisConts[i] = previousWorkDay(millisConts[i - 1] - 86400000L);
            }
        }
        return millisConts;
    }

    private long previousWorkDay(long previousTime) {
        // Steps back one day per non-work day, at most one week. Without any work day in that
        // week, the given day is returned.
        long dayMillis = previousTime;
        for (int i = 0; i < 7; i++) {
            if (isWorkDay(new Date(dayMillis))) {
                return dayMillis;
            }
            dayMillis -= 86400000L;
        }
        return previousTime;
    }

    /**
     * Minutes between the configured time and the punch, positive in the direction that earns
     * credit. For check-in it is start time minus punch time, positive when early; otherwise it is
     * punch time minus end time, positive when late. A work time that is not 17 characters long
     * yields 0.
     */
    public int calcDeviationMinutes(long check_time, int type) {
        int minute, hour, second;
        int minuteDiff = 0;
        String workTime = locationService.getWorkTime();
        if (workTime.length() == 17) {
            if (type == 0) {
                hour = Integer.parseInt(workTime.substring(0, 2));
                minute = Integer.parseInt(workTime.substring(3, 5));
                second = Integer.parseInt(workTime.substring(6, 8));
                // Calendar.getInstance is the current instant on today's date; only hour, minute
                // and second are replaced, so the current milliseconds carry over.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, second);

                // Division truncates toward zero: start 09:00:00 with a punch at 08:20:30 gives
                // 39, and a punch 30 seconds late gives 0, which fillCheckValues treats as neither
                // early nor late.
                minuteDiff = (int) (calendar.getTimeInMillis() - check_time) / 60000;
            } else {
                hour = Integer.parseInt(workTime.substring(9, 11));
                minute = Integer.parseInt(workTime.substring(12, 14));
                second = Integer.parseInt(workTime.substring(15, 17));
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                calendar.set(Calendar.SECOND, second);

                minuteDiff = (int) (check_time - calendar.getTimeInMillis()) / 60000;
            }
        }
        return minuteDiff;
    }

    /**
     * 签到签退后保存提交记录
     *
     * @param checkStatus      0:签到 其它:签退
     * @param messageId        记录ID
     * @param address          签到签退的地址
     * @param createTime       请求数据，json字符串
     * @param operatorDescribe 签到签退的地点名称
     */
    private void recordPunch(int checkStatus, long messageId, String address, String createTime, String operatorDescribe) {
        // Writes an operator record with function type 33, status -1 and type 0 whose content
        // names the place and address. Null or empty values are replaced by empty text so the
        // content never shows null; messageId becomes the record id.
        MyOperatorRecord myOperatorRecord = new MyOperatorRecord();
        if (address == null || "".equals(address)) {
            address = "";
        }
        if (operatorDescribe == null || "".equals(operatorDescribe)) {
            operatorDescribe = "";
        }
        if (checkStatus == 0) {
            myOperatorRecord.setContent("考勤签到【" + operatorDescribe + "," + address + "】");
        } else {
            myOperatorRecord.setContent("考勤签退【" + operatorDescribe + "," + address + "】");
        }
        myOperatorRecord.setRequestData(createTime);
        myOperatorRecord.setCreatetime(String.valueOf(new Date().getTime()));
        myOperatorRecord.setStatus("-1");
        myOperatorRecord.setFunctionType("33");
        myOperatorRecord.setRecordsId(String.valueOf(messageId));
        myOperatorRecord.setType("0");
        this.operatorHandler.insertRecord(myOperatorRecord);

        IMMessageInfo imMessageInfo = new IMMessageInfo();
        imMessageInfo.setDataType("json");
        imMessageInfo.setFunctionType("28");
        // createTime holds the request JSON. params.uplinkStr is itself a JSON string, so it is
        // parsed a second time to reach its data object; on a JsonException the content is set to
        // empty text.
        try {
            JsonObject2 request = new JsonObject2(createTime);
            JsonObject2 params = request.getJsonObject("params");
            String uploadStr = params.get("uplinkStr").toString();
            imMessageInfo.setReqContent(new JsonObject2(uploadStr).getJsonObject("data").toString());
        } catch (JsonException e) {
            e.printStackTrace();
            imMessageInfo.setReqContent("");
        }
    }

    /**
     * Scans every row for today, so the id ordering does not affect the result. The final
     * expression equals hasCheckin && hasCheckOut, true only when both a type 0 and a type 1 row
     * exist.
     */
    public boolean hasPunchedBoth(){
        Cursor cursor = mDbOperator.query("v40_bd_attendance",
                null,"milliscond=?",
                new String[]{TimeUtils.todayStartMillis() + ""},
                null,null,"id desc");
        boolean hasCheckin =false;
        boolean hasCheckOut = false;
        if(cursor != null){
            while(cursor.moveToNext()){
                if(cursor.getInt(cursor.getColumnIndex("type")) == 0){
                    hasCheckin = true;
                }
                if(cursor.getInt(cursor.getColumnIndex("type")) == 1){
                    hasCheckOut = true;
                }
            }
            cursor.close();
        }
        return !(!hasCheckin || !hasCheckOut);
    }


    /**
     * Requires startPunch to have run first, since it reads the fields that startPunch set.
     */
    @Override
    public void onRequestSaved(int id, String function, String requestDataJson) {
        // attendanceType is passed as checkStatus: 0 records a check-in, anything else a
        // check-out. id becomes the record id.
        recordPunch(attendanceType, id, this.address, requestDataJson, poiName);
    }

}
