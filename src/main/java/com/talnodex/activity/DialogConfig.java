/*
 * Plain settings holder for a dialog: its title, content view, cancelability and button callbacks.
 */
package com.talnodex.activity;

import android.view.View;

public class DialogConfig {
    public String title = "通用对话框";
    public View view;
    public boolean cancelable = true;
    public DialogCancelListener cancelListener;
    public DialogConfirmListener confirmListener;
}
