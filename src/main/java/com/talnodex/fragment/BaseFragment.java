/*
 * Keeps the host as a FragmentActivity and reports the page to PageTracker under the runtime class
 * name, so subclasses are tracked without naming themselves.
 */
package com.talnodex.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.application.PageTracker;

public abstract class BaseFragment extends Fragment {
	public  FragmentActivity activity;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException when the host is not a FragmentActivity.
		this.activity = (FragmentActivity) activity;
	}
	
	/**Reports this page by its class name.*/
     public void trackPageView() {
    	// Gives "class " plus the fully qualified name, for example "class
    	// com.talnodex.fragment.ApplyFragment".
    	String name = this.getClass().toString();
		PageTracker.trackPage(this.getActivity(), name);
	}
   
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Only delegates to Fragment, which builds no view by default; subclasses supply the
		// layout.
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
