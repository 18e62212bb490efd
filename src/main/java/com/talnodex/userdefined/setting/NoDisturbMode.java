/*
 * Lets the user switch a do-not-disturb mode on or off and pick its start and end times. The flag
 * and times are kept in PreferenceHelper under IS_DISTURB_MODE, NO_DISTURB_START_TIME and
 * NO_DISTURB_END_TIME. Each toggle also sets the chat SDK's sound and vibration notices and calls
 * SettingsSync.startUploadDisturb. The time rows open a TimePickerDialog whose choice goes to
 * TimeSetListener, with 1 marking start and 2 marking end. Leaving through the back button or back
 * key sends AutoDistrubService a start or end action matching the stored flag, then finishes with
 * result 10001.
 */
package com.talnodex.userdefined.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.talnodex.settings.NoDisturbChecker;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.service.AutoDistrubService;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.SettingsSync;
import com.talnodex.util.PreferenceHelper;

import java.util.Calendar;
import java.util.TimeZone;

@NickName(value = "wrms")
public class NoDisturbMode extends BaseActivity implements View.OnClickListener {
	TimePickerDialog timePicker;
	private ImageView switchImage;
	private LinearLayout settingTimeLayout;
	private LinearLayout noDisturbLayout;
	TextView startTimeText;
	TextView endTimeText;
	
	Handler handler = new NoDisturbHandler(this);
	
	/**
	 * Writes one flag to three places: the chat options' sound-and-vibrate setting and the helper
	 * model's separate sound and vibrate settings. True turns all of them on, and false turns all
	 * of them off.
	 */
	final void setIMDisturb(boolean newMsgNotify) {
		Logger.info("AutoDistrubService", "setIMDistrub " + newMsgNotify);
        //设置消息提示 是否提示
        EMChatOptions chatOptions = EMChatManager.getInstance().getChatOptions();
        chatOptions.setNotifyBySoundAndVibrate(newMsgNotify);
        EMChatManager.getInstance().setChatOptions(chatOptions);
        // IM内部记录
        HXSDKHelper.getInstance().getModel().setSettingMsgSound(newMsgNotify);
        //设置消息提示 是否震动
        HXSDKHelper.getInstance().getModel().setSettingMsgVibrate(newMsgNotify);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
	}

	@SuppressLint("NewApi")
	@Override
	public void initData() {
		// Restores the switch image and the visibility of the time rows from the stored flag. It
		// needs initView to have assigned the views first.
		if (PreferenceHelper.getInstance(this).getBoolean(
				"IS_DISTURB_MODE")) {
			settingTimeLayout.setVisibility(View.VISIBLE);
			switchImage.setImageResource(R.drawable.radio_open);
		} else {
			settingTimeLayout.setVisibility(View.GONE);
			switchImage.setImageResource(R.drawable.close_icon);
		}
		
		// A stored time replaces the shown text only when it is non-empty. Otherwise the layout's
		// own text stays, and saveDefaultTimes later stores that text.
		if (!PreferenceHelper.getInstance(this).getString("NO_DISTURB_START_TIME").isEmpty()) {
			startTimeText.setText(PreferenceHelper.getInstance(this).getString("NO_DISTURB_START_TIME"));
		}
		if (!PreferenceHelper.getInstance(this).getString("NO_DISTURB_END_TIME").isEmpty()) {
			endTimeText.setText(PreferenceHelper.getInstance(this).getString("NO_DISTURB_END_TIME"));
		}
	}

	@Override
	public void initView() {
		TextView topLeftBtn = (TextView) findViewById(R.id.top_activity_call_back);
		topLeftBtn.setOnClickListener(this);
		topLeftBtn.setText(getResources().getText(R.string.setting_name));
		TextView title = (TextView) findViewById(R.id.top_activity_name);
		title.setText(getResources().getText(R.string.setting_no_disturb_mode));
		View toRightBtn = findViewById(R.id.top_right_btn);
		toRightBtn.setVisibility(View.INVISIBLE);
		
		switchImage = (ImageView) findViewById(R.id.switch_mode);
		settingTimeLayout = (LinearLayout) findViewById(R.id.is_show_setting_time);
		noDisturbLayout = (LinearLayout) findViewById(R.id.no_disturb_layout);
		RelativeLayout startTimeLayout = (RelativeLayout) findViewById(R.id.start_time_rl);
		RelativeLayout endTimeLayout = (RelativeLayout) findViewById(R.id.end_time_rl);
		
		startTimeText = (TextView) findViewById(R.id.start_time);
		endTimeText = (TextView) findViewById(R.id.end_time);

		switchImage.setOnClickListener(this);
		startTimeLayout.setOnClickListener(this);
		endTimeLayout.setOnClickListener(this);
	}

	@Override
	public int getLayout() {
		return R.layout.setting_no_disturb_mode_activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_activity_call_back:
			UserTrackLogger.logButtonClick("fh");
			saveAndExit();
			break;
		case R.id.switch_mode:
			UserTrackLogger.logButtonClick("wrms");
			// Flips the stored flag. Turning it on also stores the shown times as defaults if none
			// are saved yet.
			if (!PreferenceHelper.getInstance(this).getBoolean(
					"IS_DISTURB_MODE")) {
				PreferenceHelper
						.getInstance(this)
						.putBoolean("IS_DISTURB_MODE",
								true);
				settingTimeLayout.setVisibility(View.VISIBLE);
				switchImage
						.setImageResource(R.drawable.radio_open);
				saveDefaultTimes();// 保存默认的
			} else {
				PreferenceHelper
						.getInstance(this)
						.putBoolean("IS_DISTURB_MODE",
								false);
				settingTimeLayout.setVisibility(View.GONE);
				switchImage.setImageResource(R.drawable.close_icon);
				// Redraws the layout after the time rows are hidden.
				noDisturbLayout.postInvalidate();
			}
			//设置IM是否提示
			if(PreferenceHelper
				.getInstance(this)
				.getBoolean("IS_DISTURB_MODE")){
				// With the mode on, chat notices follow whatever
				// NoDisturbChecker.isAllowedToNotify returns for the new settings. With it off,
				// they are always turned back on.
				setIMDisturb(NoDisturbChecker.isAllowedToNotify(context));
			}else {
				setIMDisturb(true);
			}
			
			// The flag is uploaded on every toggle, whether it was switched on or off.
			SettingsSync.startUploadDisturb();
			break;
		case R.id.start_time_rl:
			// showTimePicker only builds the dialog into timePicker, so the title is set and the
			// dialog shown here after it returns.
			showTimePicker(this, 1);
			timePicker.setTitle(getResources().getText(R.string.setting_disturb_start_time));
			timePicker.show();
			break;
		case R.id.end_time_rl:
			showTimePicker(this, 2);
			timePicker.setTitle(getResources().getText(R.string.setting_disturb_end_time));
			timePicker.show();
			break;
		default:

			break;
		}
	}

	@SuppressLint("NewApi")
	private void saveDefaultTimes() {
		// Each time is written only if none is stored yet, so turning the mode back on keeps the
		// user's earlier choices.
		if (PreferenceHelper.getInstance(this)
				.getString("NO_DISTURB_START_TIME").isEmpty()) {
			PreferenceHelper.getInstance(this).putString(
					"NO_DISTURB_START_TIME",
					startTimeText.getText().toString());
		}
		if (PreferenceHelper.getInstance(this)
				.getString("NO_DISTURB_END_TIME").isEmpty()) {
			PreferenceHelper.getInstance(this).putString(
					"NO_DISTURB_END_TIME",
					endTimeText.getText().toString());
		}

	}

	private void showTimePicker(Activity activity, int startOrEnd) {
		// startOrEnd is passed on so the listener knows which time was picked: 1 for start, 2 for
		// end.
		TimeSetListener listener = new TimeSetListener(this, startOrEnd);
		Calendar c = Calendar.getInstance(TimeZone
				.getDefault());
		// Defaults to the current time of day when the matching field is empty.
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		String startTimeString = startTimeText.getText().toString();
		String endTimeString = endTimeText.getText().toString();
		if (!"".equals(startTimeString) && 1 == startOrEnd) {
			// The shown text is split on a colon into hour and minute, so "22:30" opens the picker
			// at 22 and 30. startOrEnd selects which of the two blocks runs, and at most one of
			// them does.
			String timeStrings[] = startTimeString.split(":");

			hour = Integer.parseInt(timeStrings[0]);
			minute = Integer.parseInt(timeStrings[1]);
		}
		if (!"".equals(endTimeString) && 2 == startOrEnd) {
			String timeStrings[] = endTimeString.split(":");

			hour = Integer.parseInt(timeStrings[0]);
			minute = Integer.parseInt(timeStrings[1]);
		}
		// Uses the parent activity as the dialog context when this one is embedded in another. The
		// final false gives a 12-hour picker.
		timePicker = new TimePickerDialog(activity.getParent() == null ? activity
				: activity.getParent(),
				TimePickerDialog.THEME_HOLO_LIGHT, listener, hour, minute,
				false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveAndExit();
		}
		// Back saves and exits. False is returned for every key, back included.
		return false;
	}

	private void saveAndExit() {
		// Both branches call startService and differ only in the action string, so the end request
		// also reaches AutoDistrubService as a start command.
		if (PreferenceHelper.getInstance(context).getBoolean(
				"IS_DISTURB_MODE")) {
			startDisturbService();
		} else {
			stopDisturbService();
		}
		// Callers see result code 10001 on every exit through this method.
		setResult(10001);
		finish();
	}
	
	private void startDisturbService() {
		Intent intent = new Intent(this, AutoDistrubService.class);
		intent.setAction("com.talnodex.START_DISTURB_SERVICE_ACTION");
		context.startService(intent);
	}

	private void stopDisturbService() {
		Intent intent = new Intent(this, AutoDistrubService.class);
		intent.setAction("com.talnodex.END_DISTURB_SERVICE_ACTION");
		context.startService(intent);
	}
}
