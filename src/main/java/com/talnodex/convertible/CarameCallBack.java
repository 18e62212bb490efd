/*
 * Base activity for dynamically built forms. Subclasses fill the controllers array with form
 * widgets, and this class validates them, builds an XML submission from them and decides how
 * leaving the screen is handled. submitForm copies each widget's element under a "module" root and
 * appends one "item" per supplied map. It then hands the result to the registered
 * DocumentCallback, which receives null when a widget reports a failure. Exit goes through
 * needConfirmExit, which checks the hosting tab activity's button state and allValid before either
 * asking the user or finishing. Dialogs are shown on the parent activity when this one is embedded
 * in another.
 */
package com.talnodex.convertible;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.PageTracker;
import com.talnodex.camera.ImagePagerActivity;
import com.talnodex.customer.OperatorRecordHandler;
import com.talnodex.customwidget.BaseFormWidget;
import com.talnodex.customwidget.listener.ValueListener;
import com.talnodex.customwidget.infomanager.PhotoWidget;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.management.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * <p/>
 * 可转可调动态表单处理类
 * 1. 负责动态表单布局的操作和动作
 * 2. 继承各个控件的回调函数，如值改变事件，子控件改变事件
 */
public abstract class CarameCallBack extends UserTrackActivity {
    public String moduleId; // 模块的id
    public String parentModuleId; // 父模块的id
    public String moduleName; // 模块的名字
    public Context context; // 本页面上下文
    public LinearLayout customerParent; // 模块的主容器
    public InputMethodManager inputMethodManager; // 输入键盘管理

    /**
     * May hold null slots; every loop here skips them, and a null or empty array counts as valid.
     */
    public BaseFormWidget[] controllers; // 控件列表
    public ArrayList<HashMap<String, String>> dataRows;
    public ArrayList<Element> elementList;
    public ArrayList<Integer> indexList;

    private BroadcastReceiver receiver = null; // 广播接收器
    public OperatorRecordHandler dataHelper = null;
    public String errorMessage = "";
    public Handler handler = new CarameMessageHandler(this);
    public BaseFormWidget activeController;
    public PhotoWidget pendingController; // 用于跳转时保持引用
    /**
     * Receives the built document; submitForm calls it without a null check, so setSubmitter must
     * be called before any submission.
     */
    private DocumentCallback submitter;
    /**
     * notifyListeners calls these in registration order; the list accepts duplicates, so a
     * listener added twice is called twice.
     */
    public List<ValueListener> listeners = new ArrayList<ValueListener>();
    public boolean dirty = false;
    public String label;

    public DocumentCallback getSubmitter() {
        return submitter;
    }

    public void setSubmitter(DocumentCallback submitter) {
        this.submitter = submitter;
    }

    /**
     * 控件数据改变
     * @param control
     */
    public void onControllerUpdated(BaseFormWidget control) {

    }

    /**
     * 控件状态改变
     * @param colunmCode
     */
    public void onStatusChanged(String colunmCode) {

    }

    public void onBeforeFinish() {

    }

    @Override
    public String getUserTrackPageName() {
        // Tracking page name is the module id with a fixed prefix, e.g. moduleId "42" gives
        // "pz_42"; a null id gives "pz_null" through string concatenation.
        return "pz_" + moduleId;
    }

    public void showDialog(String title, String message) {
        Activity activity = this;
        // When embedded in a parent activity, such as a tab host, the progress dialog is attached
        // to the parent's window instead.
        if (getParent() != null) {
            activity = getParent();
        }
        // isDestroyed exists only from API 17, so older devices are checked for finishing alone;
        // the dialog is skipped for a window that is going away.
        if (!activity.isFinishing() && (android.os.Build.VERSION.SDK_INT < 17 || !activity.isDestroyed())) {
            DialogHelper.getInstance(activity).showProgress(title, message);
        }
    }

    public void dismissDialog() {
        Activity activity = this;
        if (getParent() != null) {
            activity = getParent();
        }
        // Same guard as showDialog, so dismissal is skipped once the host window is finishing or
        // destroyed.
        if (!activity.isFinishing() && (android.os.Build.VERSION.SDK_INT < 17 || !activity.isDestroyed())) {
            DialogHelper.getInstance(activity).dismissProgress();
        }
    }

    /**
     * 重新加载模块
     */
    public void reload() {
        // Reloading just reruns the subclass's full initialization; widgets or views already built
        // are not cleared here.
        initAll();
    }

    public abstract void initAll();

    /**
     * 提交数据的生成逻辑
     */
    public void submitForm(List<Map> list) {
        Document doc = DocumentHelper.createDocument();
        Element root = doc.addElement("module");

        // Root attributes describe the module; actionType is always "add" for documents built
        // here.
        root.addAttribute("id", moduleId);
        root.addAttribute("parentModulesId", parentModuleId);
        root.addAttribute("type", "cus_module");
        root.addAttribute("actionType", "add");
        root.addAttribute("name", moduleName);

        for (BaseFormWidget controller : controllers) {
            if (controller == null)
                continue;
            // Each widget supplies its own element; a detached copy is added because dom4j refuses
            // to add an element that already has a parent.
            Element sample = controller.getElement();
            if (sample != null) {
                root.add(sample.createCopy());
            } else {
                // A null element marks a failed widget: its value becomes the error text and the
                // document is dropped, but the loop goes on, so with several failures errorMessage
                // holds the last one's value.
                errorMessage = controller.getValue();
                doc = null;
            }
        }
        if (list != null) {
            // Each map becomes an "item" element with one attribute per entry, keys and values
            // converted with toString; e.g. a map {qty=3} gives an item with qty="3".
            for (int i = 0; i < list.size(); i++) {
                Element item = root.addElement("item");
                Iterator iterator = list.get(i).entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    item.addAttribute(entry.getKey().toString(), entry.getValue().toString());
                }
            }
        }
        // 校验失败时传入null，由回调处理
        getSubmitter().onDocument(doc);
    }

    /**
     * page tracking
     */
    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.onPageResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.onPagePause(this);
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered through the context field, so context must be set whenever
        // a receiver has been assigned.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    private boolean allValid() {
        boolean isValid = false;
        if (controllers != null && controllers.length > 0) { // 无控件时有效
            // Returns false at the first non-null widget whose isValid is false; null slots are
            // ignored.
            for (BaseFormWidget control : controllers) {
                if (control != null && !control.isValid()) {
                    return isValid;
                }
            }
        }
        // Reached when the array is null, empty, or every non-null widget is valid.
        isValid = true;
        return isValid;
    }

    /**
     * 是否需要显示确认退出对话框
     */
    private boolean needConfirmExit() {
        boolean needConfirmExit = true;

        // The host is the parent when embedded, otherwise this activity itself.
        Activity container = getParent();
        if (container == null) {
            container = this;
        }

        // Inside a sub-tab, confirmation is asked only when the parent tab button is enabled and
        // some widget is invalid; a disabled button means leaving without a prompt.
        if (container instanceof TsSubTabActivity) {
            if (((TsSubTabActivity) container).getParentTabButton().isEnabled() && !allValid()) {
                needConfirmExit = true;
            } else {
                needConfirmExit = false;
            }
        } else { // 从tab进入的
            // Entered from a tab: same rule, using the tab activity's right button.
            if (container instanceof TsTabActivity) {
                if (((TsTabActivity) container).rightButton.isEnabled() && !allValid()) {
                    needConfirmExit = true;
                } else {
                    needConfirmExit = false;
                }
            } else {
                // Standalone: confirm exactly when validation fails.
                if (allValid()) {
                    needConfirmExit = false;
                } else {
                    needConfirmExit = true;
                }
            }
        }
        return needConfirmExit;
    }

    /**
     * 确认退出
     */
    @SuppressLint("NewApi")
    public void confirmExit() {
        Activity container = getParent();
        if (container == null) {
            container = this;
        }
        // With confirmation, ExitConfirmListener and ExitCancelListener decide what follows;
        // otherwise onBeforeFinish runs first so subclasses can act before finish.
        if (needConfirmExit()) {
            DialogHelper.getInstance(container).showConfirmDialog(null, getString(R.string.friendly_tips_msg),
                    getString(R.string.friendly_ok), new ExitConfirmListener(this),
                    getString(R.string.friendly_cancle), new ExitCancelListener(this));
        } else {
            onBeforeFinish();
            finish();
        }
    }

    public void openImagePager(Activity activity, int index, String[] urls, boolean showDeleteButton) {
        // The intent is built from the context field, so context must be set first; the passed
        // activity only launches it.
        Intent it = new Intent(context, ImagePagerActivity.class);
        it.putExtra("image_urls", urls);
        it.putExtra("image_index", index);
        // With the delete button the pager is started for a result under request code 2, so the
        // launching activity's onActivityResult receives it; otherwise isDelete false is passed
        // and no result is awaited.
        if (showDeleteButton) {
            activity.startActivityForResult(it, 2);
        } else {
            it.putExtra("isDelete", false);
            activity.startActivity(it);
        }
    }

    public void addListener(ValueListener listener) {
        listeners.add(listener);
    }

    public void notifyListeners(String text) {
        for (ValueListener listener: listeners) {
            listener.onValueChanged(text);
        }
    }

    public abstract void onPhotoPicked(PhotoWidget photoWidget);

    public abstract void onImagePick(PhotoWidget photoWidget, String[] urls, int index);
}
