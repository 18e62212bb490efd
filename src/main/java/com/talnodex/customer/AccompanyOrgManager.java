/*
 * Reads and starts work on the accompany-org list kept in the local table v40_accompany_org. The
 * two constructors pass their arguments straight to BaseDao. startOrgSync and startOrgLoad each
 * start a new thread that is given this manager. queryAccompanyOrgs turns each row into an
 * AccompanyOrg with a pinyin name and an index letter, and getOrgCodes joins all non-empty codes
 * into one comma-separated string.
 */
package com.talnodex.customer;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.talnodex.dao.AccompanyOrg;
import com.talnodex.util.PinyinHelper;

import java.util.ArrayList;
import java.util.List;

public class AccompanyOrgManager extends BaseDao {

    public AccompanyOrgManager(Context context, MessageReceiver receiver) {
        super(context, receiver);
    }

    public AccompanyOrgManager(Context context) {
        super(context);
    }

    public void startOrgSync() {
        AccompanySyncThread thread = new AccompanySyncThread(this);
        thread.start();
    }

    public void startOrgLoad() {
        ListLoader loader = new ListLoader(this);
        loader.start();
    }

    /**
     * Rows come back sorted by code. A null cursor gives an empty list, not null.
     */
    final List<AccompanyOrg> queryAccompanyOrgs() {
        List<AccompanyOrg> list = new ArrayList<AccompanyOrg>();

        Cursor cursor = this.mDbOperator.query("v40_accompany_org", null, null, null, null, null, "code");

        if (cursor != null) {
            while (cursor.moveToNext()) {
                AccompanyOrg org = new AccompanyOrg();

                String name = cursor.getString(cursor.getColumnIndex("name"));
                org.setCode(cursor.getString(cursor.getColumnIndex("code")));
                org.setName(name);
                org.setOrgCode(cursor.getString(cursor.getColumnIndex("orgCode")));
                org.setOrgName(cursor.getString(cursor.getColumnIndex("orgName")));
                String py = PinyinHelper.getInstance().toPinyin(name);
                // The letter stays unset when the pinyin is empty. Otherwise only the first
                // character counts: "zhang" gives "Z", while "3ren" gives "#".
                if (!TextUtils.isEmpty(py)) {
                    String firstWord = py.substring(0, 1).toUpperCase();

                    if (firstWord.matches("[A-Z]")) {
                        org.setLetter(firstWord.toUpperCase());
                    } else {
                        org.setLetter("#");
                    }
                }
                org.setNamePy(py);

                list.add(org);
            }
            cursor.close();
        }

        return list;
    }

    public String getOrgCodes() {
        Cursor cursor = this.mDbOperator.query("v40_accompany_org",
                new String[]{"code"}, null, null,
                null, null, "code");

        String ret = "";
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String code = cursor.getString(0);
                if (null != code && !code.isEmpty())
                    ret += code + ",";
            }
            cursor.close();
        }

        // Drops the trailing comma, so codes "A1" and "B2" build "A1,B2," and return "A1,B2". Null
        // and empty codes are skipped, and no rows gives "".
        return ret.length() > 0 ? ret.substring(0, ret.length() - 1) : ret;
    }

}
