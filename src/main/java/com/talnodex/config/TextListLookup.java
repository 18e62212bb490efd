/*
 * Looks up display text by id by scanning, in order, the id/text maps from
 * ModuleParser.listAllIdTexts; the first map whose "id" equals the argument supplies its "text",
 * and no match returns an empty string.
 */
package com.talnodex.config;

import android.content.Context;

import com.talnodex.util.ModuleParser;

import java.util.HashMap;
import java.util.List;

/**
 * 根据文本的id配置, 查表, 得到文本
 */
public class TextListLookup {
    public static String getTextById(Context context, String id) {

        String text = "";
        List<HashMap<String, String>> textInfoList = ModuleParser
                .listAllIdTexts();
        for (HashMap<String, String> theItem : textInfoList) {

            String itemId = theItem.get("id");
            // An entry without an "id" key would throw here, since equals is called on that value;
            // a null id argument simply matches nothing.
            if (itemId.equals(id)) {

                text = theItem.get("text");
                break;
            }
        }

        return text;
    }
}
