/*
 * Reads and writes rows of the ixnofen_my_records table through the shared DbOperator, mapping
 * each row to a MyOperatorRecord. Callers either page through all records with loadNextPage, which
 * delivers each page to the MessageReceiver as a Message, or ask for lists filtered by status and
 * optionally by age. Status updates are matched by recordsId, while delete matches the id column.
 * Setting a status of "1" on at least one row also sends a tips broadcast through the stored
 * Context.
 */
package com.talnodex.customer;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Message;

import com.talnodex.dao.MyOperatorRecord;
import com.talnodex.log.Logger;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.db.DbOperator;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作申请记录在数据库中的读写
 */
public class OperatorRecordHandler {

    private Context context;

    private MessageReceiver listener;

    private DbOperator database = null;

    /**
     * Number of the last page delivered; it is 0 until the first loadNextPage, so the first call
     * fetches page 1.
     */
    private int pageIndex = 0;

    public OperatorRecordHandler(Context context) {
        this.context = context;
        database = DbOperator.getInstance(context);
    }

    public void setListener(MessageReceiver listener) {
        this.listener = listener;
    }

    /**
     * Advances pageIndex before querying, so successive calls fetch pages 1, 2, 3 in turn. The
     * page is still used up when no listener is set, and the result goes out with what = 1 and the
     * record list as obj.
     */
    public void loadNextPage() {
        Message msg = new Message();
        msg.what = 1;
        pageIndex++;
        msg.obj = queryPage(pageIndex);
        if (listener != null)
            listener.onResult(msg);
    }


    private List<MyOperatorRecord> queryPage(int pageIndex) {
        List<MyOperatorRecord> records = new ArrayList<MyOperatorRecord>();
        Cursor cursor = null;
        int pagesize = 10;
        // Ten rows per page, newest createtime first; page 1 uses offset 0, and page 3 uses offset
        // 20, returning rows 21 to 30.
        String sql = "select * from ixnofen_my_records order by createtime desc limit " + String.valueOf(pagesize) + " offset " + String.valueOf((pageIndex - 1) * pagesize);
        cursor = database.rawQuery(sql);

        try {
            MyOperatorRecord record;
            while (cursor.moveToNext()) {
                record = new MyOperatorRecord();
                record.setId(cursor.getString(cursor.getColumnIndex("id")));
                record.setContent(cursor.getString(cursor.getColumnIndex("content")));
                record.setCreatetime(cursor.getString(cursor.getColumnIndex("createtime")));
                record.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                record.setType(cursor.getString(cursor.getColumnIndex("type")));
                record.setRecordsId(cursor.getString(cursor.getColumnIndex("recordsId")));
                record.setRequestData(cursor.getString(cursor.getColumnIndex("requestData")));
                record.setReason(cursor.getString(cursor.getColumnIndex("reason")));
                record.setFunctionType(cursor.getString(cursor.getColumnIndex("functionType")));
                records.add(record);
            }
        }
        finally {
            // The cursor is closed even when reading a column throws.
            if (cursor != null) cursor.close();
        }
        return records;
    }

    /**
     * 按状态查询申请记录
     */
    public List<MyOperatorRecord> queryRecordsByStatus(String status) {
        Logger.info("MyOperatorRecordHandler", "queryOperRecords begin");
        List<MyOperatorRecord> oprRecord = new ArrayList<MyOperatorRecord>();
        Cursor cursor = database.query("ixnofen_my_records", null, "status =? ", new String[]{status}, null, null, "createtime desc");
        // A null cursor yields an empty list instead of an exception.
        if (cursor != null) {
            MyOperatorRecord opr = null;
            while (cursor.moveToNext()) {
                opr = new MyOperatorRecord();
                opr.setId(cursor.getString(cursor.getColumnIndex("id")));
                opr.setContent(cursor.getString(cursor.getColumnIndex("content")));
                opr.setCreatetime(cursor.getString(cursor.getColumnIndex("createtime")));
                opr.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                opr.setType(cursor.getString(cursor.getColumnIndex("type")));
                opr.setRecordsId(cursor.getString(cursor.getColumnIndex("recordsId")));
                opr.setRequestData(cursor.getString(cursor.getColumnIndex("requestData")));
                opr.setReason(cursor.getString(cursor.getColumnIndex("reason")));
                opr.setFunctionType(cursor.getString(cursor.getColumnIndex("functionType")));
                oprRecord.add(opr);
            }
            cursor.close();
        }
        Logger.info("MyOperatorRecordHandler", "queryOperRecords end list = " + oprRecord.size());
        return oprRecord;
    }

    /**
     * 查询最近日期的申请记录
     * days 0查询所有申请记录，大于0查询最近days天的数据
     */
    public List<MyOperatorRecord> queryRecordsSince(int days, String status) {
        Cursor cursor = null;
        List<MyOperatorRecord> oprRecord;
        Logger.info("MyOperatorRecordHandler", "queryOperRecords begin");
        oprRecord = new ArrayList<MyOperatorRecord>();
        // With days above 0, only rows whose createtime is after the cutoff from daysAgoMillis are
        // kept; 0 or any negative value falls back to the status-only filter.
        if (days > 0)
            cursor = database.query("ixnofen_my_records", null, "createtime >? and status =? ", new String[]{String.valueOf(daysAgoMillis(days)), status}, null, null, "createtime desc");
        else
            cursor = database.query("ixnofen_my_records", null, "status =? ", new String[]{status}, null, null, "createtime desc");
        if (cursor != null) {
            MyOperatorRecord opr = null;
            while (cursor.moveToNext()) {
                opr = new MyOperatorRecord();
                opr.setId(cursor.getString(cursor.getColumnIndex("id")));
                opr.setContent(cursor.getString(cursor.getColumnIndex("content")));
                opr.setCreatetime(cursor.getString(cursor.getColumnIndex("createtime")));
                opr.setStatus(cursor.getString(cursor.getColumnIndex("status")));
                opr.setType(cursor.getString(cursor.getColumnIndex("type")));
                opr.setRecordsId(cursor.getString(cursor.getColumnIndex("recordsId")));
                opr.setRequestData(cursor.getString(cursor.getColumnIndex("requestData")));
                opr.setReason(cursor.getString(cursor.getColumnIndex("reason")));
                opr.setFunctionType(cursor.getString(cursor.getColumnIndex("functionType")));
                oprRecord.add(opr);
            }
            cursor.close();
        }
        Logger.info("MyOperatorRecordHandler", "queryOperRecords end list = " + oprRecord.size());
        return oprRecord;
    }

    public long insertRecord(MyOperatorRecord opr) {
        // toContentValues puts neither id nor reason, so the record's own values for them are not
        // stored; the return value is whatever DbOperator.insert reports.
        return database.insert("ixnofen_my_records", null, toContentValues(opr));
    }


    public void updateRecordStatus(String requestId, String status, String reason) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        values.put("reason", reason);
        try {
            int updateCount = 0;
            // Every row sharing this recordsId is updated, not just one.
            updateCount = database.update("ixnofen_my_records", values, "recordsId=?", new String[]{requestId});
            // The tips broadcast goes out only when at least one row changed and the new status is
            // "1"; a null status throws here and is only logged below.
            if (updateCount != 0 && status.equals("1")) {
                notifyTipsChanged();
            }
        }
        catch (Exception e) {
            Logger.debug("MyOperatorRecordHandler", "updateOperRecords e = " + e.toString());
        }
    }

    private void notifyTipsChanged() {
        // Sends this action with the extra tips=true through the stored context.
        Intent tips = new Intent("com.ixnofen.NOTICE_MAIN_LEFT_TIPS");
        tips.putExtra("tips", true);
        context.sendBroadcast(tips);
    }


    public boolean delete(String cid) {
        // True when at least one row with this id was removed.
        return database.delete("ixnofen_my_records", "id=?", new String[]{cid}) > 0;
    }

    private ContentValues toContentValues(MyOperatorRecord record) {
        ContentValues cv = new ContentValues();
        cv.put("type", record.getType());
        cv.put("content", record.getContent());
        cv.put("createtime", record.getCreatetime());
        cv.put("recordsId", record.getRecordsId());
        cv.put("requestData", record.getRequestData());
        cv.put("functionType", record.getFunctionType());
        cv.put("status", record.getStatus());
        return cv;
    }

    private long daysAgoMillis(int days) {
        // The cast makes the whole product a long. As an int, 86,400,000 ms per day times 25 days
        // would exceed Integer.MAX_VALUE. For days = 3 the cutoff is 259,200,000 ms before the
        // start of today.
        return TimeUtils.todayStartMillis() - (long) days * 24 * 60 * 60 * 1000;
    }
}
