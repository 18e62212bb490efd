/*
 * Builds a form dynamically from module configuration, lays out its widgets in sections, and turns
 * their values into a dom4j "module" document for submission. onCreate keeps the launch intent
 * across recreation and calls needConfirmExit, which sets the layout, shows a wait dialog and
 * calls reload. initAll reads the module ids from the intent extras and runs allValid,
 * initSections and loadControllers in that order, because each uses data the previous one fills.
 * loadFormData gathers extra elements through an ExtraFunc, which reports back to onElements; that
 * method either builds the document in submitForm or posts a message to the handler. Camera, image
 * and product pickers return through onActivityResult to the widget that opened them.
 */
package com.talnodex.convertible;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.activity.ProductListActivity;
import com.talnodex.camera.CameraActivity;
import com.talnodex.customwidget.BaseFormWidget;
import com.talnodex.customwidget.WidgetFactory;
import com.talnodex.customwidget.cascade.CustomerTextField;
import com.talnodex.customwidget.infomanager.EventWidget;
import com.talnodex.customwidget.infomanager.ExpandWidget;
import com.talnodex.customwidget.infomanager.InfoManagerControl;
import com.talnodex.customwidget.infomanager.InfoManagerWidget;
import com.talnodex.customwidget.infomanager.PhotoWidget;
import com.talnodex.customwidget.infomanager.TsInfomanagerNew;
import com.talnodex.customwidget.marker.BlankWidget;
import com.talnodex.convertible.extra.ExtraElementCallback;
import com.talnodex.convertible.extra.ExtraFunc;
import com.talnodex.convertible.extra.ExtraFuncFactory;
import com.talnodex.convertible.extra.ExtraFuncFactoryImpl;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ModuleParser;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class BizActivity extends CarameCallBack implements ExtraElementCallback {
	/**
	 * Restored from saved state in onCreate, so initAll reads the same extras after the activity
	 * is recreated.
	 */
	private Intent launchIntent;
	/**
	 * Set in loadControllers when an inventory or order widget exists; it enables the
	 * customer-code notification.
	 */
	private boolean hasInventoryControl = false;
	private Handler handler = new BizMessageHandler(this);

	/**
	 * Only dismisses the wait dialog; the message code and elements are not read.
	 */
	void onPlanSubmitted(int msgwhat, List<Map> elements) {
		dismissDialog();
	}

	public void allValid() {
		Logger.debug("BizActivity", "initCtrlInfo begin");

		// 如果label是null,则直接取moduleid下的数据
		if (label == null) {
			dataRows = ModuleParser.getValueMaps(parentModuleId, moduleId);
			elementList = ModuleParser.getChildElements(parentModuleId,
					moduleId);
		} // 如果不是空,直接取label数据
		else if (!label.equals("")) {
			dataRows = ModuleParser.getValueMapsById(parentModuleId, label,
					moduleId);
			elementList = ModuleParser.getChildElementsById(parentModuleId,
					label, moduleId);
			// 添加spacer
			addSpacer();
		}

		Logger.debug("BizActivity", "initCtrlInfo end");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.debug("BizActivity", "onCreate begin");
		if (savedInstanceState != null) {
			// launchIntent is assigned before super.onCreate and needConfirmExit run.
			launchIntent = savedInstanceState.getParcelable("intent");
		} else {
			launchIntent = getIntent();
		}

		super.onCreate(savedInstanceState);
		needConfirmExit();
		Logger.debug("BizActivity", "onCreate end");
	}

	public void needConfirmExit() {
		// 获取应用程序的上下文
		context = getApplicationContext();
		// 加载布局文件
		setContentView(R.layout.activity_biz);

		final ScrollView parentLayout = (ScrollView) findViewById(R.id.sl_parent);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		parentLayout.setOnTouchListener(new KeyboardDismissTouchListener(this));
		// The dialog shown here is dismissed at the end of initAll.
		showDialog("请稍候…", "正在获取数据…");
		reload();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// For each CustomerTextField, the value stored under "<parentModuleId>_<variable>"
		// replaces the displayed text when they differ. After such a change, every later
		// non-customer widget in array order is cleared. A stored "<parentModuleId>_empty" flag of
		// "0" clears all of them regardless.
		if (this.controllers != null) {
			boolean needRefresh = false;
			for (BaseFormWidget cont : controllers) {
				if (cont instanceof CustomerTextField) {
					String variable = ((CustomerTextField) cont).getVariable();
					String prefixVariable = parentModuleId + "_" + variable;

					String value = PreferenceHelper.getInstance(
							getApplicationContext()).getString(prefixVariable);
					if (value != null
							&& ((CustomerTextField) cont).getContentView()
									.getText() != null
							&& !value.equals(((CustomerTextField) cont)
									.getContentView().getText())) {
						((CustomerTextField) cont).getContentView().setText(
								value);
						needRefresh = true;
					}
				} else if (cont != null) {
					String clear = PreferenceHelper.getInstance(
							getApplicationContext()).getString(
							parentModuleId + "_empty");
					if ((clear != null && "0".equals(clear)) || needRefresh) {
						cont.clear();
					}
				}
			}
			dirty = false;
		}
	}

	public void onSubmitStart() {
		// 弹出等待对话框
		showDialog("请稍候…", "正在上传…");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Marked dirty on stop; onResume resets the flag after re-syncing the fields.
		dirty = true;
	}

	/*
	 * 动态加载widget
	 */
	public void loadControllers() {
		Logger.debug("BizActivity", "loadControllers begin");
		// 构造容器
		controllers = new BaseFormWidget[dataRows.size()];

		for (int i = 0; i < indexList.size(); i++) {
			// 取出每一块的开头和结尾
			int nextIndex = (i + 1 == indexList.size()) ? dataRows.size()
					: indexList.get(i + 1);
			int currentIndex = indexList.get(i);
			// 此容器用以存放同行的widget
			LinearLayout tempLayout = createRowLayout();

			// 装载controllers
			for (int j = currentIndex; j < nextIndex; j++) {
				// 根据配置创建控件
				BaseFormWidget widget = WidgetFactory.createWidget(elementList
						.get(j));

				if (widget != null) {
					if (widget instanceof TsInfomanagerNew) {
						if (((TsInfomanagerNew) widget).metadataColumnCode
								.equalsIgnoreCase("v30_md_inventory")
								|| ((TsInfomanagerNew) widget).metadataColumnCode
										.equals("v30_bd_order")) {
							addListener((TsInfomanagerNew) widget);
							hasInventoryControl = true;
						}
					}

					// Container widgets go straight into customerParent. initSections gives each
					// one its own section, so adding it before the section's row layout keeps the
					// screen order.
					if (widget instanceof InfoManagerWidget
							|| widget instanceof TsInfomanagerNew) {
						widget.addToLayout(this, customerParent);
					} else {
						widget.addToLayout(this, tempLayout);
						if (!(widget instanceof BlankWidget)) {
							// A divider follows each plain widget except blanks, the last widget
							// of a section, and contact fields of module 32/44.
							if (j + 1 < nextIndex) {
								if (!isContactField(widget)) {
									tempLayout.addView(widget
											.createDivider(this));
								}
							}
						}
					}

				}

				// Entries the factory cannot build stay null, which is why later loops skip null
				// controllers.
				controllers[j] = widget;
			}

			if (tempLayout.getChildCount() > 0) {
				// 将本行的所有控件加入到顶层容器中
				customerParent.addView(tempLayout);
			}
		}

		// Module 32/44 gets no trailing spacer.
		if (!isSpecialModule()) {
			// 添加spacer
			addSpacer();
		}

		if (hasInventoryControl) {
			if (controllers.length > 0
					&& controllers[0] instanceof CustomerTextField) {
				// The customer code is stored under a key built from another preference value
				// ("id") plus "_v30_md_customer_code". It is pushed to listeners only when the
				// first controller is a customer field.
				String customerCode = PreferenceHelper
						.getInstance(context)
						.getString(
								PreferenceHelper.getInstance(context)
										.getString("id")
										+ "_v30_md_customer_code");
				notifyListeners(customerCode);
			}
		}

		Logger.debug("BizActivity", "loadControllers end");
	}

	public boolean isSpecialModule() {
		return parentModuleId.equals("32") && moduleId.equals("44");
	}

	public boolean isContactField(BaseFormWidget baseFormWidget) {
		// Contact fields are recognised only in module 32/44, by the "v30_md_customer.contact_"
		// column prefix.
		return isSpecialModule()
				&& baseFormWidget.metadataColumnCode != null
				&& baseFormWidget.metadataColumnCode
						.startsWith("v30_md_customer.contact_");
	}

	private LinearLayout createRowLayout() {
		// A vertical container with the item background, holding the plain widgets of one section.
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		Drawable layoutDrawable = getResources().getDrawable(
				R.drawable.dynamic_item_layout);
		linearLayout.setBackgroundDrawable(layoutDrawable);
		return linearLayout;
	}

	/*
	 * 添加一个占位的label标签并加入容器
	 */
	public void addSpacer() {
		// A blank label whose text size is 20dp converted to pixels, giving a vertical gap at the
		// bottom of the form.
		LinearLayout hLayout = new LinearLayout(this);
		hLayout.setOrientation(LinearLayout.HORIZONTAL);
		TextView label = new TextView(this);
		label.setText("  ");
		label.setTextSize(TimeUtils.dpToPx(context, 20.0F));
		hLayout.addView(label);
		customerParent.addView(hLayout);
	}

	@Override
	/**
	 * 不用父级的方法，不处理
	 */
	public void onBeforeFinish() {

	}

	public void loadFormData(DocumentCallback submitter) {
		setSubmitter(submitter);

		// 新增模式下，需要获取各种code
		ExtraFunc extraFunc = null;
		ExtraFuncFactory creator = new ExtraFuncFactoryImpl();
		// 上一层物理activity
		Activity activity = getParent();

		if (activity.getParent() != null) {
			activity = activity.getParent();
		}

		// Module 29 takes the table prefix from the first non-container widget whose column code
		// contains a dot. For example, "v30_x.name" requests "v30_x.v30_bd_visit_code". If no such
		// widget exists, the list stays empty.
		if ("29".equals(parentModuleId)) {
			List<String> extraList = new ArrayList<String>();
			// 获取第一个带表名的普通控件的字段名
			String[] arrColumnName = null;
			for (BaseFormWidget cont : controllers) {
				if (cont != null
						&& !((cont instanceof InfoManagerWidget) || cont instanceof ExpandWidget)) {
					arrColumnName = cont.metadataColumnCode.split("\\.");
					if (arrColumnName != null && arrColumnName.length > 1) {
						break;
					}
				}
			}
			if (arrColumnName != null && arrColumnName.length > 1) {
				extraList.add(arrColumnName[0] + ".v30_bd_visit_code");
			}
			extraFunc = creator.createFuncWithList(parentModuleId, moduleId,
					extraList, activity);
		} else {
			extraFunc = creator.createFunc(parentModuleId, moduleId, activity);
		}
		// With no extra function, the document is built at once with no item elements.
		if (extraFunc != null) {
			extraFunc.addExtraElement(this);
		} else {
			submitForm(null);
		}

	}

	@Override
	public void submitForm(List<Map> elements) {
		// 设置提交document
		Document document = DocumentHelper.createDocument();
		Element rootElement = document.addElement("module");
		rootElement.addAttribute("id", moduleId);
		rootElement.addAttribute("parentModulesId", parentModuleId);
		rootElement.addAttribute("type", "cus_module");
		rootElement.addAttribute("actionType", "add");
		rootElement.addAttribute("name", moduleName);

		for (BaseFormWidget cont : controllers) {
			if (cont == null) {
				continue;
			}
			Element currentElement = cont.getElement();

			if (currentElement != null) {
				Element clonedelement = (Element) currentElement
						.createCopy();

				rootElement.add(clonedelement);
			} else {
				errorMessage = cont.getValue();
				document = null;
			}
		}

		if (elements != null) {
			// Each map becomes one <item> element with one attribute per entry, taken through
			// toString, so a null key or value throws.
			for (int i = 0; i < elements.size(); i++) {
				Element item = rootElement.addElement("item");
				Set<Entry<Object, Object>> entryset = elements.get(i)
						.entrySet();
				for (Iterator<Entry<Object, Object>> it = entryset.iterator(); it
						.hasNext();) {
					Entry<Object, Object> e = it.next();
					item.addAttribute(e.getKey().toString(), e.getValue()
							.toString());
				}
			}
		}
		getSubmitter().onDocument(document);
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	@Override
	public void onPhotoPicked(PhotoWidget widget) {
		try {
			// pendingController is remembered so that onPickerResult can fill the widget later.
			// Inside a labelled section, the parent starts the camera, so the result arrives
			// there.
			pendingController = widget;
			Intent intent = new Intent();
			intent.setClass(BizActivity.this, CameraActivity.class);
			// 工作安排
			if (label != null && !label.equals("")) {
				// 拍照
				getParent().startActivityForResult(intent, 1);
			} else {
				// 拍照
				startActivityForResult(intent, 1);
			}

		} catch (Exception e) {
			// Any failure to start the camera only shows a toast.
			Toast.makeText(context, R.string.toast_carmer, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onControllerUpdated(BaseFormWidget widget) {
		// activeController receives the product chosen with request code 3.
		activeController = widget;
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), ProductListActivity.class);
		startActivityForResult(intent, 3);

	}

	@Override
	public void onImagePick(PhotoWidget widget, String[] values,
			int currentIndex) {
		pendingController = widget;
		// 工作安排
		if (label != null && !label.equals("")) {
			openImagePager(getParent(), currentIndex, values, true);
		} else {
			openImagePager(BizActivity.this, currentIndex, values, true);
		}
	}

	public void onPickerResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 appends the captured photo's path. Code 2 passes the kept picture paths
		// so the widget drops the deleted ones. Both rely on pendingController having been set
		// first.
		switch (requestCode) {
		case 1: // takePhoto
			if (data != null) {
				String imgFilePath = data.getExtras().getString("imgfilepath");
				Logger.debug("BizActivity", "onCameraResult add imgfilepath = "
						+ imgFilePath);
				pendingController.fillLastPicture(imgFilePath);
			}
			break;
		case 2: // choosePictures
			if (data != null) {
				String[] imgFiles = data.getExtras().getStringArray("path");
				pendingController.removeDeletedPictures(imgFiles);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		onPickerResult(requestCode, resultCode, data);

		// Code 0x22 delivers the result to every EventWidget whose source column matches the
		// returned value, not just the first.
		if (requestCode == 0x22 && data != null) {
			BaseFormWidget baseFormWidget = null;
			for (BaseFormWidget controller : controllers) {
				if (controller instanceof EventWidget) {
					baseFormWidget = controller;
					if (baseFormWidget.sourceMetadataColumnCode.equals(data
							.getStringExtra("source_metadata_column_code_value"))) {
						// 将选择结果赋给对应的控件
						((EventWidget) baseFormWidget).addResult(data);
					}
				}
			}

		} else if (requestCode == 3 && data != null) {
			// The product result is routed according to the type of the widget that opened the
			// picker.
			if (activeController instanceof TsInfomanagerNew) {
				((TsInfomanagerNew) activeController).addProductItem(data);
			} else if (activeController instanceof InfoManagerControl) {
				((InfoManagerControl) activeController).onProductPicked(data);
			}
		}
	}

	@Override
	public void onStatusChanged(String customerCode) {
		// Only the first TsInfomanagerNew is refilled for the new customer code.
		for (BaseFormWidget controller : controllers) {
			if (controller != null
					&& controller instanceof TsInfomanagerNew) {
				((TsInfomanagerNew) controller).fillItems(customerCode);
				break;
			}
		}
	}

	@Override
	public void onElements(List<Map> elements, boolean noext, int msgwhat,
			String info) {
		// Without noext, the form is submitted with the extra elements. Otherwise the code and
		// elements are posted to the handler, and onPlanSubmitted is not called directly.
		if (!noext) {
			submitForm(elements);
		} else {
			Message reportSuccessMsg = new Message();
			reportSuccessMsg.what = msgwhat;
			reportSuccessMsg.obj = elements;
			handler.sendMessage(reportSuccessMsg);
		}

	}

	public BaseFormWidget[] getControllers() {
		return controllers;
	}

	public void handleBack() {
		confirmExit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leads to confirmExit. super is not called, and every key returns false.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			handleBack();
			break;
		}
		return false;
	}

	public void initSections() {
		// For rows [text, text, container, text], the container at i=2 adds 2 and 3, giving
		// [0,2,3]. A container at index 0 adds only 1. Since i + 1 <= size always holds, a
		// container in the last row adds size itself. That creates an empty final section, whose
		// row layout is never attached because it has no children.
		indexList = new ArrayList<Integer>();
		indexList.add(0);
		// 构造容器
		controllers = new BaseFormWidget[dataRows.size()];
		for (int i = 0; i < dataRows.size(); i++) {
			// 根据配置创建控件
			BaseFormWidget widget = WidgetFactory.createWidget(elementList
					.get(i));
			if (widget != null
					&& (widget instanceof InfoManagerWidget || widget instanceof TsInfomanagerNew)) {
				if (i != 0) {
					indexList.add(i);
				}
				if (i + 1 <= dataRows.size()) {
					indexList.add(i + 1);
				}
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The current intent is saved so that onCreate can restore launchIntent.
		outState.putParcelable("intent", getIntent());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void initAll() {
		// 顶层动态加载widget的容器
		customerParent = (LinearLayout) findViewById(R.id.llbiz);
		// Adds 6dp of padding above and below the form container.
		customerParent.setPadding(0,
				DensityUtil.dpToPx(context, 6.0F), 0, DensityUtil.dpToPx(
						context, 6.0F));

		Bundle extras = launchIntent.getExtras();

		// Without extras no widgets are built, but the wait dialog is still dismissed.
		if (extras != null) {
			moduleId = extras.getString("moduleid");
			parentModuleId = extras.getString("modulesid");
			label = extras.getString("parentid");
			moduleName = extras.getString("titleName");

			allValid();
			initSections();
			loadControllers();

		}

		dismissDialog();

	}

}
