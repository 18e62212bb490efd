/*
 * Opens the scan screen when the scan button is clicked. A broadcast receiver is registered for an
 * action built from the widget's label and its edit box's toString. The same string is passed as
 * the "action" extra, and the receiver is stored as the clicked view's tag.
 */
package com.talnodex.customwidget.cascade;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.talnodex.zxing.CaptureActivity;

class ScanClickListener implements View.OnClickListener {
    final EditTextWidget owner;

    ScanClickListener(EditTextWidget editTextWidget) {
        this.owner = editTextWidget;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.owner.activity.getApplicationContext(), CaptureActivity.class);
        ScanResultReceiver receiver = new ScanResultReceiver(this.owner);
        IntentFilter filter = new IntentFilter(this.owner.label + this.owner.editText.toString());
        this.owner.activity.registerReceiver(receiver, filter);
        intent.putExtra("action", this.owner.label + this.owner.editText.toString());
        this.owner.activity.startActivity(intent);
        v.setTag(receiver);
    }
}
