package com.ixnofen.parser.xml;

import android.content.Context;

import com.ixnofen.parser.ConfigParser;
import com.ixnofen.sosconfig.GlobalConfig;
import com.ixnofen.sosconfig.SosConfig;

import java.util.Map;

/**
 * 全局参数: elements logMode, locationType, reportInterval, retryTimes; made current at once.
 */
public class XMLGlobalParser extends ConfigParser {

    public XMLGlobalParser(Context context, int type) {
        super(context, type);
    }

    @Override
    public Object parse() throws Exception {
        Map<String, String> values = XmlValues.read(open());
        GlobalConfig config = new GlobalConfig();
        config.setLogMode(XmlValues.getInt(values, "logMode", SosConfig.LOG_MODE));
        config.setLocationType(XmlValues.getInt(values, "locationType", SosConfig.locationType));
        config.setReportInterval(XmlValues.getInt(values, "reportInterval", SosConfig.reportInterval));
        config.setRetryTimes(XmlValues.getInt(values, "retryTimes", SosConfig.retryTimes));
        config.apply();
        return config;
    }
}
