/*
 * Keeps per-customer chat settings (show member names, pin, block messages) in a static map keyed
 * by customer code, loaded from the database on first use. get returns the cached entry, or
 * creates and caches an empty one. Each switch method changes one flag on that shared instance and
 * writes it back through the settings DAO, so all callers see the same object.
 */
package com.talnodex.im.dao;

import com.talnodex.application.SOSApplication;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Transient;

import java.util.Map;

public class IMCustomerSettings {
    @Id
    private int _id;
    /**
     * Key for both the cache map and the database lookup that decides between insert and update.
     */
    private String customerCode;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    /**
     * 显示群成员名字
     */
    private boolean isShowMemberName;// 是否显示群成员名字

    /**
     * 置顶
     */
    private boolean isTop;// 是否置顶

    /**
     * 屏蔽消息
     */
    private boolean isBlockMsg;// 是否屏蔽消息

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public boolean isShowMemberName() {
        return isShowMemberName;
    }

    public void setIsShowMemberName(boolean isShowMemberName) {
        this.isShowMemberName = isShowMemberName;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public boolean isBlockMsg() {
        return isBlockMsg;
    }

    public void setIsBlockMsg(boolean isBlockMsg) {
        this.isBlockMsg = isBlockMsg;
    }

    /**
     * 按客户编码缓存的设置
     */
    @Transient
    private static Map<String, IMCustomerSettings> settingsMap;

    /**
     * 获取设置列表
     */
    public static Map<String, IMCustomerSettings> getSettingsMap() {
        // The first call loads every stored row into a map. Later calls reuse that map, so rows
        // written by other means are not seen until setSettingsMap replaces it.
        if (settingsMap == null) {
            IMCustomerSettingsDao customerSettingsDao = new IMCustomerSettingsDao(SOSApplication.getInstance().getApplicationContext());
            Map<String, IMCustomerSettings> map = customerSettingsDao.getCustomerSettingsMap();
            settingsMap = map;
        }
        return settingsMap;
    }

    public static void setSettingsMap(Map<String, IMCustomerSettings> map) {
        settingsMap = map;
    }

    /**
     * 获取配置，不存在时新建并放入缓存
     */
    public static IMCustomerSettings get(String customerCode) {
        // A new entry is cached but not written to the database until save is called; the switch
        // methods call save right after.
        IMCustomerSettings customerSettings = getSettingsMap().get(customerCode);
        if (customerSettings == null) {
            customerSettings = new IMCustomerSettings();
            customerSettings.setCustomerCode(customerCode);
            getSettingsMap().put(customerCode, customerSettings);
        }
        return customerSettings;
    }

    /**
     * 保存配置
     */
    public void save() {
        // Hands off to the DAO, which inserts on the first save and otherwise updates the row with
        // the same customer code.
        IMCustomerSettingsDao customerSettingsDao = new IMCustomerSettingsDao(SOSApplication.getInstance().getApplicationContext());
        customerSettingsDao.saveOrUpdate(this);
    }


    public static void switchIsShowMemberName(String customerCode, boolean isShow) {
        IMCustomerSettings settings = get(customerCode);
        settings.setIsShowMemberName(isShow);
        settings.save();
    }

    public static void switchIsTop(String customerCode, boolean isTop) {
        IMCustomerSettings settings = get(customerCode);
        settings.setIsTop(isTop);
        settings.save();
    }

    public static void switchIsBlockMsg(String customerCode, boolean isBlock) {
        IMCustomerSettings settings = get(customerCode);
        settings.setIsBlockMsg(isBlock);
        settings.save();
    }
}
