package com.talnodex.exreport.widget;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog shown as an activity, for DialogHelper calls made without an Activity at hand. The
 * listeners are handed over through the static pending fields just before the start.
 */
public class AlertActivity extends Activity {
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_MESSAGE = "message";
    static final String EXTRA_OK = "ok";
    static final String EXTRA_CANCEL = "cancel";

    static DialogButtonListener buttonListenerPending;
    static DialogButtonListener cancelListenerPending;

    DialogButtonListener buttonListener;
    DialogButtonListener cancelListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buttonListener = buttonListenerPending;
        cancelListener = cancelListenerPending;
        buttonListenerPending = null;
        cancelListenerPending = null;
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String okText = getIntent().getStringExtra(EXTRA_OK);
        String cancelText = getIntent().getStringExtra(EXTRA_CANCEL);
        if (title != null) {
            setTitle(title);
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView messageView = new TextView(this);
        messageView.setText(getIntent().getStringExtra(EXTRA_MESSAGE));
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.END);
        if (cancelText != null) {
            Button cancelButton = new Button(this);
            cancelButton.setText(cancelText);
            cancelButton.setOnClickListener(new DialogCancelListener2(this));
            buttons.addView(cancelButton);
        }
        Button okButton = new Button(this);
        okButton.setText(okText != null ? okText : "确定");
        okButton.setOnClickListener(new DialogButtonClickListener(this, okButton.getText().toString()));
        buttons.addView(okButton);
        root.addView(buttons);
        setContentView(root);
    }
}
