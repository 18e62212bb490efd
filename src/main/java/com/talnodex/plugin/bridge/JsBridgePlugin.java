/*
 * Holds the host Activity and maps each bridge call name to a factory. Each factory keeps this
 * plugin, so its tasks reach the Activity, the progress dialog and the operation recorder through
 * it. As an UploadListener, the plugin stores each saved offline request as an operation record.
 * ShareHttpCallback uses the same recorder and progress toggle after its HTTP reply.
 */
package com.talnodex.plugin.bridge;

import android.app.Activity;
import android.app.Dialog;

import com.talnodex.config.TextListLookup;
import com.talnodex.customer.OperatorRecordHandler;
import com.talnodex.dao.MyOperatorRecord;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.offline.UploadListener;

import java.util.Date;

/**
 * 注册所有的JSBridge Handler.
 */
public class JsBridgePlugin implements UploadListener {
    static final String TAG = JsBridgePlugin.class.getSimpleName();

    /**
     * 插件宿主Activity
     */
    Activity activity;
    private JsBridge bridge;
    private OperatorRecordHandler recorder = null;
    /**
     * At most one progress dialog is tracked; toggleProgress replaces it or clears it.
     */
    private Dialog progressDialog;

    public JsBridgePlugin(Activity activity) {
        this.activity = activity;
        // The recorder is built with the Activity here, so recordOperation works from construction
        // on.
        this.recorder = new OperatorRecordHandler(activity);
    }

    /**
     * Stores the bridge, then registers each name with its own factory. The factory creates a new
     * task for each incoming call.
     */
    public void registerHandlers(JsBridge jsBridge) {
        this.bridge = jsBridge;

        bridge.register("device.notification.toast", new ToastHandler(this));
        // 获取SDK版本、能力等运行时信息。
        bridge.register("runtime.info", new RuntimeInfoHandler(this));

        // 手机振动，参数可控制时长。
        bridge.register("device.notification.vibrate", new VibrateHandler(this));
        bridge.register("device.notification.alert", new AlertHandler(this));
        bridge.register("device.notification.confirm", new ConfirmHandler(this));
        bridge.register("device.notification.prompt", new PromptHandler(this));

        bridge.register("device.notification.actionSheet", new ActionSheetHandler(this));

        bridge.register("device.notification.modal", new ModalHandler(this));
        bridge.register("device.notification.showPreloader", new PreloaderShowHandler(this));
        bridge.register("device.notification.hidePreloader", new HideLoadingResolverFactory(this));

        //------------- 业务工具相关 API------------------
        bridge.register("biz.util.datepicker", new DatePickerResolverFactory(this));
        bridge.register("biz.util.timepicker", new TimePickerResolverFactory(this));
        bridge.register("biz.util.datetimepicker", new DateTimeDialogResolverFactory
                (this));

        // 在线请求
        bridge.register("online.text", new UploadResolverFactory(this));
        // 离线请求文本
        bridge.register("offline.text", new RequestResolverFactory(this));
        // 离线请求图片
        bridge.register("offline.image", new ResultResolverFactory(this));
        // 通用数据查询
        bridge.register("internal.data.call", new DataQueryHandlerFactory(this));

        // 分享
        bridge.register("biz.util.share", new ShareHandlerFactory(this));
        // 打开页面
        bridge.register("biz.util.open", new NavigationHandlerFactory(this));
        // 用来获取账号ID, 设备信息
        bridge.register("internal.account.getId", new AccountIdHandler(this));

        bridge.register("biz.util.usertrack", new UserTrackHandler(this));
        // 获取定位
        bridge.register("device.geolocation.get", new GeolocationHandler(this));
    }

    @Override
    public void onRequestSaved(int type, String functionType, String requestData) {
        // The saved request's type becomes the record id and its status is "-1". ShareHttpCallback
        // uses id -1 and status "0" for a finished share.
        recordOperation(type, "-1", functionType, requestData);
    }

    /**
     * Writes one record of type "2". The content is the text looked up for functionType, the
     * creation time is the current epoch milliseconds as a string, and status, id and request data
     * are stored as given.
     */
    final void recordOperation(long requestId, String status, String functionType, String requestData) {
        MyOperatorRecord record = new MyOperatorRecord();
        record.setContent(TextListLookup.getTextById(activity, functionType));
        record.setCreatetime(String.valueOf(new Date().getTime()));
        record.setStatus(status);
        record.setRecordsId(String.valueOf(requestId));
        record.setType("2");
        record.setRequestData(requestData);
        record.setFunctionType(functionType);
        recorder.insertRecord(record);
    }

    public void toggleProgress(boolean show, String desc) {
        // Any dialog still showing is dismissed first, so a second show replaces the first dialog
        // instead of stacking on it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        // With show set to false the call only hides the dialog. For example, toggleProgress(true,
        // "Saving") shows a dialog with an empty title, and toggleProgress(false, null) then
        // clears it.
        if (show) {
            progressDialog = DialogHelper.getInstance(activity).showProgress("", desc);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }
    }
}
