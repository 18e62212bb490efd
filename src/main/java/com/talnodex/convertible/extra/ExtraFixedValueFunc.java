/*
 * Builds two hidden tsEditText form elements and hands them to the callback in one synchronous
 * call. The code list also carries data: entries 0 and 2 name columns, while entry 1 is written as
 * the first column's value and is also passed as s.
 */
package com.talnodex.convertible.extra;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 固定值附加任务编号/单据编号表单项
 */
public class ExtraFixedValueFunc implements ExtraFunc {
    public String fixedValue;
    public List<String> columnCodes;
    public Context context;

    public ExtraFixedValueFunc(List<String> codes, Context cont, String category) {
        this.columnCodes = codes;
        this.context = cont;
        this.fixedValue = category;
    }

    @Override
    public void addExtraElement(ExtraElementCallback cb) {
        List<Map> list = new ArrayList<Map>();
        Map map = new HashMap();
        // Needs at least three codes; with fewer, get throws IndexOutOfBoundsException before the
        // callback runs.
        map.put("metadata_column_code", columnCodes.get(0));
        map.put("source_metadata_column_code", "");
        map.put("type", "tsEditText");
        map.put("value", columnCodes.get(1));
        list.add(map);

        Map map2 = new HashMap();
        map2.put("metadata_column_code", columnCodes.get(2));
        map2.put("source_metadata_column_code", "");
        map2.put("type", "tsEditText");
        map2.put("value", fixedValue);
        list.add(map2);

        cb.onElements(list, false, 0, columnCodes.get(1));
    }
}
