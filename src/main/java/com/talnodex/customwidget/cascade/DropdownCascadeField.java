/*
 * Drives a chain of dropdowns, one per level (4 unless the value JSON gives levels), all filled
 * from one table by parentCode. addToLayout builds the dropdowns with empty adapters and loads
 * level 0 with parent code "". Each selection through DropdownSelectListener records the code and
 * name for that level in valueMatrix, then loads the next level. updateSpinnersFrom keeps every
 * level past the current one cleared and disabled. getElement writes the chosen names joined by
 * "-".
 */
package com.talnodex.customwidget.cascade;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.adapter.CasListAdapter;
import com.talnodex.customwidget.BaseFormWidget;
import com.talnodex.dao.CasListItem;
import com.talnodex.management.R;
import com.talnodex.util.db.DbQueryHelper;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;
import com.talnodex.widget.DropdownList;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

/**
 * 下拉框级联控件，适用于级联数据仅在一张表里的情况。
 * 暂时只支持单选的情形。
 * 
 */
public class DropdownCascadeField extends BaseFormWidget {

	/**下拉控件，多个实例存放于数组*/
	DropdownList[] dropdowns = null;
	/**下拉控件的适配器，每一个控件必定有一个对应的适配器*/
	CasListAdapter[] adapters = null;
	/** 指定表 */
	private String sourceTable = "";
	/** 指定字段 */
	private String sourceColumn = "";
	/** 当前选中的内容项. */
	String selectedCode = "";
	/** 对应的上下文 */
	private Activity activity = null;
	/** 显示内容. */
	private String displayText = "";
	/** 每一级选中项的编码和名称. */
	String[][] valueMatrix;
	/** 当前的名称. */
	String selectedName = "";
	/** 下拉控件的数量 **/
	int levels = 4;

	/** 构造函数 */
	public DropdownCascadeField(Element element) {
		super(element);
		String table = element.attributeValue("source_metadata_column_code");
		String[] result = table.split("\\.");
		if (result.length > 1) {
			this.sourceTable = result[0];
			this.sourceColumn = result[1];
		}
	}

	/** 添加控件到Activity */
	@Override
	public void addToLayout(Activity activity, LinearLayout layout) {
		// An embedded activity's parent is used for inflation and database access.
		this.activity = (activity.getParent() != null ? activity.getParent() : activity);
		String caslist = element.attributeValue("value");
		try {
			JsonObject2 jsonobj = new JsonObject2(caslist);
			if (!jsonobj.isNull("levels")) {
				// A levels value that fails to parse leaves the default of 4, and the text may not
				// be read either.
				this.levels = Integer.parseInt(jsonobj.getString("levels"));
			}
			if (!jsonobj.isNull("text")) {
				this.displayText = jsonobj.getString("text");
			}
			 
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		this.dropdowns = new DropdownList[this.levels];
		this.adapters = new CasListAdapter[this.levels];
		// Row per level: index 0 holds the chosen code, index 1 its name.
		this.valueMatrix = new String[this.levels][2];

		LinearLayout spinnerLayout = (LinearLayout) LinearLayout.inflate(this.activity, R.layout.tsctrl_caslist_tsspinner, null);
		TextView titleView = (TextView) spinnerLayout.findViewById(R.id.spinner_textview);
		titleView.setText(displayText);
		LinearLayout spinnerContainer = (LinearLayout) spinnerLayout.findViewById(R.id.spinner_layout);
		addSpinners(spinnerContainer, this.levels);
		layout.addView(spinnerLayout);
		// Must run after addSpinners, since it reads every adapter.
		resetSpinners();
		
		// 开始加载第一层
		this.loadLevel(0, "");
	}

	/** 重置spinner. */
	private void resetSpinners() {
		// Stops at the first missing adapter, clears every level except 0, then refreshes the
		// states.
		for(int i = 0; i < this.levels; i++) {
			if(this.adapters == null) {
				return;
			}
			if(this.adapters[i] == null) {
				break;
			}
			if(i != 0) {
				this.adapters[i].clearItems();
				this.adapters[i].notifyDataSetChanged();
			}
		}
		this.updateSpinnersFrom(0);
	}
	
	/** 更新当前level累计level的spinner的状态，<b>如果没有项目，则设置为不能点击<b> */
	void updateSpinnersFrom(int targetLevel) {
		// Levels up to targetLevel are clickable only when their adapter has items; all deeper
		// levels are cleared and disabled. Example with 4 levels and target 1: levels 0 and 1 are
		// checked, levels 2 and 3 are emptied.
		if(targetLevel<this.levels){
			for(int i = 0; i <= targetLevel; i++) {
				if(this.adapters[i].getCount() < 1) {
					this.dropdowns[i].setClickable(false);
					this.dropdowns[i].setBackgroundResource(R.drawable.spinner_disable_bg);
				} else {
					this.dropdowns[i].setClickable(true);
					this.dropdowns[i].setBackgroundResource(R.drawable.spinner_normal_bg);
				}
			}
			for(int i = targetLevel + 1;i < this.levels; i++) {
				this.dropdowns[i].setClickable(false);
				this.dropdowns[i].setBackgroundResource(R.drawable.spinner_disable_bg);
				this.adapters[i].clearItems();
				this.adapters[i].notifyDataSetChanged();
			}
		}
	}

	/** 添加spinner到Activity */
	private void addSpinners(LinearLayout parentLayout, int levels) {
		for (int i = 0; i < levels; i++) {
			if(this.dropdowns == null) {
				return;
			}
			LinearLayout spinners = (LinearLayout) LinearLayout.inflate(this.activity, R.layout.tsctrl_spinner, null);
			this.dropdowns[i] = (DropdownList) spinners.findViewById(R.id.dropdownList);
			// The index doubles as the level number the select listener reads back.
			this.dropdowns[i].setListTag(i);
			ArrayList<CasListItem> items = new ArrayList<>();
			this.adapters[i] = new CasListAdapter(this.activity.getLayoutInflater(), items);
			this.dropdowns[i].setAdapter(this.adapters[i]);
			parentLayout.addView(spinners);
			this.dropdowns[i].setListener(new DropdownSelectListener(this));
		}
	}

	/** 加载指定层级的list列表 */
	void loadLevel(int level, String parentCode) {
		DbQueryHelper queryHelper = new DbQueryHelper(this.activity);
		// Fetches the children of parentCode; an empty result leaves the level empty and disabled.
		List<CasListItem> items = queryHelper.listItems(this.sourceTable, this.sourceColumn, "parentCode", parentCode);
		this.adapters[level].clearItems();
		if(items.size()>0){
			this.adapters[level].setItems(items);
			this.adapters[level].notifyDataSetChanged();
		}
		this.updateSpinnersFrom(level);
	}
	
	@Override
	public String getType() {
		return this.displayText + "  " + this.selectedName;
	}

	@Override
	public String getValue() {
		return defaultValue;
	}

	@Override
	public String getLabelFor(String savefield) {
		if (savefield.equals(this.metadataColumnCode)) {
			return this.selectedName;
		}
		return null;
	}

	@Override
	public void clear() {
		this.selectedCode = "";
		this.valueMatrix = new String[this.levels][2];
		if(this.dropdowns != null) {
			for(int i = 0; i < this.dropdowns.length; i++) {
				this.dropdowns[i].clearText();
			}
		}
		this.updateSpinnersFrom(0);
	}

	@Override
	public String getDisplayText(Context context) {
		// More than one child under the selected code (with nothing selected, the top-level rows)
		// returns the title, before the notnull check is made.
		DbQueryHelper queryHelper = new DbQueryHelper(this.activity);
		List<CasListItem> items = queryHelper.listItems(this.sourceTable, this.sourceColumn, "parentCode", this.selectedCode);
		if (items.size() > 1) {
			return this.displayText + "";
		}
		String validation = this.element.attributeValue("validation");
		if (validation != null && !"".equals(validation)) {
			try {
				JsonObject2 obj = new JsonObject2(validation);
				boolean canEmpty = obj.isNull("notnull");
				if (!canEmpty) {
					if ("".equals(this.selectedCode)) {
						return this.displayText + "";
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
		return false;
	}
	@Override
	public void reset() {
	}

	@Override
	public Element getElement() {
		// Example: names Prov and City on two of four levels give "Prov-City---"; every level adds
		// one "-".
		String newValue = "";
		for(int i = 0; i < this.valueMatrix.length; i++) {
			if(this.valueMatrix[i][1] == null) {
				newValue = newValue + "-";
			} else {
				newValue = newValue + this.valueMatrix[i][1] + "-";
			}
		}
		// Writes straight into the widget's own element rather than a copy.
		this.element.setAttributeValue("value", newValue);
		this.element.addAttribute("infoValue", newValue);
		System.out.println("value = " +newValue);
		return this.element;
	}

	@Override
	public boolean isValid() {
		// True only when no valueMatrix exists yet or it has no rows.
		if(this.valueMatrix == null || this.valueMatrix.length <= 0) {
			return true;
		}
		return false;
	}

	@Override
	public void setValue(String value) {
	}
	
}
