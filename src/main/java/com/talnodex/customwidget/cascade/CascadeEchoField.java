/*
 * Shows a cascade choice as a parent line and a child line, plus editable echo rows that are
 * filled from the chosen code's record in a local metadata table. Form mode builds the rows in
 * addToLayout, and the choice then arrives through setCascadeValue, or through setValue followed
 * by onSelect from the action sheet. Both paths call loadEchoFields, which queries the table and
 * writes each result into a row. getElement packs the code, both cascade texts and every row into
 * comma-joined value and infoValue attributes. Detail mode (addToLayoutIfVisible) splits infoValue
 * back out in the same order.
 */
package com.talnodex.customwidget.cascade;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.customwidget.BaseFormWidget;
import com.talnodex.dao.CasListItem;
import com.talnodex.exreport.widget.ActionSheetListener;
import com.talnodex.management.R;
import com.talnodex.util.db.DbQueryHelper;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

/**
 * 级联型回显控件
 */
public class CascadeEchoField extends BaseFormWidget implements ActionSheetListener {

	/** 级联展示内容 */
	private TextView contentView;
	/** 级联下级选择内容 */
	private TextView spinnerView;
	/** 回显内容布局 */
	private LinearLayout echoLayout;
	/** 回显内容文本集合 */
	private TextView[] echoValueViews;
	/** 回显内容输入框集合，没有回显行时为空 */
	private EditText[] inputFields = new EditText[0];
	/**
	 * Cascade rows container; it also holds the echo-titled child row when echo display names are
	 * set.
	 */
	private LinearLayout cascadeLayout;
	/**
	 * Read-only value views used only in detail mode, one per display name, filled from infoValue
	 * positions 2 onwards.
	 */
	private TextView[] detailValueViews = new TextView[0];

	/** 级联选中项 */
	public String selectedCode = "";
	/**
	 * Raw saveCasCadeShowFields attribute, kept unsplit; it may be null.
	 */
	public String saveFieldCodes = null;

	/**
	 * Table half of source_metadata_column_code; stays empty when that attribute has no dot.
	 */
	private String metadataTable = "";

	private String metadataColumn = "";
	/**
	 * Qualified "table.column" names whose column part is queried for each echo row, in row order.
	 */
	private String[] showFields;
	/**
	 * Title for the child cascade row; when null or empty no such row is shown.
	 */
	private String echoDisplayNames;
	private String[] displayNames;
	/**
	 * Field codes parallel to the echo rows; fillEchoValues and getLabelFor match against them.
	 */
	private String[] saveFields;
	/**
	 * Listener added in addToLayout only to rows whose save field equals watchedCode1 or
	 * watchedCode2.
	 */
	private TextWatcher echoWatcher;
	private String watchedCode1, watchedCode2;
	Activity activity;

	/**
	 * Parses the XML attributes once; list attributes are comma-split, so "a.x,a.y" gives two
	 * entries.
	 */
	public CascadeEchoField(Element element) {
		super(element);
		editable = true;
		String table = element.attributeValue("source_metadata_column_code");
		// With "tbl.col" this gives ["tbl","col"]; with no dot the table and column stay empty
		// strings.
		String[] result = table.split("\\.");
		if (result.length > 1) {
			this.metadataTable = result[0];
			this.metadataColumn = result[1];
		}

		String casCadeShowFields = element.attributeValue("casCadeShowFields");
		if (casCadeShowFields != null && !TextUtils.isEmpty(casCadeShowFields)) {
			showFields = casCadeShowFields.split("\\,");
		}

		String saveCasCadeShowFields = element.attributeValue("saveCasCadeShowFields");
		this.saveFieldCodes = saveCasCadeShowFields;
		if (saveCasCadeShowFields != null && !TextUtils.isEmpty(saveCasCadeShowFields)) {
			saveFields = saveCasCadeShowFields.split("\\,");
		}

		String casCadeShowFieldDisplayNames = element.attributeValue("casCadeShowFieldDisplayNames");
		if (casCadeShowFieldDisplayNames != null && !TextUtils.isEmpty(casCadeShowFieldDisplayNames)) {
			displayNames = casCadeShowFieldDisplayNames.split("\\,");
		}
		// The echo title is read from the attribute spelled "echoDisplanNames".
		this.echoDisplayNames = element.attributeValue("echoDisplanNames");
	}

	@Override
	public void addToLayout(Activity context, LinearLayout layout) {
		this.activity = context;
		LinearLayout cascadeEchoView = (LinearLayout) View.inflate(context,
				R.layout.tsctrl_cascade_echotextview, null);
		layout.addView(cascadeEchoView);

		this.contentView = (TextView) cascadeEchoView.findViewById(R.id.tstextview_content);
		cascadeLayout = (LinearLayout) cascadeEchoView.findViewById(R.id.ll_cascade);
		// Without echo display names the lower level is kept in a view that is not shown.
		this.spinnerView = new TextView(activity);
		if (echoDisplayNames != null && !echoDisplayNames.isEmpty()) {
			addCascadeEcho(context, cascadeLayout, echoDisplayNames);
		}

		echoLayout = (LinearLayout) cascadeEchoView.findViewById(R.id.ll_echo);
		// Echo rows are only built when all three lists exist and have the same length; otherwise
		// inputFields stays empty and every row-based method does nothing.
		if (displayNames != null && saveFields != null && showFields != null
				&& displayNames.length == saveFields.length && displayNames.length == showFields.length) {
			this.inputFields = new EditText[displayNames.length];
			this.echoValueViews = new TextView[displayNames.length];
			for (int i = 0; i < inputFields.length; i++) {
				addEchoField(context, echoLayout, displayNames[i], "", i);
				// setEchoWatcher must be called before addToLayout, because the watcher is only
				// attached here while the rows are created.
				if (echoWatcher != null
						&& (saveFields[i].equals(watchedCode1) || saveFields[i].equals(watchedCode2))) {
					inputFields[i].addTextChangedListener(echoWatcher);
				}
			}
		}
	}

	/**
	 * Records a watcher and the two save-field codes it should track; it takes effect only at the
	 * next addToLayout.
	 */
	public void setEchoWatcher(TextWatcher echoWatcher, String code1, String code2) {
		this.echoWatcher = echoWatcher;
		watchedCode1 = code1;
		watchedCode2 = code2;
	}

	/**
	 * Replaces the hidden child-text view with the visible one from the inflated row, so later
	 * writes to spinnerView show on screen.
	 */
	private void addCascadeEcho(final Activity activity, LinearLayout layout, String echoDisplanName) {
		LinearLayout echoView = (LinearLayout) View.inflate(activity, R.layout.echo_cascade_tstextview, null);
		TextView spinnerTitle = (TextView) echoView.findViewById(R.id.tstextview_title);
		spinnerTitle.setText(echoDisplanName);
		spinnerView = (TextView) echoView.findViewById(R.id.ts_spinner);
		layout.addView(echoView);
	}

	/**
	 * Fills the inputFields and echoValueViews slots at editIndex, so both arrays must already be
	 * sized to cover it.
	 */
	private void addEchoField(final Activity activity, LinearLayout layout, String echoDisplayName, String echoValue,
			int editIndex) {
		LinearLayout echoView = (LinearLayout) View.inflate(activity, R.layout.echo_tstextview_new, null);
		TextView spinnerTitle = (TextView) echoView.findViewById(R.id.tstextview_title);
		spinnerTitle.setText(echoDisplayName);
		this.inputFields[editIndex] = (EditText) echoView.findViewById(R.id.tstextview_content);
		this.echoValueViews[editIndex] = (TextView) echoView.findViewById(R.id.tv_echo_content);
		// Supply-price rows get the two-decimal filter and a decimal number keyboard.
		if (showFields[editIndex].contains("v30_md_product.supply_price")) {
			applyDecimalFilter(inputFields[editIndex]);
		}
		inputFields[editIndex].setText(echoValue);
		echoValueViews[editIndex].setText(echoValue);
		layout.addView(echoView);
	}

	private void applyDecimalFilter(EditText editText) {
		// setFilters replaces any filters the EditText already had.
		editText.setFilters(new InputFilter[] { new DecimalInputFilter(this) });
		editText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	}

	/**
	 * Detail rows write into detailValueViews, which must be sized before this is called.
	 */
	private void addDetailEchoField(final Activity activity, LinearLayout layout, String echoDisplayName,
			String echoValue, int position) {
		LinearLayout echoView = (LinearLayout) View.inflate(activity, R.layout.echo_tstextview, null);
		TextView spinnerTitle = (TextView) echoView.findViewById(R.id.tv_title);
		spinnerTitle.setText(echoDisplayName);
		detailValueViews[position] = (TextView) echoView.findViewById(R.id.tv_content);
		detailValueViews[position].setText(echoValue);
		layout.addView(echoView);
	}

	private void addDetailCascadeEcho(Activity activity, LinearLayout layout, String echoDisplayName) {
		LinearLayout echoView = (LinearLayout) View.inflate(activity, R.layout.echo_tstextview, null);
		TextView spinnerTitle = (TextView) echoView.findViewById(R.id.tv_title);
		spinnerTitle.setText(echoDisplayName);
		spinnerView = (TextView) echoView.findViewById(R.id.tv_content);
		layout.addView(echoView);
	}

	/* 生成带有当前取值的元素副本 */
	@Override
	public Element getElement() {
		// Works on a copy, so repeated calls never change the widget's own element.
		Element copyEle = (Element) element.createCopy(); // 深复制
		super.swapOriginalValue(copyEle);

		// Example: code "A1", rows "5" and "" gives value "A1,5,0" and infoValue
		// "Parent,Child,5,0"; empty rows become "0".
		String values = selectedCode + ",";
		String options = contentView.getText().toString() + "," + spinnerView.getText().toString() + ",";
		String newValue = "";
		for (EditText inputField : inputFields) {
			String echo = inputField.getText().toString();
			if (echo == null || echo.isEmpty()) {
				newValue = newValue + "0,";
			} else {
				newValue = newValue + echo + ",";
			}
		}
		values = values + newValue;
		options = options + newValue;
		// Each piece adds a trailing comma, so dropping the last character removes exactly one
		// separator.
		copyEle.addAttribute("value", values.substring(0, values.length() - 1));
		copyEle.addAttribute("infoValue", options.substring(0, options.length() - 1));
		return copyEle;
	}

	@Override
	public void reset() {

	}

	/**
	 * Copies values into echo rows by matching names against saveFields; names and values are
	 * parallel comma lists.
	 */
	public void fillEchoValues(String valueNames, String values) {
		if (valueNames == null || values == null || inputFields.length == 0) {
			return;
		}
		String[] nameArr = valueNames.split("\\,");
		// split drops trailing empty strings, so values "1," against names "a,b" gives lengths 1
		// and 2 and nothing is filled.
		String[] valueArr = values.split("\\,");
		if (nameArr.length != valueArr.length) {
			return;
		}

		int i = 0;
		for (String echoField : saveFields) {
			int j = 0;
			for (String resultField : nameArr) {
				// If a name appears more than once, the later value wins; an empty value leaves
				// the row's existing text.
				if (echoField.equals(resultField)) {
					if (!valueArr[j].isEmpty()) {
						inputFields[i].setText(valueArr[j]);
					}
				}
				j++;
			}
			i++;
		}
	}

	/**
	 * On selection, the child line shows the code's column value and the parent line shows the
	 * result of getParentCode for it; then the echo rows are reloaded.
	 */
	public void setCascadeValue(String code, boolean isSelected) {
		if (isSelected) {
			this.selectedCode = code;
			DbQueryHelper queryHelper = new DbQueryHelper(activity);
			String optionStr = queryHelper.getColumnValue(metadataTable, metadataColumn, code);
			this.spinnerView.setText(optionStr);
			String contentStr = queryHelper.getParentCode(metadataTable, metadataColumn, code);
			this.contentView.setText(contentStr);
			this.loadEchoFields(code);
		} else {
			reset();
		}
	}

	@Override
	public String getValue() {
		return defaultValue;
	}

	@Override
	public String getType() {
		return this.contentView.getText().toString();
	}

	@Override
	public void setValue(String value) {
		// Prepares the action sheet: shows the parent text and lists the children whose parentCode
		// equals value.
		DbQueryHelper queryHelper = new DbQueryHelper(activity);
		String contentStr = queryHelper.getColumnValue(metadataTable, metadataColumn, value);
		this.contentView.setText(contentStr);
		List<CasListItem> items = queryHelper.listItems(metadataTable, metadataColumn, "parentCode", value);
		if (echoDisplayNames != null && !echoDisplayNames.isEmpty()) {
			List<String> itemNames = new ArrayList<>();
			for (CasListItem item : items) {
				itemNames.add(item.getName());
			}
			// The item list is stored as the tag so onSelect can map the picked index back to a
			// code.
			spinnerView.setTag(items);
			spinnerView.setOnClickListener(new CascadeItemClickListener(this, itemNames));
		}
		queryHelper.release();
	}

	@Override
	public String getLabelFor(String savefield) {
		// The widget's own column code returns the parent text; any other code returns the
		// matching echo row, or null when none matches.
		if (!savefield.equals(this.metadataColumnCode)) {
			for (int i = 0; i < inputFields.length; i++) {
				if (saveFields[i].equals(savefield)) {
					return inputFields[i].getText().toString();
				}
			}
		} else {
			return contentView.getText().toString();
		}
		return null;
	}

	@Override
	public boolean isValid() {
		// Returns true only while no cascade code has been selected.
		return selectedCode.isEmpty();
	}

	@Override
	public void clear() {
		this.selectedCode = "";
		this.contentView.setText("");
		for (EditText inputField : inputFields) {
			inputField.setText("");
		}
	}

	@Override
	public String getDisplayText(Context context) {
		// Returns "" when the validation JSON has a non-null notnull and nothing is selected;
		// otherwise null, including when the JSON fails to parse.
		String validation = this.element.attributeValue("validation");
		if (validation != null && !"".equals(validation)) {
			try {
				JsonObject2 obj = new JsonObject2(validation);
				boolean canEmpty = obj.isNull("notnull");
				if (!canEmpty) {
					if ("".equals(selectedCode)) {
						return "";
					}
				}
			} catch (JsonException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Precondition: every showFields entry contains a dot, and queryFields returns at least as
	 * many values as there are echo rows.
	 */
	private void loadEchoFields(String key) {

		DbQueryHelper queryHelper = new DbQueryHelper(activity);
		if (showFields != null && showFields.length != 0) {
			String[] showFieldCode = new String[showFields.length];
			for (int i = 0; i < showFields.length; i++) {
				String[] fields = showFields[i].split("\\.");
				// "v30_md_product.supply_price" becomes "supply_price"; all columns are queried
				// from metadataTable.
				showFieldCode[i] = fields[1];
			}
			String[] values = queryHelper.queryFields(metadataTable, showFieldCode, key);
			for (int i = 0; i < inputFields.length; i++) {
				inputFields[i].setText(values[i]);
				echoValueViews[i].setText(values[i]);
			}
			queryHelper.release();
		}
	}

	@Override
	public boolean addToLayoutIfVisible(Activity context, LinearLayout layout) {
		// Detail mode: builds read-only rows, fills them from the stored infoValue, and adds the
		// view only when infoValue is not empty.
		LinearLayout detailView = (LinearLayout) View.inflate(context, R.layout.detail_tsechocascadetextview, null);
		this.activity = context;
		String title = element.attributeValue("original");
		try {
			// A missing or malformed original attribute leaves the title empty.
			JsonObject2 obj = new JsonObject2(title);
			title = obj.getString("text");
		} catch (JsonException e) {
			e.printStackTrace();
			title = "";
		}
		TextView spinnerTitle = (TextView) detailView.findViewById(R.id.echo_detail_title);
		spinnerTitle.setText(title);
		LinearLayout cascDetailLayout = (LinearLayout) detailView.findViewById(R.id.ll_cascade_detail);
		// Fallback target for the child text when no echo title row is added.
		spinnerView = new TextView(context);
		if (echoDisplayNames != null) {
			addDetailCascadeEcho(context, cascDetailLayout, echoDisplayNames);
		}

		LinearLayout echoDetailLayout = (LinearLayout) detailView.findViewById(R.id.ll_echo_detail);
		if (displayNames != null) {
			detailValueViews = new TextView[displayNames.length];
			for (int i = 0; i < displayNames.length; ++i) {
				addDetailEchoField(context, echoDetailLayout, displayNames[i], "", i);
			}
		}
		String infoValue = "";
		if (element.attribute("infoValue") != null) {
			infoValue = element.attributeValue("infoValue");
			if (infoValue != null && !infoValue.isEmpty()) {
				// Example: "Parent,Child,5,0" shows Parent as content, Child on the child row,
				// then 5 and 0 in the first two detail rows.
				String[] datas = infoValue.split("\\,");
				if (datas.length > 2) {
					TextView echoTitleView = (TextView) detailView.findViewById(R.id.echo_detail_content);
					echoTitleView.setText(datas[0]);
					spinnerView.setText(datas[1]);
					// 前两项为级联内容，其后依次为各回显字段的值；多于回显行的值不显示
					for (int i = 2; i < datas.length && i - 2 < detailValueViews.length; ++i) {
						detailValueViews[i - 2].setText(datas[i]);
					}
				} else if (datas.length == 2) {
					TextView echoTitleView = (TextView) detailView.findViewById(R.id.echo_detail_content);
					echoTitleView.setText(datas[0]);
					spinnerView.setText(datas[1]);
				} else if (datas.length == 1) {
					TextView echoTitleView = (TextView) detailView.findViewById(R.id.echo_detail_content);
					echoTitleView.setText(datas[0]);
				}
			}
		}
		if (!TextUtils.isEmpty(infoValue)) {
			layout.addView(detailView);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onSelect(int index) {
		// Uses the item list stored as the tag by setValue, so setValue must run before the sheet
		// can deliver a selection.
		selectedCode = ((CasListItem) ((List) spinnerView.getTag()).get(index)).getCode();
		loadEchoFields(selectedCode);
	}

}
