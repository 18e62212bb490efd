/*
 * Gives upload JSON builders raw SQL through the DbOperator singleton; query does not close the
 * returned Cursor, so its receiver owns it.
 */
package com.talnodex.userdefined.upload;

import android.content.Context;
import android.database.Cursor;

import com.talnodex.util.db.DbOperator;

public class UploadCursorSource {
    public DbOperator helper;

    public UploadCursorSource(Context ctx) {
        helper = DbOperator.getInstance(ctx);
    }

    public Cursor query(String sql, String[] args) {
        return helper.rawQueryWithArgs(sql, args);
    }
}
