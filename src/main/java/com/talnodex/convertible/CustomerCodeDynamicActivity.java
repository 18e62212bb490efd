package com.talnodex.convertible;

import android.os.Bundle;

import com.talnodex.customwidget.BaseFormWidget;
import com.talnodex.customwidget.cascade.AutoCompleteTextControl;

public class CustomerCodeDynamicActivity extends DynamicIncreasedActivity {

    private String customerCode;

    @Override
    public void initIntentData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // customerCode stays null when the intent carries no extras.
            customerCode = extras.getString("customerCode");
        }
    }

    @Override
    public void needConfirmExit() {
        super.needConfirmExit();
        // After the base widgets are built, the customer-name autocomplete is filled with
        // customerCode and locked: editing is disabled and its compound drawables are removed.
        for (BaseFormWidget widgte : controllers) {
            if (null != widgte && widgte instanceof AutoCompleteTextControl
                    && widgte.sourceMetadataColumnCode.equals("v30_md_customer.name")) {
                widgte.setValue(customerCode);
                ((AutoCompleteTextControl) widgte).editText.setEnabled(false);
                ((AutoCompleteTextControl) widgte).editText.setCompoundDrawables(null, null, null, null);
            }
        }
    }
}
