/*
 * Answers two checks against the local database for the current employee: whether a warning reply
 * row marks them as receiver, and whether the organization table marks them as owner. The
 * constructor loads the employee code from preferences. If that is empty, it falls back to the
 * organization row whose deviceId matches this device. isOwner queries by that code.
 */
package com.talnodex.userdefined.warings;

import android.content.Context;
import android.database.Cursor;

import com.talnodex.util.DeviceInfo;
import com.talnodex.util.db.DbOperator;
import com.talnodex.util.PreferenceHelper;

public class WaringQueryHelper {
    private DbOperator db;
    private Context context;
    private String employeeCode;

    public WaringQueryHelper(Context context) {
        this.context = context;
        db = DbOperator.getInstance(context);
        loadEmployeeCode(context);
    }

    public void loadEmployeeCode(Context context) {
        PreferenceHelper preferenceHepler = PreferenceHelper.getInstance(context);
        employeeCode = preferenceHepler.getString("employeeCode");

        // The database lookup runs only when the preference gives exactly the empty string. The
        // first matching row's code is used, and if no row matches the code stays empty.
        if ("".equals(employeeCode)) {
            Cursor cursor = null;
            cursor = db.query("v30_md_organization", null, "deviceId=?",
                    new String[]{DeviceInfo.getDeviceId(context)}, null,
                    null, null);

            if (cursor.moveToFirst()) {
                employeeCode = cursor.getString(cursor.getColumnIndex("code"));
            }
            cursor.close();
        }
    }


    public boolean isReceiver(String codeId) {
        boolean bln = false;
        String[] columns = new String[]{"isReceiver"};
        Cursor cursor = db.query("ixnofen_issue_waring_reply_tb", columns, "codeId=?", new String[]{codeId}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            String isReceiver = cursor.getString(cursor.getColumnIndex("isReceiver"));
            cursor.close();
            // True only for the exact string "1"; with no matching row the result is false.
            bln = "1".equals(isReceiver) ? true : false;
        } else {
            cursor.close();
        }
        return bln;
    }

    public boolean isOwner() {
        String[] columns = new String[]{"isOwner"};
        boolean bln = false;
        Cursor cursor = db.query("v30_md_organization", columns, "code=?", new String[]{employeeCode}, null, null,
                null);
        if (cursor != null && cursor.moveToFirst()) {
            String isOwner = cursor.getString(cursor.getColumnIndex("isOwner"));
            // Any value other than "0", including null, counts as owner; with no matching row the
            // result is false.
            if ("0".equals(isOwner)) {
                cursor.close();
                return false;
            }
            cursor.close();
            bln = true;
        } else {
            cursor.close();
        }
        return bln;
    }
}
