/*
 * Caches the views of one personal timeline row so PersonalWorkAdapter rebinds a recycled row
 * without findViewById, and keeps a reference to that adapter. The adapter assigns each view right
 * after inflating the row.
 */
package com.talnodex.adapter;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PersonalWorkViewHolder {
	final PersonalWorkAdapter owner;
	
    TextView dateText;
    TextView dayText;
    TextView monthText;
    TextView nameText;
    TextView typeText;
    TextView verticalLine;
    TextView messageText;
    GridView picGrid;
    TextView timeText;
    ImageView commentButton;
    LinearLayout messageLayout;
    LinearLayout commentLayout;
    LinearLayout fabulousLayout;
    TextView fabulousNames;
    ImageView messageLine;
    LinearLayout cardLayout;

	public PersonalWorkViewHolder(PersonalWorkAdapter personalWorkAdapter) {
		this.owner = personalWorkAdapter;
	}
    
}
