package com.ixnofen.parser.xml;

import android.content.Context;

import com.ixnofen.parser.ConfigParser;
import com.ixnofen.soslocation.LocationConfig2;

import java.util.Map;

/**
 * 定位参数: one element per LocationConfig2 field (locMode, week, workTime, locInterval, ...);
 * a missing element keeps the default of the config type (type 1 locates in mode 1, others in 0).
 */
public class XMLLocationParser extends ConfigParser {

    public XMLLocationParser(Context context, int type) {
        super(context, type);
    }

    @Override
    public Object parse() throws Exception {
        Map<String, String> values = XmlValues.read(open());
        LocationConfig2 config = new LocationConfig2(type == 1 ? 1 : 0);
        config.setLastUpdateTime(values.get("lastUpdateTime"));
        config.setLocMode(XmlValues.getInt(values, "locMode", config.getLocMode()));
        config.setWeek(XmlValues.getInt(values, "week", config.getWeek()));
        config.setWorkTime(values.get("workTime"));
        config.setLocInterval(XmlValues.getInt(values, "locInterval", config.getLocInterval()));
        config.setGpsEnable(XmlValues.getInt(values, "gpsEnable", config.getGpsEnable()));
        config.setSearchTime(XmlValues.getInt(values, "searchTime", config.getSearchTime()));
        config.setNetworkEnable(XmlValues.getInt(values, "networkEnable", config.getNetworkEnable()));
        config.setCellEnable(XmlValues.getInt(values, "cellEnable", config.getCellEnable()));
        config.setGpsDeviationFilter(XmlValues.getInt(values, "gpsDeviationFilter", config.getGpsDeviationFilter()));
        config.setNetworkDeviationFilter(XmlValues.getInt(values, "networkDeviationFilter", config.getNetworkDeviationFilter()));
        config.setCellDeviationFilter(XmlValues.getInt(values, "cellDeviationFilter", config.getCellDeviationFilter()));
        config.setRepeatDate(XmlValues.getInt(values, "repeatDate", config.getRepeatDate()));
        config.setRepeatCheckInterval(XmlValues.getInt(values, "repeatCheckInterval", config.getRepeatCheckInterval()));
        return config;
    }
}
