package com.talnodex.userdefined.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.management.R;
import com.talnodex.sync.DataSyncManager;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.DeviceInfo;

/**
 * 系统状态：网络、GPS、移动数据、基站、本月流量，以及与服务器的连通（ping）
 */
@NickName("xtzt")
public class SystemStateActivity extends BaseActivity {

	private TextView netText, gpsText, dataText, trafficText;
	TextView cellText, pingText;
	private TelephonyManager telephonyManager;
	private PhoneStateListener phoneStateListener = new SystemStatePhoneListener(this);
	Handler handler = new SystemStateHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createProgress(getString(R.string.current_check), getString(R.string.current_check_later));
		initData();
	}

	@Override
	public int getLayout() {
		return R.layout.check;
	}

	@Override
	public void initView() {
		netText = (TextView) findViewById(R.id.tv_net);
		gpsText = (TextView) findViewById(R.id.tv_gps);
		dataText = (TextView) findViewById(R.id.tv_data);
		cellText = (TextView) findViewById(R.id.tv_cell);
		trafficText = (TextView) findViewById(R.id.tv_traffic);
		pingText = (TextView) findViewById(R.id.tv_ping);
		// 密码与地址修改只属于检测页
		findViewById(R.id.et_password).setVisibility(View.GONE);
		findViewById(R.id.url).setVisibility(View.GONE);
		leftImgBtn = (ImageView) findViewById(R.id.top_left_imgBtn);
		leftImgBtn.setOnClickListener(new SystemStateBackListener(this));
		topTitle = (TextView) findViewById(R.id.top_activity_name);
		topTitle.setText("系统状态");
		findViewById(R.id.top_right_btn).setVisibility(View.GONE);
	}

	@Override
	public void initData() {
		Context ctx = this;
		netText.setText(getString(R.string.current_net) + DeviceInfo.getNetworkType(ctx));
		gpsText.setText(getString(R.string.current_gps)
				+ getString(DeviceInfo.isGpsOpen(ctx) ? R.string.current_open : R.string.current_close));
		dataText.setText(getString(R.string.current_date)
				+ getString(DeviceInfo.isMobileDataOpen(ctx) ? R.string.current_open : R.string.current_close));
		cellText.setText(getString(R.string.current_cell_no_msg));
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager != null) {
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CELL_LOCATION);
		}
		float traffic = DeviceInfo.getTotalTraffic(ctx) / (1024.0f * 1024.0f);
		trafficText.setText(String.format(getString(R.string.current_flow), String.format("%.2f", traffic)));
		new DataSyncManager(this).syncTime(new PingResponseHandler(this));
	}

	/** 基站变化 */
	final void updateCellLocation(CellLocation location) {
		if (location instanceof GsmCellLocation) {
			GsmCellLocation loc = (GsmCellLocation) location;
			cellText.setText(String.format(getString(R.string.current_cell_msg),
					telephonyManager.getSimOperator(), "true", loc.getCid(), loc.getLac()));
		} else {
			cellText.setText(getString(R.string.current_cell_no_msg));
		}
	}

	@Override
	protected void onDestroy() {
		if (telephonyManager != null) {
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
