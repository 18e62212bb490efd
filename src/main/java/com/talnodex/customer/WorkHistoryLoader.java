/*
 * Reads visit records from the local ixnofen_workplan_history table into WorkHistory lists and
 * posts them as Message.obj to the Handler given at construction. Each selection (by customer
 * code, by type, or all) has two entry points. load* syncs the table first when the network is up
 * and lets a SyncCallback re-query and post 1048592 on success or 1048594 on failure; offline, it
 * queries at once and posts 1048595. load*Async skips the sync, queries on a new thread and posts
 * 1048596. Dictionary codes and plan-item names are resolved per row from v30_md_ent_dictionary
 * and v30_bd_plan_item, and per-module detail XML is kept in ixnofen_history_detail_tb.
 */
package com.talnodex.customer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talnodex.dao.WorkHistory;
import com.talnodex.sync.SyncRequester;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.db.DbOperator;

import java.util.ArrayList;
import java.util.List;

/**
 * 拜访记录加载器，负责从本地数据库加载拜访记录，
 * 拜访记录在sosgps_workplan_history表中
 */
public class WorkHistoryLoader {
    private Context context;
    /**
     * Package-private because the thread and callback classes post through loader.handler; it must
     * be non-null before any load call.
     */
    Handler handler;

    /**
     * Shared instance from DbOperator.getInstance. Every query here runs through it, and each
     * method closes the cursors it opened before returning.
     */
    private DbOperator dbHelper;

    public WorkHistoryLoader(Context context, Handler handler){
        this.context = context;
        this.handler = handler;
        this.dbHelper = DbOperator.getInstance(context);
    }

    public void loadByCustomerCode(final String code){
        // TimeUtils decides whether the network is available. Online, the answer arrives later
        // through WorkHistorySyncCallback; offline, it is posted before this method returns.
        if(TimeUtils.isNetworkAvailable(context)) {
            //网络可用 先同步数据表
            SyncRequester syncRequester = new SyncRequester(context);
            // The callback keeps the code so it can re-run queryByCustomerCode after the sync,
            // whatever the outcome.
            syncRequester.requestTableSync("ixnofen_workplan_history", new WorkHistorySyncCallback(WorkHistoryLoader.this, code));
        }else {
            //网络不可用 则直接从本地取数据
            Message msg = new Message();
            // The offline path queries on the caller's thread, so a call from the UI thread blocks
            // it for the whole query.
            msg.obj = queryByCustomerCode(code);
            msg.what = 1048595;
            handler.sendMessage(msg);
        }
    }

    public void loadByType(final String type){
        // Same flow as loadByCustomerCode but keyed by visit type; WorkHistoryTypeSyncCallback
        // re-runs queryByType after the sync.
        if(TimeUtils.isNetworkAvailable(context)) {
            //网络可用 先同步数据表
            SyncRequester syncRequester = new SyncRequester(context);
            syncRequester.requestTableSync("ixnofen_workplan_history", new WorkHistoryTypeSyncCallback(WorkHistoryLoader.this, type));
        }else {
            //网络不可用 则直接从本地取数据
            Message msg = new Message();
            msg.obj = queryByType(type);
            msg.what = 1048595;
            handler.sendMessage(msg);
        }
    }

    public void loadAll() {
        if(TimeUtils.isNetworkAvailable(context)) {
            //网络可用 先同步数据表
            SyncRequester syncRequester = new SyncRequester(context);
            // AgencySyncCallback re-reads all histories after this sync and posts 1048592 or
            // 1048594.
            syncRequester.requestTableSync("ixnofen_workplan_history", new AgencySyncCallback(WorkHistoryLoader.this));
        }else {
            //网络不可用 则直接从本地取数据
            Message msg = new Message();
            msg.obj = queryAllHistories();
            msg.what = 1048595;
            handler.sendMessage(msg);
        }
    }

    /**
     * The three async methods skip both the network check and the sync. Each call starts a new
     * thread, so results of overlapping calls can arrive in any order.
     */
    public void loadByTypeAsync(String type) {
        new TypeHistoryThread(this, type).start();
    }

    public void loadByCustomerCodeAsync(String code) {
        new CustomerHistoryThread(this, code).start();
    }

    public void loadAllAsync() {
        new AgencyLoadThread(this).start();
    }

    /**
     * 加载某客户的拜访记录
     */
    List<WorkHistory> queryByCustomerCode(String id){
        List<WorkHistory> aList = new ArrayList<WorkHistory>();

        String where = "customer_code=?";
        String[] whereArgs = new String[]{id};
        String orderBy = "code DESC";
        // Rows are sorted by code in descending order. An empty list comes back when nothing
        // matches or the cursor is null.
        Cursor cursor = dbHelper.query("ixnofen_workplan_history", null, where, whereArgs, null, null, orderBy);
        if(cursor != null){
            while(cursor.moveToNext()){
                WorkHistory history = new WorkHistory();
                history.setId(cursor.getLong(cursor.getColumnIndex("id")));
                history.setCode(cursor.getString(cursor.getColumnIndex("code")));
                // The customer code is taken from the argument rather than the row; the
                // customer_code=? filter makes the two equal.
                history.setCustomerCode(id);
                history.setDuration(cursor.getString(cursor.getColumnIndex("duration")));
                String date = cursor.getString(cursor.getColumnIndex("date"));
                history.setDate(date);
                history.setType(cursor.getString(cursor.getColumnIndex("type")));
                history.setFarmerNum(cursor.getString(cursor.getColumnIndex("farmerNum")));
                history.setAgencyNum(cursor.getString(cursor.getColumnIndex("agencyNum")));

                // desc holds a dictionary code, and one extra query per row turns it into text; an
                // unknown code gives "".
                String desc = getDictionaryText(cursor.getString(cursor.getColumnIndex("desc")));
                history.setDesc(desc);

                history.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
                history.setEndTime(cursor.getString(cursor.getColumnIndex("endTime")));
                String address = cursor.getString(cursor.getColumnIndex("address"));
                history.setAddress(address);

                history.setDeposit(cursor.getString(cursor.getColumnIndex("deposit")));

                history.setSubjectName(cursor.getString(cursor.getColumnIndex("subjectName")));

                String detailXml = buildDetailXml(cursor.getString(cursor.getColumnIndex("code")));
                history.setDetailXml(detailXml);

                aList.add(history);
            }
            cursor.close();
        }
        return aList;
    }

    /**
     * 根据类型加载拜访记录
     * @param type 拜访类型
     * @return 返回该类型的所有拜访记录
     */
    List<WorkHistory> queryByType(String type){
        List<WorkHistory> aList = new ArrayList<WorkHistory>();

        String where = "type=?";
        String[] whereArgs = new String[]{type};
        String orderBy = "code DESC";
        // Filtered to one type and sorted by code in descending order, like queryByCustomerCode.
        Cursor cursor = dbHelper.query("ixnofen_workplan_history", null, where, whereArgs, null, null, orderBy);
        if(cursor != null){
            while (cursor.moveToNext()){
                WorkHistory history = new WorkHistory();
                history.setId(cursor.getLong(cursor.getColumnIndex("id")));
                history.setCode(cursor.getString(cursor.getColumnIndex("code")));
                history.setCustomerCode(cursor.getString(cursor.getColumnIndex("customer_code")));
                history.setDuration(cursor.getString(cursor.getColumnIndex("duration")));
                String date = cursor.getString(cursor.getColumnIndex("date"));
                history.setDate(date);
                // Set from the argument here and again from the type column near the end of the
                // loop; the type=? filter makes both values equal.
                history.setType(type);
                history.setFarmerNum(cursor.getString(cursor.getColumnIndex("farmerNum")));
                history.setAgencyNum(cursor.getString(cursor.getColumnIndex("agencyNum")));

                String desc = getDictionaryText(cursor.getString(cursor.getColumnIndex("desc")));
                history.setDesc(desc);

                history.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
                history.setEndTime(cursor.getString(cursor.getColumnIndex("endTime")));
                String address = cursor.getString(cursor.getColumnIndex("address"));
                history.setAddress(address);

                history.setDeposit(cursor.getString(cursor.getColumnIndex("deposit")));


                // The plan-item name for this type is looked up on every row. When that name is
                // 参观交流, the subject name becomes the customer's name from v30_md_customer;
                // otherwise the stored subjectName is kept.
                String typeName = getPlanItemNameByWorkContent(type);
                if("参观交流".equals(typeName)){
                    String customerCode = cursor.getString(cursor.getColumnIndex("customer_code"));
                    String customerName = queryCustomerName(customerCode);
                    history.setSubjectName(customerName);
                }else{
                    history.setSubjectName(cursor.getString(cursor.getColumnIndex("subjectName")));
                }

                String detailXml = buildDetailXml(cursor.getString(cursor.getColumnIndex("code")));
                history.setDetailXml(detailXml);

                String subjectCode = cursor.getString(cursor.getColumnIndex("type"));
                history.setType(subjectCode);
                aList.add(history);
            }
            cursor.close();
        }
        return aList;
    }

    /**
     * Returns only histories whose type matches the work_content of the plan items named 拜访经销商 or
     * 拜访养殖户, newest code first. A date-only WorkHistory is inserted as a header before each run of
     * rows that share a date.
     */
    public List<WorkHistory> queryAllHistories(){
        List<WorkHistory> aList = new ArrayList<WorkHistory>();
        String orderBy = "code DESC";
        Cursor cursor = dbHelper.query("ixnofen_workplan_history", null, null, null, null, null, orderBy);
        // rec holds the date of the last header. Because it starts as "", the first kept row gets
        // a header unless its own date is "".
        String rec = "";
        if(cursor != null){
            while(cursor.moveToNext()){
                String type = cursor.getString(cursor.getColumnIndex("type"));
                //从计划模板中进行查找
                Cursor subjectCursor = dbHelper.query("v30_bd_plan_item",
                        new String[]{"work_content","name"},
                        "name=? or name=?",
                        new String[]{"拜访经销商","拜访养殖户"},null,null,null);
                // The plan-item query above takes no per-row argument, so it returns the same rows
                // for every history, but it is still opened and closed once per history row.
                if(subjectCursor != null){
                    while(subjectCursor.moveToNext()){
                        String subjectCode = subjectCursor.getString(subjectCursor.getColumnIndex("work_content"));
                        String subjectName = subjectCursor.getString(subjectCursor.getColumnIndex("name"));
                        // A history with an empty type, or a type that matches neither item, is
                        // skipped. A match also supplies typeName from the item's name.
                        if(!TextUtils.isEmpty(type) && type.equals(subjectCode)){
                            String date = cursor.getString(cursor.getColumnIndex("date"));
                            // 日期变化时先插入一条只带日期的分组记录
                            if(!rec.equals(date)){
                                // Headers group consecutive rows only. Dates A, A, B, A in code
                                // order give header A, two rows, header B, one row, then a second
                                // header A before the last row.
                                WorkHistory r = new WorkHistory();
                                r.setDate(cursor.getString(cursor.getColumnIndex("date")));
                                aList.add(r);
                                rec = date;
                            }
                            WorkHistory history = new WorkHistory();
                            history.setId(cursor.getLong(cursor.getColumnIndex("id")));
                            history.setCode(cursor.getString(cursor.getColumnIndex("code")));
                            history.setCustomerCode(cursor.getString(cursor.getColumnIndex("customer_code")));

                            // Resolves the customer name with one more query per kept row; the
                            // name is "" when the code is not in v30_md_customer.
                            history.setFarmerOrAgencyName(queryCustomerName(cursor.getString(cursor.getColumnIndex("customer_code"))));

                            history.setDuration(cursor.getString(cursor.getColumnIndex("duration")));
                            history.setDate(cursor.getString(cursor.getColumnIndex("date")));
                            history.setTypeName(subjectName);
                            history.setType(cursor.getString(cursor.getColumnIndex("type")));
                            history.setFarmerNum(cursor.getString(cursor.getColumnIndex("farmerNum")));
                            history.setAgencyNum(cursor.getString(cursor.getColumnIndex("agencyNum")));

                            // Same dictionary lookup as in the other queries, which is one more
                            // query per kept row.
                            history.setDesc(getDictionaryText(cursor.getString(cursor.getColumnIndex("desc"))));

                            history.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
                            history.setEndTime(cursor.getString(cursor.getColumnIndex("endTime")));
                            history.setAddress(cursor.getString(cursor.getColumnIndex("address")));

                            history.setDeposit(cursor.getString(cursor.getColumnIndex("deposit")));

                            history.setSubjectName(cursor.getString(cursor.getColumnIndex("subjectName")));

                            history.setDetailXml(buildDetailXml(cursor.getString(cursor.getColumnIndex("code"))));

                            aList.add(history);
                        }
                    }
                    subjectCursor.close();
                }
            }
            cursor.close();
        }
        return aList;
    }

    /**
     * Returns the name of the first customer with that code, or "" when none matches.
     */
    private String queryCustomerName(String code){
        Cursor cursor = dbHelper.query("v30_md_customer", null, "code=?", new String[]{code}, null, null, null);
        String name = "";
        if(cursor != null){
            if(cursor.moveToFirst()) {
                name = cursor.getString(cursor.getColumnIndex("name"));
                cursor.close();
            }else{
                cursor.close();
            }
        }
        return name;
    }

    private String buildDetailXml(String hisCode){
        String content = "";
        return content;
    }


    /**
     * Upserts one detail record keyed by the pair (hisCode, moduleId). An existing pair is updated
     * in place and a new pair is inserted, so repeated saves update rather than add rows.
     */
    public void saveDetail(String detailXml,String hisCode,String moduleId){
        ContentValues values = new ContentValues();
        values.put("code",hisCode);
        values.put("detailXml",detailXml);
        values.put("moduleId", moduleId);

        boolean i = hasDetail(hisCode,moduleId);
        if(i){
            dbHelper.update("ixnofen_history_detail_tb",values,"code=? and moduleId=?",new String[]{hisCode,moduleId});
        }else{
            dbHelper.insert("ixnofen_history_detail_tb",null,values);
        }
    }

    private boolean hasDetail(String hisCode,String moduleId){
        boolean hasDetail = false;
        // String.valueOf turns a null argument into the text "null", so a null code or module id
        // looks up that literal.
        Cursor cursor = dbHelper.query("ixnofen_history_detail_tb",null,"code=? and moduleId=?",new String[]{String.valueOf(hisCode),String.valueOf(moduleId)},null,null,null);
        if(cursor != null){
            if(cursor.getCount() > 0){
                hasDetail = true;
            }
            cursor.close();
        }
        return hasDetail;
    }

    /**
     * Returns the detailXml of the first row for the pair, or "" when saveDetail has stored none.
     */
    public String getDetailXml(String hisCode,String moduleId){
        Cursor cursor = dbHelper.query("ixnofen_history_detail_tb",null,"code=? and moduleId=?",new String[]{hisCode,moduleId},null,null,null);
        String detailXml ="";
        if(cursor != null){
            if(cursor.moveToFirst()) {
                detailXml = cursor.getString(cursor.getColumnIndex("detailXml"));
                cursor.close();
            }else{
                cursor.close();
            }
        }
        return detailXml;
    }

    //根据工作名称获取工作内容标识
    public String getWorkContentByName(String name){
        // The first plan item with exactly this name supplies work_content; the result is "" when
        // no item has the name.
        Cursor cursor = dbHelper.query("v30_bd_plan_item",null,"name=?",new String[]{name},null,null,null);
        String workContent="";
        if(cursor != null){
            if(cursor.moveToFirst()) {
                workContent = cursor.getString(cursor.getColumnIndex("work_content"));
                cursor.close();
            }else{
                cursor.close();
            }
        }
        return workContent;
    }

    //根据工作名称获取新增内容标识
    public String getNewContentByName(String name){
        // Same lookup as getWorkContentByName, but it returns the new_content column.
        Cursor cursor = dbHelper.query("v30_bd_plan_item",null,"name=?",new String[]{name},null,null,null);
        String newContent="";
        if(cursor != null){
            if(cursor.moveToFirst()) {
                newContent = cursor.getString(cursor.getColumnIndex("new_content"));
                cursor.close();
            }else{
                cursor.close();
            }
        }
        return newContent;
    }

    //根据字典code获取字典文字
    public String getDictionaryText(String newContent){
        // Unlike AgencyLoader's version, this has no empty-code shortcut; only a null code skips
        // the query. An unknown or null code gives an empty string.
        if(newContent == null){
            return "";
        }
        Cursor cursor = dbHelper.query("v30_md_ent_dictionary",null,"code=?",new String[]{newContent},null,null,null);
        String text="";
        if(cursor != null){
            if(cursor.moveToFirst()) {
                text = cursor.getString(cursor.getColumnIndex("text"));
                cursor.close();
            }else{
                cursor.close();
            }
        }
        return text;
    }

    public String getPlanItemNameByWorkContent(String workContent){
        // Reverse of getWorkContentByName: returns the name of the first plan item whose
        // work_content matches, or "" when none does. queryByType relies on it for the 参观交流 case.
        Cursor cursor = dbHelper.query("v30_bd_plan_item",null,"work_content=?",new String[]{workContent},null,null,null);
        String text="";
        if(cursor != null){
            if(cursor.moveToFirst()) {
                text = cursor.getString(cursor.getColumnIndex("name"));
                cursor.close();
            }else{
                cursor.close();
            }
        }
        return text;
    }

}
