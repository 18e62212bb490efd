/*
 * Multi-select text widget whose options come from a dictionary table column, defaulting to
 * v30_md_ent_dictionary.text. In form mode a tap on the text view opens a MultiSelectPicker bound
 * to this widget; getElement then saves selectedValue as value and the visible text as infoValue.
 * Detail mode shows the stored infoValue as it is. When infoValue is absent it instead looks up
 * each ";"-separated key from the text attribute and joins the results with commas.
 */
package com.talnodex.customwidget.cascade;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.customwidget.BaseFormWidget;
import com.talnodex.management.R;
import com.talnodex.util.db.DbQueryHelper;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.util.LinkedHashMap;

import org.dom4j.Element;

/**
 * 从指定表字段的字典数据中多选的文本控件，未指定时使用表v30_md_ent_dictionary的text字段。
 * 多个选项以；为分隔符，比如1；3
 * 
 */
@SuppressLint("NewApi")
public class ChecklistTextField extends BaseFormWidget {

	/** 选中的内容项. */
	String selectedValue = "";
	/** 前台显示的输入框. */
	TextView editView;
	/**
	 * Package-visible selection state, left for other classes in this package to use.
	 */
	boolean[] selectedFlags;
	private String selectedLabel = "";
	/** 对应的上下文 */
	Activity activity;
	/** 选项信息 */
	LinkedHashMap<String, String> optionMap = new LinkedHashMap<>();
	private TextView displayView;

	/** 指定表 */
	String table = "";
	/** 指定字段 */
	String column = "";
	/** 自定义条件 */
	String constraintCondition = "";

	/** 构造函数 */
	public ChecklistTextField(Element e) {
		// A source code without a dot, or a missing one, falls back to the dictionary table and
		// its text column.
		super(e);
		editable = true;
		String table = element.attributeValue("source_metadata_column_code", "");
		String[] result = table.split("\\.");
		if (result.length > 1) {
			this.table = result[0];
			this.column = result[1];
		} else {
			this.table = "v30_md_ent_dictionary";
			this.column = "text";
		}
		if (element.attribute("constraintCondition") != null) {
			this.constraintCondition = element.attributeValue("constraintCondition");
		}
	}

	/** 添加控件到Activity */
	@Override
	public void addToLayout(Activity activity, LinearLayout layout) {
		LinearLayout spinner = (LinearLayout) LinearLayout.inflate(activity, R.layout.tsctrl_tschecklist_text, null);
		layout.addView(spinner);
		this.activity = activity;
		editView = (TextView) spinner.findViewById(R.id.tsets_edit);
		// Selection is handled by the picker, which gets the whole widget.
		editView.setOnClickListener(new MultiSelectPicker(this));

		String caslist = element.attributeValue("value");
		try {
			// The title comes from the "text" key of the value attribute's JSON; if parsing fails
			// the label stays as before.
			JsonObject2 jsonobj = new JsonObject2(caslist);
			selectedLabel = jsonobj.getString("text");
		} catch (JsonException e) {
			e.printStackTrace();
		}
		displayView = (TextView) spinner.findViewById(R.id.tsets_textview);
		displayView.setText(selectedLabel);
		String validation = element.attributeValue("validation");
		if (validation != null && !"".equals(validation)) {
			try {
				JsonObject2 obj = new JsonObject2(validation);
				obj.isNull("notnull");
			} catch (JsonException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public String getType() {
		// Label and chosen text joined by two spaces.
		return this.selectedLabel + "  " + this.editView.getText().toString();
	}

	@Override
	public String getValue() {
		return defaultValue;
	}

	@Override
	public String getLabelFor(String savefield) {
		if (savefield.equals(this.metadataColumnCode)) {
			return this.editView.getText().toString();
		}
		return null;
	}

	@Override
	public void clear() {
		this.selectedValue = "";
		this.editView.setText("");
	}

	@Override
	public String getDisplayText(Context context) {
		// Returns the label when notnull is present and nothing is selected; otherwise null.
		String validation = this.element.attributeValue("validation");
		if (validation != null && !"".equals(validation)) {
			try {
				JsonObject2 obj = new JsonObject2(validation);
				boolean canEmpty = obj.isNull("notnull");
				if (!canEmpty) {
					if ("".equals(this.selectedValue)) {
						return this.selectedLabel + "";
					}
				}
			} catch (JsonException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public boolean addToLayoutIfVisible(Activity activity, LinearLayout layout) {

		LinearLayout stringLayout = (LinearLayout) LinearLayout.inflate(activity, R.layout.detail_tstextview, null);

		// 首先判断表单原文
		String title = element.attributeValue("original");
		// The detail title comes from the "text" key of the original attribute's JSON.
		try {
			JsonObject2 obj = new JsonObject2(title);
			selectedLabel = obj.getString("text");
		} catch (JsonException e) {
			e.printStackTrace();
		}
		TextView textView = (TextView) stringLayout.findViewById(R.id.tstextview_title);
		textView.setText(selectedLabel);

		String infoValue = "";
		if (element.attribute("infoValue") != null) {
			infoValue = element.attributeValue("infoValue");
			TextView contentView = (TextView) stringLayout.findViewById(R.id.tstextview_content);
			contentView.setText(infoValue);
		} else if (element.attribute("text") != null) {
			infoValue = element.attributeValue("text");
			DbQueryHelper queryHelper = new DbQueryHelper(activity);
			if (infoValue != null) {
				// Example: text "1;3" looks up keys 1 and 3 and shows "<v1>,<v3>" once the
				// trailing comma is cut.
				String[] keyArray = infoValue.split("\\;");
				String tmpValues = "";
				for (String key : keyArray) {
					tmpValues += queryHelper.getColumnValue(this.table, this.column, key) + ",";
				}
				TextView contentView = (TextView) stringLayout.findViewById(R.id.tstextview_content);
				// tmpValues is empty only when the split yields no keys, such as text ";";
				// otherwise it ends with a comma.
				if (tmpValues.equals("")) {
					contentView.setText(tmpValues);
				} else {
					contentView.setText(tmpValues.substring(0, tmpValues.length() - 1));
				}
			}
		}
		// Visibility follows the raw infoValue or text attribute, not the looked-up result.
		if (!TextUtils.isEmpty(infoValue)) {
			layout.addView(stringLayout);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void reset() {
	}

	@Override
	public Element getElement() {
		// The copy is returned and the widget's element is left unchanged.
		Element copyele = (Element) this.element.createCopy(); // 深复制
		super.swapOriginalValue(copyele);
		copyele.setAttributeValue("value", this.selectedValue);
		copyele.addAttribute("infoValue", this.editView.getText().toString());
		return copyele;
	}

	@Override
	public void setValue(String value) {

	}

	@Override
	public boolean isValid() {
		return "".equals(selectedValue);
	}
}
