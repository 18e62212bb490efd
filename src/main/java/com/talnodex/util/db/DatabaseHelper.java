/*
 * Builds and maintains the app's local SQLite database: the schema for offline records, customer
 * and product master data, visits, attendance, warnings, reports, tasks, plug-ins and chat
 * contacts, plus one customer view over several of those tables. SQLiteOpenHelper drives the two
 * callbacks. onCreate lays down every table, and onUpgrade first flags the app as first-run and
 * then, for the common database only, runs a version-keyed step that adds home-page report
 * entries. The context and database name stored by the constructor are the only instance state,
 * and onUpgrade is what reads them. Static and public helpers empty a fixed list of tables, check
 * whether a table exists, and copy a prebuilt database out of the app assets through a temporary
 * file.
 */
package com.talnodex.util.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.log.Logger;
import com.talnodex.report.firstpage.FirstPageItem;
import com.talnodex.report.firstpage.HomeFunctionManager;
import com.talnodex.util.PreferenceHelper;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The framework calls onCreate when the named file has no schema yet, and calls onUpgrade when the
 * stored version is lower than the version passed to the constructor; both run while
 * getReadableDatabase or getWritableDatabase opens the file.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Kept only so onUpgrade can reach SharedPreferences; it is the same context passed to the
     * superclass.
     */
    private Context context;
    /**
     * Compared in onUpgrade against the common database name, so only one of the databases opened
     * through this class gets the version-specific upgrade step.
     */
    private String dbName;

    /**
     * clearTables empties exactly these names, in this order, so a table left out keeps its rows
     * after clearing. Several tables created in onCreate are not listed, for example
     * ixnofen_status_monitor, v40_customer_report, v40_sub_worktask and the v40 history and remind
     * tables. A listed name with no table is only logged and skipped. The trailing numbers are
     * running counts of entries, 73 in all.
     */
    public static final String[] tableNames = new String[]{"tsclient_records", "ixnofen_downThread_tb",//2
            "v30_md_customer", "v30_md_product", "v30_md_ent_dictionary", "ixnofen_notice_tb", "t_layers"//7
            , "ixnofen_visit_tb", "ixnofen_attendance_tb", "ixnofen_order_tb", "ixnofen_promotions_tb", "ixnofen_proexecute_tb",//12
            "ixnofen_visitplans_tb", "ixnofen_callplan_tb", "ixnofen_workdaily_tb", "ixnofen_photoMessage_tb", "v30_md_supplies",//17
            "v30_md_deliveryman", "v30_md_organization", "v30_md_xml_records", "v30_bd_promotion_supplies", "ixnofen_photoMessage_tb_dl",//22
            "v30_bd_workplan", "v30_bd_plan_item", "v30_bd_workplan_details_xml", "ixnofen_workrecords_tb", "ixnofen_config_tb",//27
            "ixnofen_gps_db", "ixnofen_report_location_tb", "ixnofen_report_trajectory_tb", "ixnofen_today_point_tb", "ixnofen_week_point_tb", //32
            "ixnofen_month_point_tb", "ixnofen_issue_waring_tb", "ixnofen_issue_waring_reply_tb", "ixnofen_issue_waring_reply_offline_tb", "ixnofen_graypoint_sort_tb",//37
            "ixnofen_today_visit_tb", "ixnofen_week_visit_tb", "ixnofen_month_visit_tb", "ixnofen_visit_sort_tb", "ixnofen_custom_level_tb",   //42
            "ixnofen_custom_visit_pie", "ixnofen_custom_visit_tb", "ixnofen_splash_tb", "ixnofen_my_records", "ixnofen_workplan_history",// 47
            "ixnofen_history_detail_tb", "v30_visitplan_tb", "im_friend_tb", "im_group_tb", "v30_md_contacts", //52
            "talnodex_self_info", "ixnofen_route", "v30_visitinfo_history", "work_info", //56
            "v40_visit_average", "v40_accompany_org",//58
            "v40_bd_attendance", "v40_achievement_info",//60
            "v40_apply_info", "v40_apply_process_info",//62
            "city_customer_number", "city_customer_info",// 64
            "v30_ref_customer_employee",//65
            "v40_customer_info", "v40_customer_top", "v40_plug_record",//68
            "v30_ent_status", "v40_customer_detail_plan",//70
            "v40_task_manager_tb", "v43_task_manager_tb","v43_customer_follow"//73
             };

    /**
     * 重写父类构造器
     *
     * @param cxt     上下文
     * @param name    数据库名
     * @param factory
     * @param version 数据库版本，修改该版本会触发onUpgrade
     */
    public DatabaseHelper(Context cxt, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The superclass stores name and version and opens nothing yet; the callbacks below run
        // lazily on the first database request.
        super(cxt, name, factory, version);
        // Stored after super so onUpgrade, which may run much later, can write the first-run
        // preference.
        context = cxt;
        // A null name gives an in-memory database in SQLiteOpenHelper; equals in onUpgrade then
        // returns false and the upgrade step is skipped.
        dbName = name;
    }



    /**
     * Every statement uses "if not exists", so re-running this against a file that already holds
     * some of these tables leaves those tables and their rows untouched and only adds the missing
     * ones. Order matters in one place: the tables joined by view_customer are all created before
     * createCustomerView runs.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //用来记录每个离线功能保存到本地文件的所有记录id
        db.execSQL("create table if not exists tsclient_records(id integer primary key,tablename text,type text,lastupdatetime text,flag text)");
        // Columns declared without a type, as here and in many tables below, get no type affinity
        // in SQLite, so values are stored exactly as bound; text and numbers written to the same
        // column are not converted. The autoincrement key never reuses ids, even after rows are
        // deleted.
        db.execSQL("create table if not exists ixnofen_downThread_tb(_id Integer primary key autoincrement,downpath,threadid,downlength)");
        //客户信息
        db.execSQL("create table if not exists v30_md_customer(id integer primary key,code text,name text,cust_type text,levels integer,parent_code text," +
                "contact_1_name text,contact_1_tel text,address text,shop_pic text,description text,poi_id text,poi_type text,customer_code,visit_distance integer,coordinate text," +
                "string2 text,name_py text,signType default '0',signTime text,is_label text default '0',loc_desc text,sowAmount text,fatAmount text,cus_pic text," +
                "customerStatus text,benchMarking text,isUniqueSale text,amountFarmer text,fundAbility text,disCode text,type text,createon NUMERIC,target default '0',info text default ''," +
                "contact_json_content text default '',business_order text,business_inventory text,business_list text,business_type text,area_city_code text,createby text,lastupdateon NUMERIC,status integer default '0')");

        //客户与员工关系信息
        db.execSQL("create table if not exists v30_ref_customer_employee(id text primary key,employee_code text,customer_code text)");
        //产品信息
        db.execSQL("create table if not exists v30_md_product(id integer primary key,ent_code text,code text,parent_code text,name_py text,name text,levels integer,is_sale integer,is_product,is_collect integer," + "is_discreteness integer,supply_price integer,description text,int1 integer,int2 integer,int3 integer," +
                "int4 integer,double1 NUMERIC,double2 NUMERIC,double3 NUMERIC,double4 NUMERIC,customer_code,string1 text,string2 text,string3 text,string4 text,string5 text,string6 text," +
                "string7 text,string8 text,createon NUMERIC,createby text,updateon NUMERIC,updateby text,states NUMERIC,status integer default '0')");
        //通用词典
        db.execSQL("create table if not exists v30_md_ent_dictionary(id integer primary key,ent_code text,name_py text,is_class text," +
                "code text,levels integer,customer_code,text text,parentCode text,status integer default '0',createby text,lastupdateby text,createon integer,lastupdateon integer)");
        //消息
        db.execSQL("create table if not exists ixnofen_notice_tb (id Integer primary key autoincrement,noticeTitle,noticeType,createTime,noticeState default '20',noticeContent,code,lastupdateon, noticeSendTime)");
        //分层数据
        db.execSQL("create table if not exists t_layers(id integer,name_py text,code,layer_desc,customer_code,layer_name,status integer default '0')");
        //客户拜访
        db.execSQL("create table if not exists ixnofen_visit_tb( _id Integer primary key autoincrement,deviceId,poiId," +
                "code,name,visitCounts,signType,lng,lat,recordsId text,locationType,signTime,sign_id  default '-1',serverTime,visit_code default '0',visit_customer_id," +
                "off_line_identification default '-1',temp_visit_falg)");
        //考勤
        db.execSQL("create table if not exists ixnofen_attendance_tb( _id Integer primary key autoincrement,log,lat,locationType,signInPlaceAcq" +
                ",signOutPlaceAcq,leaveCategory,startTime,endTime,renderTime,off_line_identification default '-1',serverTime,recordsId text,deviceId,type)");
        //订单
        db.execSQL("CREATE TABLE if not exists ixnofen_order_tb (id Integer primary key,code,state,createTime,orderContent,orderContentId,name,orderNum)");
        //促销申报
        db.execSQL("CREATE TABLE if not exists ixnofen_promotions_tb (id Integer primary key,name,code,state,createTime,promotionNum)");
        //促销执行
        db.execSQL("CREATE TABLE if not exists ixnofen_proexecute_tb (id Integer primary key,code text,state,goods,comment,endTime,startTime,name,isexcute default '0',promotionNum)");
        //促销物料
        db.execSQL("create table if not exists v30_bd_promotion_supplies( id Integer primary key,code,name_py text,v30_bd_promotion_code,v30_md_supplies_code,count,photo,amount,customer_code)");
        //拜访计划
        db.execSQL("CREATE TABLE if not exists ixnofen_visitplans_tb (_id Integer primary key autoincrement,code text,promcode text,weeks text,date text,promCount text)");
        //电访计划
        db.execSQL("CREATE TABLE if not exists ixnofen_callplan_tb (_id Integer primary key autoincrement,poiId,code text,goods text,startTime,endTime,is_visit default '0',promotionNum,mark text,promotionTag text)");
        //今日工作
        db.execSQL("create table if not exists ixnofen_workdaily_tb (_id Integer primary key autoincrement,deviceId,recordsId text,content,renderTime,serverTime,off_line_identification default '-1')");
        //拍照签到
        db.execSQL("create table if not exists ixnofen_photoMessage_tb( _id Integer primary key autoincrement,code,name,renderTime,serverTime,recordsId text,off_line_identification default '-1')");
        //拍照签到图片
        db.execSQL("create table if not exists ixnofen_photoMessage_tb_dl( _id Integer primary key autoincrement,photo_msg_id,description,picPath,picName,category,categoryName,isflag default '0')");
        //物料
        db.execSQL("create table if not exists v30_md_supplies( id Integer primary key,ent_code,code,name,name_py text,type,is_effect,effect_date,total_num,inventory_num,customer_code,description,status integer default '0')");
        //送货人员
        db.execSQL("create table if not exists v30_md_deliveryman( id Integer primary key,ent_code,code,name,name_py text,contact_1_name,contact_1_title,contact_1_tel,contact_2_name,contact_2_title,contact_2_tel,province_code,city_code," +
                "county_code,address,description,customer_code,status integer default '0')");
        //营销轨迹
        db.execSQL("create table if not exists v30_md_organization(id Integer primary key,code,deviceId,parentCode,name,isOwner,telphone,isEmployee,createon,status,lastupdateon,name_py text,isBundled default '1')");
        // Chat contacts are keyed by a text contact id, so inserting the same id twice fails
        // unless the insert uses a replace strategy; friend and group ids are packed into single
        // text columns.
        db.execSQL("create table if not exists im_friend_tb(contact_id TEXT primary key," +
                "nick TEXT,department TEXT,position TEXT,mail TEXT,head_img_url TEXT," +
                "head_img_thumbnail_url TEXT,telephone TEXT,freind_ids TEXT,group_ids TEXT," +
                "creation TEXT,lastupdation TEXT)");
        // Group members, owner and settings are flat text columns; members is one string, not a
        // child table, so callers must split it themselves.
        db.execSQL("create table if not exists im_group_tb(im_group_Id TEXT primary key,createon TEXT," +
                "desc TEXT,ent_code TEXT,group_image TEXT,group_image_thumbnal TEXT," +
                "group_name TEXT,members TEXT,owner TEXT,owner_org_code TEXT,pub TEXT," +
                "type TEXT,updateon TEXT,approval TEXT)");

        //离线产生的xml文件
        db.execSQL("create table if not exists v30_md_xml_records(_id Integer primary key,file_path text,create_time text,off_line_identification default '-1',serverTime,ixnofen_visit_tb_id Integer,module_id,recordsId text,name)");

        //壳灰探头数据记录
        db.execSQL("create table if not exists ixnofen_status_monitor(id Integer primary key, type, sub_type, " +
                "status, value, date, createon)");

        //工作安排
        db.execSQL("create table if not exists v30_bd_workplan(_id Integer primary key autoincrement,id text,code text,plan_date text,name text,category text,work_start_time text,work_end_time text,work_duration default '0',work_status default '0',records text,work_detail_temp default '0')");
        //地址，产品，客户移动轨迹路线
        db.execSQL("create table if not exists v30_bd_plan_item(id Integer primary key,code text,name text,new_content text,work_content text)");
        //存储工作安排拜访xml细节数据 type:0-表示新增 type:1-表示修改 type:2-表示删除
        db.execSQL("create table if not exists v30_bd_workplan_details_xml(id Integer primary key autoincrement,code text,type text,item_code text,create_time text,xml_content text)");
        //打点记录
        db.execSQL("create table if not exists ixnofen_workrecords_tb(id Integer primary key autoincrement,deviceId text,detail_code,code,start_time,start_longitude text,start_latitude text," + "start_location_type,end_time,end_longitude,end_latitude,end_location_type,end_flag default '0',temp_work_flag default '0')");
        //配置表
        db.execSQL("create table if not exists ixnofen_config_tb(id Integer primary key autoincrement,type text,value text)");

        //定位数据表
        db.execSQL("create table if not exists ixnofen_gps_db(id Integer primary key autoincrement,longitude,latitude,status default '0',locationTime,createon,satelliteNum,radius,deviceId,version,imsi,locationType)");
        //下属位置汇报
        db.execSQL("create table  if not exists ixnofen_report_location_tb(id Integer primary key autoincrement,parentsCode,coordinate,name,code,phone,locationTime,geo,receiveTime,status)");
        //下属移动轨迹汇报
        db.execSQL("create table  if not exists ixnofen_report_trajectory_tb(id Integer primary key autoincrement,parentsCode," + "trajectory,deviceId,name,code,phone,locationTime,geo," + "receiveTime,trajectoryDate,updateTime,status)");
        //今日排序分析表
        db.execSQL("create table if not exists ixnofen_today_point_tb(id Integer primary key autoincrement,code,type,grayPoint,bluePoint,redPoint)");
        //周排序分析表
        db.execSQL("create table if not exists ixnofen_week_point_tb(id Integer primary key autoincrement,code,type,grayPoint,bluePoint,redPoint)");
        //月排序分析表
        db.execSQL("create table if not exists ixnofen_month_point_tb(id Integer primary key autoincrement,code,type,grayPoint,bluePoint,redPoint)");
        //灰点分析当期排名表
        db.execSQL("create table if not exists ixnofen_graypoint_sort_tb(id Integer primary key autoincrement,industryAvgRate,enterpriseAvgRate,entTotal,timeType,entRank)");
        //预警通知消息 responseType:0-正常状态 responseType:1-已读 responseType:2-已回复
        db.execSQL("create table if not exists ixnofen_issue_waring_tb (" +
                "_id Integer primary key autoincrement,deviceId,content," +
                "renderTime,serverTime,pointType," +
                "noticeType,rateRange,receiver" +
                ",copySend,responseType default '0',titleType" +
                ",personNum default '0',replyNum,unReadFlag default '0',unReplyNum" +
                ",name,recordsId text,code,codeId,off_line_identification default '-1')");
        //预警回复消息表
        db.execSQL("create table if not exists ixnofen_issue_waring_reply_tb (" +
                "_id Integer primary key autoincrement,deviceId,content,noticeType," +
                //isReceiver default:0
                "titleType,responseType," +
                "renderTime,codeId,code," +
                "name,replyContent,onlyCode," +
                "isReceiver default '0',unRead default '0',unReadFlag default '0',unReply default '0')");
        //未发送预警回复消息表
        db.execSQL("create table if not exists ixnofen_issue_waring_reply_offline_tb (" +
                "_id Integer primary key autoincrement,deviceId" +
                ",serverTime,renderTime,codeId,code,receiverCodes,warningType,responseType" +
                ",recordsId text,replyContent" +
                ",off_line_identification default '-1')");
        //今日走访量
        db.execSQL("create table if not exists ixnofen_today_visit_tb(id Integer primary key autoincrement,code,type,allVisit,averageVisit,allWorkDay)");
        //周走访量
        db.execSQL("create table if not exists ixnofen_week_visit_tb(id Integer primary key autoincrement,code,type,allVisit,averageVisit,allWorkDay)");
        //月走访量
        db.execSQL("create table if not exists ixnofen_month_visit_tb(id Integer primary key autoincrement,code,type,allVisit,averageVisit,allWorkDay)");
        //走访量排序
        db.execSQL("create table if not exists ixnofen_visit_sort_tb(id Integer primary key autoincrement,industryAvgRate,enterpriseAvgRate,entTotal,timeType,entRank)");
        //客户走访图客户等级表
        db.execSQL("create table if not exists ixnofen_custom_level_tb(id Integer primary key autoincrement,custCode,custLevel,rescentVisit)");
        //客户走访图饼状图
        db.execSQL("create table if not exists ixnofen_custom_visit_pie(id Integer primary key autoincrement,custType,customLevelName,custNum,averageVisit,newDate,visitdata)");
        //客户走访图客户数据
        db.execSQL("create table if not exists ixnofen_custom_visit_tb(id Integer primary key autoincrement,custCode,custLevel,lastVisitTime,custType,visitNum,rescentVisit)");
        //启动页数据保存
        db.execSQL("create table if not exists ixnofen_splash_tb(id integer primary key autoincrement,url text,path text,force integer,version text)");
        //交单记录
        db.execSQL("create table if not exists ixnofen_my_records(id integer primary key autoincrement,type text,content text,createtime text,recordsId text,requestData text,reason text,functionType text,status default '-1')");
        //工作计划表
        db.execSQL("create table if not exists ixnofen_workplan_history(" +
                "id integer primary key," +
                "code,customer_code,type text,date text,duration text,agencyNum text,farmerNum text,desc text,startTime text,endTime text," +
                "address text,deposit text,subjectName text)");
        //计划细节表
        db.execSQL("create table if not exists ixnofen_history_detail_tb(id integer primary key autoincrement," +
                "code text,moduleId text,detailXml text)");
        //拜访计划表
        db.execSQL("create table if not exists v30_visitplan_tb(id text primary key," +
                "code text,planDate text,customerCodes)");
        //自己的联系人表
        db.execSQL("create table if not exists talnodex_self_info(id integer primary key," +
                "account text,name text,code text,apkType text,email text," +
                "orgName text" + ",photoPath text,title text," +
                "entCode text,entName text)");
        //客户联系人表
        db.execSQL("create table if not exists v30_md_contacts(id text primary key," +
                "code text,status integer default '0',contactsName text,contactsTel text)");
        //路线表
        db.execSQL("create table if not exists ixnofen_route(id text primary key," +
                "code text,name text,customeCode text)");

        // Visit history rows are keyed by a text id; preId and category allow linking entries, but
        // nothing here enforces that link.
        db.execSQL("create table if not exists v30_visitinfo_history(id text primary key," +
                "category text,preId text,customerCode text,reqContent text,createon text,deviceId text,employeeName)");

        // Uses a text primary key, so a second row with the same id is rejected by the constraint
        // instead of creating a duplicate.
        db.execSQL("create table if not exists work_info(id text primary key,createon text," +
                "updateon text,content_type text,data_id text,ent_code text,images text,innerMessage text,login_id text,text text,type text)");

        // Values such as allVisit and emplCount are stored as text, so any arithmetic or ordering
        // on them needs casting by the reader.
        db.execSQL("create table if not exists v40_visit_average(id text primary key,date text,allVisit text,emplCount text)");
        // The same shape as v40_visit_average plus a level column; numbers here are also text.
        db.execSQL("create table if not exists v40_customer_report(id text primary key,date text,allNum text,incNum text,level text)");
        // Keyed by a text id; code and orgCode are free text with no foreign key to the
        // organization table.
        db.execSQL("create table if not exists v40_accompany_org(id text primary key,code text,name text,orgCode text,orgName text)");
        //考勤通知(v40_bd_attendance)
        db.execSQL("create table if not exists v40_bd_attendance(id Integer primary key autoincrement,type Integer," +
                //check_type 0-考勤 1-考勤异常    //-1代表服务器还没有返回该字段
                "check_type Integer default '-1',count Integer,milliscond text,check_time text," +
                "photo_path text,poi_name text,address text)");
        // Its id holds a customer code: view_customer joins it on c.code = i.id to pick up the
        // last visit and the last dynamic for each customer.
        db.execSQL("create table if not exists v40_customer_info(id text primary key,visit_createon text," +
                "visit_emp_code text,dynamic_createon text,dynamic_emp_code text,dynamic_type text)");
//客户置顶表-本地(v40_customer_top)
        db.execSQL("create table if not exists v40_customer_top(id integer primary key autoincrement," +
                "customer_code text," + //客户编号
                "createon text)");    //置顶时间

        //(v40_achievement_info) 绩效树最新表
        db.execSQL("create table if not exists " + "v40_achievement_info" + " (" +
                "module_id Integer primary key," +
                "module_title text," +
                "module_description text," +
                "counts Integer," +
                "doublecounts double," +
                "unit text," +
                "module_icon text," +
                "update_time text," +
                "deviceid text," +
                "expand1 text," +
                "expand2 text," +
                "expand3 text," +
                "showflag text" +
                ")");

        // 分级客户数量表
        db.execSQL("create table if not exists city_customer_number(id Integer primary key autoincrement,"
                + "clientCityId text, cityName text, levelCode text, num text, status text)");

        // 分层下面的客户数据表
        db.execSQL("create table if not exists city_customer_info(id Integer primary key autoincrement,"
                + "name text, code text, poiId text,latlon text, levelCode text, typeCode text, clientCityId text, status text)");

        // Runs in the middle of onCreate; it only creates its own two tables and depends on none
        // of the earlier ones.
        createApplyTables(db);//动态及审批
        // 随时就绪中下级使用历史纪录表
        db.execSQL("create table if not exists " + "v40_achievement_history_info"
                + " (module_id Integer," +
                "update_time text," +
                "deviceid text," +
                "expand1 text" + ")");
        // The helper calls that follow each add one table, or the view, with "if not exists";
        // their relative order only matters for createCustomerView, which runs after
        // v40_customer_top and v40_customer_info exist.
        createReportCustomerIncreaseTable(db);//增加的客户数
        createCommunicationRemindTable(db);//通知提醒
        createSelfVisitHistoryTable(db);//自己拜访历史表
        createSubVisitHistoryTable(db);//下属拜访历史表
        // By this point v30_md_customer, v30_md_ent_dictionary, v40_customer_info,
        // v40_customer_top and v30_md_organization have all been created above.
        createCustomerView(db);// 客户列表
        createSubVisitPlanTable(db);// 下属拜访计划表
        createPlugRecordTable(db);// 插件记录表
        createEntStatusTable(db);// 企业状态表
        createCustomerDetailPlanTable(db); //客户任务计划表
        // The defaults are text literals: a row inserted without distance reads back '1500', and
        // one without employee_state reads back '0'.
        db.execSQL("create table if not exists v40_task_manager_tb(id text primary key,code text,employee_code text,title text,plan_time text,"
                + "start_time text,end_time text,ref_customer_code text,ref_customer_name text,loc_desc text,poi_name text,"
                + "poi_datas text,location_type text,distance text default '1500',flow_emp_info text,employee_name text,employee_state text default '0',"
                + "createon text, location_img text,location_img_desc,task_content text,photo text,report_employee_code text,flow_state text)");//任务信息表
        // Adds a second task table, v43_task_manager_tb, with a different column set; it lives
        // alongside the v40 table created just above rather than replacing it.
        createTaskManagerTable(db);//任务信息表
        createTaskManagerDlTable(db);//任务信息草稿信息表
        createCustomerFollowTable(db);//客户关注表
        // Keyed by the task code, so a subordinate task is stored at most once per code.
        db.execSQL("create table if not exists v40_sub_worktask (code text primary key,planTime text,startTime text,endTime text,createEmployeeCode text,executeEmployeeCode text,"
                + "title text,taskContent text,customerCode text,customerName text,flowState text,cancelState text)");//下属任务表
    }

    /**
     * One row per text id; is_follow is stored as text, so callers compare string values.
     */
    private void createCustomerFollowTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists v43_customer_follow(id text primary key,createon text,customer_code text,is_follow text,updateon text)");//客户关注表
    }

    /**
     * local_status defaults to '0', so rows that arrive without it read as that value until the
     * app changes it.
     */
    private void createTaskManagerTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists v43_task_manager_tb(id text primary key,code text,employee_code text,employee_name text,employee_state text," +
                "title text,plan_time text,ref_customer_code text,ref_customer_name text,execute_emp_info text,flow_status text," +
                "task_describe text,task_batch_code text,operation_status text,status text,task_content text," +
                "local_status text default '0',type text,createon text)");//任务信息表
    }

    /**
     * Draft rows get an autoincrement id and draft '0' by default, and are tied to a task only
     * through the task_code text column. latitude, longitude, distance and location_type carry no
     * type.
     */
    private void createTaskManagerDlTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists v43_task_manager_dl_tb(id Integer primary key autoincrement,task_code text,"
                + "reportEmpArr text,updateon text,draft default '0',taskContent text,photo text,empName text,empCode text,"
                + "empStatus text,latitude,longitude,distance,location_type,poiName text,"
                + "locDesc text,locationPhoto text,locationRemark text)");//任务信息
    }

    /**
     * isCancel defaults to '0'. Task fields are copied into each plan row instead of joined, so
     * they can drift from the task tables.
     */
    private void createCustomerDetailPlanTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists v40_customer_detail_plan(id Integer primary key autoincrement,customerCode text,"
                + "type text,planDate text,isCancel default '0',createon text,updateon text,employeeCode text,"
                + "employeeName text,deptName text,createEmployeeCode text,taskCode text,taskTitle text,"
                + "taskStatus text,cancelState text)");//客户任务计划
    }

    /**
     * A small lookup of status codes and names per business type, with an autoincrement key, so
     * the same code can be stored twice.
     */
    private void createEntStatusTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists v30_ent_status(id Integer primary key autoincrement,businessType text,"
                + "statusCode text,statusName text)");//企业状态表

    }

    /**
     * index is wrapped in square brackets because it is an SQL keyword; without the brackets this
     * CREATE fails. appid is an integer primary key, so it is the rowid and must be unique.
     */
    private void createPlugRecordTable(SQLiteDatabase db) {
        db.execSQL("create table if not exists v40_plug_record(appid integer primary key,"
                + "appname text,suiteid integer,icon text,"
                + "desc text,compaign text,"
                + "[index] text,installtype integer,apptype integer,"
                + "rpurl text,vers integer,"
                + "urlpre text,dlurl text,"
                + "checksum text,cacheFileDownload Integer,hasSeen Integer)"
        );

    }

    /**
     * Only customers whose status is '0' appear. The level shown comes from the dictionary row
     * whose code matches c.createby, not from c.levels, and falls back to the fixed label in the
     * ifnull when none matches. Because every join is a left join, a customer with no
     * v40_customer_info row still shows, with lastvisit_createon and dynamic_createon both '0' and
     * a null lastvisit_emp and dynamic_emp_name. A customer code present twice in v40_customer_top
     * yields two view rows.
     */
    private void createCustomerView(SQLiteDatabase db) {
        db.execSQL("create VIEW if not exists view_customer as select c.code,c.name"
                + ",t.createon as top_createon"
                + ",ifnull(d.text,'未分级') levels,c.name_py,c.createon,c.address,c.[coordinate],c.[description],c.[cus_pic]"
                + ",ifnull(i.[visit_createon] ,'0') lastvisit_createon,i.[visit_emp_code] as lastvisit_emp"
                + ",ifnull(i.[dynamic_createon] ,'0') dynamic_createon,o.[name] as dynamic_emp_name,i.[dynamic_type]"
                + ",c.[is_label],c.[loc_desc] "
                + "from v30_md_customer c "
                + "left join v30_md_ent_dictionary d on c.createby = d.code "
                + "left join v40_customer_info i on c.[code] = i.id "
                + "left join v40_customer_top t on c.[code] = t.customer_code "
                + "left join v30_md_organization o on o.[code] = i.dynamic_emp_code "
                + "WHERE c.status='0'");
    }

    /**
     * Creates the apply table and its process table; the two are related only through the code
     * text column, since neither declares a foreign key.
     */
    private void createApplyTables(SQLiteDatabase db) {
        Logger.info("Test", " to createApplyAndApproveTables");
        //审批申请表
        db.execSQL("create table if not exists v40_apply_info(id Integer primary key autoincrement,employee_code text," +
                "code text,type text,flow text,leave_type text,start_time text,end_time text,reason text,out_address text,out_day_num text,out_hour_num text," +
                "flow_state default '0',ent_code text,createon text,createby text,updateon text,updateby text,photo text,employeeName text,flowEmpInfo text)");

        //审批流程表
        db.execSQL("create table if not exists v40_apply_process_info(id Integer primary key autoincrement,code text,ent_code text," +
                "examine_code text,state text,remark text,employee_code text,transfer_examine_code,createon text,createby text,updateon text,updateby text,employeeName text)");
    }

    /**
     * Runs inside the framework's own transaction while the database is being opened, so an
     * exception escaping here would make the open fail; upgradeFromVersion catches its own
     * exceptions to avoid that.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Written for every database opened through this class, before the name check, and with
        // commit, so the flag is on disk before the upgrade continues.
        context.getSharedPreferences(("isFirst"), Context.MODE_PRIVATE)
                .edit().putBoolean("isFirst", true).commit();

        Logger.debug("Test", "normal db onUpgrade");
        Logger.info("Test", "oldVersion = " + oldVersion + ";newVersion = " + newVersion + ";dbName = " + dbName);
        // Only the common database, whose name ApiUrls builds from the application context, gets
        // the versioned step; any other database name only logs.
        if (ApiUrls.getCommonDbName(SOSApplication.getAppContext()).equals(dbName)) {
            upgradeFromVersion(db, oldVersion, newVersion);
        } else {
            Logger.info("Test", "upgradeDB inexecute");
        }
    }

    /**
     * The oldest version the upgrade logic accepts; any lower old version is raised to this value
     * before the switch.
     */
    private static final int CAN_UPGRADE_FROM_VERSION = 419;

    /**
     * 当数据库的版本修改后调用此方法
     *
     * @param db 数据库对象
     * @param oldVersion          先前的版本号数值
     * @param newVersion          新数据库版本号数值
     */
    private void upgradeFromVersion(SQLiteDatabase db, int oldVersion,
                                    int newVersion) {
        // A stored version of 1 is mapped to 429. Trace: 429 is not below 419, so it stays 429;
        // the switch then finds no case for it and runs nothing.
        if (oldVersion == 1) {
            oldVersion = 429;
        }

        // Example: oldVersion 300 becomes 419, and 419 matches no case, so nothing runs.
        if (oldVersion < CAN_UPGRADE_FROM_VERSION) {
            oldVersion = CAN_UPGRADE_FROM_VERSION;
        }

        // A nested transaction inside the one SQLiteOpenHelper already holds for onUpgrade; what
        // is written here only commits when that outer one does.
        db.beginTransaction();
        try {
            // Only an old version of exactly 431 (419 + 12) triggers a step; 419 to 430, and
            // anything above 431, fall straight to default.
            switch (oldVersion) {
                // This case has no break and falls into default, which breaks, so only this single
                // step runs.
                case CAN_UPGRADE_FROM_VERSION + 12:
                    addFirstPageReports();
                default:
                    break;
            }
            // Reached unless the switch throws; addFirstPageReports catches its own exceptions, so
            // in practice this runs whenever that case is taken.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // The exception is logged and reported, not rethrown, so the database still opens with
            // the new version number even though the step failed.
            Logger.error("Test", "update db: " + Log.getStackTraceString(e));
            CrashReport.postCatchedException(e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Works on the home-page item list from HomeFunctionManager, not on db, so the surrounding
     * transaction has no effect on what it saves.
     */
    private void addFirstPageReports() {
        try {
            // The loaded list is changed in place below; if it does not support add, the exception
            // is caught at the end of this method.
            List<FirstPageItem> items = HomeFunctionManager.loadSelectedItems();
            // Order here is the order of appending: work trajectory, then customer visited
            // analysis, then visit rank, then new customer rank, each placed after the user's
            // existing items.
            List<FirstPageItem> reports = new ArrayList<>();
            reports.add(new FirstPageItem(FirstPageItem.TYPE_WORK_TRAJECTORY, null, null, 0));
            reports.add(new FirstPageItem(FirstPageItem.TYPE_CUSTOMER_VISITED_ANALYSIS, null, null, 0));
            reports.add(new FirstPageItem(FirstPageItem.TYPE_VISIT_RANK, null, null, 0));
            reports.add(new FirstPageItem(FirstPageItem.TYPE_NEW_CUSTOMER_RANK, null, null, 0));

            // Example: if the saved list already contains the visit rank type, only the other
            // three are appended, and items already present keep their positions.
            for (FirstPageItem report : reports) {
                if (!containsReport(report, items)) {
                    items.add(report);
                }
            }

            // Saves the whole merged list back even when nothing was appended.
            HomeFunctionManager.saveItemsOptionally(items, false, false);
        } catch (Exception e) {
            // Failures are only logged and reported, so an upgrade that cannot load or save items
            // leaves the home page as it was.
            Logger.error("Test", "update db: " + Log.getStackTraceString(e));
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Matches on type alone, ignoring every other field, so any item of the same type counts as
     * present; an empty list returns false.
     */
    private boolean containsReport(FirstPageItem report, List<FirstPageItem> items) {
        for (FirstPageItem item : items) {
            if (report.getType().equals(item.getType())) {
                return true;
            }
        }
        return false;
    }


    //    客户增加的数量定义
    private void createReportCustomerIncreaseTable(SQLiteDatabase db) {
        // increase_num defaults to integer 0 when an insert omits it, and c_level has no
        // uniqueness rule, so one level can hold several rows.
        db.execSQL("create table if not exists v40_report_customer_increase (_id Integer primary key autoincrement," +
                "c_level text," +
                "increase_num Integer default '0')");
    }

    private void createCommunicationRemindTable(SQLiteDatabase db) {
        // Has no primary key, so rows are identified only by SQLite's implicit rowid, and
        // identical reminders can be stored more than once.
        db.execSQL("create table if not exists " + "v40_communication_remind_table" + " (" +
                "type text," +    //消息类型 communication
                "subtype text," + //消息子类型 reportpush 上报提醒，summarypush 总结提醒
                "time text," +    //消息产生时间
                "date text," +    //提醒的日期
                "isread integer," +   //是否已读 0：未读 1：已读
                "isshow integer," +   //是否显示 0：不显示 1：显示
                "desc text," +    //消息描述
                "jsondata text," + //xml/json数据
                "expand1 text,"+
                "expand2 text" +
                ")");
    }

    private void createSelfVisitHistoryTable(SQLiteDatabase db) {
        // No primary key or uniqueness, so repeated inserts of the same visitCode create duplicate
        // rows that readers must tolerate.
        db.execSQL("create table if not exists " + "v40_self_visit_history" + " (" +
                "employeeCode text," +    //员工编号
                "visitCode text," +    //拜访编号
                "customerCode text," +    //客户编号
                "customerName text," +    //客户名称
                "planDate text," +    //计划日期
                "visitStatus text," +    //拜访状态(0：未提交 1：已提交)
                "visitDate text," +    //服务器拜访时间(预留)
                "visitTime text," +    //离线拜访时间
                "isTemp text" +   //是否临时 (0：不是 1：是)
                ")");
    }

    private void createSubVisitHistoryTable(SQLiteDatabase db) {
        // Same columns as the self history table but a separate table, so self and subordinate
        // histories never mix and must be cleared separately.
        db.execSQL("create table if not exists " + "v40_sub_visit_history" + " (" +
                "employeeCode text," +    //员工编号
                "visitCode text," +    //拜访编号
                "customerCode text," +    //客户编号
                "customerName text," +    //客户名称
                "planDate text," +    //计划日期
                "visitStatus text," +    //拜访状态(0：未提交 1：已提交)
                "visitDate text," +    //服务器拜访时间(预留)
                "visitTime text," +    //离线拜访时间
                "isTemp text" +   //是否临时 (0：不是 1：是)
                ")");
    }

    private void createSubVisitPlanTable(SQLiteDatabase db) {
        // employeeCodes is a single text column, so several codes for one planDate are packed into
        // one string, and the table has no key.
        db.execSQL("create table if not exists " + "v40_sub_visit_plan" + " (" +
                "planDate text," +    //计划日期
                "employeeCodes text" +    //员工编号
                ")");
    }

    /**
     * 清空数据库
     *
     * @param db
     */
    public void clearTables(SQLiteDatabase db) {
        // tableNames is a non-empty constant, so this check always passes and the loop runs once
        // for each listed name.
        if (tableNames != null && tableNames.length > 0) {
            for (int i = 0; i < tableNames.length; i++) {
                // Each name is checked first, so a listed table that was never created only
                // produces a log line and does not throw.
                if (isTableExist(db, tableNames[i])) {
                    // DELETE without WHERE removes every row but keeps the table, its columns and
                    // the view. AUTOINCREMENT counters in sqlite_sequence are not reset, so new
                    // ids continue above the old maximum. The names come only from the constant
                    // array.
                    String sql = "delete from " + tableNames[i];
                    Logger.debug("onUpgrade", "delete sql = " + sql);
                    // Each delete runs on its own with no enclosing transaction, so if one
                    // statement throws, the tables already emptied stay empty and the exception
                    // reaches the caller.
                    db.execSQL(sql);
                } else {
                    Logger.debug("onUpgrade", "TAB_NAMES[i] not exists");
                }
            }
        }
    }

    /**
     * 判断db中是否存在表
     *
     * @param db
     * @param tableName         表名
     * @return 是否存在
     */
    public boolean isTableExist(SQLiteDatabase db, String tableName) {
        // Stays false for a null name, an exception, or a zero count, so every failure reads as
        // "no such table".
        boolean exists = false;
        Cursor cursor = null;
        String sql = null;
        if (tableName != null) {
            try {
                // count(*) returns exactly one row even when nothing matches. type = 'table'
                // excludes views, so "view_customer" reports false.
                sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
                // The name is trimmed and bound as a parameter, so " t_layers " finds t_layers;
                // the comparison uses SQLite's default case-sensitive text match against the
                // stored name.
                cursor = db.rawQuery(sql, new String[]{tableName.trim()});

                // moveToNext positions on that single row; a count of 1 or more means the table
                // exists.
                if ((cursor != null) && cursor.moveToNext()) {
                    int i = cursor.getInt(0);
                    if (i > 0) {
                        exists = true;
                    }
                }

                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                // Errors are swallowed after logging, so callers such as clearTables just treat
                // the table as missing.
                Logger.debug("Test", "tabbleIsExist tableName = " + tableName);
                Logger.debug("Test", "tabbleIsExist e "
                        + Log.getStackTraceString(e));
            }
        }
        return exists;
    }

    /**
     * Copies the fixed default asset name; forceCopy is passed on unchanged, so false leaves an
     * existing file alone.
     */
    public static void copyDefaultDatabase(Context context, boolean forceCopy) {
        copyDatabase(context, "3020202_emmsg.db", forceCopy);
    }

    public static void copyDatabase(Context context, String databaseName, boolean forceCopy) {

        // Reads the named asset and writes it into the app's databases directory; the asset must
        // exist under exactly that name, or open throws and nothing is copied.
        Logger.info("Test", "to copy db");

        // Directory and target file are both built from the same hard-coded path plus the package
        // name, so they always point into the same folder.
        File filePath = new File("/data/data/" + context.getPackageName() + "/databases");
        File databaseFilename = new File("/data/data/" + context.getPackageName() + "/databases", databaseName);

        // The result of mkdirs is not checked; if the folder still cannot be created,
        // FileOutputStream throws and the catch below handles it.
        if (!filePath.exists()) {
            filePath.mkdirs();
        }

        // A missing file is copied even when forceCopy is false; an existing file is replaced only
        // when forceCopy is true.
        if (databaseFilename.exists() && !forceCopy) {
            Logger.info("Test", "copy db: db already exist");
        } else {
            if (forceCopy) {
                Logger.info("Test", "to over write db");
            }

            InputStream databaseInput = null;
            OutputStream databaseOutput = null;
            // The temp file sits in the same directory as the target, so the rename below stays
            // within one file system and the real name never points at a half-written file.
            File tempFile = new File(filePath, databaseName + ".tmp");
            // Copies in 4096-byte chunks. For example, a 10000-byte asset is written as 4096, 4096
            // and then 1808 bytes.
            byte[] buffer = new byte[4096];
            try {
                databaseInput = context.getAssets().open(databaseName);
                databaseOutput = new FileOutputStream(tempFile);

                // transfer bytes from the inputfile to the outputfile
                int length;
                // read returns -1 at end of stream, which ends the loop; the final partial chunk
                // is written with its real length, not the whole buffer.
                while ((length = databaseInput.read(buffer)) > 0) {
                    databaseOutput.write(buffer, 0, length);
                }

                // Both streams are closed before the rename, so every written byte is in the temp
                // file when it takes the database name.
                databaseOutput.flush();
                databaseOutput.close();
                databaseInput.close();
                // A failed rename is turned into an IOException so the same cleanup path deletes
                // the temp file; the target name is left as it was.
                if (!tempFile.renameTo(databaseFilename)) {
                    throw new IOException("rename failed: " + tempFile);
                }
            } catch (IOException e) {
                // The failure is only printed, not rethrown, so callers cannot tell a failed copy
                // from a successful one except by checking the file afterwards.
                e.printStackTrace();
                if (databaseOutput != null) {
                    try {
                        databaseOutput.close();
                    } catch (IOException ignored) {
                    }
                }
                if (databaseInput != null) {
                    try {
                        databaseInput.close();
                    } catch (IOException ignored) {
                    }
                }
                // Removes a partial or unrenamed temp file so a later copy starts fresh; if the
                // failure came before the temp file was created, delete simply returns false.
                tempFile.delete();
            }
        }

    }
}
