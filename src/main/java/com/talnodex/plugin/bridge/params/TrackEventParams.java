/*
 * Carries a tracking method name and its string arguments, accepted only for a fixed set of
 * LogType values.
 */
package com.talnodex.plugin.bridge.params;

import android.text.TextUtils;

import com.talnodex.logutil.usertrack.LogType;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class TrackEventParams extends BaseParams {

    private String method;

    private Map<String, String> arguments;


    public String getMethod() {
        return method;
    }

    public Map<String, String> getArguments() {
        return arguments;
    }

    @Override
    public boolean isValid() {
        // only methods from this fixed set of track types are accepted
        List<String> knowWeex = Arrays.asList(LogType.WEEX, LogType.WECHAT, LogType.WEBO, LogType.WEMESSAGE,
                LogType.DINGTALK, LogType.WEBCOPY, LogType.WEB, LogType.LINK);
        // The list is rebuilt on every call. The method must be in it and the map must hold at
        // least one entry. A null map fails before its size is read, because of the short-circuit
        // order.
        return !TextUtils.isEmpty(method) && knowWeex.contains(method) && arguments != null && arguments.entrySet().size() > 0;
    }

}
