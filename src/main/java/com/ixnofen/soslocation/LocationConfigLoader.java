package com.ixnofen.soslocation;

import android.content.Context;

import com.talnodex.log.Logger;

/**
 * @Description: Load configuration from xml files
 */
public class LocationConfigLoader {

    private static String tag = "TimedLocationService";

    /**
     * @param type: 0: global parameters, 1 and 2: location config
     * @param context
     * @return Class object, which type is base on the parameter type
     */
    public static Object loadConfig(Context context, int type) {
        com.ixnofen.parser.ConfigParser parser = null;

        if (type == 0) {
            Logger.info(tag, "do XMLGlobalParser");
            parser = new com.ixnofen.parser.xml.XMLGlobalParser(context, type);
        } else {
            // Every type other than 0, including unknown ones, goes to the location parser.
            Logger.info(tag, "do XMLLocationParser");
            parser = new com.ixnofen.parser.xml.XMLLocationParser(context, type);

        }

        Object config = null;
        try {
            config = parser.parse();
        } catch (Exception e) {
            Logger.error(tag, e.getMessage());
            // Any exception from parse ends up here, and the parser is reset before the defaults
            // are built.
            parser.reset();
            // fall back to the built-in defaults when parsing fails
            config = defaultConfig(type);
        }

        // This is null when parsing fails for a type other than 0, 1 or 2.
        return config;
    }

    /**
     * @param type: 0: global parameters, 1 and 2: location config
     * @return GlobalConfig or LocationConfig2, null for an unknown type
     */
    public static Object defaultConfig(int type) {
        Object config = null;
        if (type == 0) {
            config = new com.ixnofen.sosconfig.GlobalConfig();
        } else if (type == 1) {
            config = new LocationConfig2(1);
        } else if (type == 2) {
            config = new LocationConfig2(0);
        }

        // This is logged even when config is null for an unknown type.
        Logger.info(tag, "use defult configuration: type is " + type);

        return config;
    }

}
