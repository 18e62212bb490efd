/*
 * Turns one XML form element into the matching BaseFormWidget subclass, chosen by its type
 * attribute. createWidget compares the type against a fixed set of names and builds the matching
 * class, handing over the element so the widget reads its own configuration. For the list and
 * search types, the isMultiple attribute picks between a multi-select checklist and a
 * single-select control. An unknown type, a missing type attribute or any exception thrown during
 * construction all give null, so callers must check the result.
 */
package com.talnodex.customwidget;

import com.talnodex.customwidget.infomanager.EventWidget;
import com.talnodex.customwidget.infomanager.ExpandWidget;
import com.talnodex.customwidget.infomanager.GroupWidget;
import com.talnodex.customwidget.infomanager.InfoManagerControl;
import com.talnodex.customwidget.infomanager.InfoManagerWidget;
import com.talnodex.customwidget.infomanager.PhotoWidget;
import com.talnodex.customwidget.infomanager.TableControl;
import com.talnodex.customwidget.infomanager.TsInfomanagerNew;
import com.talnodex.customwidget.date.DateField;
import com.talnodex.customwidget.date.DateTimeField;
import com.talnodex.customwidget.cascade.AutoCompleteTextControl;
import com.talnodex.customwidget.cascade.CascadeEchoField;
import com.talnodex.customwidget.cascade.CascadeSelectField;
import com.talnodex.customwidget.cascade.ChecklistTextField;
import com.talnodex.customwidget.cascade.CustomerTextField;
import com.talnodex.customwidget.cascade.DropdownCascadeField;
import com.talnodex.customwidget.cascade.EchoTextView;
import com.talnodex.customwidget.cascade.EditTextWidget;
import com.talnodex.customwidget.cascade.RightIconTextControl;
import com.talnodex.customwidget.cascade.SpinnerControl;
import com.talnodex.customwidget.scale.RatingWidget;
import com.talnodex.customwidget.scale.SeekBarWidget;
import com.talnodex.customwidget.selectbox.SelectBoxField;
import com.talnodex.customwidget.marker.BlankWidget;
import com.talnodex.customwidget.marker.SpacerWidget;

import org.dom4j.Element;

public class WidgetFactory {

	/**
	 * Builds a fresh widget on every call and keeps no state between calls.
	 */
	public static BaseFormWidget createWidget(Element element) 
	{
		BaseFormWidget widget = null;
		String type;
		
		try 
		{
			// A missing type attribute gives null here. The equals call below then throws, and the
			// catch turns that into a null result.
			type = element.attributeValue("type");
			if(type.equals("tsEditText")) 
			{
				widget = new EditTextWidget(element);
			}
			else if(type.equals("tsCasList")) 
			{
				widget = new DropdownCascadeField(element);
			}
			else if(type.equals("tsLine")) 
			{
				widget = new BlankWidget(element);
			}
			else if(type.equals("tsRatingBar")) 
			{
				widget = new RatingWidget(element);
			}
			else if(type.equals("tsCamera")) 
			{
				widget = new PhotoWidget(element);
			}
			else if(type.equals("tsProcessBar")) 
			{
				widget = new SeekBarWidget(element);
			}
			else if(type.equals("tsCalendarTimeView")) 
			{
				widget = new DateTimeField(element);
			}
			else if(type.equals("tsCalendarView")) 
			{
				widget = new DateField(element);
			}
			else if(type.equals("tsList")) 
			{
				// An isMultiple of "1" gives a checklist; "0", any other value or a missing
				// attribute gives the single-choice spinner.
				String isMulti = element.attributeValue("isMultiple");
				if("1".equals(isMulti))
					widget = new ChecklistTextField(element);
				else if("0".equals(isMulti))
					widget = new SpinnerControl(element);
				else
					widget = new SpinnerControl(element);
			}
			else if(type.equals("tsSelectBox")) 
			{
				widget = new SelectBoxField(element);
			}
			else if(type.equals("tsEmpty") || type.equals("tsBlankRow")) 
			{
				// tsEmpty and tsBlankRow share one spacer widget.
				widget = new SpacerWidget(element);
			}
			else if(type.equals("tsEditTextSearch") || type.equals("tsSearchMultipleEcho")) 
			{
				// Same isMultiple rule as tsList, except that single choice becomes an
				// autocomplete text control.
				String isMulti = element.attributeValue("isMultiple");
				if ("1".equals(isMulti))
					widget = new ChecklistTextField(element);
				else if ("0".equals(isMulti))// 单选
					widget = new AutoCompleteTextControl(element);
				else
					widget = new AutoCompleteTextControl(element);// 防空，默认单选
			}
			else if(type.equals("tsTextView")) 
			{
				widget = new CustomerTextField(element);
			}
			else if(type.equals("tsRightIconTextView")) 
			{
				widget = new RightIconTextControl(element);
			}
			else if(type.equals("tsRowComp")) 
			{
				widget = new TableControl(element);
			}
			else if(type.equals("tsInfoManager")) 
			{
				widget = new InfoManagerWidget(element);
			}
			else if(type.equals("tsCustomer")) 
			{
				widget = new GroupWidget(element);
			}
			else if(type.equals("tsEvent")) 
			{
				widget = new EventWidget(element);
			}
			else if(type.equals("tsExpandManager")) 
			{
				widget = new ExpandWidget(element);
			}
			else if(type.equals("tsCasCadeAAH")) 
			{
				widget = new CascadeSelectField(element);
			}
			else if (type.equals("tsProductSearchMultipleEcho"))
			{
				// Distinct from tsSearchMultipleEcho above, because matching is exact and
				// case-sensitive.
				widget=new EchoTextView(element);
			}
			else if(type.equals("tsProductCasCadeMultipleEcho")) 
			{
				widget = new CascadeEchoField(element);
			}
			else if(type.equals("tsProductInfoManager")) 
			{
				widget = new TsInfomanagerNew(element);
			}
			else if(type.equals("tsOrderConsigneeInfoManager")) 
			{
				widget = new InfoManagerControl(element);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			// Makes a failed construction return null, the same as an unknown type.
			widget = null;
		}
		
		// Null when no branch matched. For example, "tsedittext" in lower case matches nothing.
		return widget;
	}
}
