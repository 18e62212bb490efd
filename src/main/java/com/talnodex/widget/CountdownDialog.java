/*
 * Shows a titleless dialog built from a layout resource and forwards clicks on the listed button
 * ids to one DialogClickListener. It also holds a countdown value and a timer, which DialogHandler
 * reads to cancel both the dialog and the timer once the count reaches zero.
 */
package com.talnodex.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import java.util.Timer;

/**
 * 倒计时dialog
 */
public class CountdownDialog extends Dialog implements OnClickListener {

	private final int styleFlags = 0;
	private int layoutId;
	int countdown;
	Timer timer;
	/**
	 * Created while the dialog is constructed, so it is bound to that thread's looper;
	 * DialogHandler reads countdown and timer from here.
	 */
	private Handler handler = new DialogHandler(this);
	private DialogClickListener clickListener;
	private int[] buttonIds;
	public CountdownDialog(Context context, int contentId, int[] buttonIds, int theme) {
		super(context, theme);
		layoutId = contentId;
		this.buttonIds = buttonIds;
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features can't be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//消除标题栏
		setContentView(layoutId);
		// A null id array skips wiring entirely; each listed id must exist in the layout.
		for (int i = 0; buttonIds != null && i < buttonIds.length; i++) {
			findViewById(buttonIds[i]).setOnClickListener(this);
		}
	}


	@Override
	public void onClick(View v) {
		// setClickListener must have been called before any listed button is clicked.
		clickListener.onDialogClickListener(v);
	}

	public void setClickListener(DialogClickListener listener){
		this.clickListener = listener;
	}
	
	/**
	 * 设置动画
	 */
	public void setAnimationStyle(int animationId){
		Window window = getWindow();  
		window.setWindowAnimations(animationId);
	}
	
}
