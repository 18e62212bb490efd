/*
 * Builds an editable form screen from XML passed in the launching Intent and submits the edited
 * values as a module XML document. onCreate wires the views first. initAll then parses the request
 * into parallel row maps and elements, buildSectionIndexes splits the rows into sections at
 * info-manager widgets, and allValid creates one widget per row and puts each section in its own
 * card. handleItem and submitForm gather every widget's element under a module root and pass the
 * result to the current submitter. Camera and product-list screens are started for result, and the
 * requesting widget is kept in a field so the returned data reaches it.
 */
package com.talnodex.convertible;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.activity.ProductListActivity;
import com.talnodex.camera.CameraActivity;
import com.talnodex.convertible.extra.ExtraElementCallback;
import com.talnodex.customer.DynamicDataManager;
import com.talnodex.customwidget.BaseFormWidget;
import com.talnodex.customwidget.WidgetFactory;
import com.talnodex.customwidget.infomanager.InfoManagerControl;
import com.talnodex.customwidget.infomanager.InfoManagerWidget;
import com.talnodex.customwidget.infomanager.PhotoWidget;
import com.talnodex.customwidget.infomanager.TsInfomanagerNew;
import com.talnodex.customwidget.marker.BlankWidget;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.FileUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class DynamicEditActivity extends CarameCallBack implements ExtraElementCallback {
    DynamicDataManager dataManager = null;
    public ImageView backButton;
    Button submitButton;
    private TextView titleView;
    private String title = "";
    private String recordId = "";
    /**
     * Passed to the DynamicDataManager built in initViews.
     */
    Handler editHandler = new DynamicEditHandler(this);
    /**
     * Receives the messages posted by onElements when left is true, carrying the given what and
     * the element list.
     */
    private Handler resultHandler = new DynamicEditListHandler(this);

    final void onPrepare() {
    }

    /**
     * Shows the dialog on the parent activity when this one is embedded in another, since
     * getParent is null only for a top-level activity; the listener is told whether the operation
     * succeeded.
     */
    void showAlert(String msg, boolean success) {
        DialogHelper
                .getInstance((getParent() == null ? this : this.getParent()))
                .show(getString(R.string.alert_dialog_tip), msg,
                        getString(R.string.alert_dialog_btn_positive),
                        new DynamicEditResultDialogListener(this, success));
    }

    /**
     * Ignores what and list; it only closes the progress dialog.
     */
    void handleSyncResult(int what, List<Map> list){
        dismissDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.debug("DynamicEditActivity", "onCreate begin");
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_customer);
        // The sync dialog opened here is closed at the end of initAll; initViews must run before
        // initAll because initAll uses dataManager and titleView.
        showDialog("请稍候…", "正在同步数据...");
        initViews();
        initAll();
        Logger.debug("DynamicEditActivity", "onCreate end");
    }

    private void initViews() {
        context = DynamicEditActivity.this.getApplicationContext();
        dataManager = new DynamicDataManager(context, editHandler);
        customerParent = (LinearLayout) findViewById(R.id.customer_parent);
        // Adds 6dp of padding above and below the form, converted to pixels.
        customerParent.setPadding(0, DensityUtil.dpToPx(context, 6.0F), 0,
                DensityUtil.dpToPx(context, 6.0F));
        submitButton = (Button) findViewById(R.id.top_right_btn);
        submitButton.setText("提交");
        backButton = (ImageView) findViewById(R.id.top_left_imgBtn);
        // The back image uses the save listener and the text button uses the validate listener;
        // both get this activity so they can call back into it.
        backButton.setOnClickListener(new DynamicEditSaveClickListener(this));
        titleView = (TextView) findViewById(R.id.top_activity_name);
        submitButton.setOnClickListener(new DynamicEditValidateClickListener(this));
    }

    /**
     * Shows the upload dialog, makes sure the modfiles folder exists on external storage, then
     * builds the form document and passes it on through DynamicEditDocumentCallback.
     */
    final void startUpload() {
        showUploadingTip();

        new FileUtil().createDirectory(Environment.getExternalStorageDirectory()
                + "/talnodex/modfiles/");
        handleItem(new DynamicEditDocumentCallback(this));
    }


    /**
     * 按分段创建控件并加入页面布局
     */
    public void allValid() {
        // Section p runs from indexList.get(p) up to the next start, or up to dataRows.size() for
        // the last one; with five rows and an info-manager widget at row 2, indexList is [0, 2,
        // 3], giving sections [0,2), [2,3) and [3,5).
        Logger.debug("DynamicEditActivity", "loadControllers begin");
        // Replaces the array from buildSectionIndexes with one slot per data row, null where the
        // factory returns no widget.
        controllers = new BaseFormWidget[dataRows.size()];
        for (int p = 0; p < indexList.size(); p++) {
            int nextRow = p + 1 == indexList.size() ? dataRows.size() : indexList.get(p + 1);

            LinearLayout rowSection = createRowLayout();
            // elementList is read with the same index as dataRows, so it must hold at least
            // dataRows.size() entries.
            for (int j = indexList.get(p); j < nextRow; j++) {
                Element elem = elementList.get(j);
                BaseFormWidget controller = WidgetFactory.createWidget(elem);
                if (controller != null) {
                    if (controller instanceof InfoManagerWidget) {
                        // Info-manager widgets go straight onto the page, not into the card; their
                        // one-row section leaves rowSection empty, so no card is added for it.
                        controller.addToLayout(this, customerParent);
                        controller.reset();
                    } else if (controller instanceof PhotoWidget) {
                        ((PhotoWidget) controller).setVisible(false);
                        controllers[j] = controller;
                        continue;
                    } else {
                        controller.addToLayout(this, rowSection);
                        controller.reset();

                        // A divider follows each non-blank widget that is not the last row of its
                        // section, and only once the card already holds a child.
                        if (!(controller instanceof BlankWidget) && j + 1 < nextRow && rowSection.getChildCount() > 0) {
                            View gap = controller.createDivider(this);
                            rowSection.addView(gap);
                        }
                    }
                }
                controllers[j] = controller;
            }
            // Cards with no children, such as an info-manager section or an empty range, are left
            // off the page.
            if (rowSection.getChildCount() > 0)
                customerParent.addView(rowSection);
        }
        Logger.debug("DynamicEditActivity", "loadControllers end");
    }

    /**
     * Each section card is full width, wraps its height and stacks its widgets vertically on the
     * widget background.
     */
    private LinearLayout createRowLayout() {
        final LinearLayout rowSection = new LinearLayout(context);
        rowSection.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        rowSection.setOrientation(LinearLayout.VERTICAL);
        rowSection.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_widget));
        return rowSection;
    }

    /**
     * Stores the callback as the submitter before submitForm runs, because submitForm passes its
     * document to that submitter.
     */
    public void handleItem(DocumentCallback call) {
        setSubmitter(call);
        submitForm(null);
    }

    @Override
    public void submitForm(List<Map> moreItem) {

        // The root module element carries moduleId, parentModuleId, title and a fixed cus_module
        // update type.
        Document document = DocumentHelper.createDocument();
        Element rootElement = document.addElement("module");
        rootElement.addAttribute("id", moduleId);
        rootElement.addAttribute("parentModulesId", parentModuleId);
        rootElement.addAttribute("type", "cus_module");
        rootElement.addAttribute("actionType", "update");
        rootElement.addAttribute("name", title);
        // Each map becomes one item element whose attributes are the map's keys and values through
        // toString, so a null key or value throws here.
        if (moreItem != null) {
            for (int i = 0; i < moreItem.size(); i++) {
                Element itemLine = rootElement.addElement("item");

                Set set = moreItem.get(i).entrySet();
                Iterator it = set.iterator();
                while (it.hasNext()) {
                    Entry entry = (Entry) it.next();
                    itemLine.addAttribute(entry.getKey().toString(), entry.getValue().toString());
                }
            }
        }
        for (BaseFormWidget control : controllers) {
            if (control != null) {

                Element element = null;
                // Photo widgets supply getElement2 instead of getElement.
                if (control instanceof PhotoWidget) {
                    element = ((PhotoWidget) control).getElement2();
                } else {
                    element = control.getElement();
                }
                if (element != null) {
                    // A copy is added so the widget's own element is not attached to this
                    // document.
                    element = element.createCopy();
                    rootElement.add(element);
                } else {
                    // A null element makes the whole form invalid: the document becomes null and
                    // errorMessage takes that widget's value; the loop goes on, so the last
                    // failing widget's value wins.
                    document = null;
                    errorMessage = control.getValue();
                }
            }
        }
        // The submitter receives either the complete document or null.
        getSubmitter().onDocument(document);
    }


    @Override
    public void onPhotoPicked(PhotoWidget tcntl) {
        try {
            // Kept so the camera result under request code 1 reaches this widget.
            pendingController = tcntl;

            Intent intent = new Intent();
            intent.setClass(this, CameraActivity.class);
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            // Any failure to start the camera is shown as a short toast and not rethrown.
            Toast.makeText(context, R.string.toast_carmer, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onControllerUpdated(BaseFormWidget controller) {
        // Kept so the product-list result under request code 3 goes to this widget.
        this.activeController = controller;
        Intent intentProductList = new Intent();
        intentProductList.setClass(getApplicationContext(),
                ProductListActivity.class);
        startActivityForResult(intentProductList, 3);// 选中商品返回
    }

    @Override
    public void onImagePick(PhotoWidget controller, String[] pictures, int position) {
        this.pendingController = controller;
        // Kept so the image viewer's result can update this widget's pictures.
        openImagePager(this, position, pictures, true);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the request code alone.
        switch (requestCode) {
            case 1:// 拍照返回
                if (data != null) {
                    // The camera returns the saved image path under imgfilepath, which becomes the
                    // widget's newest picture.
                    String imgFilePath = data.getExtras().getString("imgfilepath");
                    Logger.debug("DynamicEditActivity", "onCameraResult add imgfilepath = " + imgFilePath);
                    pendingController.fillLastPicture(imgFilePath);
                }
                break;
            case 2:// 图片浏览返回
                if (data != null) {
                    Bundle extras = data.getExtras();
                    extras.getIntArray("index");
                    // The path array returned by the viewer goes to removeDeletedPictures on the
                    // same widget.
                    String[] paths = extras.getStringArray("path");
                    pendingController.removeDeletedPictures(paths);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera and viewer results go through handleActivityResult first; only product-list
        // results are handled here.
        handleActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 3:// 返回商品列表
                if (data != null) {
                    // The product data is routed by the type of the widget stored in
                    // onControllerUpdated; any other widget type ignores it.
                    if (activeController instanceof TsInfomanagerNew)
                        ((TsInfomanagerNew) activeController).addProductItem(data);
                    else if (activeController instanceof InfoManagerControl)
                        ((InfoManagerControl) activeController).onProductPicked(data);
                }
                break;
        }
    }

    final void refreshData() {
        dismissDialog();
    }


    @Override
    public void onElements(List<Map> elements, boolean left, int what, String errmsg) {
        // When left is false the elements are submitted as item rows; otherwise they are posted to
        // resultHandler under the given what.
        if (!left) {
            submitForm(elements);
        } else {
            Message msg = new Message();
            msg.what = what;
            msg.obj = elements;
            resultHandler.sendMessage(msg);
        }
    }

    @Override
    public void onStatusChanged(String status) {
    }

    public void needConfirmExit() {
        confirmExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the exit confirmation instead of finishing at once; every key returns
        // false and super is not called.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                needConfirmExit();
                break;
        }
        return false;
    }

    @Override
    public void confirmExit() {
        // Confirming closes through DialogFinishListener; cancelling uses DialogNoOpListener.
        DialogHelper.getInstance((getParent() == null ? this : this.getParent()))
                .show(getString(R.string.friendly_tips_title),
                        getString(R.string.friendly_tips_msg),
                        getString(R.string.friendly_ok), new DialogFinishListener(this),
                        getString(R.string.friendly_cancle), new DialogNoOpListener(this)
                );
    }

    public void showUploadingTip() {
        showDialog("信息上传", "正在上传...");
    }

    /**
     * 以信息管理类控件为界，计算各分段的起始行
     */
    public void buildSectionIndexes() {
        // Section starts always begin with row 0; every info-manager row j adds j (unless it is 0)
        // and j+1, so it forms a one-row section of its own.
        indexList = new ArrayList<Integer>();
        indexList.add(0);
        // The widgets made in this loop are used only to test their type; allValid builds the ones
        // actually shown.
        controllers = new BaseFormWidget[dataRows.size()];

        for (int j = 0; j < dataRows.size(); j++) {
            Element elem = elementList.get(j);
            BaseFormWidget controller = WidgetFactory.createWidget(elem);
            if (controller != null)
                if (controller instanceof InfoManagerWidget) {
                    if (j != 0)
                        indexList.add(j);
                    // For an info-manager widget in the last row, j+1 equals dataRows.size(),
                    // which allValid treats as an empty section.
                    if ((j + 1) <= dataRows.size()) {
                        indexList.add(j + 1);
                    }
                }
        }
    }

    @Override
    public void initAll() {
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra returns null for a missing extra, which replaces the empty defaults.
            title = intent.getStringExtra("titleName");
            recordId = intent.getStringExtra("id");
            dataManager.setDataCode(recordId);
            titleView.setText(title);
            String request = intent.getStringExtra("xml");
            // The data manager fills the request XML with values; the response feeds both the row
            // maps and the element list, which must stay index-aligned.
            String response = dataManager.swapValuesFromRequest(request);

            dataRows = dataManager.parseToMaps(response);
            elementList = dataManager.parseElements(response);
            moduleId = intent.getStringExtra("moduleId");
            // Section starts must be computed before allValid, which reads indexList.
            buildSectionIndexes();
            allValid();
        }
        // The sync dialog is closed even when there is no intent.
        dismissDialog();
    }

    @Override
    public void onBeforeFinish() {
    }
}
