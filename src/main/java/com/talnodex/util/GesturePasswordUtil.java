/*
 * Stores and checks lock-screen gesture settings and login-password failure limits in
 * SharedPreferences, and picks the first activity to open on launch. Gesture flags, the gesture
 * itself, its failure count and its freeze time live in the session preferences returned by
 * PreferenceHelper. Password failures and freezes live in a per-account file named
 * "<account>_session". A freeze lasts ten minutes from the stored timestamp:
 * setPasswordFailedCount stamps it once the count reaches five, and isPasswordFrozen clears the
 * counter after the window has passed. Gesture failures are counted and frozen only through their
 * explicit setters.
 */
package com.talnodex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.talnodex.activity.LoadingActivity;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logger;
import com.talnodex.service.LoginService;
import com.talnodex.userdefined.welcome.MainWelcomeActivity;

/**
 * 手势密码工具类
 *
 */
public class GesturePasswordUtil {

    //手势密码是否设置过 true,设置过；false,没有设置过
    private final String gesturePasswordStartKey = "GESTURE_PASSWORD_START";
    //手势密码是否开启 true，使用；false，不使用
    private final String gesturePasswordEnableKey = "GESTURE_PASSWORD_ENABLE";
    //手势密码
    private final String gesturePasswordKey = "GESTURE_PASSWORD";
    //手势密码冰冻时间
    private final String gesturePasswordFreezeTimeKey = "GESTURE_PASSWORD_FREEZE_TIME";
    //手势密码失败次数
    private final String gesturePasswordFailedCountKey = "GESTURE_PASSWORD_FAILED_COUNT";
    //密码失败次数
    private final String passwordFailedCountKey = "PASSWORD_FAILED_COUNT";
    //密码冻结时间
    private final String passwordFreezeTimeKey = "PASSWORD_FREEZE_TIME";
    //应用是否锁定，待手势密码验证
    private final String gesturePasswordLockedKey = "GESTURE_PASSWORD_LOCKED";

    /**
     * The context is not used; every gesture setting shares PreferenceHelper's session
     * preferences.
     */
    private SharedPreferences getPreferences(Context context) {
        return PreferenceHelper.getSessionPrefs();
    }

    /**
     * One private preferences file per account, so the failure counts of different accounts do not
     * mix.
     */
    private SharedPreferences getSessionPreferences(String account, Context context) {
        return context.getSharedPreferences(account + "_session",
                Context.MODE_PRIVATE);
    }

    /**
     * 设置手势密码已设置
     *
     * @param context
     */
    public void setGestureStarted(Context context) {
        // Flags are stored as the strings "true" and "false" rather than as booleans, and are read
        // back by comparing with "true".
        getPreferences(context).edit().putString(gesturePasswordStartKey, "true").commit();
    }

    /**
     * 判断手势密码是否已设置
     *
     * @param context
     * @return
     */
    public boolean isGestureStarted(Context context) {
        // An unset value reads as the empty string, so a fresh install counts as not set up.
        return getPreferences(context).getString(gesturePasswordStartKey, "").equals("true");

    }

    /**
     * 设置手势密码
     *
     * @param context
     * @param gesture
     */
    public void setGesturePassword(Context context, String gesture) {
        getPreferences(context).edit().putString(gesturePasswordKey, gesture).commit();
    }

    /**
     * 获取手势密码
     *
     * @param context
     * @return
     */
    public String getGesturePassword(Context context) {
        return getPreferences(context).getString(gesturePasswordKey, "");
    }

    /**
     * 设置手势密码冻结时间
     *
     * @param context
     * @param unlockFailedTime
     */
    public void setGestureFreezeTime(Context context, long unlockFailedTime) {
        getPreferences(context).edit().putLong(gesturePasswordFreezeTimeKey, unlockFailedTime).commit();
    }

    /**
     * 取手势密码冻结时间
     *
     * @param context
     * @return
     */
    public long getGestureFreezeTime(Context context) {
        return getPreferences(context).getLong(gesturePasswordFreezeTimeKey, 0);
    }

    /**
     * 判断手势密码是否冻结
     *
     * @param context
     * @return true 手势密码冻结；false 手势密码没有冻结
     */
    public boolean isGestureFrozen(Context context) {
        long freezeTime = getGestureFreezeTime(context);
        long now = System.currentTimeMillis();
        System.out.println(now - freezeTime);
        // Frozen while fewer than 600000 ms (10 minutes) have passed since the stored time.
        // Example: stored at T, a check at T+540000 gives true and one at T+660000 gives false.
        // The default 0 and a reset to 0 both read as not frozen, since now minus 0 far exceeds
        // the window.
        if (now - freezeTime < 10 * 60 * 1000) {
            return true;
        }
        return false;
    }

    /**
     * 设置手势密码失败次数
     *
     * @param context
     * @param gestureFailedCount
     */
    public void setGestureFailedCount(Context context, int gestureFailedCount) {
        getPreferences(context).edit().putInt(gesturePasswordFailedCountKey, gestureFailedCount).commit();
    }

    /**
     * 取手势密码失败次数
     *
     * @param context
     * @return
     */
    public int getGestureFailedCount(Context context) {
        return getPreferences(context).getInt(gesturePasswordFailedCountKey, 0);
    }

    /**
     * 重置手势密码冻结时间和失败次数
     *
     * @param context
     */
    public void resetGestureState(Context context) {
        // Zeroing the freeze time ends any freeze at once, by the check in isGestureFrozen.
        setGestureFreezeTime(context, 0);
        setGestureFailedCount(context, 0);
    }

    /**
     * 开启/关闭手势密码
     *
     * @param gesturePasswordEnable
     */
    public void setGestureEnabled(Context context, boolean gesturePasswordEnable) {
        getPreferences(context).edit().putString(gesturePasswordEnableKey, String.valueOf(gesturePasswordEnable)).commit();
    }

    /**
     * 判断手势密码是否开启
     *
     * @return
     */
    public boolean isGestureEnabled(Context context) {
        // Defaults to "true", so the gesture lock counts as enabled until it is explicitly turned
        // off.
        return getPreferences(context).getString(gesturePasswordEnableKey, "true").equals("true");
    }

    /**
     * 连续失败 5 次后冻结 10 分钟的限制是否生效：手势密码开启时生效
     */
    public boolean isFailureLimitEnabled(Context context) {
        return isGestureEnabled(context);
    }

    /**
     * 手势密码验证通过：清除失败次数和冻结时间
     */
    public void markVerified(Context context) {
        resetGestureState(context);
    }

    /**
     * 应用是否锁定，直到手势密码验证通过
     */
    public void setLocked(Context context, boolean locked) {
        // Kept as a real boolean, unlike the string flags above.
        getPreferences(context).edit().putBoolean(gesturePasswordLockedKey, locked).commit();
    }

    /**
     * Users who fail ApiUrls.isUserTypeTwoThree go to the welcome screen in a new task that clears
     * the existing back stack. Everyone else goes to LoadingActivity when data must be refreshed;
     * otherwise LoginService is started and MainFragmentActivity is opened directly.
     */
    public void navigateOnLaunch(Activity activity) {


        if (!ApiUrls.isUserTypeTwoThree()) {
            Logger.info("GesturePasswordUtil", "to start welcome");
            Intent intent = new Intent(activity, MainWelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            return;
        }

        if(ApiUrls.shouldRefreshData()) {
            activity.startActivity(new Intent(activity, LoadingActivity.class));
        } else {
            startLoginService(activity);
            activity.startActivity(new Intent(activity, MainFragmentActivity.class));
        }
    }

    private void startLoginService(Activity act) {
        Logger.debug("GesturePasswordUtil", "startAccountService form " + act);
        Intent inte = new Intent(act, LoginService.class);
        act.startService(inte);
    }

    /**
     * 设置密码失败次数
     *
     * @param account
     * @param context
     * @param count
     */
    public void setPasswordFailedCount(String account, Context context, int count) {
        getSessionPreferences(account, context).edit().putInt(passwordFailedCountKey, count).commit();
        // Reaching five failures stamps the freeze time with the current clock, which starts the
        // ten-minute freeze. Lower counts, including the 0 written by resetPasswordState, leave
        // the freeze time alone.
        if (count >= 5) {
            setPasswordFreezeTime(account, context, System.currentTimeMillis());
        }
    }

    /**
     * 获取密码失败次数
     *
     * @param account
     * @param context
     * @return
     */
    public int getPasswordFailedCount(String account, Context context) {
        return getSessionPreferences(account, context).getInt(passwordFailedCountKey, 0);
    }

    /**
     * 设置密码冻结时间
     *
     * @param account
     * @param context
     * @param unlockTime
     */
    public void setPasswordFreezeTime(String account, Context context, long unlockTime) {
        getSessionPreferences(account, context).edit().putLong(passwordFreezeTimeKey, unlockTime).commit();
    }

    /**
     * 获取密码冻结时间
     *
     * @param account
     * @param context
     * @return
     */
    public long getPasswordFreezeTime(String account, Context context) {
        return getSessionPreferences(account, context).getLong(passwordFreezeTimeKey, 0);
    }

    /**
     * 判断密码是否被冻结
     *
     * @param account
     * @param context
     * @return
     */
    public boolean isPasswordFrozen(String account, Context context) {
        long freezeTime = getPasswordFreezeTime(account, context);
        long now = System.currentTimeMillis();
        System.out.println(now - freezeTime);
        // Uses the same ten-minute window as the gesture check. Once the window has passed with
        // five or more failures recorded, the state is reset so the next attempt starts from a
        // zero count.
        if (now - freezeTime < 10 * 60 * 1000) {
            return true;
        }
        if (getPasswordFailedCount(account, context) >= 5) {
            resetPasswordState(account, context);
        }
        return false;
    }

    /**
     * 重置状态
     *
     * @param account
     * @param context
     */
    public void resetPasswordState(String account, Context context) {
        setPasswordFailedCount(account, context, 0);
        // A freeze time of -1 lies outside the window (now minus -1 is now+1), so the account
        // reads as not frozen.
        setPasswordFreezeTime(account, context, -1);
    }

}
