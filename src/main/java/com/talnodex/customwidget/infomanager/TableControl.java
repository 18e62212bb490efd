/*
 * A form widget that lays out the editable child widgets of its element side by side in one
 * stretched table row. Child elements are collected at construction, but the widgets themselves
 * are created only in addToLayout, and getType, getLabelFor and clear work over that array. The
 * widget shows nothing in the read-only view and contributes no element of its own.
 */
package com.talnodex.customwidget.infomanager;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.talnodex.customwidget.BaseFormWidget;
import com.talnodex.customwidget.WidgetFactory;

import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Element;

public class TableControl extends BaseFormWidget {

	private ArrayList<Element> childElements = new ArrayList<Element>();

	/** 配置文件中明细下所有子控件 */
	private BaseFormWidget[] columns;

	/** 构建表格控件(含子控件) */
	public TableControl(Element e) {
		super(e);
		Iterator<Element> it = e.elementIterator();
		while (it.hasNext()) {
			Element element = it.next();
			childElements.add(element);
		}
	}

	/** 添加进页面layout */
	@Override
	public void addToLayout(Activity aty, LinearLayout parent) {

		TableLayout layout = new TableLayout(aty);
		TableRow row = new TableRow(aty);
		int widgetCount = childElements.size();
		// columns is created here, so getType and getLabelFor need addToLayout to have run
		// first.
		columns = new BaseFormWidget[widgetCount];
		for (int i = 0; i < widgetCount; i++) {
			columns[i] = WidgetFactory.createWidget(childElements.get(i));
			// A null or non-editable child is left out and its column stays null.
			if (columns[i] == null || !columns[i].editable) {
				columns[i] = null;
				continue;
			}
			columns[i].setSortIndex(widgetCount);
			columns[i].addToLayout(aty, row);
		}
		layout.addView(row);
		// Stretching and shrinking every column makes the columns share the row's full width.
		layout.setStretchAllColumns(true);
		layout.setShrinkAllColumns(true);
		parent.addView(layout);
	}

	@Override
	public boolean addToLayoutIfVisible(Activity aty, LinearLayout parent) {
				// Never shown in the read-only detail view.
				return false;
	}

	@Override
	public String getType() {
		// Joins the column types with four spaces and then cuts the trailing separator, so "a    b
		// " becomes "a    b"; with no columns the result is empty.
		String typeName = "";
		for (int i = 0; i < columns.length; i++) {
			if (columns[i] == null)
				continue;
			typeName += columns[i].getType() + "    ";
		}
		if (typeName.length() > 0)
			typeName = typeName.substring(0, typeName.length() - 4);
		return typeName;
	}

	@Override
	public Element getElement() {
		// Contributes no element when the form is serialised.
		return null;
	}

	@Override
	public String getValue() {
		return defaultValue;
	}

	@Override
	public String getLabelFor(String key) {
		String label;
		// The first non-null label in column order wins; skipped columns are never asked.
		for (int i = 0; i < columns.length; i++) {
			if (columns[i] == null)
				continue;
			label = columns[i].getLabelFor(key);
			if (label != null)
				return label;
		}
		return null;
	}

	@Override
	public void reset() {
	}

	@Override
	public void setValue(String s) {
	}

	@Override
	public boolean isValid() {
		return true;
	}

	@Override
	public void clear() {
		// Calling clear before addToLayout does nothing.
		if (columns == null)
			return;
		for (int i = 0; i < columns.length; i++) {
			if (columns[i] == null)
				continue;
			columns[i].clear();
		}
	}

	@Override
	public String getDisplayText(Context activity) {
		return null;
	}

}
