/*
 * A form widget that lets the user fill in a set of child widgets repeatedly and saves each fill
 * as a group. Each group is stored at the same index in four parallel lists: a copy of the
 * children's elements, a text summary, and two operand labels used for the total. The add and
 * delete listeners append to and remove from these lists, then call refreshTotals to redraw the
 * numbered summaries and the total. getElement exports every group with a "flag" attribute set to
 * the group index, and addToLayout reads those flags back to rebuild the groups. addToLayout must
 * run first, because it creates the views and children that the other methods use.
 */
package com.talnodex.customwidget.infomanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.customwidget.BaseFormWidget;
import com.talnodex.customwidget.WidgetFactory;
import com.talnodex.customwidget.marker.BlankWidget;
import com.talnodex.management.R;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.ToastUtil;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Element;

@SuppressLint("NewApi")
public class InfoManagerWidget extends BaseFormWidget {
	/**
	 * All child item definitions in document order; with flags this spans every saved group, not
	 * just one.
	 */
	private ArrayList<Element> itemElements=new ArrayList<Element>();

	private String totalPrefix = "";
	private String unit = "";
	private String operand1 = null;
	private String operand2 = null;
	private String operator = null;
	/**
	 * The value "1" hides the total line; any other value shows it.
	 */
	private String displayMode="";
	
	// first and second operand of each collected group
	ArrayList<String> firstValues = new ArrayList<String>();
	ArrayList<String> secondValues = new ArrayList<String>();
	
	private TextView totalView = null;
	private LinearLayout summaryLayout = null;
	private TextView deleteButton=null;
	private TextView addButton=null;
	
	Activity activity = null;
	
	private LinearLayout controlLayout = null;
	
	private RelativeLayout topLayout=null;
	
	/**
	 * Widgets for one group's inputs; they are reused for each new group.
	 */
	public BaseFormWidget children[];
	
	private Paint smallPaint, largePaint;
	private String smallDashLine, largeDashLine;
	private int contentWidth;
	/**
	 * Number of items per group: the item count divided by the number of distinct flags, or the
	 * whole item count when there are no flags.
	 */
	private int groupSize;

	/**
	 * Indexed like groupSummaries, firstValues and secondValues; every add or remove must touch
	 * all four lists.
	 */
	ArrayList<Element> groupElements = new ArrayList<Element>();
	ArrayList<String> groupSummaries = new ArrayList<String>();

	/**
	 * Set when getElement has to save a temporary group from the current inputs, so that the group
	 * is discarded after export.
	 */
	private boolean clearOnExit = false;
	
	@SuppressWarnings("unchecked")
	public InfoManagerWidget(Element elem) {
		super(elem);
		
		Iterator<Element> iter = elem.elementIterator();
		while( iter.hasNext() ) {
			Element child = iter.next();
			itemElements.add(child);
		}
		// Keys that are missing keep their defaults; if the JSON cannot be parsed, every setting
		// keeps its default.
		String str=element.attributeValue("value");

		try {
			JsonObject2 jobj=new JsonObject2(str);
			if (!jobj.isNull("text")) {
				totalPrefix=jobj.getString("text");
			}
			if (!jobj.isNull("quantify")) {
				unit=jobj.getString("quantify");
			}
			if (!jobj.isNull("var1")) {
				operand1=jobj.getString("var1");
			}
			if (!jobj.isNull("var2")) {
				operand2=jobj.getString("var2");
			}
			if (!jobj.isNull("operator")) {
				operator=jobj.getString("operator");
			}
			if (!jobj.isNull("display")) {
				displayMode=jobj.getString("display");
			}

		} catch (JsonException e) {
			e.printStackTrace();
		}		
	}
		
	@SuppressWarnings("unchecked")
	@Override
	public void addToLayout(Activity activity,
			LinearLayout layout) {
		this.activity = activity;
		LinearLayout outer = (LinearLayout) View.inflate(activity, R.layout.tsctrl_infomanager, null);
		topLayout=(RelativeLayout)outer.findViewById(R.id.inf_top);
		summaryLayout = (LinearLayout)outer.findViewById(R.id.info_summary);
		totalView = (TextView)outer.findViewById(R.id.info_total);
		// Display mode "1" uses INVISIBLE, so the total still takes up its space.
		if(displayMode.equals("1")){
			totalView.setVisibility(View.INVISIBLE);
		}
		else{
			totalView.setVisibility(View.VISIBLE);
		}
		deleteButton=(TextView)outer.findViewById(R.id.info_delete_btn);
		deleteButton.setOnClickListener(new DeleteClickListener(this));
        controlLayout = (LinearLayout)outer.findViewById(R.id.info_ctrl);

        children = new BaseFormWidget[itemElements.size()];
		
        // distinct "flag" values of the items: one per saved group
        Map<String,String> map=new HashMap<String,String>();
        // Scanning stops at the first item that has no flag, so only flags up to that point are
        // counted.
        for(int i=0;i<itemElements.size();i++){
        	String s=itemElements.get(i).attributeValue("flag");
        	if(s==null){
        		break;
        	}
        	map.put(s,"flag");
        }
        if(map.size()>0){
        	// For example, 6 items flagged 0,0,0,1,1,1 give 2 distinct flags, so groupSize is 3
        	// and items 0–2 and 3–5 are rebuilt as two groups.
        	groupSize = itemElements.size()/map.size();
        	children=new BaseFormWidget[groupSize];
        	for(int i=0;i<map.size();i++){
        		// The widget's element is loaded with just this group's items before the group is
        		// collected.
        		element.clearContent();
        		int k=0;
    			for(int j=groupSize*i;j<(i+1)*groupSize;j++){
            		children[k] = WidgetFactory.createWidget(itemElements.get(j));
            		element.add(itemElements.get(j));
            		if (children[k] != null) {
            			children[k].addToLayout(activity, controlLayout);
            			children[k].reset();
            		}
            		else{
            			// If a child cannot be created, the method returns before the add button,
            			// the paints and the dash lines are set up.
            			return;
            		}
            		k++;
    			}
            	collectGroup();
            	// Views from the earlier groups are removed so that only the last group's children
            	// stay on screen; those are then cleared for new input.
            	if (i < map.size() - 1) {
            		controlLayout.removeAllViews();
            	} else {
            		resetChildren();
            		refreshTotals();
            	}
        	}
        }
        else{
        	groupSize = itemElements.size();
        	for (int i = 0; i < children.length; i++) {
            	children[i] = WidgetFactory.createWidget(itemElements.get(i));
            	
            	if (children[i] != null) {
            		children[i].addToLayout(activity, controlLayout);
    				// A divider goes after each non-blank child except the last one.
    				if (!(children[i] instanceof BlankWidget) && i + 1 < children.length)
    					controlLayout.addView(children[i].createDivider(activity));
                }
            	else{
            		return;
            	}
            }
        }
		addButton=(TextView)outer.findViewById(R.id.info_add_btn);
		addButton.setOnClickListener(new AddClickListener2(this));
		layout.addView(outer);

		smallPaint = new Paint();
		smallPaint.setTextSize(spToPx(this.activity, 18));
		
		largePaint = new Paint();
		largePaint.setTextSize(spToPx(this.activity, 20));
		WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
		contentWidth = wm.getDefaultDisplay().getWidth();
		// The dash lines span the screen width less 20dp.
		contentWidth -= dpToPx(this.activity, 20);
		
		buildDashLines();
	}
	@Override
	public boolean addToLayoutIfVisible(Activity activity,
			LinearLayout layout) {
		this.activity=activity;
        // Builds a read-only detail view of all items, placing a line between visible children.
        LinearLayout outer = (LinearLayout)View.inflate(activity, R.layout.tsctrl_infomanager_detail, null);
        this.controlLayout = (LinearLayout)outer.findViewById(R.id.info_ctrl);

    	this.children = new BaseFormWidget[this.itemElements.size()];
        for (int i = 0; i < children.length; i++) {
        	this.children[i] = WidgetFactory.createWidget(itemElements.get(i));
        	if (children[i] != null){
        		boolean visible = this.children[i].addToLayoutIfVisible(activity, this.controlLayout);
        		if (visible && (i + 1 < children.length)) {
        	        this.controlLayout.addView(createLine(activity, 10.0F));
        		}
        		else if (!visible && (i + 1 == children.length) && (this.controlLayout.getChildCount() > 0)) {
        	        // If the last child is hidden, the line left after the previous visible child
        	        // is removed.
        	        this.controlLayout.removeViewAt(this.controlLayout.getChildCount() - 1);
        		}
        	}
        }
		// The outer view is added only if at least one child showed, and the return value reports
		// whether it was.
		if (this.controlLayout.getChildCount() > 0) {
			layout.addView(outer);
			return true;
		} else {
        	return false;
		}
	}
	/**
	 * Each line grows one dash at a time until its measured width reaches contentWidth, then ends
	 * with a newline.
	 */
	private void buildDashLines() {
		
		smallDashLine = "-";
		while (smallPaint.measureText(smallDashLine) < contentWidth)
			smallDashLine += "-";
		smallDashLine += "\n";
		largeDashLine = "-";
		while (largePaint.measureText(largeDashLine) < contentWidth)
			largeDashLine += "-";
		largeDashLine += "\n";
	}

	public static int spToPx(Context context, float sp)
	{
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;

		// Adding 0.5 rounds to the nearest pixel: 20sp at a scale of 1.33 gives 26.6 + 0.5, which
		// becomes 27.
		return (int)(sp * scale + 0.5F);
	}
	public static int dpToPx(Context context, float dp)
	{
		final float scale = context.getResources().getDisplayMetrics().density;

		return (int)(dp * scale + 0.5F);
	}

	@SuppressWarnings("unchecked")
	final void collectGroup() {
		String firstNumber = null;
		String secondNumber = null;
		String summary = "";
		// A copy of the widget's element with its content removed holds copies of the children's
		// elements for this group.
		Element elementReference = element.createCopy();
		elementReference.clearContent();
		for (BaseFormWidget child : children) {
			if (child != null) {
				summary += "    " + child.getType() + "\n";
				String label = null;
				// If several children answer for the same operand, the last one wins.
				if (operand1 != null && (label = child.getLabelFor(operand1)) != null)
					firstNumber = label;
				if (operand2 != null && (label = child.getLabelFor(operand2)) != null)
					secondNumber = label;
				
				Element b= child.getElement();
				// If a child returns no element, its value is shown as a toast and the method
				// returns before anything is added, so the four lists stay aligned.
				if(b==null){
					defaultValue=child.getValue();
					ToastUtil.showCenteredToast(activity, defaultValue);
					return;
				}
				else{
					elementReference.add(b.createCopy());
				}
			
			}
		}
	
		if(summary.length()>0){
			// Drops the trailing newline and the first four-space indent: "    A\n    B\n" becomes
			// "A\n    B".
			summary=summary.substring(0,summary.length()-1).substring(4);
		}
		this.firstValues.add(firstNumber);
		this.secondValues.add(secondNumber);
		groupSummaries.add(summary);
		groupElements.add(elementReference);
	}

	private void addSummaryRow(String text)
	{
		LinearLayout summaryRow = (LinearLayout)View.inflate(activity, R.layout.tsctrl_info_summary, null);
		((TextView)summaryRow.findViewById(R.id.info_summary_text)).setText(text);
		this.summaryLayout.addView(summaryRow);
	}

	private void addSpacer()
	{
		LinearLayout spacer = new LinearLayout(activity);
		spacer.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DensityUtil.dpToPx(activity, 5));
		spacer.setLayoutParams(lp);
		summaryLayout.addView(spacer);
	}
	final void refreshTotals() {
		summaryLayout.removeAllViews();
		for (int i = 0; i < groupSummaries.size(); i++) {
			// Rows are numbered from 1, and a spacer goes between rows but not after the last one.
			addSummaryRow(i + 1 + " " + groupSummaries.get(i));
			if (i + 1 < groupSummaries.size())
				addSpacer();
		}
		if (this.computeTotal() == null) {
			String total = largeDashLine + totalPrefix + " 0.00" + unit;
			totalView.setText(total);
		} else {
			String total = totalPrefix + " " + this.computeTotal() + unit;
			totalView.setText(total);
		}
		// The top section is shown only while at least one group is saved.
		if (groupSummaries.size() > 0) {
			topLayout.setVisibility(View.VISIBLE);
		}else{
			topLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * For each group with a first value, the total adds the operator result when a second value
	 * and an operator exist. Otherwise it adds the first value parsed alone, and text that will
	 * not parse adds nothing. For example, "3" mul "4" plus "5" with no second value gives 17,
	 * formatted as "17.00"; with the pattern ".00", 0.5 gives ".50".
	 */
	private String computeTotal() {
		double total = 0.0;
		for (int i = 0; i < this.firstValues.size(); i++) {
			if (this.firstValues.get(i) == null)
				continue;
			if (this.secondValues.get(i) != null && operator != null) {
				Double result = this.calculate(this.firstValues.get(i), this.secondValues.get(i), operator);
				if (result == null) {
					// An unknown operator or operands that will not parse fall back to the first
					// value alone.
					try { total += Double.parseDouble(this.firstValues.get(i)); } catch (Exception ex) { }
				} else {
					total += result.doubleValue();
				}
			} else {
				try { total += Double.parseDouble(this.firstValues.get(i)); } catch (Exception ex) { }
			}
		}
		DecimalFormat decimalFormat=new DecimalFormat(".00");
		return decimalFormat.format(total);
	}

	/**
	 * Returns null for an unknown operator or for text that will not parse; dividing by zero gives
	 * infinity for doubles rather than null.
	 */
	private Double calculate(String firstValueText, String secondValueText, String operatortext) {
		try {
			if(operatortext.equals("add"))
				return Double.parseDouble(firstValueText) + Double.parseDouble(secondValueText);
			else if (operatortext.equals("sub"))
				return Double.parseDouble(firstValueText) - Double.parseDouble(secondValueText);
			else if (operatortext.equals("mul"))
				return Double.parseDouble(firstValueText) * Double.parseDouble(secondValueText);
			else if (operatortext.equals("div"))
				return Double.parseDouble(firstValueText) / Double.parseDouble(secondValueText);
		} catch (Exception ex) {
			return null;
		}
		return null;
	}

	@Override
	public String getType() {
		return "";
	}

	@Override
	public String getValue() {
		
		return defaultValue;
	}

	@Override
	public String getLabelFor(String columnCode) {
		// Returns an empty label only for this widget's own metadata column.
		if (columnCode.equals(this.metadataColumnCode))
			return "";
		return null;
	}

	public void resetChildren() {
		for (BaseFormWidget child : children) {
			child.clear();
		}
	}

	@Override
	public void clear() {
		this.resetChildren();
		// All four lists are emptied together so that their indexes stay aligned.
		if (groupElements != null) {
			groupElements.clear();
		}
		if (groupSummaries != null) {
			groupSummaries.clear();
		}
		if (firstValues != null) {
			firstValues.clear();
		}
		if (secondValues != null) {
			secondValues.clear();
		}
		topLayout.setVisibility(View.GONE);
	}	
	
	@Override
	public String getDisplayText(Context context) {
		// While any group is saved, no message is reported; otherwise the first child that has a
		// message supplies it.
		if (groupElements.size() > 0)
			return null;
		String text = null;
		for (BaseFormWidget child : children) {
			if ((text = child.getDisplayText(context)) != null) {
				return text;
			}
		}
		return null;
	}
	@Override
	public void reset() {

		// Children are reset only when every item belongs to one group, meaning there were no
		// flags or just one distinct flag.
		if (groupSize == itemElements.size()) {
			for (BaseFormWidget child : this.children) {
				if (child != null) {
					child.reset();
				}
			}
		}
	}
	public void updateChildren() {
		for (BaseFormWidget child : this.children) {
			if (child instanceof PhotoWidget) {
				PhotoWidget photoWidget=(PhotoWidget)child;
				photoWidget.refresh();
			}
		}
	
	}		
	@SuppressWarnings("unchecked")
	@Override
	public Element getElement() {
		Element e = element.createCopy();
		// With no saved groups, the current inputs are saved as a temporary group so that they are
		// still exported.
		if (this.groupElements.size() == 0) {
			collectGroup();
			clearOnExit = true;
		}

		e.clearContent();
		for (int i = 0; i < this.groupElements.size(); i++) {
			Iterator<Element> iter = groupElements.get(i).elementIterator();
			while (iter.hasNext()) {
				Element child = iter.next();
				// The flag is written onto the stored group elements themselves. Two groups of
				// three give children flagged "0","0","0","1","1","1", and addToLayout splits them
				// back on these values.
				child.addAttribute("flag", "" + i);
				e.add(child.createCopy());
			}

		}
		
		// Clear the group after exporting the results if needed.
		if (clearOnExit) {
			if (groupElements != null) {
				groupElements.clear();
			}
			if (groupSummaries != null) {
				groupSummaries.clear();
			}
			if (firstValues != null) {
				firstValues.clear();
			}
			if (secondValues != null) {
				secondValues.clear();
			}
			topLayout.setVisibility(View.GONE);
			clearOnExit = false;
		}

		return e;
		
	}
	
	@Override
	public void setValue(String value)
	{
		for (BaseFormWidget child : children) {
			child.setValue(value);
		}
	}	
		
	@Override
	public boolean isValid() {
		// Once groups are saved, validity is not checked again; otherwise every non-null child
		// must be valid.
		if (this.groupElements.size() > 0)
			return true;
		for (BaseFormWidget child : children)
			if (child != null && !child.isValid())
				return false;
		return true;
	}

}
