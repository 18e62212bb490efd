/*
 * Minimal settings page that inflates a shared layout and sets one text view to the literal text
 * SettingFragment, with no other behaviour.
 */
package com.talnodex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.management.R;

public class SettingFragment extends BaseFragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null parent, layout attributes on the XML root element are ignored.
		View rootView=inflater.inflate(R.layout.fragment_viewpager1_layout1,null);
		TextView tv = (TextView) rootView.findViewById(R.id.textView1);
		tv.setText("SettingFragment");
		return rootView;
	}

	
}
