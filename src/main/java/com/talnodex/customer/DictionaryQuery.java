/*
 * Reads the text column of v30_md_ent_dictionary rows with a given parentCode, sorted on text in
 * the direction passed, and returns the texts as a list.
 */
package com.talnodex.customer;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class DictionaryQuery extends BaseDao {

    public DictionaryQuery(Context context) {
        super(context);
    }

    /**
     * @param parentCode 父编码
     * @param isDesc     拼接在 text 列之后的排序方式
     * @return 字典项的 text 列
     */
    public List<String> queryDictionaryTexts(String parentCode, String isDesc) {
        List<String> result = new ArrayList<String>();
        // isDesc is appended after "text ", so it must be an order keyword such as asc or desc, or
        // an empty string for the default order.
        Cursor cursor = mDbOperator.query("v30_md_ent_dictionary", null, "parentCode=?", new String[]{parentCode}, null, null, "text " + isDesc);
        // A null cursor yields an empty list, never null.
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndex("text");
            while (cursor.moveToNext()) {
                result.add(cursor.getString(columnIndex));
            }
            cursor.close();
        }
        return result;
    }
}
