/*
 * Builds and refreshes the Android card views for a reminder feed, one layout per reminder
 * subtype, plus package-visible helpers that carry out an attendance punch. getCardView picks a
 * builder from the runtime class of a RemindData. Each builder reuses the view it is handed or
 * inflates a layout, then fills it from the data and from lookups: ApplyManager for approvals,
 * VisitPlanTools for daily visits, and the Context cast to LocationService for a fallback
 * location. Most builders compare the reminder's date with the start of the current day to choose
 * between an interactive "today" state and a read-only past state. sendAttendance,
 * saveAttendRemind and showAttendClicked send a punch, persist it as a reminder record and update
 * an already-shown card.
 */
package com.talnodex.DataCenter.eventcard;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.DataCenter.DataModel.ActivityRemindData;
import com.talnodex.DataCenter.DataModel.ApproveRemindData;
import com.talnodex.DataCenter.DataModel.AttendOutRemindData;
import com.talnodex.DataCenter.DataModel.AttendRemindData;
import com.talnodex.DataCenter.DataModel.RemindData;
import com.talnodex.DataCenter.DataModel.VisitNotCompleteData;
import com.talnodex.DataCenter.DataModel.VisitRemindData;
import com.talnodex.DataCenter.DataModel.VisitTomorrowNoPlanData;
import com.talnodex.DataCenter.RemindDataStore;
import com.talnodex.adapter.VisitPlanAdapter2;
import com.talnodex.application.SOSApplication;
import com.talnodex.customer.view.ListViewInScrollView;
import com.talnodex.entity.VisitEntity;
import com.talnodex.im.location.LocationInfo2;
import com.talnodex.im.location.LocationService;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.customer.ApplyManager;
import com.talnodex.customer.AttendanceManager;
import com.talnodex.customer.VisitPlanTools;
import com.talnodex.messages.ApplyBean;
import com.talnodex.messages.ApproveBean;
import com.talnodex.util.DateUtils2;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Holds no fields and every method shown is static, so each card's state lives only in the view it
 * fills and in the data object passed to it.
 */
public class RemindCardView extends EventCardBase {

    /**
     * 根据提醒类型生成对应的卡片
     */
    public static View getCardView(final Context context, View cardView, RemindData data) {
        // A null reminder yields a null card. A subtype that matches none of the branches below
        // falls through and returns the caller's view unchanged. The instanceof tests run in this
        // order and the first match wins.
        if (data == null) {
            cardView = null;
        } else if (data instanceof AttendRemindData) {
            cardView = getAttendCardView(context, cardView, (AttendRemindData) data);
        } else if (data instanceof ApproveRemindData) {
            cardView = getApproveCardView(context, cardView, (ApproveRemindData) data);
        } else if (data instanceof VisitRemindData) {
            cardView = getVisitPlanCardView(context, cardView, (VisitRemindData) data);
        } else if (data instanceof VisitTomorrowNoPlanData) {
            cardView = getVisitTomorrowCardView(context, cardView, (VisitTomorrowNoPlanData) data);
        } else if (data instanceof AttendOutRemindData) {
            cardView = getAttendOutCardView(context, cardView, (AttendOutRemindData) data);
        } else if (data instanceof VisitNotCompleteData) {
            cardView = getVisitNotCompleteCardView(context, cardView, (VisitNotCompleteData) data);
        } else if (data instanceof ActivityRemindData) {
            cardView = getActivityCardView(context, cardView, (ActivityRemindData) data);
        }
        return cardView;
    }

    /**
     * 活动提醒卡片
     */
    private static View getActivityCardView(final Context context, View view, ActivityRemindData data) {
        // A non-null view is assumed to have been inflated from the same activity layout earlier,
        // so its child ids can be looked up directly.
        if (view == null) {
            view = View.inflate(context, R.layout.cardview_remind_activity, null);
        }
        if (view != null) {
            long millis = data.getDate();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millis);
            String dateStr;
            if (millis != DateUtils2.calendarDayStart(Calendar.getInstance())) {
                dateStr = (calendar.get(Calendar.MONTH) + 1) + "月"
                        + calendar.get(Calendar.DAY_OF_MONTH) + "日";
            }
            // Each findViewById result is used without a null check, so the layout must contain
            // all five ids.
            RelativeLayout contentLayout = (RelativeLayout) view.findViewById(R.id.contentLayout);
            TextView header = (TextView) view.findViewById(R.id.header);
            TextView content = (TextView) view.findViewById(R.id.content);
            ImageView img = (ImageView) view.findViewById(R.id.img);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(data.getDesc());
            header.setText(data.getHeader());
            content.setText(data.getContent());
            // The image is loaded through the application-wide image loader rather than set
            // directly, so remote URLs are handled by that loader.
            SOSApplication.getGlobalImageLoader().displayImage(data.getImgUrl(), img);

            // The click target is the whole content area, not the image or title alone.
            contentLayout.setOnClickListener(new ActivityRemindListener(context, data));
        }
        return view;
    }

    // 签到面板
    private static View getAttendCardView(final Context context, View view,
                                          final AttendRemindData data) {
        Logger.info("RemindCardView", "getAttendanceCardView" + data.isHasAttended());

        // The inflation runs on every call, but the new view is only used when no view was passed
        // in for reuse.
        View inflated = LayoutInflater.from(context).inflate(R.layout.cardview_remind_attendance, null);
        if (view == null) {
            view = inflated;
        }

        if (view != null) {
            long millis = data.getDate();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millis);

            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            String imageUrl = data.getThumbnailPath();
            String address = data.getAddress();


            final TextView attendTv = (TextView) view.findViewById(R.id.attendtext);
            final TextView photoTv = (TextView) view.findViewById(R.id.phototext);
            TextView datetext = (TextView) view.findViewById(R.id.datetext);
            final ImageView contentView = (ImageView) view.findViewById(R.id.contentView);
            final TextView addressTv = (TextView) view.findViewById(R.id.address);
            final TextView tiptext = (TextView) view.findViewById(R.id.tiptext);


            // If either the stored thumbnail or the stored address is empty, both are replaced
            // from the current location. The Context must therefore implement LocationService, or
            // this cast throws ClassCastException.
            if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(address)) {
                // 配置为默认定位
                LocationInfo2 info = ((LocationService) context).getLocation();
                imageUrl = info.getRemark();
                address = info.getAddress();
            }

            if (TextUtils.isEmpty(imageUrl)) {
                contentView.setImageResource(R.drawable.location_default);
            } else {
                // A malformed path makes setImageURI fail; the catch falls back to the default
                // location drawable so the card still renders.
                try {
                    contentView.setImageURI(Uri.parse(imageUrl));
                } catch (Exception e) {
                    contentView.setImageResource(R.drawable.location_default);
                    e.printStackTrace();
                }
            }

            // An empty address after the fallback means no location fix yet, so a "locating"
            // placeholder is shown instead of a blank.
            if (TextUtils.isEmpty(address)) {
                addressTv.setText("定位中...");
            } else {
                addressTv.setText(address);
            }
            contentView.setOnClickListener(new AttendanceManageOpenListener(context));
            // Calendar.MONTH is zero-based, hence the +1 above; a date in March 5 renders as "3月5日
            // 上班签到".
            datetext.setText(month + "月" + day + "日 " + "上班签到");

            // The exact equality works because saveAttendRemind stores the date as the start of
            // the day. A reminder for today with that day-start value takes the interactive
            // branch, and any other date is treated as past.
            if (data.getDate() == DateUtils2.calendarDayStart(Calendar.getInstance())) {
                if (data.isHasAttended()) {
                    calendar.setTimeInMillis(data.getAttendTime());
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int min = calendar.get(Calendar.MINUTE);
                    // Zero-pads to two digits by hand: an attend time of 9:05 becomes "09:05 已签到".
                    String hourStr = (hour < 10) ? "0" + hour : "" + hour;
                    String minStr = (min < 10) ? "0" + min : "" + min;
                    tiptext.setText(hourStr + ":" + minStr + " 已签到");
                    tiptext.setVisibility(View.VISIBLE);
                    photoTv.setVisibility(View.INVISIBLE);
                    attendTv.setVisibility(View.INVISIBLE);
                } else {
                    attendTv.setClickable(true);
                    photoTv.setClickable(true);
                    // Both the punch and photo listeners receive the card's child views so the
                    // card can be switched to the signed-in state in place after a punch, without
                    // rebuilding it.
                    attendTv.setOnClickListener(new AttendRemindClickListener(context, data,
                            contentView, attendTv, photoTv, addressTv, tiptext));
                    photoTv.setOnClickListener(new AttendRemindAdjustListener(context, data));
                }
            } else {
                // Past days are read-only: both action buttons are hidden and only the tip text is
                // shown.
                photoTv.setVisibility(View.INVISIBLE);
                attendTv.setVisibility(View.INVISIBLE);
                tiptext.setVisibility(View.VISIBLE);
                if (data.isHasAttended()) {
                    calendar.setTimeInMillis(data.getAttendTime());
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int min = calendar.get(Calendar.MINUTE);
                    String hourStr = (hour < 10) ? "0" + hour : "" + hour;
                    String minStr = (min < 10) ? "0" + min : "" + min;
                    tiptext.setText(hourStr + ":" + minStr + " 已签到");
                    addressTv.setText(data.getAddress());
                } else {
                    // A past day with no sign-in shows the default image even if a thumbnail or
                    // fallback image was set above.
                    contentView.setImageResource(R.drawable.location_default);
                    tiptext.setText("未签到");
                }
            }

        }

        return view;
    }

    // 签退面板
    private static View getAttendOutCardView(final Context context, View view,
                                             final AttendOutRemindData data) {
        Logger.info("RemindCardView", "getAttendanceOutCardView" + data.isHasAttended());

        // Sign-out shares the sign-in layout, so the button labels are overwritten below to the
        // sign-out wording.
        View inflated = LayoutInflater.from(context).inflate(R.layout.cardview_remind_attendance, null);
        if (view == null) {
            view = inflated;
        }

        if (view != null) {
            long millis = data.getDate();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millis);

            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            String imageUrl = data.getThumbnailPath();
            String address = data.getAddress();


            final TextView attendTv = (TextView) view.findViewById(R.id.attendtext);
            final TextView photoTv = (TextView) view.findViewById(R.id.phototext);
            TextView datetext = (TextView) view.findViewById(R.id.datetext);
            final ImageView contentView = (ImageView) view.findViewById(R.id.contentView);
            final TextView addressTv = (TextView) view.findViewById(R.id.address);
            final TextView tiptext = (TextView) view.findViewById(R.id.tiptext);

            attendTv.setText("立即签退");
            photoTv.setText("拍照");

            if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(address)) {
                // 配置为默认定位
                LocationInfo2 info = ((LocationService) context).getLocation();
                imageUrl = info.getRemark();
                address = info.getAddress();
            }

            if (TextUtils.isEmpty(imageUrl)) {
                contentView.setImageResource(R.drawable.location_default);
            } else {
                try {
                    contentView.setImageURI(Uri.parse(imageUrl));
                } catch (Exception e) {
                    contentView.setImageResource(R.drawable.location_default);
                    e.printStackTrace();
                }
            }

            if (TextUtils.isEmpty(address)) {
                addressTv.setText("定位中...");
            } else {
                addressTv.setText(address);
            }
            // The image click uses AttendanceManageListener here, while the sign-in card uses
            // AttendanceManageOpenListener.
            contentView.setOnClickListener(new AttendanceManageListener(context));
            datetext.setText(month + "月" + day + "日 " + "下班签退");

            // Same day-start comparison as the sign-in card: only today's reminder exposes the
            // sign-out and photo actions.
            if (data.getDate() == DateUtils2.calendarDayStart(Calendar.getInstance())) {
                if (data.isHasAttended()) {
                    calendar.setTimeInMillis(data.getAttendTime());
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int min = calendar.get(Calendar.MINUTE);
                    String hourStr = (hour < 10) ? "0" + hour : "" + hour;
                    String minStr = (min < 10) ? "0" + min : "" + min;
                    tiptext.setText(hourStr + ":" + minStr + " 已签退");
                    tiptext.setVisibility(View.VISIBLE);
                    photoTv.setVisibility(View.INVISIBLE);
                    attendTv.setVisibility(View.INVISIBLE);
                } else {
                    attendTv.setClickable(true);
                    photoTv.setClickable(true);
                    attendTv.setOnClickListener(new AttendOutRemindClickListener(context, data, contentView, attendTv, photoTv, addressTv, tiptext));
                    photoTv.setOnClickListener(new AttendOutRemindAdjustListener(context, data));
                }
            } else {
                photoTv.setVisibility(View.INVISIBLE);
                attendTv.setVisibility(View.INVISIBLE);
                tiptext.setVisibility(View.VISIBLE);
                if (data.isHasAttended()) {
                    calendar.setTimeInMillis(data.getAttendTime());
                    int hour = calendar.get(Calendar.HOUR_OF_DAY);
                    int min = calendar.get(Calendar.MINUTE);
                    String hourStr = (hour < 10) ? "0" + hour : "" + hour;
                    String minStr = (min < 10) ? "0" + min : "" + min;
                    tiptext.setText(hourStr + ":" + minStr + " 已签退");
                    addressTv.setText(data.getAddress());
                } else {
                    // For a past day without sign-out, the image keeps whatever the
                    // thumbnail/location logic above chose.
                    tiptext.setText("未签退");
                }
            }

        }

        return view;
    }

    /**
     * opType selects the punch kind: true sends type 0 (sign-in) and false sends type 1
     * (sign-out). The remark is empty unless addPic is set; then it is the thumbnail path, or the
     * location remark if the path is empty. The location's address is passed for both address
     * parameters.
     */
    static void sendAttendance(Context context, LocationInfo2 info, boolean addPic, boolean opType, String thumbnailPath) {
        String careRemark = "";
        if (addPic) {
            if (!TextUtils.isEmpty(thumbnailPath)) {
                careRemark = thumbnailPath;
            } else {
                careRemark = info.getRemark();
            }
        }

        AttendanceManager attendanceManager = new AttendanceManager(context);
        if (opType) { //上班
            attendanceManager.startPunch(info.getTitle(), info.getLatitude(), info.getLongitude(), 0, info.getAddress(), info.getAddress(), careRemark);
        } else {
            attendanceManager.startPunch(info.getTitle(), info.getLatitude(), info.getLongitude(), 1, info.getAddress(), info.getAddress(), careRemark);
        }
    }

    /**
     * 保存考勤提醒，设置已点击状态
     */
    static void saveAttendRemind(LocationInfo2 info, boolean addPic, boolean opType, boolean success, String thumbnailPath) {
        // The map image is the thumbnail when a photo was added and a path exists; otherwise it is
        // the location remark. attachmentCount is 1 only when addPic is true.
        String map_url = "";
        int attachmentCount = 0;
        if (addPic) {
            attachmentCount = 1;
            if (!TextUtils.isEmpty(thumbnailPath)) {
                map_url = thumbnailPath;
            } else {
                map_url = info.getRemark();
            }
        } else {
            map_url = info.getRemark();
        }

        // opType chooses the record class: true saves an AttendRemindData (sign-in) and false
        // saves an AttendOutRemindData (sign-out). The two branches set identical fields.
        if (opType) {
            long cur_millis = DateUtils2.calendarDayStart(Calendar.getInstance());
            long cur_calendarMillis = Calendar.getInstance().getTimeInMillis();
            AttendRemindData data = new AttendRemindData();
            data.setTime(cur_calendarMillis);
            // The date is the day start, which the card builders compare against today. The time
            // and attendTime are the full current millis, used for the HH:mm tip.
            data.setDate(cur_millis);
            // success sets alarmConsumed and hasAttended together, so a failed punch leaves the
            // reminder unconsumed and the card still shows the action buttons.
            if (!success) {
                data.setAlarmConsumed(false);
                data.setHasAttended(false);
            } else {
                data.setAlarmConsumed(true);
                data.setHasAttended(true);
            }
            data.setThumbnailPath(map_url);
            data.setAttendTime(cur_calendarMillis);
            data.setAddress(info.getAddress());
            data.setIsRead(1);
            // The attachment count is kept as a string in expand1, e.g. "1" when a photo was
            // attached.
            data.setExpand1("" + attachmentCount);
            data.setDesc("考勤信息");
            // The record's own JSON form is attached before saving, so the stored payload reflects
            // all the fields set above.
            data.putJsonData(data.toJson(data));
            RemindDataStore.saveRemind(data);
        } else {
            long cur_millis = DateUtils2.calendarDayStart(Calendar.getInstance());
            long cur_calendarMillis = Calendar.getInstance().getTimeInMillis();
            AttendOutRemindData data = new AttendOutRemindData();
            data.setTime(cur_calendarMillis);
            data.setDate(cur_millis);
            if (!success) {
                data.setAlarmConsumed(false);
                data.setHasAttended(false);
            } else {
                data.setAlarmConsumed(true);
                data.setHasAttended(true);
            }
            data.setThumbnailPath(map_url);
            data.setAttendTime(cur_calendarMillis);
            data.setAddress(info.getAddress());
            data.setIsRead(1);
            data.setExpand1("" + attachmentCount);
            data.setDesc("考勤信息");
            data.putJsonData(data.toJson(data));
            RemindDataStore.saveRemind(data);
        }
    }

    /**
     * 考勤提醒操作后界面刷新
     */
    static void showAttendClicked(LocationInfo2 info, ImageView headImg, TextView punchStart, TextView punchCamera, TextView addressTv, TextView tiptext, boolean success) {
        Logger.info("RemindCardView", "clickAttendButton");
        // Shows the location remark as the image when present, otherwise the default location
        // drawable.
        if (TextUtils.isEmpty(info.getRemark())) {
            headImg.setImageResource(R.drawable.location_default);
        } else {
            headImg.setImageURI(Uri.parse(info.getRemark()));
        }
        // The tip uses the current wall-clock time, not the stored attend time, because it is
        // shown right after the punch.
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        String hourStr = (hour < 10) ? "0" + hour : "" + hour;
        String minStr = (min < 10) ? "0" + min : "" + min;
        // The boolean only picks the label: true gives "已签到" and false gives "已签退".
        if (success) {
            tiptext.setText(hourStr + ":" + minStr + " 已签到");
        } else {
            tiptext.setText(hourStr + ":" + minStr + " 已签退");
        }
        addressTv.setText(info.getAddress());
        // Hiding both buttons and showing the tip puts the card into the same "done" state that
        // the builders show for an already-punched day.
        punchCamera.setVisibility(View.INVISIBLE);
        punchStart.setVisibility(View.INVISIBLE);
        tiptext.setVisibility(View.VISIBLE);
    }

    // 审核面板
    private static View getApproveCardView(final Context context, View approveCardView,
                                           ApproveRemindData data) {

        ApplyManager applyManager = new ApplyManager(context);
        // The card is built from the locally stored application looked up by code. When no
        // application matches, the method returns null and getCardView passes that null on.
        ApplyBean applyBean = applyManager.getApplyByCode(data.getCode());
        Log.i("RemindCardView", "approveCardView  code:" + data.getCode() + "   applyBean is null?  = " + (applyBean == null));
        if (applyBean == null) {
            return null;
        }
        String type = applyBean.getType();
        // The layout is chosen by application type only on first inflation; a reused view keeps
        // its original layout. The code is stored as a tag only on newly inflated views.
        if (approveCardView == null) {
            if ("1".equals(type)) { // 请假单
                approveCardView = View.inflate(context, R.layout.cardview_remind_approve_leave,
                        null);
            } else if ("3".equals(type)) { // 加班单
                approveCardView = View.inflate(context, R.layout.cardview_remind_approve_out,
                        null);
            } else if ("2".equals(type)) {// 出差单
                approveCardView = View.inflate(context,
                        R.layout.cardview_remind_approve_business, null);
            } else {
                approveCardView = View.inflate(context,
                        R.layout.cardview_remind_approve_common, null);
            }
            approveCardView.setTag(data.getCode());
        }

        if (approveCardView != null) {
            LinearLayout approveView = (LinearLayout) approveCardView
                    .findViewById(R.id.approve_layout);
            TextView title = (TextView) approveCardView.findViewById(R.id.approve_title);
            TextView type_tv = (TextView) approveCardView.findViewById(R.id.approve_leave_type);
            TextView startTime = (TextView) approveCardView.findViewById(R.id.approve_start_time);
            TextView endTime = (TextView) approveCardView.findViewById(R.id.approve_end_time);
            TextView reason = (TextView) approveCardView.findViewById(R.id.approve_reason);
            TextView timeUsed = (TextView) approveCardView.findViewById(R.id.use_time);

            RelativeLayout clickButtons = (RelativeLayout) approveCardView
                    .findViewById(R.id.approve_apply_btn);
            TextView agree = (TextView) approveCardView.findViewById(R.id.approve_agree);
            TextView refuse = (TextView) approveCardView.findViewById(R.id.approve_refuse);

            RelativeLayout approveProgress = (RelativeLayout) approveCardView
                    .findViewById(R.id.approve_progress);
            TextView approveDesc = (TextView) approveCardView.findViewById(R.id.approve_desc);

            if (approveView != null) {
                approveView.setOnClickListener(new ApproveDetailListener(context, applyBean));
            }

            // Both arrays come from resources. The type label index is the type minus one: type
            // "3" reads types[2].
            String[] types = context.getResources().getStringArray(R.array.approve_detail_adapter);
            String[] leaveTypes = context.getResources().getStringArray(R.array.apply_leave_type_desc);
            String name = applyBean.getEmployeeName();
            String approve_type = applyBean.getType();
            // A non-numeric type throws NumberFormatException, and a type larger than the array
            // length throws an index exception.
            title.setText(name + "的" + types[Integer.parseInt(approve_type) - 1]);
            if ("1".equals(approve_type)) {//请假单
                // Leave types index the array directly by the trimmed leave_type value, so "0"
                // reads the first entry.
                String leaveType = leaveTypes[Integer.parseInt(applyBean.getLeave_type().trim())];
                type_tv.setText(leaveType);
            }
            // Types 2 and 4 reuse the type field to show the out address; type 4 also skips the
            // start and end times below.
            if ("2".equals(approve_type) || "4".equals(approve_type)) {//出差地点
                String out_address = applyBean.getOut_address();
                type_tv.setText(out_address);
            }
            if (!"4".equals(approve_type)) { //类型4不显示起止时间
                String startstr = TimeUtils.formatMillisString(applyBean.getStart_time(),
                        "yyyy-MM-dd HH:mm:ss");
                startTime.setText(startstr);
                String endstr = TimeUtils.formatMillisString(applyBean.getEnd_time(),
                        "yyyy-MM-dd HH:mm:ss");
                endTime.setText(endstr);
            }
            // Duration is shown in days for types 1 and 2 and in hours for type 3; an empty value
            // hides the field. Other types leave its visibility as it was.
            if ("1".equals(approve_type) || "2".equals(approve_type)) {//申请天数
                if (!TextUtils.isEmpty(applyBean.getOut_day_num())) {
                    timeUsed.setVisibility(View.VISIBLE);
                    timeUsed.setText(applyBean.getOut_day_num());
                } else {
                    timeUsed.setVisibility(View.GONE);
                }
            }
            if ("3".equals(approve_type)) {//申请小时数
                if (!TextUtils.isEmpty(applyBean.getOut_hour_num())) {
                    timeUsed.setVisibility(View.VISIBLE);
                    timeUsed.setText(applyBean.getOut_hour_num());
                } else {
                    timeUsed.setVisibility(View.GONE);
                }
            }
            reason.setText(applyBean.getReason());

            // A non-empty state of the current approval step means it is already decided: "1" is
            // agreed, "-1" is rejected, and any other non-empty value is shown as transferred. The
            // agree/refuse buttons are hidden in that case.
            ApproveBean approveBean = applyManager.getCurrentApprove(applyBean);
            if (!TextUtils.isEmpty(approveBean.getState())) {
                String desc = "";
                if ("1".equals(approveBean.getState())) {
                    desc = "已同意";
                } else if ("-1".equals(approveBean.getState())) {
                    desc = "已拒绝";
                } else {
                    desc = "已转交";
                }
                clickButtons.setVisibility(View.GONE);
                approveProgress.setVisibility(View.GONE);
                approveDesc.setVisibility(View.VISIBLE);
                approveDesc.setText(desc);
            } else {
                clickButtons.setVisibility(View.VISIBLE);
                approveProgress.setVisibility(View.GONE);
                approveDesc.setVisibility(View.GONE);
            }

            // The agree and refuse listeners are attached in both states; they receive the button
            // bar, progress and description views so they can switch the card's state after
            // acting.
            agree.setOnClickListener(new ApplyAgreeListener(
                    clickButtons, approveProgress, approveDesc, context, applyBean));
            refuse.setOnClickListener(new ApplyRejectListener(clickButtons, approveProgress,
                    approveDesc, context, applyBean));
        }

        return approveCardView;
    }

    /**
     * 拜访计划卡片
     */
    public static View getVisitPlanCardView(final Context context, View contentView, final VisitRemindData data) {

        if (contentView == null) {
            contentView = View.inflate(context, R.layout.cardview_remind_vist_plan_view, null);
        }
        String planStatus = data.getPlanStatus();
        // Visits are loaded for the day start of the reminder's date; the list is used by the "1"
        // and "2" status branches.
        List<VisitEntity> todayVisits = VisitPlanTools.getDailyVisits(context, DateUtils2.longDayStart(Long.valueOf(data.getDate())));

        long millis = data.getDate();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        String dateStr;
        // The label reads "今日" for today and "M月D日" for any other day, e.g. "3月5日".
        if (millis != DateUtils2.calendarDayStart(Calendar.getInstance())) {
            dateStr = (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
        } else {
            dateStr = "今日";
        }

        if (contentView != null) {
            TextView view_remind_num = (TextView) contentView.findViewById(R.id.view_plan_num);
            ListViewInScrollView plan_listView = (ListViewInScrollView) contentView.findViewById(R.id.vist_plan_list_view);

            LinearLayout bottomLayout = (LinearLayout) contentView.findViewById(R.id.visit_plan_bottom);
            TextView visit_plan_desc = (TextView) contentView.findViewById(R.id.visit_plan_desc);
            TextView visit_plan_start_btn = (TextView) contentView.findViewById(R.id.visit_plan_start_btn);
            TextView visit_plan_end_btn = (TextView) contentView.findViewById(R.id.visit_plan_end_btn);
            contentView.findViewById(R.id.visit_bottom_line);

            TextView bottom_tip = (TextView) contentView.findViewById(R.id.bottom_tip);

            // Plan status "0" means no plan. The headline uses the temporary visit count from the
            // data: 0 gives "无拜访计划", 3 gives "已拜访3家客户。".
            if (planStatus.equals("0")) {
                //无计划
                plan_listView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);

                int visitNum = data.getTempVisitNum_InNoPlanStatus();
                if (visitNum == 0) {
                    view_remind_num.setText(dateStr + "无拜访计划");
                } else {
                    view_remind_num.setText(dateStr + "已拜访" + visitNum + "家客户。");
                }

                visit_plan_desc.setText("要不要拜访一些客户？");

                // On a past day the start button is hidden and the tip shows the date; the end
                // button is hidden whatever the date.
                if (millis != DateUtils2.calendarDayStart(Calendar.getInstance())) {
                    bottom_tip.setVisibility(View.VISIBLE);
                    bottom_tip.setText(dateStr);
                    visit_plan_start_btn.setVisibility(View.GONE);
                }
                visit_plan_end_btn.setText("附近客户");
                visit_plan_end_btn.setVisibility(View.GONE);

            } else if (planStatus.equals("1")) {
                plan_listView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);

                int visit_count = 0;
                // A null list counts as zero. Otherwise only visits whose visit status is "0" are
                // counted as visited.
                if (todayVisits == null) {//说明一条拜访计划都没有。
                    visit_count = 0;
                } else {
                    for (VisitEntity todayVisit : todayVisits) {
                        if (todayVisit.getVisitStatus().equals("0")) visit_count = visit_count + 1;
                    }
                }
                view_remind_num.setText(dateStr + "已拜访" + visit_count + "家客户");

                visit_plan_desc.setText("要不要再拜访一些客户？");
                if (millis != DateUtils2.calendarDayStart(Calendar.getInstance())) {
                    bottom_tip.setVisibility(View.VISIBLE);
                    bottom_tip.setText(dateStr);
                    visit_plan_start_btn.setVisibility(View.GONE);
                }
                visit_plan_end_btn.setText("附近客户");
                visit_plan_end_btn.setVisibility(View.GONE);
            } else if (planStatus.equals("2")) {
                // 显示尚未拜访的计划列表
                plan_listView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                visit_plan_desc.setVisibility(View.GONE);
                visit_plan_start_btn.setVisibility(View.GONE);
                visit_plan_end_btn.setVisibility(View.GONE);

                // isToday is passed to the adapter so the rows for today can differ from the rows
                // for past days.
                boolean isToday = false;
                if (millis == DateUtils2.calendarDayStart(Calendar.getInstance())) isToday = true;
                VisitPlanAdapter2 adapter2 = new VisitPlanAdapter2(context, isToday);
                List<VisitEntity> notVisitedEntity = new ArrayList<>();
                int allVisitNum = 0;
                // allVisitNum counts unfinished visits (finish status "0"). Those planned for
                // today always count; those from other days count only when their visit status is
                // not "1".
                for (VisitEntity todayVisit : todayVisits) {
                    if (todayVisit.getFinishStatus().equals("0")) {

                        // 当天
                        if (todayVisit.getPlanDate().equals(String
                                .valueOf(DateUtils2.calendarDayStart(Calendar.getInstance())))) {
                            allVisitNum = allVisitNum + 1;
                        } else {
                            if (!todayVisit.getVisitStatus().equals("1")) {
                                allVisitNum = allVisitNum + 1;
                            }
                        }

                    }
                    // A visit is listed when its visit status is not "0" and it is not finished
                    // ("1"), with the same today/other-day rule. For example, a past-day visit
                    // with visit status "2" and finish status "0" is both counted and listed.
                    if (!todayVisit.getVisitStatus().equals("0") && !todayVisit.getFinishStatus().equals("1")) {
                        if (todayVisit.getPlanDate().equals(String.valueOf(DateUtils2.calendarDayStart(Calendar.getInstance())))) {
                            notVisitedEntity.add(todayVisit);
                        } else {
                            if (!todayVisit.getVisitStatus().equals("1")) {
                                notVisitedEntity.add(todayVisit);
                            }
                        }
                    }
                }
                // While any visit remains, the headline shows how many are left; otherwise it
                // shows the count from allVisitNum.
                if (notVisitedEntity.size() > 0) {
                    view_remind_num.setText(dateStr + "还需拜访客户" + notVisitedEntity.size() + "家");
                } else {
                    view_remind_num.setText(dateStr + "已拜访客户" + allVisitNum + "家");
                }
                adapter2.setVisits(notVisitedEntity);
                adapter2.setPlanClickListener(new VisitEntityClickListener(notVisitedEntity, context));
                plan_listView.setAdapter(adapter2);
                // For past days, item clicks go to a listener that does nothing, so old plans
                // cannot be opened from the list.
                if (millis != DateUtils2.calendarDayStart(Calendar.getInstance())) {
                    plan_listView.setOnItemClickListener(new EmptyItemClickListener());
                }
            }
            visit_plan_start_btn.setOnClickListener(new TempCustomerListener(context));
            visit_plan_end_btn.setOnClickListener(new TempCustomerNearbyListener(context));
        }
        // The card is tagged with the reminder's date so a caller can match a reused view to its
        // day.
        contentView.setTag(data.getDate());
        return contentView;
    }

    private static View getVisitTomorrowCardView(final Context context, View contentView, final VisitTomorrowNoPlanData data) {
        if (contentView == null) {
            contentView = View.inflate(context, R.layout.cardview_remind_vist_plan_view, null);
        }

        if (contentView != null) {
            TextView view_remind_num = (TextView) contentView.findViewById(R.id.view_plan_num);
            ListViewInScrollView plan_listView = (ListViewInScrollView) contentView.findViewById(R.id.vist_plan_list_view);

            LinearLayout bottomLayout = (LinearLayout) contentView.findViewById(R.id.visit_plan_bottom);
            TextView visit_plan_desc = (TextView) contentView.findViewById(R.id.visit_plan_desc);
            TextView visit_plan_start_btn = (TextView) contentView.findViewById(R.id.visit_plan_start_btn);
            TextView visit_plan_end_btn = (TextView) contentView.findViewById(R.id.visit_plan_end_btn);
            TextView bottom_tip = (TextView) contentView.findViewById(R.id.bottom_tip);

            Calendar calendar = Calendar.getInstance();
            long millis = data.getDate();
            boolean hasJob = data.isHasTomorrowPlan();
            // Adds one day in milliseconds (24 × 3600 × 1000 = 86400000) to get the date the card
            // prompts about; that value labels the card and is passed to PlanVisitListener.
            long tomorrow = millis + 86400000L;
            calendar.setTimeInMillis(tomorrow);
            int dateMonth = calendar.get(Calendar.MONTH) + 1;
            int dateDay = calendar.get(Calendar.DAY_OF_MONTH);
            String dateStr = dateMonth + "月" + dateDay + "日";

            plan_listView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);

            //promot to creatPlan

            view_remind_num.setText(dateStr + "无拜访计划");
            visit_plan_desc.setText("明天没工作，快去添加拜访计划吧");
            visit_plan_start_btn.setText("新增计划");
            visit_plan_end_btn.setText("线路拜访");

            // On a past reminder both buttons are hidden and the tip records whether a plan was
            // added. For today, the buttons stay unless a plan for tomorrow already exists.
            if (millis != DateUtils2.calendarDayStart(Calendar.getInstance())) {
                visit_plan_start_btn.setVisibility(View.GONE);
                visit_plan_end_btn.setVisibility(View.GONE);
                bottom_tip.setVisibility(View.VISIBLE);
                if (hasJob) {
                    bottom_tip.setText("已添加");
                } else {
                    bottom_tip.setText("未添加");
                }
            } else {
                if (hasJob) {
                    visit_plan_start_btn.setVisibility(View.GONE);
                    visit_plan_end_btn.setVisibility(View.GONE);
                    bottom_tip.setVisibility(View.VISIBLE);
                    bottom_tip.setText("已添加");
                }
            }
            visit_plan_start_btn.setOnClickListener(new PlanVisitListener(context, tomorrow));
            visit_plan_end_btn.setOnClickListener(new PlanVisitListListener(context));
        }
        return contentView;
    }

    private static View getVisitNotCompleteCardView(final Context context, View contentView, final VisitNotCompleteData data) {
        if (contentView == null) {
            contentView = View.inflate(context, R.layout.cardview_remind_vist_plan_view, null);
        }

        if (contentView != null) {

            long millis = data.getDate();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(millis);
            String dateStr;
            if (millis != DateUtils2.calendarDayStart(Calendar.getInstance())) {
                dateStr = (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
            } else {
                dateStr = "今日";
            }

            TextView view_remind_num = (TextView) contentView.findViewById(R.id.view_plan_num);
            ListViewInScrollView plan_listView = (ListViewInScrollView) contentView.findViewById(R.id.vist_plan_list_view);

            LinearLayout bottomLayout = (LinearLayout) contentView.findViewById(R.id.visit_plan_bottom);
            TextView visit_plan_desc = (TextView) contentView.findViewById(R.id.visit_plan_desc);
            TextView visit_plan_start_btn = (TextView) contentView.findViewById(R.id.visit_plan_start_btn);
            TextView visit_plan_end_btn = (TextView) contentView.findViewById(R.id.visit_plan_end_btn);
            TextView bottom_tip = (TextView) contentView.findViewById(R.id.bottom_tip);

            // The shared visit-plan layout is reduced to a single-customer message: the list and
            // the end button are hidden.
            plan_listView.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            visit_plan_end_btn.setVisibility(View.GONE);
            millis = data.getDate();
            String cusName = data.getCusName();

            view_remind_num.setText(dateStr + ":" + cusName);
            // A finished visit shows the date in the tip and hides the continue button. An
            // unfinished one relabels the start button as "继续拜访", which opens the
            // VisitNotCompleteListener attached below.
            if (data.isHasComplete()) {
                visit_plan_desc.setText("此客户已结束拜访");
                bottom_tip.setVisibility(View.VISIBLE);
                bottom_tip.setText(dateStr);
                visit_plan_start_btn.setVisibility(View.GONE);
            } else {
                visit_plan_start_btn.setText("继续拜访");
                visit_plan_desc.setText("此客户尚未结束拜访");
            }

            visit_plan_start_btn.setOnClickListener(new VisitNotCompleteListener(context, data));
        }
        return contentView;
    }

}
