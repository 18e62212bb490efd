/*
 * Builds a URL query string from static, process-wide state. The customer code and name fields,
 * and the point passed to setPointInfo, must be set before buildQuery reads them.
 */
package com.talnodex.plugin.params;

import android.text.TextUtils;

import com.talnodex.dao.PointInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ShareUrlParams {
    private static PointInfo pointInfo;

    public static void setPointInfo(PointInfo info) {
        ShareUrlParams.pointInfo = info;
    }

    public static String customerCode = "";
    public static String customerName = "";

    /**
     * Each pair is URL-encoded and ends with &, and a null or empty value gives key=&. For
     * example, ("customerName", "A B") gives customerName=A+B&.
     */
    private static String encodeParam(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                return key + "=" + URLEncoder.encode(new String(value.getBytes(), "UTF-8"), "UTF-8") + "&";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return key + "=&";
    }

    public static String buildQuery() {
        String result = encodeParam("customerCode", customerCode)
                + encodeParam("customerName", customerName);

        // Location pairs are appended only when a point was set. The numbers are turned into text
        // with + "".
        if (pointInfo != null) {
            result += encodeParam("longitude", pointInfo.getLongitude() + "");
            result += encodeParam("latitude", pointInfo.getLatitude() + "");
            result += encodeParam("address", pointInfo.getAddress());
        }

        return result;
    }
}
