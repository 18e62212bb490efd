package com.ixnofen.parser.xml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The text of each element of a flat config file, by element name.
 */
class XmlValues {

    static Map<String, String> read(InputStream in) throws Exception {
        Map<String, String> values = new HashMap<String, String>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        String name = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                name = parser.getName();
            } else if (event == XmlPullParser.TEXT && name != null && parser.getText().trim().length() > 0) {
                values.put(name, parser.getText().trim());
            } else if (event == XmlPullParser.END_TAG) {
                name = null;
            }
        }
        in.close();
        return values;
    }

    static int getInt(Map<String, String> values, String key, int def) {
        String value = values.get(key);
        return value == null ? def : Integer.parseInt(value);
    }
}
