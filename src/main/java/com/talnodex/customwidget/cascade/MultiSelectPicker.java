/*
 * Click handler and multi-choice dialog callback for a ChecklistTextField. Each click reloads the
 * host's label-to-code map from the database and shows the labels with the host's selectedFlags.
 * Confirming writes the chosen labels into the edit view and their codes into selectedValue, each
 * joined with ";".
 */
package com.talnodex.customwidget.cascade;

import android.view.View;

import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.exreport.widget.MultiChoiceDialogListener;
import com.talnodex.util.db.DbQueryHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

class MultiSelectPicker implements View.OnClickListener, MultiChoiceDialogListener {
    final ChecklistTextField host;
    /**
     * Filled from the map's key order on the first showing only. The index of each entry matches
     * the same index in selectedFlags.
     */
    List items;

    MultiSelectPicker(ChecklistTextField host) {
        this.host = host;
        this.items = new ArrayList();
    }

    @Override
    public void onClick(View view) {
        showPicker();
    }

    @Override
    public void onConfirm() {
        StringBuilder selectedCodes = new StringBuilder();
        StringBuilder selectedLabels = new StringBuilder();
        for (int i = 0; i < host.selectedFlags.length; i++) {
            if (host.selectedFlags[i]) {
                selectedLabels.append(items.get(i) + ";");
                selectedCodes.append(host.optionMap.get(items.get(i)) + ";");
            }
        }
        String valueText = selectedLabels.toString();
        // Drops the trailing ";". For example, labels "A" and "B" give "A;B", and nothing selected
        // gives "".
        if (valueText.length() > 1) {
            valueText = valueText.substring(0, valueText.length() - 1);
        } else {
            valueText = "";
        }
        String valueCode = selectedCodes.toString();
        if (valueCode.length() > 1) {
            valueCode = valueCode.substring(0, valueCode.length() - 1);
        } else {
            valueCode = "";
        }
        host.editView.setText(valueText);
        host.selectedValue = valueCode;
    }

    @Override
    public void onCancel() {
    }

    private void showPicker() {
        DbQueryHelper queryHelper = new DbQueryHelper(host.activity);
        host.optionMap = queryHelper.searchCodeMap(host.table, host.column, "", host.constraintCondition);
        queryHelper.release();
        Set labels = host.optionMap.keySet();
        int index = 0;
        // Items are added only while the list is empty, so later showings reuse the first label
        // order.
        if (items.size() == 0) {
            for (Object label : labels) {
                items.add(label);
                index++;
            }
        }
        // Flags are allocated once, sized to the first option count, so selections persist across
        // showings.
        if (host.selectedFlags == null) {
            host.selectedFlags = new boolean[index];
        }
        DialogHelper.getInstance(host.activity).showMultiChoiceDialog("请选择：", host.selectedFlags, items, this);
    }
}
