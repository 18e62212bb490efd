/*
 * Base for form fields that are built from a dom4j XML element and write back to it. The
 * constructor reads the column codes and records the element's starting value in an original
 * attribute. Subclasses supply display, value, layout, validity, clear and reset behaviour through
 * the abstract methods. Shared helpers apply JSON validation rules to an EditTextEx, swap the
 * current and original values, and build thin divider views for the form layout.
 */
package com.talnodex.customwidget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.talnodex.management.R;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.widget.EditTextEx;

import org.dom4j.Element;

/**
 * 基础表单
 * 
 */
public abstract class BaseFormWidget 
{
	

	/**
	 * Starts at 1 and changes only through setSortIndex while the widget is editable.
	 */
	protected int sortIndex=1;
	public boolean editable=false;
	protected String defaultValue="";//默认值
	/**
	 * Both codes are read from the element in the constructor; each stays null when its attribute
	 * is absent.
	 */
	public String metadataColumnCode="", sourceMetadataColumnCode="";
	public final String KEY_VALUE = "value";
	private final String KEY_TEXT = "text";
	public final String KEY_VALIDATION = "validation", KEY_NOT_NULL = "notnull",
			KEY_LENGTH = "length", KEY_NUMBER = "number",
			KEY_REGEX = "regex", KEY_FLOAT_LEN = "floatlen", KEY_MIN = "min",
			KEY_MAX = "max";
	
	protected Element element;
	
	public BaseFormWidget( Element el)
	{
		this.element=el;
		metadataColumnCode = element
				.attributeValue("metadata_column_code");
		sourceMetadataColumnCode = element
				.attributeValue("source_metadata_column_code");
		
		// 将录入之初值保存到original属性中
		if (this.element.attributeValue("original") == null) {
			// Written only when missing. A second widget built on the same element, or one built
			// after a swap, therefore keeps the first recorded value.
			this.element.addAttribute("original",
					this.element.attributeValue(KEY_VALUE));
		}
	}
	
	/**
	 * 设置排序，只对编辑状态有用
	 * 
	 * @param index
	 */
	public void setSortIndex(int index) 
	{
		if (editable)
			this.sortIndex=index;
	}
	
	/**
	 * 设置必填，长度
	 * @param et
	 */
	public void applyValidation(EditTextEx et) {
		// The rules come as JSON, for example
		// {"notnull":"1","length":"20","number":{"floatlen":"2","min":"0","max":"100"}}. That
		// example makes the field required, passes 20 to setLength and 2 to setfloatlen, and sets
		// min 0 and max 100.
		String vjson = element.attributeValue(KEY_VALIDATION);

		if (vjson == null || "".equals(vjson))// 如果程序员没有定义验证
			return;
		
		String textjson = element.attributeValue(KEY_VALUE);
		JsonObject2 json = null, rules=null, number=null;
		try {
			// The value attribute must itself be JSON with a text entry, which becomes the field
			// title. If it fails to parse, none of the rules below are applied.
			json = new JsonObject2(textjson);
			et.setTitle(json.getString(KEY_TEXT));
			rules=new JsonObject2(vjson);
			if (!rules.isNull(KEY_NOT_NULL))
				et.setisNull(rules.getString(KEY_NOT_NULL).equals("1") ? true : false);
			if (!rules.isNull(KEY_LENGTH))
				et.setLength(Integer.parseInt(rules.getString(KEY_LENGTH)));
			if (!rules.isNull(KEY_REGEX))
				et.setRegex(rules.getString(KEY_REGEX));
			// A number object switches numeric mode on. Without one, numeric mode is switched off
			// and the three sub-rules below are skipped.
			if (!rules.isNull(KEY_NUMBER)) {
				number = rules.getJSONObject(KEY_NUMBER);
				et.setIsNum(true);
			} else
				et.setIsNum(false);
			if (number!=null&&!number.isNull(KEY_FLOAT_LEN))
				et.setfloatlen(Integer.parseInt(number.getString(KEY_FLOAT_LEN)));
			if (number!=null&&!number.isNull(KEY_MIN))
				et.setmin(Double.parseDouble(number.getString(KEY_MIN)));
			if (number!=null&&!number.isNull(KEY_MAX))
				et.setmax(Double.parseDouble(number.getString(KEY_MAX)));
		} catch (Exception e) {
			// Any parse or number-format failure is printed and swallowed, and the rules applied
			// before it stay in place.
			e.printStackTrace();
		}

	}
	
	//创建分割线
	public View createDivider(Activity activity) 
	{
		View divider = new View(activity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(activity, 0.5f));
		// Side margins are 15 dp each, converted with TimeUtils, while the 0.5 dp height is
		// converted with DensityUtil.
		layoutParams.setMargins(TimeUtils.dpToPx(activity, 15), 0, TimeUtils.dpToPx(activity, 15), 0);
		divider.setLayoutParams(layoutParams);
		divider.setBackgroundColor(activity.getResources().getColor(R.color.main_tabbar_line));

		return divider;
	}
	
	public View createDividerWithMargins(Activity activity, int left, int top, int right, int bottom) 
	{
		View divider = new View(activity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(activity, 0.5f));
		// Unlike createDivider, these margins are passed straight through as pixels.
		layoutParams.setMargins(left, top, right, bottom);
		divider.setLayoutParams(layoutParams);
		divider.setBackgroundColor(activity.getResources().getColor(R.color.main_tabbar_line));

		return divider;
	}
	
	/**
	 * 交换原值与目前值
	 * 
	 * @param element
	 */
	public void swapOriginalValue(Element element) 
	{
		// Exchanges the original and value attributes, so a second call restores both. It works on
		// the element passed in, which need not be this widget's own.
		String value = element.attributeValue("original");
		element.addAttribute("original", element.attributeValue(KEY_VALUE));
		element.addAttribute(KEY_VALUE, value);
	}
	
	public static View createLine(Context context, float left) 
	{
		View line=new View(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 0.5f));
		// Only the left edge is inset, by left dp. The line runs to the right edge and uses a
		// different color resource from the dividers.
		lp.setMargins(TimeUtils.dpToPx(context, left), 0, 0, 0);
		line.setLayoutParams(lp);
		line.setBackgroundColor(context.getResources().getColor(R.color.ts_line_color));
		return line;
	}
	
	public abstract String getDisplayText(Context context);
	
	public abstract String getLabelFor(String id); 
	/**
	 * 获取XML源
	 * @return
	 */
	public abstract Element getElement(); 
	/**
	 * 将控件添加到容器
	 * @param activity
	 * @param layout
	 */
	public abstract void addToLayout(Activity activity, LinearLayout layout);
	/**
	 * 获取控件值，包括EditText的文本、下拉菜单的当前项。
	 * @return
	 */
	public abstract String getValue();
	/**
	 * 设置控件值
	 * @param val
	 */
	public abstract void setValue(String val);
	
	public abstract boolean addToLayoutIfVisible(Activity act, LinearLayout layout);
	/**
	 * 获取控制类型，[tsEditText,
	 * tsCasList,
	 * tsLine,
	 * tsRatingBar,
	 * tsCamera（照相机）,
	 * tsProcessBar(拖动条),
	 * tsCalendarTimeView(时间按钮),
	 * tsCalendarView(日期按钮),
	 * tsList(下拉菜单),
	 * tsSelectBox(勾选框),
	 * tsEmpty,
	 * tsEditTextSearch(联想框),
	 * tsSearchMultipleEcho(联想框),
	 * tsTextView(显示框),
	 * tsRightIconTextView(显示框),
	 * tsRowComp(表格),
	 * tsInfoManager（联系人管理器）,
	 * tsCustomer（客户选择）,
	 * tsEvent(活动选择)，
	 * tsExpandManager（收展tab控件）,	
	 * tsCasCadeAAH（分级项目级联）,
	 * tsProductCasCadeMultipleEcho（分级项目级联）,
	 * tsProductSearchMultipleEcho（查询搜索框）,
	 * tsProductInfoManager(联系人管理),
	 * tsOrderConsigneeInfoManager(订单收货人管理)]
	 */
	public abstract String getType();
	
	/*
	 * 清空输入
	 */
	public abstract void clear();
	
	/**
	 * 重置录入之初的值
	 */
	public abstract void reset();
	
	/**
	 * 是否录入符合要求
	 * @return
	 */
	public abstract boolean isValid();

}
