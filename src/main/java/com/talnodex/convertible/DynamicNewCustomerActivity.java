/*
 * Builds and submits a new-customer form whose widgets come from module metadata, with a contacts
 * section and a geolocated address attached. On create, controls are bound, the widget list is
 * parsed and split into card layouts, and any vCard passed in the intent fills the name, the
 * address and a first contact. A location client then starts and delivers fixes. Reverse-geocoding
 * callbacks reach uiHandler as messages, and a picker result replaces latitude, longitude and the
 * address texts. Submission validates the widgets, uploads photos, builds XML from each widget's
 * element plus one location item, packs the contacts into a JSON array and hands both to a
 * background thread.
 */
package com.talnodex.convertible;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.talnodex.activity.InitiativeLocationActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.camera.CameraActivity;
import com.talnodex.customer.NearbyPoiSearcher;
import com.talnodex.customwidget.BaseFormWidget;
import com.talnodex.customwidget.WidgetFactory;
import com.talnodex.customwidget.infomanager.ExpandWidget;
import com.talnodex.customwidget.infomanager.InfoManagerWidget;
import com.talnodex.customwidget.infomanager.PhotoWidget;
import com.talnodex.customwidget.infomanager.TsInfomanagerNew;
import com.talnodex.customwidget.marker.BlankWidget;
import com.talnodex.customwidget.cascade.EditTextWidget;
import com.talnodex.dao.PointInfo;
import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.config.GuideHelper;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.management.R;
import com.talnodex.mapevent.MapEnvInitializer;
import com.talnodex.util.CardScanHelper;
import com.talnodex.util.FileUtil;
import com.talnodex.util.ModuleParser;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.VCardParser;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonObject2;
import com.mapbar.poiquery.PoiQuery;
import com.mapbar.poiquery.PoiQueryInitParams;
import com.mapbar.poiquery.ReverseGeocoder;
import com.ixnofen.soslocation.CoordinateConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Tracked under the same page name that getUserTrackPageName returns.
 */
@NickName("addkh")
public class DynamicNewCustomerActivity extends CarameCallBack implements ReverseGeocoder.EventHandler {

	private static final String TAG = "DynamicNewCustomerActivity";

	// 界面控件
	public TextView backButton;
	public TextView submitButton; // 提交按钮
	TextView locationAddressView;
	TextView locationPoiNameView;
	public TextView titleView;
	TextView addContactView;
	LinearLayout llContainer; // 所有的联系人
	/**
	 * Maps an Integer position to a vCard string; packContacts looks up keys 0 through size()-1,
	 * so positions are expected to run contiguously from 0.
	 */
	HashMap contactMap; // 存放联系人位置与名片内容
	/**
	 * Maps the same positions to their inflated rows; its size is passed to CardScanHelper as the
	 * position for a newly scanned contact.
	 */
	HashMap contactLayoutMap; // 存放联系人位置与控件布局
	private RelativeLayout locationLayout;
	private ScrollView parentScrollView;

	private PoiQuery poiQuery;
	private ReverseGeocoder rCoder;
	LocationClient mLocationClient;
	private NewCustomerLocationListener mMyLocationListener;
	NearbyPoiSearcher addressController;

	public String extraTextV = "";
	public String extraTextW = "";
	public String extraTextX = "";

	/**
	 * Reused for every reverse geocode; holds longitude and latitude scaled by 100000 and
	 * truncated to int.
	 */
	Point mapPoint = new Point();
	String addressText = "";
	String poiNameText = "";
	/**
	 * Zero until a location fix or picker result arrives; submitCustomer sends whatever is here,
	 * so an early submit sends 0,0 run through CoordinateConverter.convert.
	 */
	double latitude = 0;
	double longitude = 0;
	// 提交的表单xml
	String columnCode = "";
	// 新增成功后服务器给的客户编号
	String customerCode;

	/**
	 * Receives code 10003 with a geocode result as obj, 10012 with no payload, and 589827 after a
	 * location is picked, so UI updates run on the handler's thread.
	 */
	Handler uiHandler = new DynamicNewCustomerLocationHandler(this);

	/**
	 * Nulls the field even when it was already null, so calling it twice is harmless.
	 */
	private void releasePoiQuery() {
		if (poiQuery != null) {
			poiQuery.cleanup();// 释放
		}
		poiQuery = null;
	}

	/**
	 * Re-creates the query objects on every call before geocoding; for example longitude 116.39748
	 * becomes x = 11639748, and the cast drops any further decimals.
	 */
	private void pushLocationToController() {
		initPoiQuery();
		mapPoint.set((int) (longitude * 100000), (int) (latitude * 100000));
		addressController.reverseGeocode(mapPoint);
	}

	/**
	 * The map environment must be set up before PoiQuery.getInstance; a failing init is only
	 * printed, and construction of the geocoder and searcher continues. Passing this as the
	 * geocoder's handler routes its results to onReverseGeoRequest.
	 */
	private void initPoiQuery() {
		MapEnvInitializer.initMapEnv(context.getApplicationContext());
		poiQuery = PoiQuery.getInstance();
		PoiQueryInitParams initParams = new PoiQueryInitParams();
		try {
			poiQuery.init(initParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
		rCoder = new ReverseGeocoder(this);
		rCoder.setMode(0);
		addressController = new NearbyPoiSearcher(poiQuery, rCoder);
		addressController.setListener(null);
		addressController.setRadius(150);
	}

	/**
	 * Package-private entry so collaborators in this package can trigger a reverse geocode of the
	 * current coordinates.
	 */
	final void refreshLocation() {
		pushLocationToController();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Logger.debug(TAG, "onCreate begin");
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_new_customer);
		// Assigned before allValid and initAll because both inflate views and build the location
		// client with it.
		context = this.getApplicationContext();
		// 绑定控件
		allValid();
		// 初始化
		initAll();

		Logger.debug(TAG, "onCreate end");
	}

	/**
	 * Cancels the geocoder before the query it was built with is released, then stops location
	 * updates.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (rCoder != null) {
			rCoder.cancel();
		}
		rCoder = null;
		releasePoiQuery();
		stopLocation();
		mLocationClient = null;
	}

	/**
	 * 绑定界面控件并设置监听。
	 */
	public void allValid() {
		// customerParent is the single container that receives the form cards, info-manager
		// widgets, the contact section and the spacer, in that order.
		customerParent = (LinearLayout) findViewById(R.id.llbiz);
		parentScrollView = ((ScrollView) findViewById(R.id.sl_parent));
		locationLayout = ((RelativeLayout) findViewById(R.id.location_layout));
		locationAddressView = ((TextView) findViewById(R.id.location_address));
		locationPoiNameView = ((TextView) findViewById(R.id.location_poiName));
		locationLayout.setOnClickListener(new NewCustomerLocateClickListener(this));
		submitButton = ((TextView) findViewById(R.id.top_right_text));
		inputMethodManager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
		parentScrollView.setOnTouchListener(new KeyboardDismissTouchListener(this));
		backButton = ((TextView) findViewById(R.id.top_left_text));
		backButton.setOnClickListener(new NewCustomerCloseClickListener(this));
		titleView = ((TextView) findViewById(R.id.top_activity_name));
		submitButton.setOnClickListener(new NewCustomerSubmitClickListener(this));
	}

	@Override
	public String getUserTrackPageName() {
		return "addkh";
	}

	@Override
	protected void onResume() {
		// Runs on every resume so the title icon reflects the current guide-shown flag.
		applyTitleDrawable();
		super.onResume();
	}

	private void applyTitleDrawable() {
		titleView.setCompoundDrawablePadding(TimeUtils.dpToPx(this, 5.0F));
		// setBounds is required because setCompoundDrawables uses the drawable's existing bounds,
		// which are empty for a freshly loaded drawable.
		if (GuideHelper.isGuideShown("experience_station_addnewcustomer")) {
			Drawable explanationDrawable = getResources().getDrawable(R.drawable.question_explanation);
			explanationDrawable.setBounds(0, 0, explanationDrawable.getMinimumWidth(),
					explanationDrawable.getMinimumHeight());
			titleView.setCompoundDrawables(null, null, explanationDrawable, null);
		} else {
			Drawable explanationDrawableNew = getResources().getDrawable(R.drawable.question_explanationnew);
			explanationDrawableNew.setBounds(0, 0, explanationDrawableNew.getMinimumWidth(),
					explanationDrawableNew.getMinimumHeight());
			titleView.setCompoundDrawables(null, null, explanationDrawableNew, null);
		}
		titleView.setOnClickListener(new NewCustomerGuideClickListener(this));
	}

	/**
	 * Opens the location picker under request code 102; the picked point is handled in the 102
	 * branch of onActivityResult.
	 */
	public void needConfirmExit() {
		Intent intent = new Intent(this, InitiativeLocationActivity.class);
		intent.putExtra(UserTrackActivity.INTENT_USER_TRACK_PAGE_ID, "xzkhdw");
		intent.putExtra("titleName", moduleName);
		startActivityForResult(intent, 102);
	}

	@Override
	public void initAll() {
		// Order matters: loadControlInfo fills dataRows and elementList, buildControllerGroups
		// needs them for indexList, loadControllers needs indexList, and initContactSection needs
		// controllers to hide and fill fields. The location client is built before startLocation,
		// which does nothing on a null client.
		String vcf = null;
		String btnName = null;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			moduleName = bundle.getString("titleName");
			vcf = bundle.getString("vcf");
			btnName = bundle.getString("btnName");
		}
		// Fixed module ids; submitCustomer only sets the location column code when moduleId is
		// "44".
		moduleId = "44";
		parentModuleId = "32";
		if (TextUtils.isEmpty(moduleName)) {
			moduleName = getString(R.string.new_customer);
		}
		titleView.setText(moduleName);
		if (!TextUtils.isEmpty(btnName)) {
			// bundle is non-null here, because btnName can only be non-empty when it was read from
			// the bundle.
			submitButton.setText(bundle.getString("btnName"));
		}

		// 根据父模块，模块ID，初始化界面控件
		loadControlInfo();
		// 根据父模块，模块ID，各个控件名称等
		buildControllerGroups();
		// 展示控件
		loadControllers();
		// 处理名片
		initContactSection(vcf);
		initLocationClient();
		startLocation();
	}

	public void loadControlInfo() {
		Logger.debug(TAG, "initCtrlInfo begin");
		// The two lists are used in parallel: dataRows sizes the arrays and loops, while the same
		// indexes are read from elementList.
		dataRows = ModuleParser.getValueMaps(parentModuleId, moduleId);
		elementList = ModuleParser.getChildElements(parentModuleId, moduleId);
		Logger.debug(TAG, "initCtrlInfo end");
	}

	/**
	 * indexList holds the start index of each group. It starts at 0, and each InfoManagerWidget or
	 * TsInfomanagerNew at index i adds i and i+1, giving it a group of its own. Example: [text,
	 * text, info, text] gives [0, 2, 3], so the groups are [0,2), [2,3) and [3,4). Widgets created
	 * here serve only the type test and are discarded.
	 */
	public void buildControllerGroups() {
		indexList = new ArrayList();
		indexList.add(Integer.valueOf(0));
		controllers = new BaseFormWidget[dataRows.size()];
		for (int index = 0; index < dataRows.size(); index++) {
			BaseFormWidget ctrl = WidgetFactory.createWidget(elementList.get(index));
			// && binds tighter than ||, so this skips when the widget is null or is neither of the
			// two grouping types.
			if ((ctrl == null) || (!(ctrl instanceof InfoManagerWidget)) && (!(ctrl instanceof TsInfomanagerNew))) {
				continue;
			}
			indexList.add(Integer.valueOf(index));
			// When the last element is a grouping widget, i+1 equals dataRows.size() and opens an
			// empty group, which loadControllers drops because its card gets no children.
			if (index + 1 > dataRows.size())
				continue;
			indexList.add(Integer.valueOf(index + 1));
		}
	}

	/**
	 * Re-creates every widget. For each group it fills a fresh card: grouping widgets go straight
	 * into customerParent, and all others go into the card. The card is appended only if something
	 * was added to it.
	 */
	public void loadControllers() {
		Logger.debug(TAG, "loadControllers begin");
		controllers = new BaseFormWidget[dataRows.size()];
		for (int i = 0; i < indexList.size(); i++) {
			int nextIndex;
			// The last group runs to the end of dataRows.
			if (i + 1 == indexList.size()) {
				nextIndex = dataRows.size();
			} else {
				nextIndex = indexList.get(i + 1);
			}
			LinearLayout parentLayout = createRowLayout();
			for (int index = indexList.get(i); index < nextIndex; index++) {
				BaseFormWidget ctrl = WidgetFactory.createWidget(elementList.get(index));
				if (ctrl != null) {
					if ((ctrl instanceof InfoManagerWidget)
							|| (ctrl instanceof TsInfomanagerNew)) {
						ctrl.addToLayout(this, this.customerParent);
					} else {
						ctrl.addToLayout(this, parentLayout);
						if (!(ctrl instanceof BlankWidget)
								&& (index + 1 < nextIndex) && !isContactWidget(ctrl)) {
							parentLayout.addView(ctrl.createDivider(this));
						}
					}
				}
				// Null widgets are stored too, so every later loop over controllers must
				// null-check.
				this.controllers[index] = ctrl;
			}
			// A group holding only a grouping widget leaves its card empty, because that widget
			// was placed in customerParent directly.
			if (parentLayout.getChildCount() <= 0)
				continue;
			customerParent.addView(parentLayout);
		}
		Logger.debug(TAG, "loadControllers end");
	}

	private LinearLayout createRowLayout() {
		LinearLayout parentLayout = new LinearLayout(context);
		parentLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		parentLayout.setOrientation(LinearLayout.VERTICAL);
		parentLayout.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.dynamic_item_layout));
		return parentLayout;
	}

	/**
	 * Requests gcj02 coordinates in high-accuracy mode with an address, and repeats fixes every
	 * 3000 ms until stopLocation; fixes go to NewCustomerLocationListener, which holds this
	 * activity.
	 */
	public void initLocationClient() {
		mLocationClient = new LocationClient(context);
		mMyLocationListener = new NewCustomerLocationListener(this);
		mLocationClient.registerLocationListener(mMyLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("gcj02");
		option.setProdName("com.talnodex.sales.4.0");
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		option.setScanSpan(3 * 1000);
		mLocationClient.setLocOption(option);
	}

	public void showSubmitDialog() {
		DialogHelper
				.getInstance(this)
				.showConfirmDialog(getString(R.string.friendly_tips_title),
						getString(R.string.submit_tips_msg),
						getString(R.string.friendly_ok),
						new NewCustomerRetryDialogListener(this),
						getString(R.string.friendly_cancle), new NewCustomerNoOpDialogListener(
								this));
	}

	/**
	 * Disables the button at once so repeated taps cannot start a second upload; it is re-enabled
	 * only on a validation failure here or in dismissDialogAndShowError. Validation and photo
	 * upload run only while the button is visible and shows one of two fixed labels; otherwise the
	 * method goes straight to building the request.
	 */
	final void submitCustomer() {
		submitButton.setEnabled(false);
		if ((submitButton.getVisibility() == View.VISIBLE)
				&& ("提交".equals(submitButton.getText())
				|| "完成".equals(submitButton.getText()))) {
			// -- code for validate null
			for (BaseFormWidget ctrl : controllers) {
				// A non-null getDisplayText is treated as the widget's error; the first one found
				// is shown and submission stops.
				if (ctrl != null) {
					String str = ctrl.getDisplayText(this);
					if (null != str) {
						DialogHelper.getInstance(this).showAlert(getString(R.string.alert_dialog_tip), str);
						submitButton.setEnabled(true);
						return;
					}
				}
			}

			// Read from the value attribute of the widget bound to the customer-name column; if
			// several match the last wins, and it stays "" if none does.
			String customerName = "";
			for (BaseFormWidget ctrl : controllers) {
				if ((ctrl != null) && (null != ctrl.sourceMetadataColumnCode)
						&& (ctrl.sourceMetadataColumnCode.equals("v30_md_customer.name"))) {
					customerName = ctrl.getElement().attributeValue("value");
				}
			}

			// Photos are submitted at the top level and one level down inside InfoManagerWidget
			// and ExpandWidget children, each tagged with the customer name.
			for (BaseFormWidget ctrl : controllers) {
				if (ctrl == null)
					continue;
				if ((ctrl instanceof PhotoWidget))
					((PhotoWidget) ctrl).submit(customerName);
				if ((ctrl instanceof InfoManagerWidget)) {
					for (BaseFormWidget child : ((InfoManagerWidget) ctrl).children) {
						if ((child != null) && (child instanceof PhotoWidget)) {
							((PhotoWidget) child).submit(customerName);
						}
					}
				}
				if ((ctrl instanceof ExpandWidget)) {
					for (BaseFormWidget child : ((ExpandWidget) ctrl).children) {
						if ((child != null) && (child instanceof PhotoWidget)) {
							((PhotoWidget) child).submit(customerName);
						}
					}
				}
			}
		}

		new FileUtil();
		// Ensures the modfiles directory exists under external storage before the upload starts.
		FileUtil.createDirectory(Environment.getExternalStorageDirectory()
				+ "/talnodex/modfiles/");
		showDialog(getString(R.string.progress_title),
				getString(R.string.progress_uploading_data));
		// Holds a single map, which buildSubmitXml turns into one item element whose attributes
		// are the map's keys.
		List<Map> packedLocations = new ArrayList<Map>();

		String metadataColumnCode = "";
		if (moduleId.equals("44"))
			metadataColumnCode = "v30_md_customer.location";
		Map map = new HashMap();
		map.put("metadata_column_code", metadataColumnCode);
		map.put("source_metadata_column_code", "");
		map.put("type", "tsEditText");
		// Yields for example {"poiName":"A","address":"B"} by plain concatenation of the two
		// texts.
		map.put("infoValueJson", "{\"poiName\":\"" + poiNameText + "\",\"address\":\"" + addressText + "\"}");
		map.put("infoValue", addressText);
		map.put("original", "{\"text\":\"备注地址\",\"inputType\":\"default\"}");
		// The stored coordinates pass through convert here, while picker results pass through
		// revert on arrival; value reads as "lat,lng".
		double[] ll = CoordinateConverter.convert(latitude, longitude);
		String location = ll[0] + "," + ll[1];
		map.put("value", location);
		packedLocations.add(map);

		// May be null with errorMessage set (see buildSubmitXml); the document goes to the thread
		// as is.
		Document document = buildSubmitXml(packedLocations);
		String contacts = packContacts();

		new NewCustomerSubmitThread(this, document, contacts, latitude,
				longitude).start();
	}

	/**
	 * Copies each widget's element under a module root marked as an add action; createCopy is
	 * needed because a dom4j element that already has a parent cannot be added to another. A
	 * widget without an element sets errorMessage from its value and makes the method return null,
	 * though the loop keeps going and the last such widget's message wins.
	 */
	public Document buildSubmitXml(List<Map> locationList) {
		Document xmlDocument = DocumentHelper.createDocument();
		Element xmlModuleElement = xmlDocument.addElement("module");
		xmlModuleElement.addAttribute("id", this.moduleId);
		xmlModuleElement.addAttribute("parentModulesId", this.parentModuleId);
		xmlModuleElement.addAttribute("type", "cus_module");
		xmlModuleElement.addAttribute("actionType", "add");
		xmlModuleElement.addAttribute("name", this.moduleName);
		for (BaseFormWidget ctrl : controllers) {
			if (ctrl != null) {
				Element element = ctrl.getElement();
				if (element != null) {
					xmlModuleElement.add(element.createCopy());
				} else {
					errorMessage = ctrl.getValue();
					xmlDocument = null;
				}
			}
		}
		if (locationList != null)
			for (int i = 0; i < locationList.size(); i++) {
				// Attribute order follows HashMap iteration, so it is not fixed.
				Element adds = xmlModuleElement.addElement("item");
				Map maps = (Map) locationList.get(i);
				for (Iterator it = maps.entrySet().iterator(); it.hasNext();) {
					Map.Entry pairs = (Map.Entry) it.next();
					adds.addAttribute(pairs.getKey().toString(), pairs.getValue()
							.toString());
				}
			}

		return xmlDocument;
	}

	@Override
	public void onPhotoPicked(PhotoWidget pw) {
		try {
			pendingController = pw;
			Intent intent = new Intent();
			intent.setClass(this, CameraActivity.class);
			startActivityForResult(intent, 1);
		} catch (Exception e) {
			Toast.makeText(context, R.string.toast_carmer, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	@Override
	public void onImagePick(PhotoWidget pw, String[] pictures, int i) {
		pendingController = pw;
		openImagePager(this, i, pictures, true);
	}

	/**
	 * Dispatches on request code only, ignoring resultCode; it depends on pendingController having
	 * been set before the activity was launched.
	 */
	public void handleCameraResult(int requestCode, int resultCode, Intent data) {
		String path;
		switch (requestCode) {
		case 1:
			if (null != data) {
				Bundle extra = data.getExtras();
				path = extra.getString("imgfilepath");
				Logger.debug(TAG, "onCameraResult add imgfilepath = " + path);
				pendingController.fillLastPicture(path);
			}
			break;
		case 2:
			if (null != data) {
				Bundle extra = data.getExtras();
				extra.getIntArray("index");
				String[] destPic = extra.getStringArray("path");
				pendingController.removeDeletedPictures(destPic);
			}
			break;
		}
	}

	@Override
	public void onControllerUpdated(BaseFormWidget ctrl) {
	}

	@Override
	public void onStatusChanged(String status) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		handleCameraResult(requestCode, resultCode, data);
        if (contactLayoutMap != null &&
                CardScanHelper.handleActivityResult(this, requestCode, resultCode, data, CardScanHelper.TYPE_CONTACT, contactLayoutMap.size())) {
            return;
        } else if (requestCode == 200 && resultCode == 300) {
			if (data != null) {
				// A missing position arrives as -1 and is used as a contact key as is.
				int pos = data.getIntExtra("pos", -1);
				String name = data.getStringExtra("name");
				String vcf = data.getStringExtra("result");
				if ((vcf != null) && (!vcf.isEmpty())) {
					setContact(pos, name, vcf);
				}
			}
		} else if (102 == requestCode && data != null) {
			PointInfo pointInfo = (PointInfo) data.getParcelableExtra("pointInfo");
			// revert maps the picked point back into the stored coordinate system, and message
			// 589827 lets the handler refresh the UI.
			double[] ll = CoordinateConverter.revert(pointInfo.getLatitude(), pointInfo.getLongitude());
			latitude = ll[0];
			longitude = ll[1];
			addressText = pointInfo.getAddress();
			poiNameText = pointInfo.getPoiName();
			uiHandler.sendEmptyMessage(589827);
		} else if (requestCode == 2449) {
			this.finish();
		} else {
			if ((TextUtils.isEmpty(poiNameText)) && (TextUtils.isEmpty(addressText))) {
				startLocation();
			}
		}
	}

	/**
	 * Re-enables the submit button that submitCustomer disabled.
	 */
	public void dismissDialogAndShowError(String errorMessage) {
		dismissDialog();
		submitButton.setEnabled(true);
		submitButton.invalidate();
		DialogHelper.getInstance(this).showMessageDialog(null, errorMessage,
				getString(R.string.alert_dialog_btn_positive), null);
	}

	/**
	 * Result code 913 with addCus=true tells the caller that a customer was created.
	 */
	public void showSubmitSuccess() {
		dismissDialog();
		setResult(913, new Intent().putExtra(
				"addCus", true));
		DialogHelper
				.getInstance(this)
				.showConfirmDialog(null, getString(R.string.alert_dialog_msg_success), "查看详情",
						new NewCustomerDetailDialogListener(this), "退出",
						new NewCustomerExitDialogListener(this));
	}

	/**
	 * Unlike dismissDialogAndShowError, this leaves the submit button disabled.
	 */
	public void showSubmitError(String message) {
		dismissDialog();
		DialogHelper.getInstance(this).showDialog(getString(R.string.prompt), message);
	}

	public void onBackRequested() {
		confirmExit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super is not called, so exiting goes only through confirmExit.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			onBackRequested();
		return false;
	}

	/**
	 * 隐藏编辑框里面的联系人控件，因为要替换成新的联系人控件列表。
	 */
	private void hideContactControls() {
		// 8 is View.GONE, so the generated contact fields take no space and are replaced by the
		// contact list.
		for (BaseFormWidget ctrl : controllers) {
			if ((ctrl != null) && (isContactWidget(ctrl))
					&& ((ctrl instanceof EditTextWidget)))
				((EditTextWidget) ctrl).setRootVisibility(8);
		}
	}

	/**
	 * Appends the contact section after the form cards and then the spacer. Because both maps are
	 * new, the vCard contact lands at position 0.
	 */
	private void initContactSection(String vcfStr) {
		hideContactControls();
		// 为联系人添加布局
		View contactSectionView = View.inflate(context, R.layout.customer_contact_ctrl,
				null);
		customerParent.addView(contactSectionView);
		// 初始化控件
		contactMap = new HashMap();
		contactLayoutMap = new HashMap();
		llContainer = (LinearLayout) contactSectionView.findViewById(R.id.ll_contact);
		addContactView = (TextView) contactSectionView.findViewById(R.id.add_contact);

		// 添加事件
		contactSectionView.findViewById(R.id.add_contact).setOnClickListener(
				new NewCustomerContactAddClickListener(this));
		addContactSpacer();
		if (!android.text.TextUtils.isEmpty(vcfStr)) {
			VCardParser vcfParser = new VCardParser(vcfStr);
			// An unparsable card only shows a toast; the form stays empty.
			if (vcfParser.isValid()) {
				fillNameField(vcfParser.getOrganization());
				fillAddressField(vcfParser.getAddress());
				setContact(contactMap.size(), vcfParser.getName(), vcfParser.pack());
			} else {
				showToast("识别出错，请重试");
			}
		}
	}


	private void showToast(String str) {
		Toast.makeText(context, str, Toast.LENGTH_LONG).show();
	}

	/**
	 * Each value must be a JSON object string; for example {0:"{..a..}", 1:"{..b..}"} becomes
	 * "[{..a..},{..b..}]". Any exception returns "" for the whole set rather than a partial array.
	 */
	public String packContacts() {
		String res = "";
		try {
			JsonArray jsonArray = new JsonArray();
			for (int index = 0; index < contactMap.size(); index++) {
				String value = (String) contactMap.get(index);
				JsonObject2 jsonObject2 = new JsonObject2(value);
				jsonArray.put(jsonObject2);
			}
			res = jsonArray.toString();
		} catch (Exception e) {
			Logger.error(TAG, "packContact exception:" + Log.getStackTraceString(e));
			res = "";
		}

		return res;
	}

	/**
	 * Any metadata column starting with the contact prefix counts, regardless of widget type.
	 */
	public boolean isContactWidget(BaseFormWidget ctrl) {
		return (ctrl.metadataColumnCode != null)
				&& (ctrl.metadataColumnCode
						.startsWith("v30_md_customer.contact_"));
	}

	/**
	 * A horizontal row holding two spaces gives vertical spacing below the contact section.
	 */
	public void addContactSpacer() {
		LinearLayout tempLayout = new LinearLayout(this);
		tempLayout.setOrientation(LinearLayout.HORIZONTAL);

		TextView tempTextView = new TextView(this);
		tempTextView.setText("  ");
		tempTextView.setTextSize(TimeUtils.dpToPx(context, 20));
		tempLayout.addView(tempTextView);
		customerParent.addView(tempLayout);
	}

	/**
	 * 将名片识别出的名称填入"客户名称"控件内。
	 * 
	 * @param name
	 */
	private void fillNameField(String name) {
		// Every matching edit widget receives the name, not only the first one.
		for (BaseFormWidget ctrl : controllers) {
			if ((ctrl != null)
					&& (null != ctrl.metadataColumnCode)
					&& (ctrl.metadataColumnCode.equals("v30_md_customer.name"))
					&& (ctrl instanceof EditTextWidget)) {
				EditTextWidget editCtrl = (EditTextWidget) ctrl;
				editCtrl.setText2(name);
			}
		}

	}

	/**
	 * 将名片识别出的地址填入"客户地址"控件内。
	 * 
	 * @param address
	 */
	private void fillAddressField(String address) {
		for (BaseFormWidget ctrl : controllers) {
			if ((ctrl != null)
					&& (null != ctrl.metadataColumnCode)
					&& (ctrl.metadataColumnCode
							.equals("v30_md_customer.address"))
					&& (ctrl instanceof EditTextWidget)) {
				EditTextWidget editCtrl = (EditTextWidget) ctrl;
				editCtrl.setText2(address);
			}
		}

	}

	/**
	 * 展现或更新指定位置的联系人。
	 * @param pos 标签位置。
	 * @param name 标签显示的名称 。
	 * @param vcf 名片内容。
	 */
	private void setContact(final int pos, String name, String vcf) {
		// A new position inflates a row and appends it to llContainer; a known position reuses its
		// row and only updates the text and the vCard. The click listener is rebound on each call
		// so it carries the latest name and vCard.
		LinearLayout layoutTemp = null;
		TextView con_TextView;
		if (!contactLayoutMap.containsKey(pos)) {

			layoutTemp = (LinearLayout) View.inflate(context, R.layout.customer_contact_item, null);

			llContainer.addView(layoutTemp);
			con_TextView = (TextView) layoutTemp.findViewById(R.id.phone_tv);
			con_TextView.setText(name);
			contactMap.put(pos, vcf);
			contactLayoutMap.put(pos, layoutTemp);
		} else {
			layoutTemp = (LinearLayout) contactLayoutMap.get(pos);
			con_TextView = (TextView) layoutTemp.findViewById(R.id.phone_tv);
			con_TextView.setText(name);
			contactMap.put(pos, vcf);
		}

		con_TextView.setOnClickListener(new NewCustomerContactClickListener(this, pos, name, vcf));

	}

	private void startLocation() {
		Logger.info(TAG, "startLocation");
		// Guarded on isStarted, so repeated calls start the client only once.
		if ((mLocationClient != null) && (!mLocationClient.isStarted()))
			mLocationClient.start();
	}

	final void stopLocation() {
		// Likewise stops the client only when it is running.
		if ((mLocationClient != null) && (mLocationClient.isStarted()))
			mLocationClient.stop();
	}

	/**
	 * Must run only after the geocoder has a result; the message carries that result to the
	 * handler's thread.
	 */
	private void sendAddressMessage() {
		Message msg = new Message();
		msg.obj = rCoder.getResult();
		msg.what = 10003;
		uiHandler.sendMessage(msg);
	}

	@Override
	public void onReverseGeoRequest(ReverseGeocoder rCoder, int reqType,
			int status, Object data) {
		// reqType 2 forwards the address result, 0 and 3 send a bare 10012, and other types are
		// ignored; status and data are not read.
		switch (reqType) {
		case 2: // 获取地址返回
			try {
				sendAddressMessage();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 0:
		case 3:
			try {
				Message msg = new Message();
				msg.what = 10012;
				uiHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:

			break;
		}
	}
}
