package com.talnodex.fragment;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.application.SOSApplication;
import com.talnodex.customer.ApplyManager;
import com.talnodex.config.ModuleRouter;
import com.talnodex.convertible.TsTabActivity;
import com.talnodex.convertible.UseHelpActivity;
import com.talnodex.dao.Modules;
import com.talnodex.dao.WorkTaskModle;
import com.talnodex.exreport.widget.DialogButtonListener;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.messages.EventBusObject;
import com.talnodex.plugin.PluginActivity;
import com.talnodex.plugin.PluginApp;
import com.talnodex.plugin.PluginChangeEvent;
import com.talnodex.plugin.PluginIdEvent;
import com.talnodex.plugin.PluginManager;
import com.talnodex.user.register.ExperienceStartPage;
import com.talnodex.userdefined.notice.NoticeDataManager;
import com.talnodex.userdefined.setting.PersonalCenterActivity;
import com.talnodex.util.CardScanHelper;
import com.talnodex.util.ImHelper;
import com.talnodex.util.ImageOptionsUtil;
import com.talnodex.util.ModuleParser;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Work tab. It shows two grids of module icons with unread badges and rebuilds itself when plugins
 * change, waiting until it is visible if it is hidden.
 */
@NickName("gzlb")
public class WorkManagerFragment extends BaseMainFragment implements View.OnClickListener {
    private View rootView;
    private TableLayout commLayout;

    private TableLayout managerLayout;

    private int noticeCount;

    private int approveCount;

    private int workDailyCount;

    /**
     * Icons per table row. Each cell's height is the screen width divided by this value.
     */
    private int columnCount = 4;
    /**
     * Starts true, so plugin events that arrive before the first onVisible only set pluginChanged
     * instead of rebuilding.
     */
    private boolean hidden =true;

    /**
     * Maps a module id to its icon view so badges can be updated in place. initData clears and
     * refills it.
     */
    private HashMap<String, View> moduleViews = new HashMap<String, View>();
    //标记插件是否改变,如果改变了就在下次显示时重新加载数据页面
    private boolean pluginChanged =false;

    /**
     * Lets listener classes in this package open a module. isManager selects the market type that
     * "more" opens.
     */
    static void access$3900(WorkManagerFragment fragment, Modules modules, boolean isManager) {
        fragment.onModuleClick(modules, isManager);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so the fields and the EventBus
        // registration stay with it until onDestroy.
        setRetainInstance(true);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.work_manager_layout,
                container, false);
        // Views must be bound before initData fills the two tables.
        bindViews();
        initData();

        return rootView;
    }


    /**
     * Full rebuild: it resets the pending-change flag, clears the view map and refills both
     * tables. It is called on view creation, on show after a plugin change, after plugin clicks
     * and on plugin events.
     */
    final void initData() {
        Log.d("WorkManagerFragment","initData called...");
        pluginChanged =false;
        // Cleared first so that badge updates never reach views of modules that are no longer
        // listed.
        moduleViews.clear();
        // Order matters here: loadCommModules refreshes the counts, and the badges built by
        // loadManagerModules reuse those counts.
        loadCommModules();
        loadManagerModules();
    }


    private void bindViews() {
        //个人中心
        TextView tv = (TextView) rootView.findViewById(R.id.tv_top_left);
        tv.setOnClickListener(this);
        TextView tvName = (TextView) rootView.findViewById(R.id.tv_top_name);
        tvName.setText("工作");
        View right = rootView.findViewById(R.id.iv_top_right);
        right.setVisibility(View.GONE);

        commLayout = (TableLayout) rootView.findViewById(R.id.tblmain_comm);
        managerLayout = (TableLayout) rootView.findViewById(R.id.tblmain_manager);
    }

    /**
     * Lays modules out row by row, columnCount per row. For example, 10 modules give rows=2 and
     * last=2, so the rows hold 4, 4 and 2 icons. When size is a multiple of columnCount, the final
     * addRow gets an empty list and adds a row with no cells.
     */
    private void fillLayout(List<Modules> Modules, TableLayout layout, boolean manager) {
        List<Modules> adds = Modules;
        int size = adds.size();
        int rows = size / columnCount;
        int last = size % columnCount;
        // Old rows are removed first so repeated calls do not stack duplicate rows.
        layout.removeAllViews();
        // For example, a 1080-pixel-wide display gives 270-pixel cells.
        int width = activity.getWindowManager().getDefaultDisplay().getWidth() / columnCount;
        int position = 0;
        for (int i = 0; i < rows; i++) {
            ArrayList<Modules> module_row = new ArrayList<Modules>();
            for (int j = 0; j < columnCount; j++) {
                Modules info = adds.get(position++);
                module_row.add(info);
            }

            addRow(module_row, width, layout, manager);
        }
        ArrayList<Modules> last_row = new ArrayList<Modules>();
        for (int i = 0; i < last; i++) {
            Modules info = adds.get(position++);

            last_row.add(info);
        }
        addRow(last_row, width, layout, manager);
        layout.setOnTouchListener(new WorkManagerTouchListener(this));
    }

    private void addRow(ArrayList<Modules> modulesInfo, int width, TableLayout layout, boolean manager) {
        TableRow newRow = new TableRow(activity);
        for (int i = 0; i < modulesInfo.size(); i++) {
            Modules Module = modulesInfo.get(i);
            View moduleView = createModuleView(Module, Module.getId(), width, manager);

            newRow.addView(moduleView);

            newRow.refreshDrawableState();
            // Keyed by module id. A later module with the same id replaces the earlier entry.
            moduleViews.put(Module.getId(), moduleView);
        }
        TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(newRow, tableRowParams);
    }

    /**
     * 创建单个图标
     **/
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private View createModuleView(Modules Modules, String moduleId, int width, boolean isPress) {
        // A null or empty id becomes "10000" only in the view's tag. Calls to getId() below still
        // see the original value.
        if (moduleId == null || "".equals(moduleId)) {
            moduleId = "10000";
        }
        RelativeLayout item = (RelativeLayout) View.inflate(activity.getApplicationContext(), R.layout.work_manager_viewpager_item, null);

        TextView text = (TextView) item.findViewById(R.id.icon_desc);

        text.setText(Modules.getText());
        TextView tips = (TextView) item.findViewById(R.id.icon_tips);
        ImageView icon = (ImageView) item.findViewById(R.id.icon_img);
        if(!TextUtils.isEmpty(Modules.getType())
                && "plugin".equalsIgnoreCase(Modules.getType())){//插件
            // Plugin ids must parse as an int. A non-numeric id throws NumberFormatException.
            int id=Integer.parseInt(Modules.getId());
            PluginApp plugin=PluginManager.getInstance().getPluginById(id);
            // No plugin with this id exists, for example after an uninstall. The cell is hidden
            // and both tables are rebuilt 500 ms later.
            if(plugin==null){
                item.setVisibility(View.GONE);
                Log.e("WorkManagerFragment", "getView时未发现插件,可能被缷载了,刷新VIEW");
                // Posted instead of called directly, because initData would clear and refill the
                // tables while they are still being filled.
                rootView.postDelayed(new WorkManagerRefresher(this),500);
            }else{
                SOSApplication.getGlobalImageLoader().displayImage(plugin.getIcon(),icon, ImageOptionsUtil.getOptions(R.drawable.plugin_default_image_circle));
                tips.setVisibility(View.GONE);
                // Badge priority: "new" for an unseen plugin, then the unread message count,
                // otherwise no badge.
                if(!plugin.isHasSeen()){
                    tips.setVisibility(View.VISIBLE);
                    tips.setText("new");
                }else if(plugin.hasUnreadMessage()){
                    setBadge(plugin.getUnreadMessageCount(),tips);
                }else {
                    tips.setVisibility(View.GONE);
                }
            }
        }else{//内置模块
            // getIconResource parses the id as an int, so built-in ids must be numeric.
            icon.setImageResource(getIconResource(Modules.getId()));
            // Only ids 27, 203 and 53 show counts. The values come from the most recent
            // refreshCounts.
            if("27".equals(Modules.getId())){ //公告
                tips.setTag(Modules.getId());
                setBadge(noticeCount, tips);
            }else if("203".equals(Modules.getId())){//审批
                tips.setTag(Modules.getId());
                setBadge(approveCount, tips);
            }else if("53".equals(Modules.getId())){//工作日志
                tips.setTag(Modules.getId());
                setBadge(workDailyCount, tips);
            }else{
                tips.setVisibility(View.GONE);
            }
        }
        item.setOnClickListener(new ModuleClickListener(this,Modules, isPress));
        item.setTag(moduleId);

        // A width of 0 leaves the column width to the table. The passed width is used as the cell
        // height.
        TableRow.LayoutParams itemViewParams = new TableRow.LayoutParams(0, width);
        item.setLayoutParams(itemViewParams);

        return item;
    }

    /**
     * 获取图标
     **/
    private int getIconResource(String moduleId) {
        // Maps built-in module ids to drawables. Ids without a case fall back to ImHelper. A
        // non-numeric id throws NumberFormatException.
        int icon;
        switch (Integer.parseInt(moduleId)) {
            case 27:
                icon = R.drawable.work_new_notice_btn;
                break;
            case 28:
                icon = R.drawable.work_new_attendance_btn;
                break;
            case 53:
                icon = R.drawable.work_new_work_daily_btn;
                break;
            case 29:
                icon = R.drawable.work_new_customer_visit_btn;
                break;
            case 30:
                icon = R.drawable.work_new_order_managerment_btn;
                break;
            case 39:
                icon = R.drawable.work_new_report_sales_btn;
                break;
            case 38:
                icon = R.drawable.work_new_shop_inspection_btn;
                break;
            case 31:
                icon = R.drawable.work_new_promotion_btn;
                break;
            case 54:
                icon = R.drawable.work_new_photo_btn;
                break;
            case 63:
                icon = R.drawable.work_new_travel_btn;
                break;
            case 32:
                icon = R.drawable.work_new_add_person_btn;
                break;
            case 202:
                icon = R.drawable.work_new_more_btn;
                break;
            case 203:
                icon = R.drawable.work_new_approve_btn;
                break;
            case 201:
                icon = R.drawable.work_new_summary_btn;
                break;
            case 1003:
                icon = R.drawable.work_new_check_btn;
                break;
            case 205://任务
                icon = R.drawable.work_task_manager_btn;
                break;
            case 100022:
                icon = R.drawable.demo_work_100022_btn;
                break;
            case 100021:
                icon = R.drawable.demo_work_100021_btn;
                break;
            case 100020:
                icon = R.drawable.demo_work_100020_btn;
                break;
            case 100019:
                icon = R.drawable.demo_work_100019_btn;
                break;
            case 100013:
                icon = R.drawable.demo_work_100013_btn;
                break;
            case 100012:
                icon = R.drawable.demo_work_100012_btn;
                break;
            case 100011:
                icon = R.drawable.demo_work_100011_btn;
                break;
            case 100010:
                icon = R.drawable.demo_work_100010_btn;
                break;
            default:
                icon = ImHelper.getWorkCommonBtnRes(Integer.parseInt(moduleId));
                break;
        }
        return icon;
    }

    private void loadCommModules() {
        List<Modules> list = ModuleParser.getFilteredModules(activity, true);
        list.add(ModuleParser.getTaskModule());
        // Argument 2 matches the market type that "more" opens when isManager is false.
        list.addAll(ModuleParser.getPluginModules(2));
        // Counts are refreshed before fillLayout so the badges built there show current values.
        refreshCounts();
        fillLayout(list, managerLayout, false);
    }

    private void loadManagerModules() {
        List<Modules> list = ModuleParser.getFilteredModules(activity, false);
        // Inserted at index 0 so the announcement icon comes first.
        list.add(0, ModuleParser.getAnnouncementModule());
        Modules module = ModuleParser.getBusinessTripModule();
        // The business-trip module may be null and is then skipped. The other modules added here
        // are not checked for null.
        if(module!=null) {
            list.add(module);
        }
        list.add(ModuleParser.getApprovalModule());
        list.add(ModuleParser.getSummaryModule());
        // Plugins selected by 5 and 4. The "more" button in this grid opens market type 4.
        list.addAll(ModuleParser.getPluginModules(new int[]{5, 4}));
        fillLayout(list, commLayout, true);
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        // While hidden, plugin events only set pluginChanged.
        hidden=true;
        Log.d("WorkManagerFragment","onInVIsible....");
    }
    @Override
    public void onVisible() {
        Log.d("WorkManagerFragment","onVIsible....");
        hidden=false;
        // Performs the rebuild deferred by plugin events that arrived while the fragment was
        // hidden.
        if(pluginChanged){
            Log.e("WorkManagerFragment","插件有改变,刷新列表");
            initData();
        }
        // Counts are reread on every show. The three badges are then updated in place without a
        // rebuild.
        refreshCounts();
        if (moduleViews != null) {
            if (moduleViews.get("53") != null) {
                TextView tv_want_submit_workdaily_tips = (TextView) moduleViews.get("53").findViewById(R.id.icon_tips);
                setBadge(workDailyCount, tv_want_submit_workdaily_tips);
            }

            if (moduleViews.get("203") != null) {
                TextView tv_approve_tips = (TextView) moduleViews.get("203").findViewById(R.id.icon_tips);
                setBadge(approveCount, tv_approve_tips);
            }
            if (moduleViews.get("27") != null) {//同事公告
                TextView tips = (TextView) moduleViews.get("27").findViewById(R.id.icon_tips);
                setBadge(noticeCount, tips);
            }
        }
    }

    /**
     * 增加工作日志未读数量
     **/
    public static void addToUnreadCount(int count) {
        // A negative count lowers the stored value. Nothing clamps it at zero; setBadge hides any
        // value of 0 or less.
        int unread = PreferenceHelper.getWorkDailyUnreadCount();
        unread += count;
        PreferenceHelper.setWorkDailyUnreadCount(unread);
    }
    /**
     * 刷新计数
     */
    private void refreshCounts() {
        // Each call queries unread notices and pending approvals afresh.
        noticeCount = new NoticeDataManager(activity).countUnread();

        ApplyManager manager = new ApplyManager(activity);
        approveCount = manager.countPending();

        workDailyCount = PreferenceHelper.getWorkDailyUnreadCount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_top_left:// 个人中心
                UserTrackLogger.logButtonClick("grzx");
                Intent intent = new Intent(activity,
                        PersonalCenterActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 设置气泡计数
     */
    private void setBadge(int count, TextView bubble) {

        // For example, 5 shows "5", 150 shows "99+", and 0 or a negative value hides the bubble.
        if (count > 0) {
            bubble.setVisibility(View.VISIBLE);
            bubble.setText(String.valueOf(count));
            if (count > 99) {
                bubble.setText("99+");
            }
        } else {
            bubble.setVisibility(View.GONE);
        }
    }

    /**
     * 模块点击
     */
    void onModuleClick(Modules Modules, boolean isManager) {
        // Plugin click: opens PluginActivity, then clears the "new" and unread flags and rebuilds
        // so the badge disappears.
        if (!TextUtils.isEmpty(Modules.getType())
                && "plugin".equalsIgnoreCase(Modules.getType())) {//插件
            int id = Integer.parseInt(Modules.getId());
            PluginApp plugin = PluginManager.getInstance().getPluginById(id);
            if (plugin != null) {
                Intent intent = new Intent(getActivity(), PluginActivity.class);
                intent.putExtra("mode", "plugin");
                intent.putExtra("pluginId", plugin.getAppid());
                startActivity(intent);
                boolean needRefresh=false;
                if(!plugin.isHasSeen()) {//第一次点击
                    PluginManager.getInstance().markPluginRead(id);
                    needRefresh=true;
                }
                if(plugin.hasUnreadMessage()){//有未读
                    PluginManager.getInstance().clearUnreadById(id);
                    needRefresh=true;
                }
                // Rebuilds only when a flag actually changed.
                if(needRefresh){
                    initData();
                }
                UserTrackLogger.logButtonClick("pi_"+id);
            } else {
                Log.e("WorkManagerFragment", "未发现插件, id=" + id);
            }
        } else {
            if (Modules != null && !TextUtils.isEmpty(Modules.getText())) {
            }
            PreferenceHelper keyValueStore = PreferenceHelper.getInstance(activity);
            String id = Modules.getId();
            // The clicked id is stored under "id" before the click is routed.
            keyValueStore.put("id",id);
            // Custom modules other than ids 6, 5, 29, 84, 28 and 30 open TsTabActivity, or the
            // card dialog for id 32. All other ids go through ModuleRouter.
            if (Modules.getType().equals("cus_module")
                    && (!Modules.getId().equals("6"))
                    && !Modules.getId().equals("5")
                    && (!Modules.getId().equals("29"))
                    && (!Modules.getId().equals("84"))
                    && (!Modules.getId().equals("28"))
                    && (!Modules.getId().equals("30"))) {// 自定义模块,排除以上id
                if (id.equals("32")) {
                    UserTrackLogger.logButtonClick("ci_32");
                    CardScanHelper.showCardDialog(
                            activity,
                            CardScanHelper.TYPE_DYNAMIC, 0);
                } else {
                    String gotoId = id;
                    // Id 63 with no configuration of its own opens id 28 instead.
                    if (ModuleParser.getModuleItems(gotoId) == null
                            && gotoId.equals("63")) {
                        gotoId = "28";// 没有该模块配置时改为打开考勤
                    }
                    UserTrackLogger.logButtonClick("ci_" + gotoId);
                    Intent it = new Intent();
                    it.setClass(activity, TsTabActivity.class);
                    it.putExtra("btntag", gotoId);
                    activity.startActivity(it);
                }
            } else {
                // Ids that ModuleRouter knows open their activity. The rest are matched against
                // the ids below, and anything else shows a "not defined" toast.
                Class targetClass = ModuleRouter.getClassForModuleId(id);
                if (targetClass != null) {
                    UserTrackLogger.logButtonClick("ci_"+id);
                    Intent it = new Intent();
                    it.setClass(activity, targetClass);
                    it.putExtra("btntag", id);
                    activity.startActivity(it);
                } else {
                    UserTrackLogger.logButtonClick("ci_"+id);
                    if (id.equals("82")) {// 连接微信
                        // If the target app is not installed, starting the activity throws. The
                        // exception is caught here so a download page can be offered instead.
                        try {
                            Intent intent = new Intent();
                            ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");

                            intent.setAction(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(cn);
                            startActivityForResult(intent, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showInstallDialog("http://weixin.qq.com/d");
                        }
                    } else if (id.equals("83")) {// 连接米聊
                        try {
                            Intent intent = new Intent();
                            ComponentName cn = new ComponentName("com.xiaomi.channel", "com.xiaomi.channel.ui.ChannelLauncherActivity");

                            intent.setAction(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_LAUNCHER);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(cn);
                            startActivityForResult(intent, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            showInstallDialog("http://miliao.com/d");
                        }
                    } else if (id.equals("84")) {// 拜访: the visit tab of the main screen
                        View visitTab = activity.findViewById(R.id.rl_maintab_visit);
                        if (visitTab != null) {
                            visitTab.performClick();
                        }
                    } else if (id.equals("1002")) {// 使用帮助
                        Intent intent = new Intent(activity,
                                UseHelpActivity.class);

                        intent.putExtra("usehelp", true);
                        startActivity(intent);
                    } else if (id.equals("204")) {// 体验中心
                        Intent intent = new Intent(activity,
                                ExperienceStartPage.class);
                        startActivity(intent);
                    } else if (id.equals("202")) {// 更多
                        Intent intent = new Intent(activity, PluginActivity.class);
                        intent.putExtra("mode", "market");
                        // 4 for the manager grid and 2 otherwise, matching the plugins each grid
                        // lists.
                        intent.putExtra("marketType", (isManager ? 4 : 2));
                        String code = isManager ? "gdgzgl" : "gdrcbg";
                        UserTrackLogger.logButtonClick(code);
                        startActivity(intent);
                    } else {
                        Toast toast = Toast.makeText(activity,
                                getString(R.string.main_module_undefine),
                                Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
            }


        }


    }

    /**
     * Confirmation dialog. OK opens downloadurl with ACTION_VIEW, and failures are only logged.
     * Cancel goes to EmptyDialogListener2.
     */
    private void showInstallDialog(final String downloadurl) {
        DialogHelper.getInstance(activity).showDialog(getString(R.string.please_select), getString(R.string.app_whether_install),
                getString(R.string.strOK), new DialogButtonListener() {
                    @Override
                    public void onDialogBottonButtonClick() {

                        try {
                            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadurl));
                            startActivity(it);
                        } catch (Exception fne) {
                            fne.printStackTrace();
                        }
                    }
                }, getString(R.string.strCancel), new EmptyDialogListener2(this));


    }

    @Override
    public void onDestroy() {
        // Matches the register call in onCreate. Without it the bus would keep a reference to the
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The task badge reads the stored task unread count directly. It does not use a field set by
     * refreshCounts.
     */
    public void onEventMainThread(WorkTaskModle task) {
        TextView tv_task_count = (TextView) moduleViews.get("205").findViewById(R.id.icon_tips);
        setBadge(PreferenceHelper.getWorkTaskUnreadCount(), tv_task_count);
    }

    /**
     * Types 1001–1003 and 1011 update the approval badge, 1010 updates notices and 1012 updates
     * work logs. All other types are ignored.
     */
    public void onEventMainThread(EventBusObject obj) {
        Log.e("WorkManagerFragment", "onEventMainThread");
        switch (obj.getType()) {
            case 1001:// 审批
            case 1002:
            case 1003:
            case 1011:
                Log.i("Test", "WorkManagerFragment approve~~~~");
                refreshCounts();
                TextView tv_approve_tips = (TextView) moduleViews.get("203").findViewById(R.id.icon_tips);
                setBadge(approveCount, tv_approve_tips);
                break;
            case 1010:// 同事公告

                refreshCounts();
                TextView tv_notice = (TextView) moduleViews.get("27").findViewById(R.id.icon_tips);
                setBadge(noticeCount, tv_notice);
                break;
            case 1012:// 工作日志
                refreshCounts();
                TextView tv_want_submit_workdaily_tips = (TextView) moduleViews.get("53").findViewById(R.id.icon_tips);
                setBadge(workDailyCount, tv_want_submit_workdaily_tips);
                break;
        }
    }

    /**
     * Rebuilds now if the fragment is visible. Otherwise it marks pluginChanged so that onVisible
     * rebuilds once.
     */
    private void refreshListIfNeeded(){
        Log.d("WorkManagerFragment", "refresh List called...,hasStopped="+hidden);
        if(hidden){
            pluginChanged =true;
            Log.d("WorkManagerFragment", "插件发生改变,下次显示时刷新");
        }else{
            initData();
        }
    }
    public void onEventMainThread(PluginChangeEvent event) {
        if(event!=null){
            // Only app types 2, 4 and 5 trigger a refresh, which are the types listed in the two
            // grids. event.getPlugin() must not be null.
            int type=event.getPlugin().getApptype();
            if(type==2){
                 refreshListIfNeeded();
            }else if(type==4||type==5){
                refreshListIfNeeded();
            }
        }
    }
    /**
     * Any plugin id event triggers a refresh.
     */
    public void onEventMainThread(PluginIdEvent event) {
        if(event!=null){
           refreshListIfNeeded();
        }
    }
}
