/*
 * Shows one work task and the records of its execution, and lets the user start, continue, edit or
 * cancel it. initData shows the cached task from WorkTaskManagerHandler at once and then asks that
 * handler to fetch a fresh copy. The handler reports back through onResult, which forwards each
 * Message to the activity's own Handler. refreshTask reloads the task and decides whether the
 * top-right menu and the start button are shown. It also rebuilds one card per entry in
 * taskDetailList. The start button opens the location screen (request 102) or the execute screen
 * (request 20), and onActivityResult posts what those screens return to the same Handler.
 */
package com.talnodex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chatuidemo.widget.ExpandGridView;
import com.talnodex.adapter.ImageGridAdapter;
import com.talnodex.adapter.TaskPersonAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.customer.MessageReceiver;
import com.talnodex.customer.WorkTaskManagerHandler;
import com.talnodex.dao.PointInfo;
import com.talnodex.dao.TaskPerson;
import com.talnodex.dao.WorkTaskDl;
import com.talnodex.dao.WorkTaskModle;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.im.dao.IMFriend;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.logutil.usertrack.UserTrackLogger;
import com.talnodex.management.R;
import com.talnodex.plugin.bridge.helper.PluginFunUtil;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.user.register.ImageUrlHelper;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ImHelper;
import com.talnodex.util.ImageOptionsUtil;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.TimeUtils;
import com.talnodex.widget.WatermarkDrawable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作任务项详情
 */
@NickName(value = "rwxq")
public class WorkTaskItemActivity extends BaseActivity implements View.OnClickListener, MessageReceiver {
    /**
     * Read from the "inoperable" intent extra (default false). refreshTask applies it last, so
     * when true it hides both controls whatever the other rules chose.
     */
    private boolean inoperable = false;//不可操作时隐藏右上角按钮和开始按钮

    private TextView backText;
    ImageView topRightIcon;
    private TextView activityNameText;
    WorkTaskModle task;
    private String taskCode;
    private TextView titleText;
    private TextView dateText;
    private TextView customerText;
    private TextView executorText;
    private TextView contentText;
    private LinearLayout startLayout;

    private LinearLayout contentLayout; //包含执行人，附件等信息的最外层的布局
    private TextView workListText; //工作单标题
    WorkTaskManagerHandler taskManager;

    /**
     * Execution records, one card each in refreshTask. A non-empty list hides the creator's
     * top-right menu and sends the start button to the execute screen instead of the location
     * screen.
     */
    List<WorkTaskDl> taskDetailList;
    TextView startText;
    /**
     * Filled from the location screen's result extras (request 102); stays empty until that screen
     * returns.
     */
    String visitImg = "";
    String visitImgDesc = "";
    private DisplayMetrics displayMetrics;

    /**
     * Receives what onResult forwards, plus messages built in onActivityResult: what 13 carrying
     * the detail list and what 1 carrying a PointInfo.
     */
    private Handler handler = new ExecuteTaskMessageHandler(this);

    /**
     * Replaced by a new window each time the menu opens; dismissPopupWindow closes whichever one
     * is current.
     */
    private PopupWindow popupWindow = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData ends up calling bindTaskInfo, which writes into the TextViews, so initView must
        // already have bound them by this point.
        initData();
    }

    /**
     * isEdit travels as the "result" extra. Request code 20 is the one onActivityResult checks to
     * reload the task after this screen returns.
     */
    public void startExecuteActivity(boolean isEdit) {
        Intent intent = new Intent();
        intent.putExtra("code", task.getCode());
        intent.putExtra("result", isEdit);
        intent.putExtra("title", task.getTitle());
        intent.putExtra("createEmpCode", task.getEmployeeCode());
        // 关联客户编码
        intent.putExtra("refCustomerCode", task.getRefCustomerCode());
        intent.setClass(this, WorkTaskExecuteActivity.class);
        this.startActivityForResult(intent, 20);
    }

    public void showConfirmDialog(String dialogTitle, String dialogMessage, String buttonText, boolean isSuccess) {
        // Any progress dialog is closed first so the alert is not left underneath it; isSuccess is
        // handed to the dialog's listener.
        dissmissProgress();
        DialogHelper.getInstance(WorkTaskItemActivity.this).showAlertDialog(dialogTitle, dialogMessage, buttonText, new WorkTaskItemResultDialogListener(this, isSuccess));
    }

    /**
     * 转换获取到的任务详情
     */
    final void refreshTask() {
        // Reads the task again from the manager's local store, which the fetch started in initData
        // is expected to have updated.
        task = taskManager.getWorkTaskByCode(taskCode);

        // With no task, only the failure alert is shown and every view keeps its earlier state.
        if (task == null) {
            showConfirmDialog("提示", "同步详情失败，请检查网络设置后重试", "确定", false);

        } else {
            bindTaskInfo();
            // Only the creator gets the top-right menu, and only while nobody has recorded an
            // execution yet.
            if (PreferenceHelper.getEmpCode().equals(task.getEmployeeCode())) {//创建者
                topRightIcon.setVisibility(View.VISIBLE);
                if (taskDetailList != null && taskDetailList.size() > 0) {
                    topRightIcon.setVisibility(View.GONE);
                } else {
                    topRightIcon.setVisibility(View.VISIBLE);
                }
            } else {//参与者不显示右上角的三个选项
                topRightIcon.setVisibility(View.GONE);
            }
            // A non-null operator status decides alone: "0" shows the start button and any other
            // value hides it. When it is null, the button shows only if the current employee code
            // occurs in the task's executor info.
            if (task.getOperatorStatus() != null) {
                if (task.getOperatorStatus().equals("0")) {//自己参与的任务且没有执行过，显示开始按钮
                    startLayout.setVisibility(View.VISIBLE);
                } else {//自己参与并执行过，不显示操作按钮
                    startLayout.setVisibility(View.GONE);
                }
            } else {//自己创建，或者已经领取了
                if (task.getExecuteEmpInfo() != null && task.getExecuteEmpInfo().contains(PreferenceHelper.getEmpCode()))
                    startLayout.setVisibility(View.VISIBLE); //任务的执行人包括自己（这种情况包括任务创建者和参与者）这时需要显示提示按钮
                else
                    startLayout.setVisibility(View.GONE);
            }

            // Cleared first so repeated refreshes do not stack duplicate cards.
            contentLayout.removeAllViews();
            for (WorkTaskDl dl : taskDetailList) {
                // The work-list title becomes visible only when at least one record exists;
                // otherwise it keeps its layout state.
                workListText.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(context);
                View view = inflater.inflate(R.layout.work_task_card_detail_layout, null);
                view.findViewById(R.id.ll_wather_layout).setBackgroundDrawable(new WatermarkDrawable(0));

                /***************姓名****************/
                TextView name = (TextView) view.findViewById(R.id.tv_emp_name);
                name.setText(dl.getEmpName());
                /***************头像****************/
                ImageView headIcon = (ImageView) view.findViewById(R.id.iv_headicon);

                String url = ImageUrlHelper.getImageUrl(dl.getEmpHeadurl());
                SOSApplication.getGlobalImageLoader().displayImage(url, headIcon,
                        ImageOptionsUtil.getHeadOptions(DensityUtil.dip2px(SOSApplication.getAppContext(), 48f),
                                ImHelper.getChatHeadRes(taskManager.employeeIdsToLoginIds(dl.getEmpCode()))));

                /***************时间****************/
                TextView time = (TextView) view.findViewById(R.id.tv_exe_time);

                // Drafts get a red "[草稿]" prefix over its first 4 characters; the end time is
                // epoch millis formatted as "yyyy-MM-dd HH:mm". A non-numeric end time makes
                // parseLong throw.
                if (dl.getDraft().equals("1")) {
                    String draftString = "[草稿]" + TimeUtils.formatMillis(Long.parseLong(dl.getEndTime()), "yyyy-MM-dd HH:mm");
                    SpannableString spanString = new SpannableString(draftString);
                    spanString.setSpan(new ForegroundColorSpan(Color.RED), 0, "[草稿]".length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    time.setText(spanString);
                } else {
                    time.setText(TimeUtils.formatMillis(Long.parseLong(dl.getEndTime()), "yyyy-MM-dd HH:mm"));
                }
                /***************文字****************/
                TextView content = (TextView) view.findViewById(R.id.tv_content);
                if (TextUtils.isEmpty(dl.getContent())) {//文字为空时显示提示
                    content.setText("暂无任务执行描述");
                } else {
                    content.setText(dl.getContent());
                }
                /**************图片*****************/
                initPhotoList(view, dl);
                /***************参与人员****************/
                initPersonList(view, dl);
                /**************定位****************/
                TextView locText = (TextView) view.findViewById(R.id.tv_locdesc);
                // Priority: the location description, then "拍照定位" (with " | " plus the image
                // description if present) when a location photo exists, then the image description
                // alone, and finally "定位失败".
                if (!TextUtils.isEmpty(dl.getLocDesc())) {//优先使用定位描述字段
                    locText.setText(dl.getLocDesc());
                } else if (!TextUtils.isEmpty(dl.getLocationImg())) {//有定位图片显示拍照定位，然后在后面追加定位关联客户信息
                    String showText = "拍照定位";
                    if (!TextUtils.isEmpty(dl.getLocationImgDesc()))
                        showText = "拍照定位" + " | " + dl.getLocationImgDesc();
                    locText.setText(showText);
                } else if (!TextUtils.isEmpty(dl.getLocationImgDesc())) {//后都没有照片就显示主动定位关联客户
                    locText.setText(dl.getLocationImgDesc());
                } else {//都没有的时候显示定位失败
                    locText.setText("定位失败");
                }

                contentLayout.addView(view);

                // The current user's own record overrides the earlier start-button choice: a draft
                // shows it as "继续任务", and a submitted record hides it. If there are several own
                // records, the last one wins.
                if (dl.getEmpCode().equals(PreferenceHelper.getEmpCode())) {//自己是执行人
                    if (dl.getDraft().equals("1")) {//草稿，可以继续
                        startLayout.setVisibility(View.VISIBLE);
                        startText.setText("继续任务");
                    } else startLayout.setVisibility(View.GONE);
                }
                // A spacer follows every card, the last one included.
                addSpacerView();
            }

            // These two overrides run after all the rules above, so a finished task (flow status
            // "2") or an inoperable screen always hides both controls.
            if (task.getFlowStatus().equals("2")) {//任务已经完成，不能操作
                topRightIcon.setVisibility(View.GONE);
                startLayout.setVisibility(View.GONE);
            }

            if (inoperable) {
                topRightIcon.setVisibility(View.GONE);
                startLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 在每个卡片之后添加一个间隔视图
     */
    private void addSpacerView() {
        LinearLayout wrapLayout = new LinearLayout(this);
        wrapLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Empty full-width strip 10dp tall, used only as a gap between cards.
        wrapLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 10f)));
        contentLayout.addView(wrapLayout);
    }

    /***************图片****************/
    private void initPhotoList(View view, WorkTaskDl dl) {
        ExpandGridView picList = (ExpandGridView) view.findViewById(R.id.task_photo_list);

        List<String> photoList = new ArrayList<String>();
        String photos = dl.getPhoto();
        // Photo names are separated by ";" and empty pieces are skipped, so "a.jpg;;b.jpg" yields
        // two entries. A null or empty field gives an empty grid.
        if (null != photos && photos.length() > 0) {
            String[] photos_array = photos.split(";");

            for (String ph : photos_array) {
                if (ph != null && ph.length() > 0)
                    photoList.add(ph);
            }
        }
        // Holds the full URLs in the same order as photoList, so a position reported by the
        // adapter indexes the right image for the pager.
        final String[] photoArray = new String[photoList.size()];
        int index = 0;
        for (String phote : photoList) {
            photoArray[index] = ImageUrlHelper.getImageUrl(phote);
            index++;
        }

        // The grid is display-only: picking and deleting do nothing, and editing is switched off
        // below.
        ImageGridAdapter adapter = new ImageGridAdapter(getLayoutInflater(), photoList, new ImageGridAdapter.OnImageActionListener() {
            @Override
            public void pickImage() {

            }

            @Override
            public void showImg(int position) {
                openImagePager(position, photoArray);
            }

            @Override
            public void deleteImage(int position) {

            }
        });
        adapter.setEditable(false);
        picList.setAdapter(adapter);

    }

    /**
     * 打开图片预览
     *
     * @param position
     * @param photoArray
     */
    public void openImagePager(int position, String[] photoArray) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", photoArray);
        intent.putExtra("image_index", position);
        // Opens the pager without its delete option.
        intent.putExtra("isDelete", false);
        startActivity(intent);
    }

    /***************执行人列表****************/
    private void initPersonList(View view, WorkTaskDl dl) {
        ExpandGridView personGrid = (ExpandGridView) view.findViewById(R.id.task_persons);
        TaskPersonAdapter personAdapter = new TaskPersonAdapter(getApplicationContext());
        personAdapter.setShowAddButton(false);

        List<TaskPerson> allPersons = new ArrayList<TaskPerson>();
        // Expected to be a JSON array of objects, each turned into a TaskPerson by the manager. On
        // a parse error the people added before the failing element are still shown.
        String employeeInfos = dl.getReport_employee_info();

        if (!TextUtils.isEmpty(employeeInfos)) {
            try {
                JSONArray personArray = new JSONArray(employeeInfos);
                for (int j = 0; j < personArray.length(); j++) {
                    JSONObject personObj = personArray.getJSONObject(j);
                    allPersons.add(taskManager.parseTaskPerson(personObj));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        personAdapter.setPersons(allPersons);
        personGrid.setAdapter(personAdapter);


    }

    @Override
    public void initData() {
        // The activity registers itself as the listener, so the manager's results arrive in
        // onResult.
        taskManager = new WorkTaskManagerHandler(this.context);
        taskManager.setHandlerListener(this);

        Intent intent = this.getIntent();
        if (intent != null) {
            inoperable = intent.getBooleanExtra("inoperable", false);
            taskCode = intent.getStringExtra("WorkTaskCode");
            // The cached copy is shown right away. fetchTaskByCode below then asks for a fresh
            // one, and it runs even when there was no intent and taskCode is null.
            task = taskManager.getWorkTaskByCode(taskCode);
        }
        bindTaskInfo();
        taskManager.fetchTaskByCode(taskCode);

    }

    private void bindTaskInfo() {
        // Does nothing without a task, so it can be called before the first load succeeds.
        if (task != null) {
            titleText.setText(task.getTitle());
            String planTimeStr = task.getPlanTime();
            // The plan time is epoch millis as a string; when it is null or empty, the date text
            // is left unchanged.
            if (planTimeStr != null && !planTimeStr.isEmpty()) {
                long planTime = Long.parseLong(planTimeStr);
                String date = TimeUtils.formatMillis(planTime, "yyyy-MM-dd");
                dateText.setText(date);
            }

            String customerName = task.getRefCustomerName();
            if (TextUtils.isEmpty(customerName)) {
                customerName = "无关联客户";
                // Without a linked customer the compound drawables are cleared along with the
                // placeholder text.
                customerText.setCompoundDrawables(null, null, null, null);
            }
            customerText.setText(customerName);
            String taskExecuteEmpsStr = getExecutorNames(taskManager.joinEmployeeCodes(task.getExecuteEmpInfo()));

            // If none of the executor codes resolve to a name, the current user's own name is
            // shown instead.
            if (TextUtils.isEmpty(taskExecuteEmpsStr)) {
                taskExecuteEmpsStr = PreferenceHelper.getEmpName();
            }
            executorText.setText(taskExecuteEmpsStr);

            String taskDescribe = task.getTaskDescribe();
            if (TextUtils.isEmpty(taskDescribe))
                taskDescribe = "无任务描述";
            contentText.setText(taskDescribe);
        }
    }

    /**
     * Splits on commas, looks each code up in the application's code-to-friend map, and joins the
     * found names with commas. For "E1,E2,E3" where only E1 and E3 are known, the result is
     * "name1,name3" after the trailing comma is cut. A null input or a null map returns "".
     */
    private String getExecutorNames(String executor) {
        String name = "";
        if (executor != null) {
            String empIds[] = executor.split("\\,");
            Map<String, IMFriend> friendMap = SOSApplication.getInstance().getUserCodeFriendMap();
            if (friendMap != null) {
                for (String id : empIds) {
                    IMFriend loginId;

                    loginId = friendMap.get(id);
                    if (loginId != null) {
                        name = name + loginId.getName() + ",";
                    }
                }

                if (name.length() > 0) {
                    name = name.substring(0, name.length() - 1);
                }

            }
        }
        return name;
    }

    @Override
    public void initView() {
        backText = (TextView) findViewById(R.id.top_left_text);
        topRightIcon = (ImageView) findViewById(R.id.iv_top_right);
        // Both controls start hidden; refreshTask decides later whether they appear.
        topRightIcon.setVisibility(View.GONE);

        activityNameText = (TextView) findViewById(R.id.top_activity_name);
        titleText = (TextView) findViewById(R.id.tv_title);
        dateText = (TextView) findViewById(R.id.tv_data);
        customerText = (TextView) findViewById(R.id.tv_customer);
        executorText = (TextView) findViewById(R.id.tv_exe_emp);
        contentText = (TextView) findViewById(R.id.tv_content);

        startLayout = (LinearLayout) findViewById(R.id.ll_start);
        startLayout.setVisibility(View.GONE);
        startText = (TextView) findViewById(R.id.tv_task_start);

        activityNameText.setText("任务详情");
        backText.setText("返回");

        contentLayout = (LinearLayout) findViewById(R.id.ll_content_layout);

        workListText = (TextView) findViewById(R.id.tv_work_list);
        findViewById(R.id.ll_water_layout).setBackgroundDrawable(new WatermarkDrawable());
        bindClickListeners();
    }

    private void bindClickListeners() {
        backText.setOnClickListener(this);
        topRightIcon.setOnClickListener(this);
        startLayout.setOnClickListener(this);
        customerText.setOnClickListener(this);
        executorText.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_work_task_item_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_text: //返回
                UserTrackLogger.trackEvent("fh");
                finish();
                break;

            case R.id.iv_top_right:
                UserTrackLogger.trackEvent("more");
                showOperateMenu(topRightIcon);
                break;

            case R.id.tv_customer:
                UserTrackLogger.trackEvent("ckkh");
                if (task != null) {
                    String refCustomerCode = task.getRefCustomerCode();
                    if (!TextUtils.isEmpty(refCustomerCode)) {
                        PluginFunUtil.openCustomerDetail(this, refCustomerCode);
                    }
                }
                break;

            case R.id.ll_start://任务开始
                // With existing records the user continues in the execute screen. Otherwise a
                // location (request 102) is taken first.
                if (taskDetailList != null && taskDetailList.size() > 0) {
                    UserTrackLogger.trackEvent("jxrw");
                    startExecuteActivity(false);
                } else {
                    UserTrackLogger.trackEvent("ksrw");
                    startLocation();
                }
                break;

            case R.id.tv_exe_emp://展示参与人员信息
                UserTrackLogger.trackEvent("ckry");
                Intent intent = new Intent();
                intent.setClass(this, TaskPersonActivity.class);
                // The creator's login id is passed on. The executor ids fall back to the current
                // account when there is no task or no executor info.
                if (task != null)
                    intent.putExtra("createLoginId", taskManager.employeeIdsToLoginIds(task.getEmployeeCode()));
                if (task != null && !TextUtils.isEmpty(task.getExecuteEmpInfo()))
                    intent.putExtra("executeLoginId", taskManager.employeeIdsToLoginIds(taskManager.joinEmployeeCodes(task.getExecuteEmpInfo())));
                else
                    intent.putExtra("executeLoginId", PreferenceHelper.getCurrentAccountFromContext(context));
                startActivity(intent);
                break;

        }
    }

    private void showOperateMenu(View v) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View popupMenu = layoutInflater.inflate(R.layout.worktask_operate_menu, null);

        TextView editTask = (TextView) popupMenu.findViewById(R.id.edittask);
        TextView cancelTask = (TextView) popupMenu.findViewById(R.id.canceltask);

        // Each menu item gets its own listener instance built on this activity.
        editTask.setOnClickListener(new WorkTaskItemClickListener(this));
        cancelTask.setOnClickListener(new WorkTaskItemClickListener(this));

        showPopupWindow(v, popupMenu);
    }

    /*********************************界面跳转**************************************/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 20: the task is reloaded, the start button hidden, and the refreshed record list
        // posted as what 13. setResult(20) lets the opener know the task changed. A null result
        // intent is ignored.
        if (requestCode == 20) {//当前item修改成功之后，重新更新最新的任务内容
            if (data != null) {
                String taskCode = data.getStringExtra("code");
                task = taskManager.getWorkTaskByCode(taskCode);
                bindTaskInfo();
                this.startLayout.setVisibility(View.GONE);
                Message msg = new Message();
                msg.what = 13;
                msg.obj = taskManager.getWorkTaskDlList(task.getCode());
                handler.sendMessage(msg);

                this.setResult(20, new Intent());
            }
        } else if (102 == requestCode) {
            //读取返回的定位信息
            if (null != data) {
                // Request 102: the visit image fields are kept for later, and the PointInfo is
                // posted as what 1.
                PointInfo pointInfo = data.getParcelableExtra("pointInfo"); //定位得到的信息
                visitImg = data.getStringExtra("intent_key_visit_img");//拜访图
                visitImgDesc = data.getStringExtra("intent_key_visit_img_desc");//拜访图说
                Message msg = new Message();
                msg.what = 1;
                msg.obj = pointInfo;
                handler.sendMessage(msg);
            }
        }
    }


    public void showProgress(String progressStr) {
        // When this activity is hosted in a parent activity, the dialog is tied to the parent.
        // dissmissProgress and isProgressShowing choose their context the same way, so they
        // address the same dialog.
        Activity context = WorkTaskItemActivity.this;
        if (this.getParent() != null)
            context = this.getParent();

        DialogHelper.getInstance(context).showProgressDialog("请稍候...", progressStr, null);
        // Not cancelable, so the user cannot back out while work is running.
        DialogHelper.getInstance(context).setCancelable(false);
    }

    @Override
    public void dissmissProgress() {
        Activity context = WorkTaskItemActivity.this;
        if (isProgressShowing()) {
            if (getParent() != null) {
                context = getParent();
            }
            DialogHelper.getInstance(context).dismiss();
        }
    }

    public boolean isProgressShowing() {
        Activity context = WorkTaskItemActivity.this;
        if (getParent() != null) {
            context = getParent();
        }
        return DialogHelper.getInstance(context).isShowing();
    }

    /**
     * 显示弹窗
     *
     * @param view
     * @param layout
     */
    private void showPopupWindow(View view, View layout) {

        if (popupWindow == null) {
            popupWindow = new PopupWindow(WorkTaskItemActivity.this);
        }
        // The display metrics are read once and reused for later popups.
        if (displayMetrics == null) {
            displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }

        // A menu 130dp wide, converted to pixels; at density 2 that is 260 px.
        int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 130, displayMetrics);

        popupWindow = new PopupWindow(layout, w, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);  //设置弹框触摸
        popupWindow.setBackgroundDrawable(new ColorDrawable());//设置空背景，监听返回键
        popupWindow.setOutsideTouchable(true); //设置除弹窗区域外可触摸

        // Shifted left by three quarters of its width (−195 px at 260 px) and 5 px up, so it sits
        // under the right-hand icon.
        popupWindow.showAsDropDown(view, -w * 3 / 4, -5);
    }

    final void dismissPopupWindow() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    private void startLocation() {
        Intent intent = new Intent();

        String titleName = "执行定位";

        intent.putExtra("titleName", titleName);
        intent.putExtra("is_to_take_photo", true);

        intent.setClass(this, InitiativeLocationActivity.class);
        // Request 102 matches the branch in onActivityResult that reads back pointInfo and the
        // visit image extras.
        startActivityForResult(intent, 102);
    }

    @Override
    public <T> void onResult(T result) {
        // Results are expected to be Messages; any other type throws ClassCastException here.
        Message msg = (Message) result;
        handler.sendMessage(msg);
    }
}
