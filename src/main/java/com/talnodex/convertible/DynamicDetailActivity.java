/*
 * Read-only detail screen for a dynamic form module. onCreate sets the layout, shows a loading
 * dialog, creates a DynamicDataManager bound to detailHandler and asks it to load the module named
 * by the intent extras. initAll then parses the data under loadKey into rows and elements, splits
 * them into groups and builds one widget per element. Widgets are stacked in group layouts, except
 * InfoManagerWidget instances, which each form their own group and go straight into the main
 * container. The built widgets are kept in controllers2, which refreshWidgets walks to refresh
 * photos and child lists.
 */
package com.talnodex.convertible;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.customer.DynamicDataManager;
import com.talnodex.customwidget.BaseFormWidget;
import com.talnodex.customwidget.WidgetFactory;
import com.talnodex.customwidget.infomanager.InfoManagerWidget;
import com.talnodex.customwidget.infomanager.PhotoWidget;
import com.talnodex.customwidget.marker.BlankWidget;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.dom4j.Element;

public class DynamicDetailActivity extends CarameCallBack {

    /**
     * Created in initViews with detailHandler as its handler.
     */
    public DynamicDataManager controllerLoader = null; //  动态字段控制接口
    /**
     * loadCtrlInfo parses whatever key this holds when initAll runs.
     */
    public String loadKey = "";
    public String pageCode = "";
    public Handler detailHandler = new DynamicDetailHandler(this); // 异步处理类

    String moduleId2;
    private TextView titleText;

    public ArrayList<HashMap<String, String>> dataRows2;
    public ArrayList<Element> elementList2;
    /**
     * Indices where groups begin, always starting with 0; see buildGroups.
     */
    public ArrayList<Integer> groupStarts; // 分组控制起始位置
    /**
     * Sized to dataRows2 and indexed like elementList2; slots stay null where the factory returns
     * no widget. Separate from the inherited controllers array that allValid and submitForm read.
     */
    public BaseFormWidget[] controllers2; // 控件列表

    /**
     * 更新所有控件
     */
    final void refreshWidgets() {
        // Needs buildGroups to have created controllers2; null slots are skipped, and a widget
        // matching both types gets both calls.
        for (BaseFormWidget controller : controllers2) {
            if (controller == null)
                continue;
            if (controller instanceof PhotoWidget) {
                ((PhotoWidget) controller).refresh();
            }
            if (controller instanceof InfoManagerWidget) {
                ((InfoManagerWidget) controller).updateChildren();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content view must exist before initViews looks up its views.
        setContentView(getContentLayoutId());

        showDialog(getResources().getString(R.string.prompt), "正在加载数据...");

        initViews();
        // initIntentData calls controllerLoader, so initViews must run first.
        initIntentData();
    }

    public void initIntentData() {
        Intent intent = getIntent();

        pageCode = intent.getStringExtra("code");
        moduleId2 = intent.getStringExtra("moduleId");
        String titleName = intent.getStringExtra("titleName");
        titleText.setText(titleName);
        // A missing or empty title falls back to a fixed default.
        if(TextUtils.isEmpty(titleName)){
            titleText.setText("待办详情");
        }
        controllerLoader.loadModuleContent(pageCode, moduleId2);
    }

    @Override
    public void onImagePick(PhotoWidget on,String[] urls,int index) {
        // Keeps the widget referenced while the pager is open; no delete button is shown, so no
        // result is awaited.
        pendingController = on;

        openImagePager(this,index, urls, false);
    }

    @Override
    public void onPhotoPicked(PhotoWidget on) {
    }

    @Override
    public void onControllerUpdated(BaseFormWidget control) {
    }

    @Override
    public void initAll() {
        // Order matters: buildGroups needs dataRows2 and elementList2 from loadCtrlInfo, and
        // loadControllers needs groupStarts and controllers2 from buildGroups.
        loadCtrlInfo();
        buildGroups();
        loadControllers();
    }

    public void initViews() {
        // Set here because openImagePager and createGroupLayout build from context.
        context = this;
        customerParent = (LinearLayout) findViewById(R.id.customer_parent);
        // 10dp left and right, 6dp top and bottom, converted to pixels.
        customerParent.setPadding(TimeUtils.dpToPx(this, 10.0F), TimeUtils.dpToPx(this, 6.0F), TimeUtils.dpToPx(this, 10.0F), TimeUtils.dpToPx(this, 6.0F));
        findViewById(R.id.top_left_imgBtn).setOnClickListener(new DynamicDetailBackClickListener(this));
        titleText = (TextView) findViewById(R.id.top_activity_name);
        findViewById(R.id.top_right_btn).setVisibility(View.GONE);
        controllerLoader = new DynamicDataManager(context, detailHandler);
    }

    @Override
    public void onStatusChanged(String colunmCode) {
    }

    public int getContentLayoutId() {
        return R.layout.activity_customer;
    }

    @Override
    public void onBeforeFinish() {
    }

    /**
     * 初始化参数
     */
    public void loadCtrlInfo() {
        Logger.debug("DynamicDetailActivity", "initCtrlInfo begin");
        dataRows2 = controllerLoader.parseToMaps(loadKey);
        elementList2 = controllerLoader.parseElements(loadKey);
        Logger.debug("DynamicDetailActivity", "initCtrlInfo end");
    }


    /**
     * 加载控件
     */
    public void loadControllers() {
        int end = 0;
        int start = 0;
        int index = 0;
        Logger.debug("DynamicDetailActivity", "loadControllers begin");

        // Each group spans from its start to the next start, or to the row count for the last one;
        // e.g. starts [0,2,3] over 5 rows give ranges [0,2), [2,3) and [3,5).
        for (int i = 0; i < groupStarts.size(); i++) {
            if (i + 1 == groupStarts.size()) {
                end = dataRows2.size();
            } else {
                end = groupStarts.get(i + 1);
            }
            start = groupStarts.get(i);
            LinearLayout groupLayout = createGroupLayout();
            for (index = start; index < end; index++) {
                BaseFormWidget controller = WidgetFactory.createWidget(elementList2.get(index));
                if (controller != null) {
                    // An info manager widget goes straight into the main container and its group
                    // layout stays empty; earlier groups are already added, so on-screen order
                    // still follows element order.
                    if (controller instanceof InfoManagerWidget) {
                        controller.addToLayoutIfVisible(this, customerParent);
                    } else {
                        controller.addToLayoutIfVisible(this, groupLayout);
                        // A divider follows each non-blank widget except the group's last, and
                        // only once the group shows a child, since hidden widgets may not be
                        // added.
                        if (!(controller instanceof BlankWidget) && index + 1 < end
                                && groupLayout.getChildCount() > 0) {
                            groupLayout.addView(controller.createDivider(this));
                        }
                    }
                }
                // Stored even when null, keeping controllers2 aligned with element indices.
                controllers2[index] = controller;
            }
            // Empty groups, such as an info manager's own or one with only hidden widgets, are
            // dropped.
            if (groupLayout.getChildCount() > 0) {
                customerParent.addView(groupLayout);
            }
        }

        Logger.debug("DynamicDetailActivity", "loadControllers end");
    }

    private LinearLayout createGroupLayout() {
        LinearLayout groupLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        groupLayout.setLayoutParams(params);
        groupLayout.setOrientation(LinearLayout.VERTICAL);
        groupLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_widget));
        return groupLayout;
    }

    /**
     * 获取组起始位置
     */
    public void buildGroups() {
        // Widgets are created here only to test their type; loadControllers creates them again for
        // display.
        groupStarts = new ArrayList<Integer>();
        groupStarts.add(0);
        // Rows are counted from dataRows2 but elements read from elementList2, so elementList2
        // needs at least as many entries.
        controllers2 = new BaseFormWidget[dataRows2.size()];
        for (int i = 0; i < dataRows2.size(); i++) {

            BaseFormWidget controller = WidgetFactory.createWidget(elementList2.get(i));
            if (controller != null) {
                if (controller instanceof InfoManagerWidget) {
                    // An info manager isolates itself: its index starts a group (unless 0, already
                    // present) and the next index starts another; e.g. 5 rows with one at 2 give
                    // [0,2,3], one at 0 gives [0,1], and one at 4 gives [0,4,5], leaving an empty
                    // last range.
                    if (i != 0)
                        groupStarts.add(i);
                    if (i + 1 <= dataRows2.size()) {
                        groupStarts.add(i + 1);
                    }
                }
            }
        }
    }

    public void showConfirmDialog(String title, String msg, String posibleBtn, String negaBtn) {
        // Uses only the title, message and positive button text; the single button is handled by
        // DynamicDetailFinishListener.
        DialogHelper.getInstance(this).showAlertDialog(title, msg, posibleBtn, new DynamicDetailFinishListener(this));
    }



}
