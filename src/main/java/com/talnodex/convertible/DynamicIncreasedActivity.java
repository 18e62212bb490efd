/*
 * Builds a data-entry form for one module from parsed module elements, lets the user fill it, and
 * submits it. onCreate calls initAll, which reads the launching extras and then runs initCtrlInfo,
 * buildControllerIndex and needConfirmExit in that order; each step fills the fields the next one
 * reads (dataRows, elementList, indexList, controllers). Submitting runs through
 * showSubmitConfirm, submitForm (field checks and photo saving), and then loadFormData, which
 * either submits at once or first gathers extra elements that come back through onElements.
 * onActivityResult routes camera, image, product and record-selection results back to the widget
 * that started them, which is held in pendingController or activeController.
 */
package com.talnodex.convertible;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.activity.ProductListActivity;
import com.talnodex.camera.CameraActivity;
import com.talnodex.config.TextListLookup;
import com.talnodex.convertible.extra.ExtraElementCallback;
import com.talnodex.convertible.extra.ExtraFunc;
import com.talnodex.convertible.extra.ExtraFuncFactoryImpl;
import com.talnodex.customer.DynamicDataManager;
import com.talnodex.customer.OperatorRecordHandler;
import com.talnodex.customwidget.BaseFormWidget;
import com.talnodex.customwidget.WidgetFactory;
import com.talnodex.customwidget.marker.BlankWidget;
import com.talnodex.customwidget.cascade.CustomerTextField;
import com.talnodex.customwidget.infomanager.EventWidget;
import com.talnodex.customwidget.infomanager.ExpandWidget;
import com.talnodex.customwidget.infomanager.InfoManagerControl;
import com.talnodex.customwidget.infomanager.InfoManagerWidget;
import com.talnodex.customwidget.infomanager.PhotoWidget;
import com.talnodex.customwidget.infomanager.TsInfomanagerNew;
import com.talnodex.dao.IMMessageInfo;
import com.talnodex.dao.MyOperatorRecord;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.offline.UploadListener;
import com.talnodex.util.CardViewFactory;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.FileUtil;
import com.talnodex.util.ModuleParser;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.config.GuideHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态字段新增界面
 */
@SuppressLint("NewApi")
public class DynamicIncreasedActivity extends CarameCallBack implements
		ExtraElementCallback, UploadListener {

	private ScrollView scrollView;
	public TextView topTitleText;
	public TextView topRightText;
	public TextView topLeftText;
	
	public DynamicDataManager formDataService;
	public String columnCode = "";//源模块元数据字段
	public String submitCode = "";//提交（源）模块元数据字段value
	public String metadataColumnCodeValue = "";//主索引值
	public String constraintCondition = "";//约束条件
	public boolean needsCustomerCode = false;//是否需要上级编号
	/**
	 * Receives the onElements rows when exJs is true; msg.what carries the extra function's result
	 * code.
	 */
	private Handler uiHandler = new DynamicMessageHandler(this);
	/**
	 * Handed to DynamicDataManager in initAll, and also the target of sendProgress.
	 */
	public Handler progressHandler = new ActionMessageHandler(this);
	
	void loadDataProgress(int key, List<Map> value) {
		// Called when data loading finishes; its only effect here is to close the wait dialog
		// opened in onCreate.
		dismissDialog();
	}

	public void onMessage(Message msg) {
	}

	/**
	 * Reads the extras a subclass needs besides the form's own, before the form is built.
	 */
	public void initIntentData() {
	}

	/**
	 * 表单文档已生成, just before it is uploaded.
	 */
	public void onPostLoad() {
	}

	/**
	 * 初始化控件信息
	 */
	public void initCtrlInfo() {
		Logger.debug("CustomActivity", "initCtrlInfo begin");
		// A null label loads the module's own rows. A non-empty label loads the rows under that
		// parent id. An empty label matches neither branch, so dataRows and elementList keep
		// whatever they held before.
		if (label == null) {
			dataRows = ModuleParser.getValueMaps(parentModuleId, moduleId);
			elementList = ModuleParser
					.getChildElements(parentModuleId, moduleId);
		} else if (!label.equals("")) {
			dataRows = ModuleParser.getValueMapsById(parentModuleId, label,
					moduleId);
			elementList = ModuleParser.getChildElementsById(parentModuleId,
					label, this.moduleId);
		}
		Logger.debug("CustomActivity", "initCtrlInfo end");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.debug("CustomActivity", "onCreate begin");
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before content is set, so this must
		// stay above setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(getLayoutId());
		context = getApplicationContext();
		// Stays open until initAll ends with refreshData, which dismisses it.
		showDialog("请稍候…", "正在同步数据...");
		dataHelper = new OperatorRecordHandler(this);
		// initViews must run before initAll, because initAll writes to topTitleText and
		// topRightText.
		initViews();
		initAll();
		Logger.debug("CustomActivity", "onCreate end");
	}

	public int getLayoutId() {
		return R.layout.activity_customer;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// A null controllers means the form was never built, so the dirty flag set in onStop is
		// left as it is.
		if (controllers != null) {
			// 已经创建好界面
			dirty = false;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 标记界面需要更新
		dirty = true;
	}

	public void showSubmitConfirm() {
		// 提示用户确认提交
		DialogHelper.getInstance(this.getParent() == null ? this : this.getParent()).showConfirmDialog(
				this.getString(R.string.friendly_tips_title),
				this.getString(R.string.submit_tips_msg),
				this.getString(R.string.friendly_ok), new DialogConfirmListener(this),
				this.getString(R.string.friendly_cancle), new DialogCancelListener(this));
	}

	/**
	 * The submit dialog's 确定: this class's own submitForm(), which AahDynamicIncreasedActivity's does not replace.
	 */
	void confirmSubmit() {
		submitForm();
	}

	/**
	 * 提交表单信息，进行必填字段检查，并且根据图片控件进行相关的图片保存
	 */
	private void submitForm() {
		// 必填,检查必填字段是否填入
		topRightText.setEnabled(false);
		// The required-field and photo steps run only when the button is visible and reads 提交 or
		// 完成. Otherwise the upload below still goes ahead without them.
		if (topRightText.getVisibility() == View.VISIBLE
				&& ("提交".equals(topRightText.getText())|| "完成".equals(topRightText.getText()))) {
			for (BaseFormWidget controller : controllers) {
				if (controller != null) {
					// A non-null result is the widget's validation message. The first failing
					// widget stops the submit and re-enables the button, so nothing is uploaded.
					String errorMsg = controller.getDisplayText(this);
					if (errorMsg != null) {
						DialogHelper.getInstance(this).showAlertDialog(getString(R.string.alert_dialog_tip),
								errorMsg);
						topRightText.setEnabled(true);
						return;
					}
				}
			}
			String customerName = "";
			// If several widgets map to v30_md_customer.name, the last one wins, because the loop
			// keeps overwriting customerName.
			for (BaseFormWidget controller : controllers) {
				if (controller != null) {
					if (controller.sourceMetadataColumnCode!=null&&controller.sourceMetadataColumnCode
							.equals("v30_md_customer.name")) {
						customerName=controller.getElement().attributeValue(
								"value");
					}
				}
			}
			// Photo widgets save their pictures under the customer name. Photos nested one level
			// inside InfoManagerWidget or ExpandWidget children are included; deeper nesting is
			// not searched.
			for (BaseFormWidget controller : controllers) {
				if (controller != null) {
					if (controller instanceof PhotoWidget) {
						((PhotoWidget) controller).submit(customerName);
					}
					if (controller instanceof InfoManagerWidget) {
						for (BaseFormWidget infomangerController : ((InfoManagerWidget) controller).children) {
							if (infomangerController != null) {
								if (infomangerController instanceof PhotoWidget) {
									((PhotoWidget) infomangerController).submit(customerName);
								}
							}
						}
					}
					
					if (controller instanceof ExpandWidget) {
						for (BaseFormWidget expandController : ((ExpandWidget) controller).children) {
							if (expandController != null) {
								if (expandController instanceof PhotoWidget) {
									((PhotoWidget) expandController).submit(customerName);
								}
							}
						}
					}
				}
			}
		}

		showUploadProgress(); // 显示上传进度条
		FileUtil fileUtil = new FileUtil();
		// Makes sure the modfiles folder on external storage exists before the form document is
		// loaded and uploaded.
		fileUtil.createDirectory(Environment.getExternalStorageDirectory()
				+ "/talnodex/modfiles/");
		loadFormData(new DocumentLoadCallback(this));
	}

	/**
	 * 初始化界面视图
	 */
	public void initViews() {
		scrollView = (ScrollView) findViewById(R.id.sl_parent);
		customerParent = (LinearLayout) findViewById(R.id.customer_parent);
		// 固定设置父容器的paddingTop和paddingBottom为6dp
		customerParent.setPadding(0, DensityUtil.dip2px(context, 6.0F), 0,
				DensityUtil.dip2px(context, 6.0F));

		topRightText = (TextView) findViewById(R.id.top_right_text);
		topLeftText = (TextView) findViewById(R.id.top_left_text);
		topLeftText.setText("返回");

		inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Touching the scroll area hides the soft keyboard through the inputMethodManager obtained
		// just above.
		scrollView.setOnTouchListener(new KeyboardDismissTouchListener(this));
		topLeftText.setOnClickListener(new BackClickListener(this));
		topTitleText = (TextView) findViewById(R.id.top_activity_name);
		topRightText.setOnClickListener(new RefreshClickListener(this));
	}

	/*
	 * 加载控件，并按照索引列表分组添加到父容器
	 */
	public void needConfirmExit() {
		Logger.debug("CustomActivity", "loadControllers begin");
		// Widgets are created fresh here from elementList; the instances made in
		// buildControllerIndex are not reused. Slot j always matches element j, even when the
		// factory returns null.
		controllers = new BaseFormWidget[dataRows.size()];

		// 按照索引列表分组布局控件
		for (int i = 0; i < indexList.size(); i++) {
			// Group i covers elements from indexList[i] up to the next index, or to the end for
			// the last group. Example with 5 rows, where element 2 is an InfoManagerWidget:
			// indexList is [0,2,3], which gives the groups [0,2), [2,3) and [3,5).
			int end = 0;
			if (i + 1 == indexList.size()) {
				end = dataRows.size();
			} else {
				end = indexList.get(i + 1);
			}
			LinearLayout rowLayout = createRowLayout();

			// 依次添加每一组内的控件
			for (int j = indexList.get(i); j < end; j++) {
				BaseFormWidget controller = WidgetFactory
						.createWidget(elementList.get(j));
				if (controller != null) {
					if (controller instanceof TsInfomanagerNew) {
						// Metadata types 1 and 2 register the widget as a listener, and they turn
						// on the customer-code notification further down.
						if (((TsInfomanagerNew) controller).metadataType == 1 || (((TsInfomanagerNew) controller).metadataType == 2)) {
							addListener((TsInfomanagerNew) controller);
							needsCustomerCode = true;
						}
					}
					// 对于TsInfomanagerNew、InfoManagerWidget控件，它们的布局直接添加到父容器，而不是分组布局。
					if (controller instanceof InfoManagerWidget
							|| controller instanceof TsInfomanagerNew) {
						// These widgets sit directly in customerParent, so their group's rowLayout
						// stays empty and is never added.
						controller.addToLayout(this, customerParent);
					} else {
						controller.addToLayout(this, rowLayout);
						// Dividers go only between widgets in a group, never after the last one
						// (j+1 < end), and never after a BlankWidget.
						if (!(controller instanceof BlankWidget)
								&& (j + 1 < end)) {
							// 当新增（不包括新增空白控件）LinearLayout中的控件时，添加分隔线
							rowLayout.addView(controller.createDivider(this));
						}
					}
				}
				controllers[j] = controller;
			}
			// Empty groups are dropped. For example, the [0,0) group that appears when element 0
			// is itself an InfoManagerWidget is never added.
			if (rowLayout.getChildCount() > 0) {
				customerParent.addView(rowLayout);
			}
		}

		// 使用已保存的客户编码通知监听者
		if (needsCustomerCode && controllers.length > 0
				&& controllers[0] instanceof CustomerTextField) {
			// The saved code is looked up under a key built from the stored "id" preference plus
			// "_v30_md_customer_code".
			notifyListeners(PreferenceHelper.getInstance(context).getString(PreferenceHelper.getInstance(context).getString("id")
					+ "_v30_md_customer_code"));
		}

		Logger.debug("CustomActivity", "loadControllers end");
	}

	/**
	 * 创建包括控件的纵向布局
	 * 
	 * @return 包括控件的纵向布局
	 */
	public LinearLayout createRowLayout() {
		LinearLayout rowLayout = new LinearLayout(context);
		rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		rowLayout.setOrientation(LinearLayout.VERTICAL);
		rowLayout.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.dynamic_item_layout));
		return rowLayout;
	}

	/**
	 * 设置提交回调，有扩展功能时先添加扩展字段，否则直接提交表单数据
	 */
	public void loadFormData(DocumentCallback docCallback) {
		setSubmitter(docCallback);
		// The factory picks an extra function by module pair. Without one, the inherited
		// submitForm(List) runs at once with null rows. With one, this activity is handed over as
		// the ExtraElementCallback, whose onElements receives the extra rows.
		ExtraFunc extra = new ExtraFuncFactoryImpl().createFunc(parentModuleId,
				moduleId, this);

		if (extra == null) {
			submitForm(null);
		} else {
			extra.addExtraElement(this);
		}
	}

	/**
	 * 获取表头业务记录id
	 */
	public String getHeaderId() {
		return this.errorMessage;
	}

	/**
	 * 当点击拍照按钮时调用，由控件触发，表示启用摄像头对图片进行采集
	 * 
	 * @param controller
	 *            触发的图片控件
	 */
	@Override
	public void onPhotoPicked(PhotoWidget controller) {
		try {
			// 记录触发拍照的图片控件
			this.pendingController = controller;
			// 实现页面跳转
			Intent intent = new Intent();
			intent.setClass(this, CameraActivity.class);
			// Request code 1 is the case handleImageResult treats as a camera return.
			startActivityForResult(intent, 1);
		} catch (Exception e) {
			Toast.makeText(this.context, R.string.toast_carmer,
					Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * 当选中图片时调用，由控件触发，表示传递图片路径、当前选中的索引以及图片相关动作参数
	 * 
	 * @param controller
	 *            触发的图片控件
	 * @param paths
	 *            图片地址队列
	 * @param selectIndex
	 *            选择的图片索引
	 */
	@Override
	public void onImagePick(PhotoWidget controller, String[] paths,
			int selectIndex) {
		this.pendingController = controller;
		// pendingController is kept so the request-2 result in handleImageResult removes pictures
		// from this same widget.
		openImagePager(this, selectIndex, paths, true);
	}

	@Override
	public void onStatusChanged(String value) {
		// Only the first TsInfomanagerNew in the form is refilled; any later ones are ignored.
		for (BaseFormWidget baseFormWidget : controllers) {
			if (baseFormWidget != null
					&& baseFormWidget instanceof TsInfomanagerNew) {
				((TsInfomanagerNew) baseFormWidget).fillItems(value);
				break;
			}
		}
	}

	/**
	 * 处理拍照或图片选择后返回的图片
	 */
	public void handleImageResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked. Any result that carries data is applied, whether the user
		// confirmed or not.
		switch (requestCode) {
		case 1:
			// 摄像头拍照成功后返回值，为拍照的图片路径
			if (data != null) {
				Bundle mm = data.getExtras();
				String path = mm.getString("imgfilepath"); // 图片地址
				Logger.debug("CustomActivity", "onCameraResult add imgfilepath = "
						+ path);
				// Relies on pendingController having been set by onPhotoPicked before the camera
				// opened.
				pendingController.fillLastPicture(path);
			}
			break;
		case 2:
			// 图片选择成功后返回值，为删除的图片信息
			if (data != null) {
				Bundle mm = data.getExtras();
				int[] index = mm.getIntArray("index"); // 图片索引位置
				String[] path = mm.getStringArray("path"); // 图片地址
				if (path != null) {
					pendingController.removeDeletedPictures(path);
				}
			}
			break;
		}
	}

	/**
	 * 打开产品列表，为触发的控件选择产品
	 * 
	 * @param controller
	 *            触发的控件
	 */
	@Override
	public void onControllerUpdated(BaseFormWidget controller) {
		// 记录当前活动的控件
		this.activeController = controller;

		Intent intent = new Intent();
		intent.setClass(this.getApplicationContext(), ProductListActivity.class);
		// Request code 3 matches the product branch in onActivityResult, which hands the data to
		// activeController.
		startActivityForResult(intent, 3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// This runs for every request code, so the camera and image cases are handled before the
		// branches below.
		handleImageResult(requestCode, resultCode, data);
		// 选择或添加客户
		if (requestCode == 0x22
				&& data != null) {
			for (BaseFormWidget controller : controllers) {
				String stringExtra = data
						.getStringExtra("source_metadata_column_code_value");
				String constraintCondition = data
						.getStringExtra("constraintCondition");
				// A result is added to every EventWidget whose column code and condition both
				// equal the returned extras. An empty condition matches no widget.
				if (controller instanceof EventWidget
						&& controller.sourceMetadataColumnCode
								.equals(stringExtra)
						&& ((EventWidget) controller).condition
								.equals(constraintCondition)
						&& !TextUtils.isEmpty(constraintCondition)) {
					((EventWidget) controller).addResult(data);
				}
			}
		} else if (requestCode == 3
				&& data != null) {
			// The product is added only if the widget that opened the list is one of these two
			// types. Any other widget gets nothing.
			if (activeController instanceof TsInfomanagerNew) {
				((TsInfomanagerNew) activeController).addProductItem(data);
			} else if (activeController instanceof InfoManagerControl) {
				((InfoManagerControl) activeController).onProductPicked(data);
			}
		}
	}

	public void refreshData() {
		dismissDialog();
	}

	public void showSaveSuccess() {
		// 保存成功
		refreshData();
		DialogHelper.getInstance(this).showTipDialog(
				null,
				getString(R.string.alert_dialog_msg_success),
				getString(R.string.alert_dialog_btn_positive),
				new DynamicIncreasedDialogClickListener(this));
	}

	/**
	 * 返回选择、创建或者选择更多客户的结果
	 */
	public void returnResult() {

		// Puts the result on the intent but does not finish; the caller decides when to close.
		Intent intent = new Intent();
		// A non-empty value, from the "source_metadata_column_code" extra, means this screen was
		// opened to select or add a record. The extras set here are the ones onActivityResult
		// reads under request 0x22.
		if (!"".equals(metadataColumnCodeValue)) {
			// 如果此编辑界面是选择或新增某条记录产生的，返回选择值和编号
			intent.putExtra("source_metadata_column_code", formDataService
					.findAttributeValue(columnCode, metadataColumnCodeValue));
			intent.putExtra("submitCode", submitCode);
			intent.putExtra("source_metadata_column_code_value",
					metadataColumnCodeValue);
			intent.putExtra("constraintCondition", constraintCondition);
			// These two result codes tell a selection return, which carries the extras above,
			// apart from a plain refresh request.
			setResult(1048610, intent);
		} else {
			// 否则返回需要刷新数据的标志
			intent.putExtra("reflush", true);
			setResult(1048609, intent);
		}
	}

	/**
	 * 执行反馈数据
	 */
	@Override
	public void onElements(List<Map> datas, boolean exJs, int result,
			String extra) {
		// Kept so returnResult can send it back as the "submitCode" extra.
		submitCode = extra;
		if (!exJs) {
			// 直接提交
			this.submitForm(datas);
		} else {
			// 通过消息通知处理提交
			Message msg = new Message();
			msg.what = result;
			msg.obj = datas;
			uiHandler.sendMessage(msg);
		}
	}

	/**
	 * 返回事件
	 */
	public void goBack() {
		this.confirmExit();
	}

	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 监听back键
			goBack();
			break;
		}
		// Returns false for every key without calling super, so the back key's only handling here
		// is goBack.
		return false;
	}

	/**
	 * 显示信息上传弹出的进度条
	 */
	public void showUploadProgress() {
		showDialog("信息上传", "正在上传...");
	}

	/**
	 * 构建控件索引列表，用于更新索引列表和控件索引映射列表
	 */
	public void buildControllerIndex() {
		// The list starts with 0. Each InfoManagerWidget or TsInfomanagerNew at position i adds i
		// and i+1, so it gets a group of its own; consecutive equal entries produce empty groups,
		// which needConfirmExit skips.
		indexList = new ArrayList<Integer>();
		indexList.add(0);// 第0个控件开始一组
		this.controllers = new BaseFormWidget[dataRows.size()];
		for (int i = 0; i < dataRows.size(); i++) {
			BaseFormWidget controller = WidgetFactory.createWidget(elementList.get(i));
			if (controller != null
					&& (controller instanceof InfoManagerWidget || controller instanceof TsInfomanagerNew)) {
				indexList.add(i);
				if ((i + 1) <= dataRows.size()) {
					indexList.add(i + 1);
				}
			}
		}
	}

	public void allValid() {
	}

	public void dataProcess() {
	}

	/**
	 * 接口初始化，初始化包含有参数值和表单数据
	 */
	@Override
	public void initAll() {
		Bundle bundle = this.getIntent().getExtras();
		// Runs before the bundle is read, so a subclass cannot rely on moduleId or the other
		// fields set below.
		initIntentData();
		// With no extras no form is built and controllers stays unset, but refreshData below still
		// closes the wait dialog.
		if (bundle != null) {
			moduleId = bundle.getString("moduleid");
			parentModuleId = bundle.getString("modulesid");
			label = bundle.getString("parentid");
			metadataColumnCodeValue = bundle.getString(
					"source_metadata_column_code", "");
			constraintCondition = bundle
					.getString("constraintCondition", "");
			moduleName = bundle.getString("titleName");
			topTitleText.setText(moduleName);
			topRightText.setText(bundle.getString("btnName"));

			allValid();
			formDataService = new DynamicDataManager(this.context,
					this.progressHandler);

			// Module "10" also shows a guide overlay before the form is built.
			if ("10".equals(moduleId)) {
				new GuideHelper().showGuide(this, "guide30", 30, Color.TRANSPARENT);
			}

			// The order matters. buildControllerIndex needs dataRows and elementList, and
			// needConfirmExit needs indexList.
			initCtrlInfo();
			buildControllerIndex();
			needConfirmExit();
		}
		refreshData();
	}

	public void onSaveSuccess(Message msg) {
		showSaveSuccess();
	}

	@Override
	public void onRequestSaved(int msgFlg, String functionType,
			String tss) {
		// The int flag is widened to long for the record id.
		recordOperation(msgFlg, functionType, tss);
	}

	private void recordOperation(long msgFlg, String functionType, String tss) {
		String detail = TextListLookup.getTextById(context, functionType);
		MyOperatorRecord myOperatorRecord = new MyOperatorRecord();
		myOperatorRecord.setContent(detail);
		myOperatorRecord.setCreatetime(new Date().getTime() + "");
		// The operator record is stored with status "-1", type "2" and the current time in
		// milliseconds as a string.
		myOperatorRecord.setStatus(-1 + "");

		myOperatorRecord.setRecordsId(String.valueOf(msgFlg));
		myOperatorRecord.setType("2");
		myOperatorRecord.setRequestData(tss);
		myOperatorRecord.setFunctionType(functionType);
		dataHelper.insertRecord(myOperatorRecord);
		IMMessageInfo message = new IMMessageInfo();
		message.setDataType("xml");
		message.setFunctionType(functionType);
		try {
			// tss must be JSON holding params.tsclientdata. That value passes through
			// CardViewFactory.fillCameraPaths and is re-wrapped as {"tsclientdata": ...}. Any
			// parse failure leaves the request content empty.
			JSONObject params = new JSONObject(tss);
			params = params.getJSONObject("params");
			String tsClientData = params.get("tsclientdata").toString();

			tsClientData = CardViewFactory.fillCameraPaths(context, tsClientData);
			JSONObject p = new JSONObject();
			p.put("tsclientdata", tsClientData);
			message.setReqContent(p.toString());

		} catch (JSONException e) {
			e.printStackTrace();
			message.setReqContent("");
		}

	}


	@Override
	public void onBeforeFinish() {
	}

	public void sendProgress(long current) {
		Message progressMsg = new Message();
		progressMsg.what = 589825;
		// The progress value travels as a string in obj, not as an argument field.
		progressMsg.obj = String.valueOf(current);
		this.progressHandler.sendMessage(progressMsg);
	}
}
