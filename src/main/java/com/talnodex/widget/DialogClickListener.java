/*
 * Callback receiving the view that was clicked inside a CountdownDialog.
 */
package com.talnodex.widget;

import android.view.View;

public interface DialogClickListener {
	public void onDialogClickListener(View v);
}
