package com.talnodex.exreport.widget;

public interface MultiChoiceDialogListener {
    void onConfirm();

    void onCancel();
}
