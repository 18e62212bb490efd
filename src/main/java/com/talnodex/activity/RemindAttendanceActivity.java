/*
 * Edits the attendance reminder settings, stored through PreferenceHelper: an on or off switch,
 * plus how many minutes before the start and the end of work to remind. initData copies the three
 * preferences into the views and keeps each minute count as the view's tag. onSelect replaces both
 * text and tag when the user picks 5, 10, 15 or 30. Leaving by the back key or the back text saves
 * the switch and the two tags, starts RemindAttendanceService with the saved switch value, and
 * finishes.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.exreport.widget.ActionSheetListener;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.service.RemindAttendanceService;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Attendance remind settings activity
 */
@NickName(value = "kqtx")
public class RemindAttendanceActivity extends BaseActivity implements View.OnClickListener, ActionSheetListener {

    private TextView leftText, titleText, rightText;
    private CheckBox enableCheck;
    LinearLayout workLayout;
    private RelativeLayout startWorkLayout, endWorkLayout;
    private TextView startWorkText, endWorkText;

    private List<Integer> timeOptions;
    private PreferenceHelper prefs;
    /**
     * Id of the row whose picker is open, rl_start_work or rl_end_work; it stays 0 until a row is
     * tapped, and onSelect uses it to decide which field to change.
     */
    private int selectedField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void initData() {
        // Writes into views found in initView, so initView must already have run.
        prefs = PreferenceHelper.getInstance(context);
        boolean need = prefs.getBoolean("need_to_remind_attandence_boolean");
        enableCheck.setChecked(need);

        String beginTime = prefs.getString("attendance_goto_work_time");
        // An empty stored value falls back to 5, so a first run shows 5分钟 and saving writes 5.
        if ("".equals(beginTime)) {
            beginTime = "5";
        }
        startWorkText.setText(beginTime + "分钟");
        // saveSettings stores the tag, not the display text; the tag is a String here and an
        // Integer after onSelect, and toString gives the same digits either way.
        startWorkText.setTag(beginTime);

        String endTime = prefs.getString("attendance_gooff_work_time");
        if ("".equals(endTime)) {
            endTime = "5";
        }
        endWorkText.setText(endTime + "分钟");
        endWorkText.setTag(endTime);

        // Minute values both pickers offer, in this order; onSelect maps a list position to one of
        // them, so position 2 gives 15.
        timeOptions = new ArrayList<Integer>();
        timeOptions.add(5);
        timeOptions.add(10);
        timeOptions.add(15);
        timeOptions.add(30);
    }

    @Override
    public void initView() {
        leftText = (TextView) this.findViewById(R.id.top_left_text);
        leftText.setOnClickListener(this);
        leftText.setText("返回");
        titleText = (TextView) this.findViewById(R.id.top_activity_name);
        titleText.setText("考勤提醒");
        rightText = (TextView) this.findViewById(R.id.top_right_text);
        rightText.setVisibility(View.GONE);
        enableCheck = (CheckBox) this.findViewById(R.id.rb_status);
        enableCheck.setOnCheckedChangeListener(new RemindAttendanceCheckedListener(this));
        workLayout = (LinearLayout) this.findViewById(R.id.rl_work);

        startWorkLayout = (RelativeLayout) this.findViewById(R.id.rl_start_work);
        startWorkLayout.setOnClickListener(this);
        endWorkLayout = (RelativeLayout) this.findViewById(R.id.rl_end_work);
        endWorkLayout.setOnClickListener(this);

        startWorkText = (TextView) this.findViewById(R.id.start_work);
        endWorkText = (TextView) this.findViewById(R.id.end_work);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_remindattendance_layout;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveSettings();
            // Returning false after saving keeps the superclass from handling back; saveSettings
            // already calls finish.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void saveSettings() {
        // The preferences are written before the service starts, because startReminderService
        // reads the switch back from prefs, not from the checkbox.
        prefs.putBoolean("need_to_remind_attandence_boolean", enableCheck.isChecked());
        prefs.putString("attendance_goto_work_time", startWorkText.getTag().toString());
        prefs.putString("attendance_gooff_work_time", endWorkText.getTag().toString());

        startReminderService();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_text:
                UserTrackLogger.logEvent("fh");
                saveSettings();
                break;
            case R.id.rl_start_work:
                UserTrackLogger.logEvent("sbq");
                // The picker opens only while the switch is on; otherwise the tap is only logged.
                if (enableCheck.isChecked()) {
                    selectedField = R.id.rl_start_work;
                    // This activity is the listener, so the chosen position comes back through
                    // onSelect.
                    DialogHelper.getInstance(this).showList("请选择", 0, timeOptions, this);
                }
                break;
            case R.id.rl_end_work:
                UserTrackLogger.logEvent("xbh");
                if (enableCheck.isChecked()) {
                    selectedField = R.id.rl_end_work;
                    DialogHelper.getInstance(this).showList("请选择", 0, timeOptions, this);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onSelect(int position) {
        // A pick while selectedField matches neither row changes nothing.
        if (selectedField == R.id.rl_start_work) {
            startWorkText.setText(timeOptions.get(position) + "分钟");
            startWorkText.setTag(timeOptions.get(position));
        } else if (selectedField == R.id.rl_end_work) {
            endWorkText.setText(timeOptions.get(position) + "分钟");
            endWorkText.setTag(timeOptions.get(position));
        }
    }

    private void startReminderService() {
        Intent i = new Intent(this, RemindAttendanceService.class);
        i.setAction("com.talnodex.SET_REMIND_ATTENDANCE_ACTION");
        i.putExtra("remind",
                prefs.getBoolean("need_to_remind_attandence_boolean"));
        // The explicit component already names RemindAttendanceService; setPackage also limits the
        // intent to this app's package.
        i.setPackage(getPackageName());
        context.startService(i);
    }
}
