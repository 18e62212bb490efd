package com.talnodex.logutil.usertrack;

/**
 * 用户行为日志的类型
 */
public class LogType {
    public static final String DEVICE_INFO = "deviceInfo";
    public static final String LAUNCH = "launch";
    public static final String EXIT = "exit";
    public static final String ACTION = "action";
    public static final String ACTION_VALUE = "actionValue";
    public static final String PAGE = "page";
    public static final String PAGE_START = "pageStart";
    public static final String PAGE_END = "pageEnd";
    public static final String PAGE_LEAVE = "pageLeave";
    public static final String PAGE_RESUME = "pageResume";
    public static final String BUTTON_CLICK = "buttonClick";
    public static final String LIST_ITEM_CLICK = "listItemClick";
    public static final String NOTIFICATION_OPEN = "notificationOpen";
    public static final String PUSH_OPEN = "pushOpen";
    public static final String OPEN_ACTIVITY = "openActivity";
    public static final String WEEX = "weex";
    public static final String WECHAT = "wechat";
    public static final String WEBO = "webo";
    public static final String WEMESSAGE = "wemessage";
    public static final String DINGTALK = "dingtalk";
    public static final String WEBCOPY = "webcopy";
    public static final String WEB = "web";
    public static final String LINK = "link";
}
