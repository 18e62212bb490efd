package com.talnodex.widget.popMenu.adapter;

import android.view.View;

public interface PopMenuSelectListener {
    void onItemSelected(View view, int position);
}
