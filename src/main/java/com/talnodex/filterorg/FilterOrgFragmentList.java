package com.talnodex.filterorg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.exreport.dao.Organization;
import com.talnodex.filter.adapter.OrgAdapter;
import com.talnodex.management.R;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Organization filter. The caller sets the tree with setRootOrg before starting it; the screen
 * lists one level at a time (a tap on a department with children opens it, back goes up), the
 * check icons mark departments, and "确定" returns the codes of every checked department as the
 * string list "result". With the extra "selfController" a first row "我自己" adds the user's own
 * employee code; that choice is kept until logout (setSelfChecked(false)).
 */
public class FilterOrgFragmentList extends Activity {

	private static Organization rootOrg;
	private static boolean selfChecked;

	public static void setRootOrg(Organization org) {
		rootOrg = org;
	}

	public static void setSelfChecked(boolean checked) {
		selfChecked = checked;
	}

	OrgAdapter adapter;
	Organization currentOrg;
	final List<Organization> path = new ArrayList<Organization>();
	TextView titleText;
	View selfRow;
	ImageView selfIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_item_fragment);
		findViewById(R.id.search_layout).setVisibility(View.GONE);
		findViewById(R.id.cet_search).setVisibility(View.GONE);
		findViewById(R.id.search_cancel).setVisibility(View.GONE);
		TextView leftText = (TextView) findViewById(R.id.top_left_text);
		TextView rightText = (TextView) findViewById(R.id.top_right_text);
		titleText = (TextView) findViewById(R.id.top_activity_name);
		leftText.setText("返回");
		rightText.setText("确定");
		FilterOrgClickListener clickListener = new FilterOrgClickListener(this);
		leftText.setOnClickListener(clickListener);
		rightText.setOnClickListener(clickListener);

		ListView listView = (ListView) findViewById(R.id.listview);
		if (getIntent().getBooleanExtra("selfController", false)) {
			selfRow = View.inflate(this, R.layout.filter_org_item, null);
			((TextView) selfRow.findViewById(R.id.tv_sift_org_item)).setText("我自己");
			selfRow.findViewById(R.id.iv_sift_org_to).setVisibility(View.GONE);
			selfIcon = (ImageView) selfRow.findViewById(R.id.cb_sift_org_select);
			listView.addHeaderView(selfRow);
			showSelf();
		}
		adapter = new OrgAdapter(this);
		adapter.setSelectable(true);
		adapter.setListener(new OrgCheckListener(this));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OrgItemClickListener(this, listView));
		showOrg(rootOrg);
	}

	final void showSelf() {
		selfIcon.setImageResource(selfChecked ? R.drawable.checkbox_org : R.drawable.checkbox__org_hl);
	}

	final void toggleSelf() {
		selfChecked = !selfChecked;
		showSelf();
	}

	/**
	 * Lists the children of org; null lists nothing.
	 */
	final void showOrg(Organization org) {
		currentOrg = org;
		List<Organization> children = new ArrayList<Organization>();
		if (org != null) {
			titleText.setText(org.getName());
			if (org.getChildOrgItems() != null) {
				children.addAll(org.getChildOrgItems());
			}
		}
		adapter.setOrganizations(children);
		adapter.notifyDataSetChanged();
	}

	final void openChild(Organization child) {
		path.add(currentOrg);
		showOrg(child);
	}

	/**
	 * Goes up one level; at the top it closes the screen without a result.
	 */
	final void back() {
		if (path.isEmpty()) {
			setResult(RESULT_CANCELED);
			finish();
		} else {
			showOrg(path.remove(path.size() - 1));
		}
	}

	final void confirm() {
		ArrayList<String> codes = new ArrayList<String>();
		if (selfRow != null && selfChecked) {
			codes.add(PreferenceHelper.getEmpCode());
		}
		collectChecked(rootOrg, codes);
		Intent intent = new Intent();
		intent.putStringArrayListExtra("result", codes);
		setResult(RESULT_OK, intent);
		finish();
	}

	private static void collectChecked(Organization org, List<String> codes) {
		if (org == null || org.getChildOrgItems() == null) {
			return;
		}
		for (Organization child : org.getChildOrgItems()) {
			if (child.isHasChecked()) {
				codes.add(child.getCode());
			}
			collectChecked(child, codes);
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}
}
