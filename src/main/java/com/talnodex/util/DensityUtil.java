package com.talnodex.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.config.ApiUrls;
import com.talnodex.fragment.BaseMainFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 屏幕尺寸换算及常用的小工具
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dipToPx(Context context, float dpValue) {
        return dpToPx(context, dpValue);
    }

    public static int dip2px(Context context, float dpValue) {
        return dpToPx(context, dpValue);
    }

    public static int dp2px(Context context, float dpValue) {
        return dpToPx(context, dpValue);
    }

    public static int px2dip(Context context, float pxValue) {
        return pxToDip(context, pxValue);
    }

    public static int pxToDip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * @return {宽, 高}（像素）
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 当前时间（毫秒）
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    private static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String formatTime(long millis) {
        return format(millis, "HH:mm");
    }

    public static String formatDate(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    public static String formatDateTime(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    public static String formatDay(long millis) {
        return format(millis, "MM月dd日");
    }

    /**
     * "2015-03" -> "2015年03月"
     */
    public static String formatMonth(String yearMonth) {
        if (TextUtils.isEmpty(yearMonth) || !yearMonth.contains("-")) {
            return yearMonth;
        }
        String[] parts = yearMonth.split("-");
        return parts[0] + "年" + parts[1] + "月";
    }

    public static String formatHistoryMonth(String yearMonth) {
        return formatMonth(yearMonth);
    }

    /**
     * 月份补足两位，3 -> "03"
     */
    public static String padMonth(int month) {
        return month < 10 ? "0" + month : String.valueOf(month);
    }

    /**
     * 保留 digits 位小数，如 (45.67f, 1) -> "45.7"
     */
    public static String formatDecimal(float value, int digits) {
        return String.format(Locale.CHINA, "%." + digits + "f", value);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNumber(String s) {
        if (isBlank(s)) {
            return false;
        }
        try {
            Double.parseDouble(s.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern PHONE = Pattern.compile("^(1\\d{10}|0\\d{2,3}-?\\d{7,8}|\\d{7,8})$");

    public static boolean isMobileNumber(String s) {
        return s != null && MOBILE.matcher(s.trim()).matches();
    }

    public static boolean isPhoneNumber(String s) {
        return s != null && PHONE.matcher(s.trim()).matches();
    }

    public static boolean isGpsEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 今天是否在工作日（week 为按位的星期掩码）且当前时间在 workTime（HH:mm:ss-HH:mm:ss）之内
     */
    public static boolean isInWorkTime(int week, String workTime) {
        Calendar now = Calendar.getInstance();
        int weekday = DateUtils2.weekdayIndex(now.getTime());
        if ((week & (1 << (weekday - 1))) == 0) {
            return false;
        }
        if (TextUtils.isEmpty(workTime) || !workTime.contains("-")) {
            return true;
        }
        String[] range = workTime.split("-");
        String current = format(now.getTimeInMillis(), "HH:mm:ss");
        return current.compareTo(range[0].trim()) >= 0 && current.compareTo(range[1].trim()) <= 0;
    }

    public static String getDeviceId(Context context) {
        return PreferenceHelper.getCurrentAccountFromContext(context);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getLoginName() {
        return PreferenceHelper.getEmpCode();
    }

    public static String getEmployeeName() {
        return PreferenceHelper.getEmpName();
    }

    /**
     * 在审批人信息（[{code, name, state}] 的 JSON）中按员工编码找姓名
     */
    public static String getEmpName(String empCode, String flowEmpInfo) {
        if (TextUtils.isEmpty(empCode) || TextUtils.isEmpty(flowEmpInfo)) {
            return "";
        }
        try {
            JSONArray array = new JSONArray(flowEmpInfo);
            for (int i = 0; i < array.length(); i++) {
                JSONObject emp = array.optJSONObject(i);
                if (emp != null && empCode.equals(emp.optString("code"))) {
                    return emp.optString("name");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 本地新建记录的唯一编号：账户 + 时间 + 随机串
     */
    public static String generateId(Context context) {
        return PreferenceHelper.getCurrentAccountFromContext(context) + System.currentTimeMillis()
                + UUID.randomUUID().toString().replace("-", "").substring(0, 8);
    }

    public static String generateCode(Context context) {
        return generateId(context);
    }

    public static String generateVisitCode(Context context) {
        return generateId(context);
    }

    /**
     * APK 文件的版本名，文件不存在或不是 APK 时为 null
     */
    public static String getApkVersion(Context context, String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? null : info.versionName;
    }

    /**
     * 文件内容的 MD5（小写十六进制），读取失败时为 null
     */
    public static String getFileMd5(String path) {
        try {
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            java.io.InputStream in = new java.io.FileInputStream(path);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    md.update(buf, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getSdCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 账户目录下 dir 中以当前时间命名的 jpg 文件路径（目录会被创建）
     */
    public static String getFilePath(String account, String dir) {
        File folder = new File(ApiUrls.storageRootPath + "talnodex/" + account + "/" + dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return new File(folder, System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    public static String buildPath(String account, String dir) {
        return getFilePath(account, dir);
    }

    /**
     * 账户目录下的文件路径，fileName 可含子目录，上级目录会被创建
     */
    public static String buildFilePath(String account, String fileName) {
        File file = new File(ApiUrls.storageRootPath + "talnodex/" + account, fileName);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * 上传文件的暂存路径，name 为空时以当前时间命名
     */
    public static String getUploadPath(String account, String name) {
        if (TextUtils.isEmpty(name)) {
            name = System.currentTimeMillis() + ".jpg";
        }
        return ApiUrls.storageRootPath + "talnodex/" + account + "/upload/" + name;
    }

    /**
     * 通知媒体库扫描新文件
     */
    public static void scanFile(String path) {
        MediaScannerConnection.scanFile(com.talnodex.application.SOSApplication.getAppContext(),
                new String[]{path}, null, null);
    }

    /**
     * 删除文件或整个目录
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * 显示一条通知；notificationId 小于 0 时按当前时间生成
     */
    public static void showNotification(Context context, String title, String ticker, String text,
                                        PendingIntent intent, int iconRes, int notificationId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            String channelId = "talnodex_remind";
            nm.createNotificationChannel(new NotificationChannel(channelId, "提醒", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(iconRes).setTicker(ticker).setContentTitle(title).setContentText(text)
                .setContentIntent(intent).setAutoCancel(true).setWhen(System.currentTimeMillis());
        int id = notificationId < 0 ? (int) (System.currentTimeMillis() % Integer.MAX_VALUE) : notificationId;
        nm.notify(id, builder.build());
    }

    /**
     * 以系统分享发送文字和链接
     */
    public static void share(Context context, String title, String titleUrl, String text, String url,
                             String imageUrl, String comment, String site, String siteUrl) {
        StringBuilder content = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            content.append(title);
        }
        if (!TextUtils.isEmpty(text)) {
            if (content.length() > 0) {
                content.append('\n');
            }
            content.append(text);
        }
        String link = !TextUtils.isEmpty(url) ? url : titleUrl;
        if (!TextUtils.isEmpty(link)) {
            content.append('\n').append(link);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content.toString());
        Intent chooser = Intent.createChooser(intent, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * 体验账号提示购买正式版：确定打开购买页，取消关闭
     */
    public static void showBuyFormalVersionTip(Activity activity, String message, BaseMainFragment fragment) {
        Dialog dialog = new Dialog(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = dpToPx(activity, 16);
        layout.setPadding(pad, pad, pad, pad);
        TextView messageView = new TextView(activity);
        messageView.setText(message);
        layout.addView(messageView);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        cancel.setOnClickListener(new DismissDialogListener(dialog));
        Button buy = new Button(activity);
        buy.setText("购买");
        buy.setOnClickListener(new StartPurchaseListener(activity, dialog));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(cancel, lp);
        buttons.addView(buy, new LinearLayout.LayoutParams(lp));
        layout.addView(buttons);
        dialog.setContentView(layout);
        dialog.show();
    }
}
