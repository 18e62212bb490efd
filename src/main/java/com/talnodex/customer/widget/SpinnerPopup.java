/*
 * Dropdown window for the spinner: a ListView backed by SpinnerAdapter, with
 * SpinnerItemClickListener handling taps. The adapter and the listener both reach back through
 * this popup to the spinner's items, label and listener. The adapter also uses the inflater field
 * to build its rows.
 */
package com.talnodex.customer.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talnodex.management.R;

class SpinnerPopup extends PopupWindow {
	
	final SpinnerEx spinner;
	
	LayoutInflater inflater = null;  
    private ListView listView = null;  
    private SpinnerAdapter adapter = null;
    
    public SpinnerPopup(SpinnerEx spinner, Context context) {
    	super(context);
    	
    	this.spinner = spinner;
    	
    	this.inflater = LayoutInflater.from(context);
    	this.adapter = new SpinnerAdapter(this);
    	View view = inflater.inflate(R.layout.spinnerex, null);
        
        this.listView = (ListView) view.findViewById(R.id.my_spinner_list);
        
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(new SpinnerItemClickListener(this));
        // Matches the spinner's declared layout width, so layout params must already be set. A
        // MATCH_PARENT or WRAP_CONTENT value passes through as that mode.
        this.setWidth(spinner.getLayoutParams().width);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        
        // A background drawable, here fully transparent, together with the focusable and
        // outside-touchable settings lets a touch outside the window dismiss it.
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);

    }
    
	@Override
	public void showAsDropDown(View anchor) {
		// Anchors the popup directly below the spinner with no offset.
		super.showAsDropDown(anchor, 0, 0);
		this.update();
	}
    
    
    
}
