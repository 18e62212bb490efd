package com.talnodex.exreport.widget;

import android.view.View;
import android.widget.AdapterView;

class ListDialogItemClickListener implements AdapterView.OnItemClickListener {
    final DialogHelper helper;
    final AdapterView.OnItemClickListener listener;

    ListDialogItemClickListener(DialogHelper helper, AdapterView.OnItemClickListener listener) {
        this.helper = helper;
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        helper.dismiss();
        if (listener != null) {
            listener.onItemClick(parent, view, position, id);
        }
    }
}
