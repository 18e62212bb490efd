/*
 * A form widget that keeps a list of detail records, one per record code, each a row of child
 * widgets built from the element's children, and shows running totals over them. addToLayout must
 * run first: it binds the callback activity that is later used to inflate rows, reach the database
 * and reach the loader's handler, and it creates the summary views. Records are added when a
 * product is picked, and text watchers on the configured var1/var2 fields recompute the totals
 * through refreshTotals. detailLayouts and controlsByKey share the record code as key and are
 * updated together on add and delete. getElement serialises every record's widgets and, as a side
 * effect, writes the echo values to the customer row through saveRecords.
 */
package com.talnodex.customwidget.infomanager;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobilesecuritysdk.deviceID.LOG;
import com.talnodex.convertible.CarameCallBack;
import com.talnodex.customwidget.BaseFormWidget;
import com.talnodex.customwidget.WidgetFactory;
import com.talnodex.customwidget.listener.ValueListener;
import com.talnodex.customwidget.cascade.CascadeEchoField;
import com.talnodex.customwidget.cascade.EchoTextView;
import com.talnodex.customwidget.cascade.EditTextWidget;
import com.talnodex.customwidget.marker.BlankWidget;
import com.talnodex.dao.Product;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.util.db.DbQueryHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.dom4j.Element;
import org.json.JSONArray;
import org.json.JSONObject;

public class InfoManagerControl extends BaseFormWidget implements TextWatcher,ValueListener{

	private LinearLayout addButton;
	private TextView titleView;
	/**
	 * Set by onValueChanged; while it is null, saveRecords writes nothing.
	 */
	private String customerCode;
	private LinearLayout summaryLayout;
	private TextView summaryText,summarySubText;
	/**
	 * Only "1" lets a picked product be added as a record.
	 */
	public String funType=null;
	private ArrayList<Element> childElements = new ArrayList<Element>();
	/**
	 * Set in addToLayout from the host activity, and null before that.
	 */
	CarameCallBack callBack;
	/**
	 * 1-based position of the child widget that receives the record code; a non-empty
	 * echoControllIndex attribute replaces the default of 1.
	 */
	private int echoIndex = 1;
	/**
	 * 1 stores records as orders and 2 as inventory; any other value keeps them out of the
	 * database.
	 */
	public int metadataType = 0;
	/**
	 * Read from the value JSON: var1, var2 and operator drive the main total, which uses unit
	 * quantify and prefix totalName; the x1/y1/operX1 set drives the sub total with prefix
	 * totalNameX1; display "1" hides the summary.
	 */
	private String displayName = "",quantify = "",operator = null,var1 = null,var2 = null,displayMode="",totalName="",operX1= "",
			totalFieldX1=null,totalFieldY1=null,totalNameX1 = "";
	/**
	 * Row view per record code; add and delete update this map together with controlsByKey, so
	 * both hold the same keys.
	 */
	HashMap<String,RelativeLayout> detailLayouts = new HashMap<String,RelativeLayout>();
	public HashMap<String,BaseFormWidget[]> controlsByKey = new HashMap<String,BaseFormWidget[]>();
	LinearLayout  infoContainer;

	public InfoManagerControl(Element e) {
		super(e);
		JsonObject2 jObj;
		funType = element.attributeValue("funType");
		String sIndex = element.attributeValue("echoControllIndex");
		if (sIndex != null && !sIndex.isEmpty()) {
			echoIndex = Integer.parseInt(sIndex);
		}
		String type = element.attributeValue("metadata_type");
		if (type != null && !type.isEmpty()) {
			metadataType = Integer.parseInt(type);
		}
		// Children are kept as elements so that each record can build its own fresh set of widgets
		// from them.
		Iterator<Element> it = e.elementIterator();
		while (it.hasNext()) {
			// This loop variable shadows the element field only inside the loop, so the value
			// attribute below is read from the field.
			Element element = it.next();
			childElements.add(element);
		}
		String valJsonStr = element.attributeValue("value");

		try {
			jObj = new JsonObject2(valJsonStr);
			// Each key is optional; a key that is absent or JSON-null leaves the field at its
			// default.
			if (!jObj.isNull("displayName"))
				displayName = jObj.getString("displayName");
			if (!jObj.isNull("quantify"))
				quantify = jObj.getString("quantify");
			if (!jObj.isNull("var1"))
				var1 = jObj.getString("var1");
			if (!jObj.isNull("var2"))
				var2 = jObj.getString("var2");
			if (!jObj.isNull("operator"))
				operator = jObj.getString("operator");
			if (!jObj.isNull("display"))
				displayMode = jObj.getString("display");

			if (!jObj.isNull("totalName"))
				totalName = jObj.getString("totalName");
			if (!jObj.isNull("operx1"))
				operX1 = jObj.getString("operx1");
			if (!jObj.isNull("totalFieldy1"))
				totalFieldY1 = jObj.getString("totalFieldy1");
			if (!jObj.isNull("totalFieldx1"))
				totalFieldX1 = jObj.getString("totalFieldx1");
			if (!jObj.isNull("totalNamex1"))
				totalNameX1 = jObj.getString("totalNamex1");
		} catch (JsonException e1) {
			// A malformed value JSON is only printed: fields read before the failure keep their
			// new values and the rest keep their defaults.
			e1.printStackTrace();
		}
	}

	@Override
	public void addToLayout(Activity activity, LinearLayout container) {
		// 添加进页面
		callBack = (CarameCallBack) activity;
		LinearLayout detail_title = (LinearLayout) View.inflate(activity,
				R.layout.tsctrl_infomanager_title, null);
		titleView = (TextView) detail_title.findViewById(R.id.tv_title);
		titleView.setText(displayName);
		infoContainer = (LinearLayout) detail_title.findViewById(R.id.info_ctrl);
		addButton = (LinearLayout) detail_title.findViewById(R.id.ll_info_add);
		addButton.setOnClickListener(new AddClickListener3(this));
		summaryLayout = (LinearLayout) detail_title.findViewById(R.id.ll_info_summary);
		summaryText = (TextView) detail_title.findViewById(R.id.tv_info_summary);
		summarySubText = (TextView) detail_title
				.findViewById(R.id.tv_info_summary_1);
		if (displayMode.equals("1"))
			summaryLayout.setVisibility(View.GONE);
		else
			summaryLayout.setVisibility(View.VISIBLE);
		container.addView(detail_title);
	}


	/**
	 * Adds the picked product as a record keyed by its code, or reselects it if it is already
	 * listed; it does nothing unless funType is "1", and nothing when no result data is given.
	 */
	public void onProductPicked(Intent data) {
		if (!funType.equals("1")||data==null)
			return;
		Product pdt = (Product)data.getParcelableExtra("key");		
		addOrUpdateRecord(pdt.getCode(), null, null);
	}

	private void addOrUpdateRecord(final String code, final String cvalues,final String clabels) {
		if (detailLayouts.containsKey(code)) {
			// 如果该记录已经被添加 则选中
			if (cvalues == null || clabels == null) {
				ImageView iv = (ImageView) detailLayouts.get(code).findViewById(R.id.iv_info_check);
				String status = (String) iv.getTag();
				if (status != null && status.equals("0"))
					iv.performClick();
			}
			return;
		}

		/** 添加该产品新子布局 显示该产品详细信息 */
		RelativeLayout childLayout = (RelativeLayout) View.inflate(callBack,
				R.layout.tsctrl_infomanager_title_item, null);
		LinearLayout ll_info_ctrl = (LinearLayout) childLayout.findViewById(R.id.ll_info_ctrl);

		// Each record gets its own widgets built from the stored child elements, so rows never
		// share widget state.
		BaseFormWidget[] controlInChild = new BaseFormWidget[childElements
				.size()];
		for (int i = 0; i < controlInChild.length; i++) {
			controlInChild[i] = WidgetFactory.createWidget(childElements.get(i));

			// If the factory cannot build a child, the row is abandoned: it is neither attached to
			// infoContainer nor registered, so the record is not added.
			if (controlInChild[i] == null) {
				return;
			}
			// Only edit fields bound to var1 or var2 feed the main total, so only they get this
			// control as text watcher; echo widgets receive this control together with both
			// variable names.
			if (controlInChild[i] instanceof EditTextWidget) {
				if (controlInChild[i].metadataColumnCode.equals(var1)
						|| controlInChild[i].metadataColumnCode.equals(var2)) {
					((EditTextWidget)controlInChild[i]).setTextWatcher(this);
				}
			}else if(controlInChild[i] instanceof EchoTextView){
				((EchoTextView)controlInChild[i]).setWatcher(this,var1,var2);
			}else if(controlInChild[i] instanceof CascadeEchoField){
				((CascadeEchoField) controlInChild[i]).setEchoWatcher(this, var1, var2);
			}
			controlInChild[i].addToLayout(callBack, ll_info_ctrl);
			// Example: with echoIndex 2, the second child (i = 1) receives the record code; saved
			// values and labels are filled in only when both are given.
			if(i+1 == echoIndex){
				if(controlInChild[i] instanceof EchoTextView){
					((EchoTextView)controlInChild[i]).setValue(code);
					if(cvalues != null && clabels != null)
						((EchoTextView)controlInChild[i]).fillValues(cvalues, clabels);
				}else if(controlInChild[i] instanceof CascadeEchoField){
					if(cvalues != null && clabels != null){
						((CascadeEchoField)controlInChild[i]).setCascadeValue(code, true);
						((CascadeEchoField)controlInChild[i]).fillEchoValues(cvalues, clabels);
					}else{
						((CascadeEchoField)controlInChild[i]).setCascadeValue(code, false);
					}
				}
			}
			
			// A divider follows each non-blank widget except the last.
			if (!(controlInChild[i] instanceof BlankWidget)) {
				if (i + 1 < controlInChild.length)
					ll_info_ctrl.addView(controlInChild[i]
							.createDivider(callBack));
			}
		}
		RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		childLayout.addView(createDividerWithMargins(callBack, 0, 0, 0, 0),
				childParams);
		infoContainer.addView(childLayout);
		// The delete icon's tag carries the record code that DeleteClickListener2 uses as the map
		// key.
		ImageView iv = (ImageView) childLayout.findViewById(R.id.iv_info_delete);
		iv.setTag(code);
		iv.setOnClickListener(new DeleteClickListener2(this));

		LinearLayout ll_info_content = (LinearLayout) childLayout.findViewById(R.id.ll_info_content);
		ll_info_content.setTag(code);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_info_content
				.getLayoutParams();
		params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		ll_info_content.setLayoutParams(params);
		// The record is registered only after its row is fully built and attached, using the code
		// as the shared key of both maps.
		detailLayouts.put(code, childLayout);
		this.controlsByKey.put(code, controlInChild);
	}
	
	
	/**
	 * Gathers the JSON of every EchoTextView in every record into one array, in HashMap iteration
	 * order, and stores it in the customer row's order or inventory column, chosen by
	 * metadataType.
	 */
	public void saveRecords(){
		JSONArray array = new JSONArray();
		Collection<BaseFormWidget[]> values = controlsByKey.values();
		Iterator<BaseFormWidget[]> it = values.iterator();
		while (it.hasNext()) {
			BaseFormWidget[] childs = it.next();
			for (BaseFormWidget baseFormWidget : childs) {
				if(baseFormWidget instanceof EchoTextView){
					JSONObject json = ((EchoTextView)baseFormWidget).toJsonObject();
					if(json != null)
						array.put(json);
				}
			}
		}
		DbQueryHelper helper = new DbQueryHelper(callBack);
		ContentValues cv = new ContentValues();
		Logger.info("TsInfoManagerNew", "saveRecordsList array = " + array.toString());
		if (metadataType == 1) {// 订单
			cv.put("business_order", array.toString());
		} else if (metadataType == 2) {// 库存
			cv.put("business_inventory", array.toString());
		} else {// 常规数据
			return;
		}
		// Without a customer code from onValueChanged, there is no row to update.
		if (customerCode != null)
			helper.updateRows("v30_md_customer", cv, "code=?", new String[] { customerCode });
	}

	/**
	 * Returns a copy of the element whose children are replaced by the current record widgets'
	 * elements; each gets flag set to its record's position in map iteration order, so the first
	 * record's widgets get flag 0 and the second's get flag 1.
	 */
	@Override
	public Element getElement() {
		Element copy = element.createCopy();
		copy.clearContent();
		// The formatted main total replaces value in the original JSON; summaryText is assigned
		// only in addToLayout, so that method must have run first.
		if(!displayMode.equals("1")){
			String originJson = copy.attributeValue("original");
			try {
				JsonObject2 jObj = new JsonObject2(originJson);
				jObj.put("value", summaryText.getText().toString());
				copy.addAttribute("original", jObj.toString());
			} catch (JsonException e) {
				Logger.info("TsInfoManagerNew","getInfoValue sum error"+LOG.getStackString(e));
			}
		}
		int flag = 0;
		Set<Map.Entry<String, BaseFormWidget[]>> entrys = controlsByKey.entrySet();
		Iterator<Map.Entry<String, BaseFormWidget[]>> it = entrys.iterator();
		while (it.hasNext()) {
			Map.Entry<String, BaseFormWidget[]> entry = it.next();
			BaseFormWidget[] controls = entry.getValue();
			for (BaseFormWidget c:controls) {
				Element e = c.getElement();
				e.addAttribute("flag", "" + flag);
				copy.add(e);
			}
			flag++;
		}
		// Serialising the control also persists the records.
		saveRecords();
		return copy;
	}

	@Override
	public String getValue() {
		return defaultValue;
	}

	@Override
	public String getType() {
		return "";
	}

	/**
	 * Answers only for its own column code, with an empty label; any other key gives null.
	 */
	@Override
	public String getLabelFor(String key) {
		if (key.equals(metadataColumnCode)) {
			return "";
		}
		return null;
	}

	/**
	 * Clears each record's widgets but keeps the rows and their map entries.
	 */
	@Override
	public void clear() {
		Collection<BaseFormWidget[]> values = controlsByKey.values();
		Iterator<BaseFormWidget[]> it = values.iterator();
		while (it.hasNext()) {
			BaseFormWidget[] child = it.next();
			for (BaseFormWidget item : child) {
				item.clear();
			}
		}
	}

	/**
	 * Returns the first non-null text of any record widget, in map iteration order, or null when
	 * there are no records.
	 */
	@Override
	public String getDisplayText(Context activity) {
		Collection<BaseFormWidget[]> values = controlsByKey.values();
		Iterator<BaseFormWidget[]> it = values.iterator();
		while (it.hasNext()) {
			BaseFormWidget[] child = it.next();
			for (BaseFormWidget item : child) {
				String text = item.getDisplayText(activity);
				if(text!=null)
					return text;				
			}
		}
		return null;
	}

	/**
	 * Builds a read-only detail view from a fresh widget set made from the child elements rather
	 * than from the records, and shows the total saved under value in the original JSON.
	 */
	@Override
	public boolean addToLayoutIfVisible(Activity aty, LinearLayout container) {
		boolean showControl;
		JsonObject2 jObj = null;
		// 明细布局
		LinearLayout detail_layout = (LinearLayout) View.inflate(aty,
				R.layout.tsctrl_infomanager_new_detail, null);
		if(displayMode.equals("1"))
			detail_layout.findViewById(R.id.ll_info_summary).setVisibility(View.GONE);
		else{
			detail_layout.findViewById(R.id.ll_info_summary).setVisibility(View.VISIBLE);
			String originJson = element.attributeValue("original");
			try {
				jObj = new JsonObject2(originJson);
				if(jObj.has("value"))
					((TextView)detail_layout.findViewById(R.id.tv_info_summary)).setText(jObj.getString("value"));
			} catch (JsonException e) {
				Logger.info("TsInfoManagerNew","detail display sum"+LOG.getStackString(e));
			}
		}
		LinearLayout tipContainer = (LinearLayout) detail_layout
				.findViewById(R.id.info_ctrl);
		BaseFormWidget[] controlInfos = new BaseFormWidget[childElements.size()];
		for (int i = 0; i < controlInfos.length; i++) {
			controlInfos[i] = WidgetFactory.createWidget(childElements.get(i));
			if (controlInfos[i] != null) {
				// 显示明细子项布局 先获取是否需要显示
				showControl = controlInfos[i].addToLayoutIfVisible(aty,
						tipContainer);
				// 判断显示
				if (showControl) {
					// A line follows each shown child except the last.
					if (i + 1 < controlInfos.length)
						tipContainer.addView(createLine(aty, 10f));
				} else {
					// When the last child is hidden, the last view is always the line added after
					// an earlier shown child, so removing it drops that trailing line.
					if (i + 1 == controlInfos.length
							&& tipContainer.getChildCount() > 0)// 如果最后一个隐藏
						tipContainer.removeViewAt(tipContainer.getChildCount() - 1);
				}
			}
		}
		// The view is attached, and true returned, only when at least one child was shown.
		if (tipContainer.getChildCount() > 0) {
			// 明细有数据
			container.addView(detail_layout);
			return true;
		}
		// 明细无数据
		return false;
	}

	@Override
	public void reset() {
	}

	@Override
	public void setValue(String value) {
	}

	/**
	 * Returns false at the first invalid widget of any record; null entries are skipped, and
	 * having no records counts as valid.
	 */
	@Override
	public boolean isValid() {
		Collection<BaseFormWidget[]> values = controlsByKey.values();
		Iterator<BaseFormWidget[]> it = values.iterator();
		while (it.hasNext()) {
			BaseFormWidget[] child = it.next();
			for (BaseFormWidget item : child) {
				if (item != null && !item.isValid())
					return false;
			}
		}
		return true;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Every edit of a watched var1/var2 field recomputes both totals.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		refreshTotals();
	}

	/**
	 * Recomputes the main total and then the sub total; DeleteClickListener2 also calls this after
	 * removing a record.
	 */
	final void refreshTotals() {
		updateSummary();
		updateSubSummary();
	}
	
	private void updateSummary() {// 更新明细上的总计数字
		String summaryMoney = "";
		double total = 0;// 总计
		Collection<BaseFormWidget[]> infos = controlsByKey.values();
		Iterator<BaseFormWidget[]> it = infos.iterator();
		// Example: two records with operator mul, quantities 2 and 1 and prices 3.5 and 4, give 7
		// + 4 = 11, shown as totalName + "11.00" + quantify.
		while (it.hasNext()) {// 遍历所有明细的信息项
			BaseFormWidget[] arr = it.next();
			total = aggregate(arr, var1, var2, operator) + total;
		}
		summaryMoney = formatAmount(total, quantify);
		summaryText.setText(totalName + summaryMoney);
	}

	/**
	 * Works like the main total but over the x1/y1 fields with operX1, prefixed by totalNameX1 and
	 * without a unit.
	 */
	private void updateSubSummary() {
		String summarySubMoney = "";
		double total = 0;
		Collection<BaseFormWidget[]> infos = controlsByKey.values();
		Iterator<BaseFormWidget[]> it = infos.iterator();
		while (it.hasNext()) {
			BaseFormWidget[] arr = it.next();
			total = aggregate(arr, totalFieldX1, totalFieldY1, operX1) + total;
		}
		summarySubMoney = formatAmount(total, "");
		summarySubText.setText(totalNameX1 + summarySubMoney);
	}

	/**
	 * Applies add, sub, mul or div to the two parsed strings; an unknown or null operator, or an
	 * unparsable value, gives null because the exception is swallowed.
	 */
	private Double compute(String var1, String var2 ,String operator){
		Double d = null;
		try {
			if (operator.equals("add")) {
				d = Double.parseDouble(var1)
						+ Double.parseDouble(var2);
			} else if (operator.equals("sub")) {
				d = Double.parseDouble(var1)
						- Double.parseDouble(var2);
			} else if (operator.equals("mul")) {
				d = Double.parseDouble(var1)
						* Double.parseDouble(var2);
			} else if (operator.equals("div")) {
				d = Double.parseDouble(var1)
						/ Double.parseDouble(var2);
			}
		} catch (Exception e) {
			
		}
		return d;
	}
	
	/**
	 * Formats with two fixed decimals and appends the unit, so 11 with "pcs" becomes "11.00pcs".
	 */
	private String formatAmount(double total,String quantify){
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(total) + quantify;
	}
	
	/**
	 * Finds the labels of var1 and var2 among a record's widgets; when several widgets answer, the
	 * last non-null label wins, and a variable nobody answers stays empty.
	 */
	private double aggregate(BaseFormWidget[] arr, String var1, String var2,
			String operator) {
		String var1Val = "";// 变量1值
		String var2Val = "";// 变量2值
		Double d = null;
		for (BaseFormWidget item : arr) {// 遍历明细所有子项，查找var1,var2关联情况
			if (item != null) {
				if (var1 != null) {
					String tempVar1Val = item.getLabelFor(var1);
					if (tempVar1Val != null)
						var1Val = tempVar1Val;
				}
				if (var2 != null) {
					String tempVar2Val = item.getLabelFor(var2);
					if (tempVar2Val != null)
						var2Val = tempVar2Val;
				}
			}
		}
		d = compute(var1Val, var2Val, operator);
		// When the operation cannot be computed, the record counts as var1 alone: var1 "5" with an
		// empty var2 gives 5, and an empty or non-numeric var1 gives 0.
		if(d == null){
			d = 0.0;
			if(var1Val.equals("")){
				var1Val = "0";
			}
			try {
				d = Double.parseDouble(var1Val) + d;
			} catch (NumberFormatException e) {
				// Text that is not a number counts as 0.
			}
			return d;
		}else{
			return 0 + d;
		}
	}
	
	/**
	 * A non-empty value becomes the customer code that saveRecords updates and starts a load of
	 * that customer's saved records; null or empty values are ignored.
	 */
	@Override
	public void onValueChanged(String value) {
		if (value != null && !value.isEmpty()) {
			customerCode = value;
			startLoading(value);
		}
	}
	
	/**
	 * Each call starts a new RecordLoader thread, and its result arrives through the callback's
	 * handler rather than as a return value.
	 */
	public void startLoading(String code) {
		Thread thread = new RecordLoader(this, code);
		thread.start();
	}
}
