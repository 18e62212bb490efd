package com.easemob.applib.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;

/**
 * 环信SDK的设置: new-message sound and vibration, kept in the default preferences and handed to
 * the IM's chat options.
 */
public class HXSDKModel {

    private static final String SHARED_KEY_SETTING_SOUND = "shared_key_setting_sound";
    private static final String SHARED_KEY_SETTING_VIBRATE = "shared_key_setting_vibrate";

    protected Context context;

    public HXSDKModel(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean isAutoLogin() {
        return true;
    }

    public boolean getSettingMsgSound() {
        return prefs().getBoolean(SHARED_KEY_SETTING_SOUND, true);
    }

    public void setSettingMsgSound(boolean enabled) {
        prefs().edit().putBoolean(SHARED_KEY_SETTING_SOUND, enabled).commit();
        applyOptions();
    }

    public boolean getSettingMsgVibrate() {
        return prefs().getBoolean(SHARED_KEY_SETTING_VIBRATE, true);
    }

    public void setSettingMsgVibrate(boolean enabled) {
        prefs().edit().putBoolean(SHARED_KEY_SETTING_VIBRATE, enabled).commit();
        applyOptions();
    }

    /**
     * 把设置交给SDK
     */
    public void applyOptions() {
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        options.setNoticeBySound(getSettingMsgSound());
        options.setNoticedByVibrate(getSettingMsgVibrate());
        EMChatManager.getInstance().setChatOptions(options);
    }
}
