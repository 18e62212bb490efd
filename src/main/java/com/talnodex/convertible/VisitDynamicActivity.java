/*
 * Visit form activity that reports result code 16 with the module id and a complete flag, and adds
 * extra elements to the submitted form through an ExtraFunc chosen by parent and module id.
 */
package com.talnodex.convertible;

import android.content.Intent;

import com.talnodex.convertible.extra.ExtraFunc;
import com.talnodex.convertible.extra.ExtraFuncFactory;
import com.talnodex.convertible.extra.ExtraFuncFactoryImpl;
import com.talnodex.customwidget.BaseFormWidget;
import com.talnodex.customwidget.infomanager.ExpandWidget;
import com.talnodex.customwidget.infomanager.InfoManagerWidget;

import java.util.ArrayList;
import java.util.List;

public class VisitDynamicActivity extends DynamicIncreasedActivity {

	@Override
	public void returnResult() {
		Intent intent = new Intent();
		intent.putExtra("moduleId", moduleId);
		intent.putExtra("complete", true);
		setResult(16, intent);
	}

	@Override
	public void loadFormData(DocumentCallback callback) {
		// The callback is stored before either branch below can submit.
		setSubmitter(callback);
		ExtraFuncFactory factory = new ExtraFuncFactoryImpl();
		ExtraFunc func = null;
		// For parent module 29 the table prefix comes from the first plain widget whose column
		// code contains a dot, e.g. t.name yields the extra column t.v30_bd_visit_code; with no
		// such widget the list stays empty.
		if ("29".equals(parentModuleId)) {
			List<String> strings = new ArrayList<String>();
			String[] columns = null;
			for (BaseFormWidget widget : controllers) {
				if (widget != null && !(widget instanceof InfoManagerWidget)
						&& !(widget instanceof ExpandWidget)) {
					columns = widget.metadataColumnCode.split("\\.");
					if (columns.length > 1) {
						break;
					}
				}
			}
			if (columns != null && columns.length > 1) {
				strings.add(columns[0] + ".v30_bd_visit_code");
			}
			func = factory.createFuncWithList(parentModuleId, moduleId, strings,
					this);
		} else {
			func = factory.createFunc(parentModuleId, moduleId, this);
		}
		// With no ExtraFunc for these ids the form is submitted at once with null.
		if (func != null) {
			func.addExtraElement(this);
		} else {
			submitForm(null);
		}

	}
}
