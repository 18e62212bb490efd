/*
 * Drives card scanning. showCardDialog offers the three buttons in cardButtonIds, and
 * startCardScan opens CameraActivity after a network check. handleActivityResult reads the
 * returned extras and passes recognized vCard text to handleRecognizedCard. The type argument
 * carried through all of these, TYPE_DYNAMIC or TYPE_CONTACT, picks whether results go to the
 * new-customer screens or to ContactAddActivity along with the caller's pos.
 */
package com.talnodex.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.talnodex.activity.ContactAddActivity;
import com.talnodex.camera.CameraActivity;
import com.talnodex.convertible.DynamicNewCustomerActivity;
import com.talnodex.convertible.TsTabActivity;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.widget.CountdownDialog;

public class CardScanHelper {

    static com.sdk.dialog.DialogConfig defaultConfig;

    static String apiKey = "YOUR_API_KEY";
    static String supportEmail = "scanner@mail.example";

    public static int TYPE_CONTACT = 1;
    public static int TYPE_DYNAMIC = 0;

    /**
     * Button ids handed to CountdownDialog; CardScanDialogListener tells them apart by view id.
     */
    static int[] cardButtonIds;

    static {
        defaultConfig = new DefaultDialogConfig();
        cardButtonIds = new int[]{R.id.btn_card_scan, R.id.btn_card_hand, R.id.btn_cancel};
    }

    /**
     * 启动名片扫描
     *
     * @param activity
     */
    public static void startCardScan(Activity activity) {
        try {
            // Without network it shows a warning dialog and never opens the camera.
            if (!UserUtils.isNetworkAvailable(activity)) {
                showWarning(activity, "网络不可用，请检查设置");
                return;
            }
            Intent in = new Intent(activity, CameraActivity.class);
            in.putExtra("CARD_SCAN", true);
            // Request code 800 is the one handleActivityResult routes to its camera branch.
            activity.startActivityForResult(in, 800);
        } catch (Exception e) {
            // Any exception while launching becomes a retry toast plus an error log instead of
            // propagating.
            ToastUtil.showToast(activity, "扫描异常，请稍候重试");
            Logger.error("CamCard", "recCapture exception, errmsg=" + e.getMessage());
        }
    }

    /**
     * 显示选择框
     *
     * @param activity
     * @param type
     * @param pos
     */
    public static void showCardDialog(Activity activity, int type, int pos) {
        CountdownDialog mCustomDialog = new CountdownDialog(activity,
                R.layout.dialog_customer_mgr, cardButtonIds,
                R.style.FullDialogStyle);
        // The listener receives the dialog itself so it can dismiss it after a button click.
        mCustomDialog.setClickListener(new CardScanDialogListener(activity, type, pos, mCustomDialog));
        activity.getWindowManager().getDefaultDisplay();
        // The window is anchored at the bottom, sized to its content height, and dims what lies
        // behind to half.
        WindowManager.LayoutParams lp = mCustomDialog.getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1.0f;
        lp.dimAmount = 0.5f;
        mCustomDialog.getWindow().setGravity(Gravity.BOTTOM);
        mCustomDialog.getWindow().setAttributes(lp);
        mCustomDialog.setCanceledOnTouchOutside(true);
        mCustomDialog.setAnimationStyle(R.style.DialogAnimation);
        if (!mCustomDialog.isShowing()) {
            mCustomDialog.show();
        }
    }

    /**
     * 处理结果
     *
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     * @param type
     * @param pos
     * @return
     */
    public static boolean handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data,
                                               int type, int pos) {
        // Only request code 500 sets this to true; code 800 is processed but still reports false,
        // and other codes are left untouched.
        boolean isHandled = false;
        // 扫描结果
        if (requestCode == 500) {
            isHandled = true;
            // 成功扫描
            if (resultCode == Activity.RESULT_OK) {
                // 获取返回数据（vCard）
                String vCard = data.getStringExtra("result_vcf");
                String trimedImagePath = data.getStringExtra("result_trimed_image");
                // 分析返回数据，识别出联系人姓名等信息
                handleRecognizedCard(activity, vCard, trimedImagePath, type, pos);
            } else {
                // 扫描异常
                Logger.error("error", "error：request_code=" + requestCode + ", result_code=" + resultCode);
                if (data != null) {
                    // A missing error code defaults to 200, and the error message from the extras
                    // is shown as the toast.
                    int error_code = data.getIntExtra("error-code", 200);
                    String error_message = data.getStringExtra("error-message");
                    Log.e("error", "ddebug error " + error_code + "," + error_message);
                    ToastUtil.showToast(activity, error_message);
                } else {
                    ToastUtil.showToast(activity, "识别出错，请稍候重试");
                }
            }
        } else if (requestCode == 800) {
            // A null result for code 800 is ignored with no message.
            if (data != null) {
                Bundle mExtras = data.getExtras();
                boolean isHandleInput = mExtras.getBoolean("HANDLE_INPUT", false);
                // A true HANDLE_INPUT extra opens the same screens as the dialog's btn_card_hand
                // button; otherwise the vcf and imgfilepath extras are treated as a recognized
                // card. Types other than TYPE_DYNAMIC and TYPE_CONTACT do nothing here.
                if (isHandleInput) {
                    if (type == TYPE_DYNAMIC) {
                        Intent in = new Intent();
                        in.setClass(activity, TsTabActivity.class);
                        in.putExtra("btntag", "32");
                        activity.startActivity(in);
                    } else if (type == TYPE_CONTACT) {
                        Intent in = new Intent(activity, ContactAddActivity.class);
                        in.putExtra("pos", pos);
                        activity.startActivityForResult(in, 200);
                    }
                } else {
                    String imgfilepath = mExtras.getString("imgfilepath");
                    String v = mExtras.getString("vcf");
                    handleRecognizedCard(activity, v, imgfilepath, type, pos);
                }
            }
        }
        return isHandled;
    }

    /**
     * 处理识别的名片
     *
     * @param activity
     * @param vCard
     * @param type
     * @param pos
     */
    public static void handleRecognizedCard(Activity activity, String vCard, String imagePath, int type, int pos) {
        // 客户名片跳转
        if (type == TYPE_DYNAMIC) {
            // Customer results pass the raw vCard text unparsed to DynamicNewCustomerActivity.
            Intent intent = new Intent();
            intent.setClass(activity, DynamicNewCustomerActivity.class);
            intent.putExtra("btntag", "32");
            intent.putExtra("vcf", vCard);
            activity.startActivity(intent);
        } else if (type == TYPE_CONTACT) {
            // 联系人名片跳转
            VCardParser vcard = new VCardParser(vCard);
            // Contact results go through VCardParser; only a valid parse reaches
            // ContactAddActivity, with the parsed name and the packed result, under request code
            // 200.
            if (vcard.isValid()) {
                Intent intent = new Intent(activity, ContactAddActivity.class);
                intent.putExtra("pos", pos);
                intent.putExtra("name", vcard.getName());
                intent.putExtra("result", vcard.pack());
                activity.startActivityForResult(intent, 200);
            } else {
                ToastUtil.showToast(activity, "出现异常");
            }
        } else {
            ToastUtil.showToast(activity, "出现异常");
        }
    }

    public static void showWarning(Activity activity, String message) {
        // Shows the message through DialogHelper with a fixed title.
        DialogHelper dl = DialogHelper.getInstance(activity);
        dl.showMessage("温馨提示", message);
    }

}
