/*
 * Builds the quick-operation entries shown to the user and turns a tapped entry into an activity
 * launch. getGD makes seven fixed entries, and getPZ derives further entries from the module tree
 * that ModuleParser supplies. loadPZ9 and loadOtherPZ split these into two lists by priority and
 * sort each list in ascending order. onClickPZ later reads back only the type and ids stored in an
 * entry to pick its target, so the ids set here and the ids tested there must stay in step.
 * Nothing is cached: every load call walks the module tree again and builds new model objects.
 */
package com.talnodex.dao;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.easemob.chatuidemo.activity.CreateChatActivity;
import com.talnodex.activity.ApplyAndApproveActivity;
import com.talnodex.activity.ApplyDetailActivity;
import com.talnodex.activity.AttendanceManageActivity;
import com.talnodex.activity.ContactActivity;
import com.talnodex.activity.TempCustomerActivity;
import com.talnodex.activity.WorkTaskNewActivity;
import com.talnodex.convertible.DynamicIncreasedActivity;
import com.talnodex.convertible.DynamicNewCustomerActivity;
import com.talnodex.management.R;
import com.talnodex.userdefined.photomessage.PhotoMessageActivity;
import com.talnodex.userdefined.workdaily.WorkDailyActivity;
import com.talnodex.util.ModuleParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Element;

/**
 *
 * 动态配置快速操作的数据
 *
 */
public class QuickOperationLoadPZ {

    /**
     * Log tag for the per-entry debug output in loadOtherPZ.
     */
    private static final String TAG = QuickOperationLoadPZ.class.getSimpleName();

    /**
     * Type of entries whose target activity onClickPZ picks from hard-coded ids; getPZ also tests
     * configured modules for the other type string.
     */
    private static final String CONSTANT_MODULE = "sys_module";
    private static final String IMPERMANENT_MODULE = "cus_module";

    /**
     * Walks every top-level module from ModuleParser and returns the entries it can derive, in
     * tree order. Top ids 28, 53 and 54 each give one fixed entry. A top module of the custom type
     * can also give one dynamic entry for its first child, or its first child's submodule, whose
     * XML contains the customer-name field. Priority doubles as sort key. It is fixed at 4 and 6
     * for attendance and daily report, so loadPZ9 can pick those two out, and it is the parsed id
     * for the others. Ids used as priorities must be decimal integers, or parseInt throws
     * NumberFormatException.
     */
    private static List<QuickOperationModel> getPZ(){
        List<QuickOperationModel> pzs = new ArrayList<>();
        List<Module> topSubModuleList = null;
        List<Submodule> subModuleList = null;
        // Label that lets the submodule branch stop at its first match and move straight on to the
        // next top module.
        modulesLoop:
        for (Modules ms : ModuleParser.getModules()) {
            // One model per top module; only the branch that adds it fills it in.
            QuickOperationModel model = new QuickOperationModel();
            // Top module 29 is skipped entirely, dynamic children included; getGD already supplies
            // fixed entries whose modulesId is "29".
            if (ms.getId().equals("29")) {
                continue;
            } else if (ms.getId().equals("28")) {
                model.setModulesId(ms.getId());
                model.setName("考勤打卡");
                model.setType(CONSTANT_MODULE);
                model.setOpenClass(AttendanceManageActivity.class);
                model.setPriority(4);
                model.setIcon(R.drawable.quick_operation_kaoqin);
                model.setUserTrackName("kqdk");
                pzs.add(model);
            }
            else if (ms.getId().equals("53")) {//日报
                model.setModulesId(ms.getId());
                model.setName("发起日报");
                model.setType(CONSTANT_MODULE);
                model.setIcon(R.drawable.quick_operation_work_daily);
                model.setOpenClass(WorkDailyActivity.class);
                model.setPriority(6);
                model.setUserTrackName("fqrb");
                pzs.add(model);
            }
            else if (ms.getId().equals("54")) {//拍照信息
                model.setModulesId(ms.getId());
                model.setName(ms.getText());
                model.setIcon(R.drawable.im_clientsession_photo_normal);
                model.setType(CONSTANT_MODULE);
                model.setOpenClass(PhotoMessageActivity.class);
                // Photo messages take their priority from the id, 54, so they sort after any
                // configured entry with a smaller id in loadOtherPZ.
                model.setPriority(Integer.parseInt(ms.getId()));
                model.setUserTrackName("ci_"+ms.getId());
                pzs.add(model);
            }

            // Only custom top modules that have children are searched for a dynamic "new record"
            // entry.
            if (ms.getType().equals(IMPERMANENT_MODULE) && ms.getModuleList() != null) {
                topSubModuleList = ms.getModuleList();
                for (Module mdl : topSubModuleList) {
                    if (mdl.getType().equals(IMPERMANENT_MODULE)) {
                        if (mdl.getSubModuleList() != null) {
                            subModuleList = mdl.getSubModuleList();
                            for (Submodule sub : subModuleList) {
                                if (IMPERMANENT_MODULE.equals(sub.getType())) {
                                    // The submodule is located by its full path of top, module and
                                    // submodule ids, and its XML is matched as raw text.
                                    Element element = ModuleParser.findSubmoduleElement(ms.getId(), mdl.getId(), sub.getId());
                                    // A null element, meaning no match in the parsed config,
                                    // simply moves on to the next submodule.
                                    if (element != null && element.asXML().contains("v30_md_customer.name")) {
                                        model.setModuleId(sub.getId());
                                        model.setModulesId(ms.getId());
                                        model.setParentId(mdl.getId());
                                        model.setType(IMPERMANENT_MODULE);
                                        // The icon is chosen by the submodule's id, but name and
                                        // priority below come from the parent module.
                                        model.setIcon(getIconImage(sub.getId()));
                                        model.setName(mdl.getText());
                                        model.setOpenClass(DynamicIncreasedActivity.class);
                                        // Example: a submodule under module "41" gets priority 41,
                                        // so it sorts before photo messages at 54.
                                        model.setPriority(Integer.parseInt(mdl.getId()));
                                        model.setUserTrackName("ci_"+ms.getId());
                                        pzs.add(model);
                                        // one entry per top module is enough
                                        continue modulesLoop;
                                    }
                                }
                            }
                        } else {
                            // Children without submodules are tested as modules themselves; their
                            // entries carry a null parentId.
                            Element element = ModuleParser.findModuleElement(ms.getId(), mdl.getId());
                            // An element whose id attribute is "44" is skipped; getGD already
                            // supplies a fixed entry with moduleId "44". The element must carry an
                            // id attribute, since its value is compared directly.
                            if (element != null && element.asXML().contains("v30_md_customer.name")
                                    &&!element.attributeValue("id").equals("44")) {
                                model.setModuleId(mdl.getId());
                                model.setModulesId(ms.getId());
                                model.setParentId(null);
                                model.setIcon(getIconImage(mdl.getId()));
                                model.setType(IMPERMANENT_MODULE);
                                model.setName(mdl.getText());
                                model.setOpenClass(DynamicIncreasedActivity.class);
                                model.setPriority(Integer.parseInt(mdl.getId()));
                                model.setUserTrackName("ci_"+ms.getId());
                                pzs.add(model);
                                // Leaves this top module's child loop after the first match; the
                                // outer loop then moves on to the next top module.
                                break;
                            }
                        }
                    }
                }
            }
        }

        return pzs;
    }

    /**
     * Maps a module id to its drawable. Any id not listed, null included, keeps the default; for
     * example "39" gives the expense icon and "100010" the default.
     */
    private static int getIconImage(String moduleId) {
        int image = R.drawable.im_clientsession_default;
        if ("41".equals(moduleId))
            image = R.drawable.im_clientsession_order;
        else if ("52".equals(moduleId))
            image = R.drawable.im_clientsession_promotion;
        else if ("51".equals(moduleId))
            image = R.drawable.im_clientsession_applypromotion;
        else if ("1003".equals(moduleId))
            image = R.drawable.im_clientsession_check;
        else if ("38".equals(moduleId))
            image = R.drawable.im_clientsession_inspection;
        else if ("39".equals(moduleId))
            image = R.drawable.im_clientsession_expense;
        else if ("100001".equals(moduleId))
            image = R.drawable.demo_im_100001_normal;
        else if ("100002".equals(moduleId))
            image = R.drawable.demo_im_100002_normal;
        else if ("100003".equals(moduleId))
            image = R.drawable.demo_im_100003_normal;
        else if ("100004".equals(moduleId))
            image = R.drawable.demo_im_100004_normal;
        else if ("100005".equals(moduleId))
            image = R.drawable.demo_im_100005_normal;
        else if ("100006".equals(moduleId))
            image = R.drawable.demo_im_100006_normal;
        else if ("100007".equals(moduleId))
            image = R.drawable.demo_im_100007_normal;
        else if ("100008".equals(moduleId))
            image = R.drawable.demo_im_100008_normal;
        else if ("100009".equals(moduleId))
            image = R.drawable.demo_im_100009_normal;
        else if ("100014".equals(moduleId))
            image = R.drawable.demo_im_100014_normal;
        else if ("100015".equals(moduleId))
            image = R.drawable.demo_im_100015_normal;
        else if ("100016".equals(moduleId))
            image = R.drawable.demo_im_100016_normal;
        else if ("100017".equals(moduleId))
            image = R.drawable.demo_im_100017_normal;
        else if ("100018".equals(moduleId))
            image = R.drawable.demo_im_100018_normal;

        return image;
    }

    /**
     * Returns a new list of the seven fixed entries with priorities 1, 2, 3, 5, 7, 8 and 9. The
     * gaps at 4 and 6 are left for the attendance and daily report entries from getPZ. Because a
     * new list is built per call, callers may add to it.
     */
    private static List<QuickOperationModel> getGD() {
        List<QuickOperationModel> gds = new ArrayList<>();

        //固定排列
        QuickOperationModel pz2Model = new QuickOperationModel();
        pz2Model.setOpenClass(TempCustomerActivity.class);
        pz2Model.setModulesId("29");
        pz2Model.setModuleId("47");
        pz2Model.setParentId(null);
        pz2Model.setName("临时拜访");
        pz2Model.setIcon(R.drawable.quick_operation_temp_visit);
        pz2Model.setType(CONSTANT_MODULE);
        pz2Model.setPriority(1);
        pz2Model.setUserTrackName("lsbf");

        QuickOperationModel pz3Model = new QuickOperationModel();
        pz3Model.setOpenClass(WorkTaskNewActivity.class);
        pz3Model.setModulesId("205");
        pz3Model.setModuleId("206");
        pz3Model.setParentId(null);
        pz3Model.setName("新增任务");
        pz3Model.setIcon(R.drawable.quick_operation_new_task);
        pz3Model.setType(CONSTANT_MODULE);
        pz3Model.setPriority(2);
        pz3Model.setUserTrackName("xzrw");

        QuickOperationModel pz4Model = new QuickOperationModel();
        pz4Model.setOpenClass(DynamicNewCustomerActivity.class);
        pz4Model.setModulesId("32");
        pz4Model.setModuleId("44");
        pz4Model.setParentId(null);
        pz4Model.setName("新增客户");
        pz4Model.setIcon(R.drawable.quick_operation_new_customer);
        pz4Model.setType(CONSTANT_MODULE);
        pz4Model.setPriority(3);
        pz4Model.setUserTrackName("xzkh");

        QuickOperationModel pz7Model = new QuickOperationModel();
        pz7Model.setOpenClass(ApplyDetailActivity.class);
        pz7Model.setModulesId("203");
        pz7Model.setModuleId("207");
        pz7Model.setParentId(null);
        pz7Model.setName("发起审批");
        pz7Model.setIcon(R.drawable.quick_operation_shenpi);
        pz7Model.setType(CONSTANT_MODULE);
        pz7Model.setPriority(5);
        pz7Model.setUserTrackName("fqsp");

        QuickOperationModel pz8Model = new QuickOperationModel();
        // Shares modulesId "29" with the temporary visit entry; onClickPZ tells them apart by
        // moduleId 47 or 208 and adds the find-customer extra for 208.
        pz8Model.setOpenClass(TempCustomerActivity.class);
        pz8Model.setModulesId("29");
        pz8Model.setModuleId("208");
        pz8Model.setParentId(null);
        pz8Model.setName("查找客户");
        pz8Model.setIcon(R.drawable.quick_operation_find_customer);
        pz8Model.setType(CONSTANT_MODULE);
        pz8Model.setPriority(7);
        pz8Model.setUserTrackName("czkh");

        QuickOperationModel pz9Model = new QuickOperationModel();
        pz9Model.setOpenClass(ContactActivity.class);
        pz9Model.setModulesId("29");
        pz9Model.setModuleId("209");
        pz9Model.setParentId(null);
        pz9Model.setName("查找同事");
        pz9Model.setIcon(R.drawable.quick_operation_colleague);
        pz9Model.setType(CONSTANT_MODULE);
        pz9Model.setPriority(8);
        pz9Model.setUserTrackName("czts");

        QuickOperationModel pz10Model = new QuickOperationModel();
        pz10Model.setOpenClass(CreateChatActivity.class);
        pz10Model.setModulesId("29");
        pz10Model.setModuleId("210");
        pz10Model.setParentId(null);
        pz10Model.setName("发起聊天");
        pz10Model.setIcon(R.drawable.quick_operation_chat);
        pz10Model.setType(CONSTANT_MODULE);
        pz10Model.setPriority(9);
        pz10Model.setUserTrackName("fqlt");

        gds.add(pz2Model);
        gds.add(pz3Model);
        gds.add(pz4Model);
        gds.add(pz7Model);
        gds.add(pz8Model);
        gds.add(pz9Model);
        gds.add(pz10Model);
        return gds;
    }

    /**
     * Fixed entries plus the configured attendance and daily report entries, ordered by priority.
     * When both are configured this gives nine entries with priorities 1 to 9 in order.
     */
    public static List<QuickOperationModel> loadPZ9(){
        List<QuickOperationModel> gds = getGD();
        List<QuickOperationModel> pzs = getPZ();
        for (QuickOperationModel each : pzs){
            // Selection is by priority value, not by id, so any entry from getPZ whose priority is
            // 4 or 6 is moved into this list.
            if (each.getPriority() == 4 || each.getPriority() == 6){
                gds.add(each);
            }
        }
        // Sorts ascending by priority; Collections.sort is stable, so equal priorities keep their
        // insertion order.
        Collections.sort(gds,new PzCopmarator());
        return gds;
    }

    /**
     * Returns the configured entries that loadPZ9 does not take, with priority 4 and 6 removed,
     * sorted by priority. Together the two lists hold every entry from getPZ exactly once.
     */
    public static List<QuickOperationModel> loadOtherPZ(){
        List<QuickOperationModel> pzs = getPZ();
        for (QuickOperationModel model : pzs){
            Log.d(TAG,"loadOtherPZ,model=" + model);
        }
        // The iterator's remove is used because removing through the list inside a for-each loop
        // would throw ConcurrentModificationException.
        Iterator<QuickOperationModel> it = pzs.iterator();
        while (it.hasNext()){
            QuickOperationModel model = it.next();
            if (model.getPriority() == 4 || model.getPriority() == 6){
                it.remove();
            }
        }
        Collections.sort(pzs,new PzCopmarator());
        return pzs;
    }

    /**
     * Launches the screen for a tapped entry using only its type and ids; openClass is not read.
     * The entry's type must be non-null, since equals is called on it. An entry of a third type,
     * or an unmatched id, starts nothing.
     */
    public static void onClickPZ(Context context, QuickOperationModel model){
        String type = model.getType();
        String modulesId = model.getModulesId();
        String moduleId = model.getModuleId();
        String parentId = model.getParentId();
        if (type.equals(CONSTANT_MODULE)){
            // Several fixed entries share modulesId "29", so moduleId decides which one was
            // tapped. A null moduleId here makes the string switch throw NullPointerException.
            if ("29".equals(modulesId)){
                switch (moduleId) {
                    case "47":
                        startTargetActivity(context, TempCustomerActivity.class);
                        break;
                    case "208":
                        Intent intent = new Intent(context, TempCustomerActivity.class);
                        intent.putExtra("find_customer",true);
                        context.startActivity(intent);
                        break;
                    case "209":
                        startTargetActivity(context, ContactActivity.class);
                        break;
                    case "210":
                        Intent it = new Intent(context,CreateChatActivity.class);
                        it.putExtra("action","createChat");
                        context.startActivity(it);
                        break;
                }
            }
            else if ("205".equals(modulesId)){
                startTargetActivity(context, WorkTaskNewActivity.class);
            }else if ("32".equals(modulesId)){
                startTargetActivity(context, DynamicNewCustomerActivity.class);
            }else if ("203".equals(modulesId)){
                // Approval entries open ApplyAndApproveActivity here, whatever openClass getGD
                // stored for them.
                startTargetActivity(context, ApplyAndApproveActivity.class);
            }else if ("28".equals(modulesId)){
                startTargetActivity(context, AttendanceManageActivity.class);
            }
            else if ("54".equals(modulesId)){//拍照信息
                startTargetActivity(context, PhotoMessageActivity.class);
            }
            else if ("53".equals(modulesId)){//日报
                startTargetActivity(context, WorkDailyActivity.class);
            }
        }
        else if (type.equals(IMPERMANENT_MODULE)){
            // Dynamic entries all open the same activity; the ids passed as extras tell it which
            // module form to show. For module-level entries parentid is null.
            Intent it = new Intent();
            it.putExtra("moduleid",moduleId);
            it.putExtra("modulesid",modulesId);
            it.putExtra("parentid",parentId);
            it.putExtra("titleName",model.getName());
            it.putExtra("btnName","完成");
            it.setClass(context,DynamicIncreasedActivity.class);
            context.startActivity(it);
        }
    }

    /**
     * Starts targetClass from context with no extras.
     */
    private static void startTargetActivity(Context context,Class<?> targetClass){
        Intent intent = new Intent();
        intent.setClass(context,targetClass);
        context.startActivity(intent);
    }

    /**
     * Orders entries by ascending priority, computed as a subtraction of the two priorities.
     */
    private static class PzCopmarator implements Comparator<QuickOperationModel> {
        @Override
        public int compare(QuickOperationModel model1, QuickOperationModel model2) {
            return model1.getPriority() - model2.getPriority();
        }
    }
}
