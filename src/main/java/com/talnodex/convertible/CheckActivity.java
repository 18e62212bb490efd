/*
 * Diagnostics screen that fills text views with the network type, GPS and mobile data state, SIM
 * identifiers, total traffic and a server time query. initData reads each status once. getSimInfo
 * obtains the TelephonyManager that initData then uses to register a PhoneStateListener. Cell
 * location reports pass through handleCellLocation, which stores GSM or CDMA cell values in fields
 * and signals CheckStatusHandler with what 0, 1 or 2. The listener is removed again in onDestroy,
 * while the URL button, password field and back button are served by separate listener classes
 * given this activity.
 */
package com.talnodex.convertible;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.config.ApiUrls;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.sync.DataSyncManager;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.DeviceInfo;

import java.lang.reflect.Method;

public class CheckActivity extends BaseActivity {

    private TextView netText, gpsText, dataText, trafficText;
    TextView cellText, pingText;
    private EditText passwordInput;
    EditText urlInput;
    private Button urlButton;
    private LinearLayout urlLayout;

    private TelephonyManager telephonyManager;
    String secretCode = "*#*#6772#*#*";
    /**
     * Last GSM cell id and area code; only positive readings overwrite them, so an invalid report
     * keeps the previous values.
     */
    int cid, lac;
    /**
     * True when the latest report was GSM, false for any other non-null location.
     */
    boolean isGsm;
    Handler handler = new CheckStatusHandler(this);
    private PhoneStateListener phoneStateListener = new CellLocationListener(this);
    /**
     * CDMA cell values written by readCdmaCell; each keeps its previous value if its read fails.
     */
    public int systemId, baseStationId, networkId, longitude, latitude;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The progress dialog is created before initData, which starts the server time request.
        createProgress(getString(R.string.current_check),getString(R.string.current_check_later));
        initData();
    }

    @Override
    protected void onDestroy() {
        // Unregisters with LISTEN_NONE; telephonyManager is set only by getSimInfo, so this relies
        // on initData having run.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    @Override
    public void initView() {
        netText = (TextView) findViewById(R.id.tv_net);
        gpsText = (TextView) findViewById(R.id.tv_gps);
        dataText = (TextView) findViewById(R.id.tv_data);
        cellText = (TextView) findViewById(R.id.tv_cell);
        trafficText = (TextView) findViewById(R.id.tv_traffic);
        pingText = (TextView) findViewById(R.id.tv_ping);
        passwordInput = (EditText) findViewById(R.id.et_password);
        urlInput = (EditText) findViewById(R.id.et_url);
        urlButton = (Button) findViewById(R.id.et_url_btn);
        urlLayout = (LinearLayout) findViewById(R.id.url);

        //线上环境隐藏URL修改选项
        if(ApiUrls.getServerHost().equals("http://mobile.example")){
            urlLayout.setVisibility(View.GONE);
        }

        urlButton.setOnClickListener(new CheckUrlClickListener(this));
        // Typing in the password field is handled by CheckTextWatcher, which is given this
        // activity to act on.
        passwordInput.addTextChangedListener(new CheckTextWatcher(this));

        leftImgBtn = (ImageView) findViewById(R.id.top_left_imgBtn);
        leftImgBtn.setOnClickListener(new CheckBackClickListener(this));
        topTitle = (TextView) findViewById(R.id.top_activity_name);
        topTitle.setText("检测");
        findViewById(R.id.top_right_btn).setVisibility(View.GONE);
    }

    private void fetchServiceTime() {
        Logger.debug("CheckActivity", "getServiceTime begin");
        DataSyncManager sync = new DataSyncManager(this);
        // The reply to the time sync goes to PingResponseHandler, which holds this activity.
        sync.syncTime(new PingResponseHandler(this));
    }

    final String getSimInfo() {
        StringBuffer sb = new StringBuffer();

        // Besides building the text, this stores telephonyManager; initData registers
        // phoneStateListener once, since every cell report reads this text again.
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // The label text is fixed; the values come from getSimSerialNumber and getSimOperator.
        sb.append("IMSI:" + telephonyManager.getSimSerialNumber());
        sb.append(",MCC:" + telephonyManager.getSimOperator());

        return sb.toString();
    }

    void handleCellLocation(CellLocation location) {
        if (location != null) {
            if (location instanceof GsmCellLocation) {
                isGsm = true;
                GsmCellLocation loc = (GsmCellLocation) location;
                // Zero or negative values mean no valid reading (GSM reports -1 when unknown), so
                // they do not overwrite stored ones.
                if (loc.getCid() > 0) cid = loc.getCid();
                if (loc.getLac() > 0) lac = loc.getLac();
                // what 0 tells the handler GSM values are ready; 1 means CDMA values, 2 means no
                // location.
                handler.sendEmptyMessage(0);
            } else {
                isGsm = false;
                readCdmaCell(location);
                handler.sendEmptyMessage(1);
            }
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    // 通过反射读取CDMA基站信息
    private void readCdmaCell(CellLocation location) {
        // The class is matched by name, and its getters are called by reflection rather than
        // through a direct cast.
        if ("android.telephony.cdma.CdmaCellLocation".equals(location.getClass().getName())) {
            try {
                // Reads stop at the first failing getter; the catch below swallows Errors as well
                // as Exceptions, so fields read before it hold new values and the rest keep old
                // ones.
                Class<?> c = location.getClass();
                Method getSystemId = c.getMethod("getSystemId");
                if (getSystemId != null) {
                    systemId = (Integer) getSystemId.invoke(location);
                }
                Method getBaseId = c.getMethod("getBaseStationId");
                if (getBaseId != null) {
                    baseStationId = (Integer) getBaseId.invoke(location);
                }
                Method getNetId = c.getMethod("getNetworkId");
                if (getNetId != null) {
                    networkId = (Integer) getNetId.invoke(location);
                }
                Method getLongitude = c.getMethod("getBaseStationLongitude");
                if (getLongitude != null) {
                    longitude = (Integer) getLongitude.invoke(location);
                }
                Method getLatitude = c.getMethod("getBaseStationLatitude");
                if (getLatitude != null) {
                    latitude = (Integer) getLatitude.invoke(location);
                }
            } catch (Error | Exception e) {

            }

        }
    }

    private String gpsStatusText(Context context) {
        // Maps the boolean GPS state to the open or closed resource string.
        return DeviceInfo.isGpsOpen(context) ? getString(R.string.current_open) : getString(R.string.current_close);
    }

    private String dataStatusText(Context context) {
        return DeviceInfo.isMobileDataOpen(context) ? getString(R.string.current_open): getString(R.string.current_close);
    }

    /**
     * Type 0 divides the total by 1024, any other type by 1024*1024; e.g. 3145728 gives 3072.0 for
     * type 0 and 3.0 otherwise.
     */
    public float getTrafficValue(int type) {
        long traffic = DeviceInfo.getTotalTraffic(this);
        return type == 0 ? traffic / 1024.0f : traffic / (1024.0f * 1024.0f);
    }

    @Override
    public int getLayout() {
        return R.layout.check;
    }

    @Override
    public void initData() {
        // Reads the views found in initView, so initView must have run before this method.
        String status = DeviceInfo.getNetworkType(this);
        // Each line is a string resource prefix followed by the measured status. Cell location
        // updates start after the SIM line.
        netText.setText(getString(R.string.current_net) + status);
        gpsText.setText(getString(R.string.current_gps) + gpsStatusText(this));
        dataText.setText(getString(R.string.current_date) + dataStatusText(this));
        cellText.setText(getString(R.string.current_cell) + getSimInfo());
        // Three event kinds are requested in one call; the same listener object is removed in
        // onDestroy.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE
                | PhoneStateListener.LISTEN_SIGNAL_STRENGTH | PhoneStateListener.LISTEN_CELL_LOCATION);
        // Traffic uses the larger unit with two decimals inserted into the resource format, e.g.
        // 3.0 becomes "3.00".
        String traffic = String.format(getString(R.string.current_flow), String.format("%.2f", getTrafficValue(1)));
        trafficText.setText(traffic);

        // Server time is fetched last, after all local status lines are filled.
        fetchServiceTime();
    }

    //清除数据弹框
    final void showClearDataDialog() {
        // Confirm is handled by CheckExitDialogListener and cancel by CheckNoOpDialogListener,
        // both given this activity.
        DialogHelper.getInstance(this).showConfirmDialog("清除数据", "是否清除所有数据?如果清除数据，客户端将自动重启。", "确认",
                new CheckExitDialogListener(this),
                "取消",
                new CheckNoOpDialogListener(this));
    }
}
