/*
 * Form widget that builds child widgets from the element's sub-elements and collects their
 * filled-in contents as saved entries. Each entry is a copy of the children's elements, a summary
 * with one line per child, and the two values named by var1 and var2. When sub-elements carry
 * "flag" attributes, addToLayout loads each flag group into the same child slots, saves it as an
 * entry, and finally lists every entry with a total. getElement writes entries back with each
 * child flagged by its entry index, matching the grouping addToLayout reads. addToLayout must run
 * first, because it creates the children, the paints and the activity link.
 */
package com.talnodex.customwidget.infomanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.customwidget.BaseFormWidget;
import com.talnodex.customwidget.WidgetFactory;
import com.talnodex.customwidget.marker.BlankWidget;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Element;

@SuppressLint("NewApi")
public class GroupWidget extends BaseFormWidget {
	private Paint smallPaint, largePaint;
	private int dividerWidth;
	private String smallDivider, largeDivider;
	/**
	 * Children per saved entry; equals the full child count unless flags split the children into
	 * groups.
	 */
	private int itemsPerGroup;
	private String unit = "";
	/**
	 * Caption for the total row, from the JSON "text" key; AddClickListener also builds its
	 * broadcast action from it.
	 */
	String label = "";
	private ArrayList<Element> childElements = new ArrayList<Element>();
	private String firstVarName = null;
	private String secondVarName = null;
	private String operatorName = null;
	private String displayMode = "";
	/**
	 * Parallel to savedSummaries and savedItems: index i holds entry i's var1 and var2 values, and
	 * either may be null.
	 */
	private ArrayList<String> firstValues = new ArrayList<String>();
	private ArrayList<String> secondValues = new ArrayList<String>();
	private TextView addButton = null;
	Activity activity = null;
	private LinearLayout infoContainer = null;
	private ArrayList<Element> savedItems = new ArrayList<Element>();
	private ArrayList<String> savedSummaries = new ArrayList<String>();
	/**
	 * Set by getElement when it had to snapshot the current children as a one-off entry, so that
	 * entry is dropped again before it returns.
	 */
	private boolean pendingClear = false;
	public BaseFormWidget[] children;

	public GroupWidget(Element element) {
		super(element);
		for (Iterator i = element.elementIterator(); i.hasNext();) {
			Element ele = (Element) i.next();
			childElements.add(ele);
		}
		String original = this.element.attributeValue("value");

		// Any absent key keeps its default, and a parse failure only prints the stack trace.
		try {
			JsonObject2 json = new JsonObject2(original);
			if (!json.isNull("text")) {
				label = json.getString("text");
			}
			if (!json.isNull("quantify")) {
				this.unit = json.getString("quantify");
			}
			if (!json.isNull("var1")) {
				this.firstVarName = json.getString("var1");
			}
			if (!json.isNull("var2")) {
				this.secondVarName = json.getString("var2");
			}
			if (!json.isNull("operator")) {
				this.operatorName = json.getString("operator");
			}
             if (!json.isNull("display")) {
            	 this.displayMode = json.getString("display");
            	 }
		} catch (JsonException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void addToLayout(Activity activity, LinearLayout layout) {
		this.activity = activity;
		java.util.Map<String, String> flagMap = new HashMap<String, String>();
		LinearLayout groupLayout = (LinearLayout) View.inflate(activity,
				R.layout.tsctrl_customer, null);
		infoContainer = (LinearLayout) groupLayout
				.findViewById(R.id.info_ctrl);

		int count = childElements.size();
		this.children = new BaseFormWidget[count];
		// Counts distinct flags and stops at the first child without one; flags 0,0,1,1 give two
		// groups, while a first child with no flag means ungrouped mode.
		for (int i = 0; i < childElements.size(); i++) {
			String flag = childElements.get(i).attributeValue("flag");
			if (flag == null) {
				break;
			}
			flagMap.put(flag, "flag");
		}
		if (flagMap.size() > 0) {
			// children are stored in groups, one group per distinct flag
			itemsPerGroup = childElements.size() / flagMap.size();
			// With six children flagged 0,0,0,1,1,1, itemsPerGroup is 3; group 0 uses indices 0-2
			// and group 1 uses indices 3-5, both written into slots i % 3.
			this.children = new BaseFormWidget[itemsPerGroup];
			for (int j = 0; j < flagMap.size(); j++) {
				// While a group is loaded, the element's content holds only that group's
				// sub-elements.
				element.clearContent();
				for (int i = j * itemsPerGroup; i < (j + 1) * itemsPerGroup; i++) {
					this.children[i % itemsPerGroup] = WidgetFactory
							.createWidget(childElements.get(i));
					element.add(childElements.get(i));
					// A child the factory cannot build ends addToLayout at once, before the add
					// button is wired and before the group is added to the layout.
					if (this.children[i % itemsPerGroup] == null) {
						return;
					}
					this.children[i % itemsPerGroup].addToLayout(activity,
							infoContainer);
					this.children[i % itemsPerGroup].reset();
				}
				// Every group except the last has its views removed after saving; the last group
				// has its children cleared and is followed by the entry list and total.
				saveCurrentItem();
				if (j < flagMap.size() -1 ) {
					infoContainer.removeAllViews();
				} else {
					resetChildren();
					showTotals();
				}
			}

		} else {
			itemsPerGroup = childElements.size();
			for (int i = 0; i < this.children.length; i++) {
				this.children[i] = WidgetFactory.createWidget(childElements
						.get(i));
				if (this.children[i] == null) {
					return;
				}
				this.children[i].addToLayout(activity, infoContainer);
				if (!(this.children[i] instanceof BlankWidget)) {
					if (i + 1 < this.children.length) {
						infoContainer
								.addView(this.children[i]
										.createDivider(this.activity));
					}
				}
			}
		}

		addButton = (TextView) groupLayout.findViewById(R.id.info_add_btn);
		addButton.setOnClickListener(new AddClickListener(this));
		layout.addView(groupLayout);
		smallPaint = new Paint();
		smallPaint.setTextSize(sp2px(this.activity, 18));
		largePaint = new Paint();
		largePaint.setTextSize(sp2px(this.activity, 20));

		// Dash lines span the screen width less 20dp; a 1080px screen at density 3 gives 1080 - 60
		// = 1020px.
		dividerWidth = ((WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
		dividerWidth -= dip2px(this.activity, 20);
		buildDividers();

	}

	@Override
	public boolean addToLayoutIfVisible(Activity activity, LinearLayout layout) {
		Logger.error("test", "detailAdd enter...");
		 return false;
	}

	/**
	 * Grows each dash string one character at a time until its measured width reaches
	 * dividerWidth, then ends it with a newline.
	 */
	private void buildDividers() {
		smallDivider = "-";
		while (smallPaint.measureText(smallDivider) < dividerWidth) {
			smallDivider = smallDivider + "-";
		}
		smallDivider = smallDivider + "\n";

		largeDivider = "-";
		while (largePaint.measureText(largeDivider) < dividerWidth) {
			largeDivider = largeDivider + "-";
		}
		largeDivider = largeDivider + "\n";
	}

	/**
	 * Rounds to the nearest pixel: 18sp at scaledDensity 2.0 gives 36.5, which truncates to 36.
	 */
	public static int sp2px(Context context, float spValue) {
		float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (scale * spValue + 0.5f);
	}

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (scale * dpValue + 0.5f);
	}

	/**
	 * Snapshots the current children as one entry, keeping the last non-null value any child
	 * returns for var1 and var2. If a child yields no element, its value is stored in defaultValue
	 * and shown as a toast, and nothing is saved.
	 */
	private void saveCurrentItem() {
		String firstValue = null;
		String secondValue = null;
		String summary = "";
		Element e = element.createCopy();
		e.clearContent();
		

		for (BaseFormWidget child : this.children) {
			if (child == null) {
				continue;
			}
			summary = summary + "    " + child.getType() + "\n";
			if (firstVarName != null) {
				String newValue = child.getLabelFor(firstVarName);
				if (newValue != null) {
					firstValue = newValue;
				}
			}
			if (secondVarName != null) {
				String newValue = child.getLabelFor(secondVarName);
				if (newValue != null) {
					secondValue = newValue;
				}
			}
			Element childElement = child.getElement();
			if (childElement == null) {
				defaultValue = child.getValue();
				ToastUtil.showCenteredToast(activity, defaultValue);
				return;
			}
			e.add(childElement.createCopy());
		}
		// Drops the trailing newline and the first four-space indent: types A and B give "    A\n
		// B\n", which becomes "A\n    B".
		if (summary.length() > 0) {
			summary = summary.substring(0, summary.length() - 1).substring(4);
		}
		firstValues.add(firstValue);
		secondValues.add(secondValue);
		savedSummaries.add(summary);
		savedItems.add(e);
	}

	private void addSummaryRow(String text) {
		LinearLayout layout = (LinearLayout) View
				.inflate(activity, R.layout.tsctrl_info_summary, null);
		TextView itemTextView = (TextView) layout
				.findViewById(R.id.info_summary_text);
		itemTextView.setText(text);
		infoContainer.addView(layout);
		addSpacer();
	}

	private void addSpacer() {
		LinearLayout spacer = new LinearLayout(activity);
		spacer.setOrientation(LinearLayout.HORIZONTAL);
		TextView space = new TextView(activity);
		space.setText("  ");
		space.setTextSize(DensityUtil.dip2px(activity, 5));
		spacer.addView(space);
		infoContainer.addView(spacer);
	}

	/**
	 * Each entry is listed under its 1-based number, followed by a row holding the caption, the
	 * formatted total and the unit.
	 */
	private void showTotals() {
		for (int i = 0; i < savedSummaries.size(); i++) {
			addSummaryRow((i + 1) + " " + savedSummaries.get(i) + "\n");
		}
		String total;
		if (computeTotal() == null) {
			total = largeDivider + label + " 0.00" + unit;
		} else {
			total = label + " " + computeTotal() + unit;
		}
		addSummaryRow(total);
	}

	/**
	 * Takes var1 alone when var2 or the operator is missing; otherwise it uses calculate and falls
	 * back to var1 if that gives null. Entries whose var1 is null or unparsable add nothing.
	 */
	private String computeTotal() {
		double count = 0;
		for (int i = 0; i < firstValues.size(); i++) {
			if (firstValues.get(i) == null) {
				continue;
			}
			if (secondValues.get(i) == null || operatorName == null) {
				try {
					count += Double.parseDouble(firstValues.get(i));
				} catch (Exception ex) {
				}
			} else {
				Double result = calculate(firstValues.get(i),
						secondValues.get(i), operatorName);
				if (result == null) {
					try {
						count += Double.parseDouble(firstValues.get(i));
					} catch (Exception ex) {
					}
				} else {
					count += result;
				}
			}
		}
		// Always two decimals with no forced leading zero, so 12.5 prints as 12.50 and 0.5 as .50.
		NumberFormat format = new DecimalFormat(".00");
		return format.format(count);
	}

	/**
	 * Three and four with mul give 12.0. An unknown operator or a parse failure gives null, while
	 * dividing by zero gives an infinite or NaN double rather than null.
	 */
	private Double calculate(String first, String second, String operator) {
		Double result = null;
		try {
			if (operator.equals("add")) {
				result = Double.parseDouble(first) + Double.parseDouble(second);
			} else if (operator.equals("sub")) {
				result = Double.parseDouble(first) - Double.parseDouble(second);
			} else if (operator.equals("mul")) {
				result = Double.parseDouble(first) * Double.parseDouble(second);
			} else if (operator.equals("div")) {
				result = Double.parseDouble(first) / Double.parseDouble(second);
			} else {
				return result;
			}
		} catch (Exception ex) {
			return null;
		}
		return result;
	}

	@Override
	public String getType() {
		return "";
	}

	@Override
	public String getValue() {
		return this.defaultValue;
	}

	@Override
	public String getLabelFor(String metaColumnCode) {
		if (metaColumnCode.equals(this.metadataColumnCode)) {
			return "";
		} else
			return null;
	}

	/**
	 * Calls clear on every slot, so every slot must hold a widget.
	 */
	public void resetChildren() {
		BaseFormWidget[] widgets = this.children;
		int count = this.children.length;
		for (int index = 0; index < count; ++index) {
			BaseFormWidget child = widgets[index];
			child.clear();
		}
	}

	@Override
	public void clear() {
		resetChildren();
		if(null != savedItems){
			savedItems.clear();
		}
		if(null != savedSummaries){
			savedSummaries.clear();
		}
		if(null != firstValues){
			firstValues.clear();
		}
	}

	/**
	 * While nothing is saved, returns the first non-null message from the children in order; once
	 * an entry is saved, it returns null.
	 */
	@Override
	public String getDisplayText(Context context) {
		String message = null;
		int count;
		if (savedItems.size() <= 0) {
			BaseFormWidget[] widgets = this.children;
			count = this.children.length;

			for (int index = 0; index < count; ++index) {
				BaseFormWidget child = widgets[index];
				message = child.getDisplayText(context);
				if (message != null) {
					break;
				}
			}

		}
		return message;
	}

	/**
	 * Resets only when itemsPerGroup equals the child count, which holds in ungrouped mode and
	 * when all children share one flag: three children flagged 0 give 3 == 3.
	 */
	@Override
	public void reset() {
		if (itemsPerGroup == childElements.size()) {
			BaseFormWidget[] widgets = this.children;
			int count = widgets.length;
			for (int index = 0; index < count; ++index) {
				BaseFormWidget child = widgets[index];
				if (child != null) {
					child.reset();
				}
			}
		}
	}

	/**
	 * With nothing saved, the current children first become a temporary entry. Two entries of
	 * three children give flags 0,0,0,1,1,1; the flag is also written onto the stored copies
	 * themselves.
	 */
	@Override
	public Element getElement() {
		Element e = element.createCopy();
		if(savedItems.size() == 0){
			saveCurrentItem();
			pendingClear = true;
		}

		e.clearContent();
		for (int i = 0; i < savedItems.size(); i++) {
			for (Iterator j = savedItems.get(i).elementIterator(); j.hasNext();) {
				Element tempElement = (Element) j.next();
				tempElement.addAttribute("flag", "" + i);
				e.add(tempElement.createCopy());
			}
		}
		// Drops the temporary entry again so repeated calls do not pile it up.
		if(pendingClear){
			if(null != savedItems){
				savedItems.clear();
			}
			if(null != savedSummaries){
				savedSummaries.clear();
			}
			if(null != firstValues){
				firstValues.clear();
			}
			pendingClear = false;
		}
		return e;
	}

	@Override
	public void setValue(String value) {
		BaseFormWidget[] widgets = this.children;
		int count = this.children.length;

		for (int index = 0; index < count; ++index) {
			BaseFormWidget child = widgets[index];
			child.setValue(value);
		}
	}

	/**
	 * With no saved entries, the group is valid only if every existing child is; once an entry is
	 * saved, it is always valid.
	 */
	@Override
	public boolean isValid() {
		if (savedItems.size() <= 0) {
			BaseFormWidget[] widgets = this.children;
			int count = widgets.length;
			for (int index = 0; index < count; ++index) {
				BaseFormWidget child = widgets[index];
				if (child != null && !child.isValid()) {
					return false;
				}
			}
			return true;
		}
		return true;
	}
}
