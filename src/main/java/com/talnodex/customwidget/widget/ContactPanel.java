package com.talnodex.customwidget.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.customer.CusContactsDao;
import com.talnodex.dao.CusContacts;

import java.util.List;

/**
 * The customer's contacts as rows of name and phone; a tap on a row dials the number, the last
 * row cancels. Either closes the popup through the DismissListener.
 */
public class ContactPanel {
	final Activity activity;
	final DismissListener listener;

	public ContactPanel(Activity activity, DismissListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public View createView(String customerCode) {
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(0xFFFFFFFF);
		List<CusContacts> contacts = new CusContactsDao(activity).findContactsByCode(customerCode);
		if (contacts.isEmpty()) {
			layout.addView(createRow("暂无联系人", null));
		}
		for (CusContacts contact : contacts) {
			layout.addView(createRow(contact.getContactsName() + "  " + contact.getContactsTel(), contact.getContactsTel()));
		}
		layout.addView(createRow("取消", null));
		return layout;
	}

	private TextView createRow(String text, String tel) {
		TextView row = new TextView(activity);
		int padding = (int) (14 * activity.getResources().getDisplayMetrics().density);
		row.setPadding(padding, padding, padding, padding);
		row.setGravity(Gravity.CENTER);
		row.setText(text);
		row.setOnClickListener(new ContactRowClickListener(this, tel));
		return row;
	}
}
