package com.talnodex.exreport.widget;

import android.view.View;
import android.widget.AdapterView;

class MultiChoiceItemClickListener implements AdapterView.OnItemClickListener {
    final MultiChoiceAdapter adapter;

    MultiChoiceItemClickListener(MultiChoiceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        adapter.toggle(position);
    }
}
