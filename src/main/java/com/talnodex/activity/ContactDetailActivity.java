/*
 * Shows one contact's details from a JSON string passed in the starting Intent under "result".
 * initData hands that string to renderContact, which walks the sections in a fixed order. For each
 * entry it calls addDetailRow, which inflates one contact_detail_phone row, fills in a label and a
 * value, and appends it to phoneLayout. Rows from every section end up in phoneLayout. The
 * address, website, birthday and social containers only have their visibility switched, depending
 * on whether their array has entries.
 */
package com.talnodex.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonObject2;

public class ContactDetailActivity extends BaseActivity {
    
	
	/**
	 * Raw JSON from the "result" extra, set in initData just before it is rendered.
	 */
	private String resultJson;
	
	/**
	 * Section containers found in initView; renderContact only needs addrLayout, websiteLayout,
	 * birthdayLayout and socialLayout, for visibility, and addDetailRow adds every row to
	 * phoneLayout.
	 */
	private LinearLayout nameLayout;
	private LinearLayout phoneLayout;
	private LinearLayout mailLayout;
	private LinearLayout depLayout;
	private LinearLayout addrLayout;
	private LinearLayout websiteLayout;
	private LinearLayout birthdayLayout;
	private LinearLayout socialLayout;
	
	private String tag = "ContactDetailActivity";
	
	/**
	 * Read only for phone rows: when true, each new phone row hides its first_line view.
	 */
	private boolean hideFirstLine = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // renderContact touches the layout fields, so the views from initView must already be
        // bound when this runs.
        initData();
    }

	@Override
	public int getLayout() {
		return R.layout.contact_detail2;
	}

	@Override
	public void initView() {
		findViewById(R.id.tv_top_left).setOnClickListener(new ContactDetailBackListener(this));
		topTitle = (TextView)findViewById(R.id.tv_top_name);
		topTitle.setText("联系人");
		nameLayout = (LinearLayout)findViewById(R.id.ll_name);
		phoneLayout = (LinearLayout)findViewById(R.id.ll_phone);
		mailLayout = (LinearLayout)findViewById(R.id.ll_mail);
		depLayout = (LinearLayout)findViewById(R.id.ll_dep);
		addrLayout = (LinearLayout)findViewById(R.id.ll_addr);
		websiteLayout = (LinearLayout)findViewById(R.id.ll_website);
		birthdayLayout = (LinearLayout)findViewById(R.id.ll_birthday);
		socialLayout = (LinearLayout)findViewById(R.id.ll_social);		
	}

	@Override
	public void initData() {
		// The extra carries the whole contact as one JSON object; all parsing and view building
		// happen synchronously in renderContact.
		resultJson = getIntent().getStringExtra("result");
		renderContact(resultJson);
	}


	

	/**
	 * Sections are handled in order (name, phone, mail, dep, addr, website, birthday, social), so
	 * rows appear in phoneLayout in that order. One try covers the whole walk: an exception from
	 * reading an array stops the later sections, while rows already added stay. Errors inside
	 * addDetailRow are caught there and do not reach this handler.
	 */
	void renderContact(String result) {
		try {
			JsonObject2 cont = new JsonObject2(result);
			String name = cont.getString("name");
			// The whole object is passed for the name row because addDetailRow reads "name" from
			// it again.
			if (null != name && !name.isEmpty()) {
				addDetailRow(R.id.ll_name, cont);
			}
			// Each phone entry is its own small object. For example,
			// [{"work":"5550100"},{"home":"5550111"}] yields two rows, labelled "work" and "home".
			if (cont.has("phone")) {
				JsonArray array = cont.getJsonArray("phone");
				for (int i = 0; i < array.length(); ++i) {
					addDetailRow(R.id.add_phone, array.getJsonObject(i));
				}
			}
			if (cont.has("mail")) {
				JsonArray array = cont.getJsonArray("mail");
				for (int i = 0; i < array.length(); ++i) {
					addDetailRow(R.id.add_mail, array.getJsonObject(i));
				}
			}
			if (cont.has("dep")) {
				JsonArray array = cont.getJsonArray("dep");
				for (int i = 0; i < array.length(); ++i) {
					addDetailRow(R.id.add_dep, array.getJsonObject(i));
				}
			}
			// Unlike phone, mail and dep, these last four sections also toggle their own
			// container: visible for a non-empty array, GONE when the key is absent or the array
			// is empty.
			if (cont.has("addr")) {
				JsonArray array = cont.getJsonArray("addr");
				if (array.length() > 0) {
					addrLayout.setVisibility(View.VISIBLE);
					for (int i = 0; i < array.length(); ++i) {
						addDetailRow(R.id.add_addr, array.getJsonObject(i));
					}
				} else {
					addrLayout.setVisibility(View.GONE);
				}
			} else {
				addrLayout.setVisibility(View.GONE);
			}
			if (cont.has("website")) {
				JsonArray array = cont.getJsonArray("website");
				if (array.length() > 0) {
					websiteLayout.setVisibility(View.VISIBLE);
					
					for (int i = 0; i < array.length(); ++i) {
						addDetailRow(R.id.add_website, array.getJsonObject(i));
					}
					
				} else {
					websiteLayout.setVisibility(View.GONE);
				}
			} else {
				websiteLayout.setVisibility(View.GONE);
			}
			if (cont.has("birthday")) {
				JsonArray array = cont.getJsonArray("birthday");
				if (array.length() > 0) {
					birthdayLayout.setVisibility(View.VISIBLE);
					for (int i = 0; i < array.length(); ++i) {
						addDetailRow(R.id.add_birthday, array.getJsonObject(i));
					}
				} else {
					birthdayLayout.setVisibility(View.GONE);
				}
			} else {
				birthdayLayout.setVisibility(View.GONE);
			}
			if (cont.has("social")) {
				JsonArray array = cont.getJsonArray("social");
				if (array.length() > 0) {
					socialLayout.setVisibility(View.VISIBLE);
					for (int i = 0; i < array.length(); ++i) {
						addDetailRow(R.id.add_social, array.getJsonObject(i));
					}
				} else {
					socialLayout.setVisibility(View.GONE);
				}
			} else {
				socialLayout.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * layoutId picks the section; an id that no case matches adds nothing. Each call attaches the
	 * new row to phoneLayout before reading the JSON fields. So if reading an entry fails, the row
	 * stays with its template text, and the exception is caught here so the caller's loop carries
	 * on.
	 */
	private void addDetailRow(int layoutId, JsonObject2 cont) {
		try {
			switch(layoutId) {
			case R.id.ll_name:
				LinearLayout rl_name = (LinearLayout)View.inflate(context, R.layout.contact_detail_phone, null);
				phoneLayout.addView(rl_name);
				// The name row drops its first_line view and gets the fixed label "姓名".
				rl_name.findViewById(R.id.first_line).setVisibility(View.GONE);
				TextView nameLabel = (TextView) rl_name.findViewById(R.id.label_tv);
				TextView nameValue = (TextView) rl_name.findViewById(R.id.label_val_tv);
				
				String name = cont.getString("name");
				nameLabel.setText("姓名");
				nameValue.setText(name);
				break;
			case R.id.add_phone:
				LinearLayout rl_phone = (LinearLayout)View.inflate(context, R.layout.contact_detail_phone, null);
				phoneLayout.addView(rl_phone);
				TextView phoneLabel = (TextView) rl_phone.findViewById(R.id.label_tv);
				TextView phoneValue = (TextView) rl_phone.findViewById(R.id.label_val_tv);
				TextView msgLabel = (TextView) rl_phone.findViewById(R.id.msg_tv);
				TextView phoneLabel2 = (TextView) rl_phone.findViewById(R.id.phone_tv);
				// phone_tv is shown only on phone rows; tapping it dials num.
				phoneLabel2.setVisibility(View.VISIBLE);
				
				if (hideFirstLine) {
					rl_phone.findViewById(R.id.first_line).setVisibility(View.GONE);
				}

				// The label is the entry's first key and the value is that key's string, e.g.
				// {"mobile":"5550100"} shows "mobile" / "5550100". If an entry has several keys,
				// only the one the iterator yields first is used.
				String label = cont.keys().next();
				String num = cont.getString(label);
				phoneLabel.setText(label);
				phoneValue.setText(num);
				
				// The SMS shortcut appears only for numbers DensityUtil.isMobileNumber accepts.
				// INVISIBLE rather than GONE keeps its space, so the rows stay aligned.
				if (DensityUtil.isMobileNumber(num)) {
					msgLabel.setVisibility(View.VISIBLE);
					msgLabel.setOnClickListener(new ContactDetailSmsListener(this, num));
				} else {
					msgLabel.setVisibility(View.INVISIBLE);
				}

				phoneLabel2.setOnClickListener(new ContactDetailDialListener(this, num));
				break;
			case R.id.add_mail:
				LinearLayout rl_mail = (LinearLayout)View.inflate(context, R.layout.contact_detail_phone, null);
				phoneLayout.addView(rl_mail);
				TextView mailLabel = (TextView) rl_mail.findViewById(R.id.label_tv);
				TextView mailValue = (TextView) rl_mail.findViewById(R.id.label_val_tv);

				// Mail, website, birthday and social entries follow the same single-key rule as
				// phone: the key becomes the label and its value the text.
				String mailLabelStr = cont.keys().next();
				String mail = cont.getString(mailLabelStr);
				mailLabel.setText(mailLabelStr);
				mailValue.setText(mail);

				break;
			case R.id.add_dep:
				LinearLayout dep = (LinearLayout)View.inflate(context, R.layout.contact_detail_phone, null);
				phoneLayout.addView(dep);
				TextView dep_label_tv = (TextView) dep.findViewById(R.id.label_tv);
				TextView dep_property = (TextView) dep.findViewById(R.id.label_val_tv);

				// Department entries use fixed keys. For example,
				// {"label":"Work","部门":"Sales","职位":"Lead"} shows the label "Work" and the value
				// "Sales\nLead".
				String depLabel = cont.getString("label");
				String department = cont.getString("部门");
				String posLabel = cont.getString("职位");

				dep_label_tv.setText(depLabel);
				dep_property.setText(department + "\n" + posLabel);
				break;
			case R.id.add_addr:
				LinearLayout address = (LinearLayout)View.inflate(context, R.layout.contact_detail_phone, null);
				phoneLayout.addView(address);
				TextView addr_label_tv = (TextView)address.findViewById(R.id.label_tv);
				TextView address_property = (TextView)address.findViewById(R.id.label_val_tv);

				// Address entries use fixed keys for label, province, city, two street lines and
				// postcode.
				String addrLabel = cont.getString("label");
				String pro = cont.getString("省");
				String cit = cont.getString("市");
				String st1 = cont.getString("街道1");
				String st2 = cont.getString("街道2");
				String post = cont.getString("邮编");

				addr_label_tv.setText(addrLabel);
				// Example: 省 "A", 市 "B", 街道1 "C", 街道2 "D", 邮编 "E" gives "A  B\nC  D\nE", with two
				// spaces between the parts on a line.
				address_property.setText(pro + "  " + cit + "\n" + st1 + "  " + st2 + "\n" + post);
				break;
			case R.id.add_website:
				LinearLayout rl_website = (LinearLayout)View.inflate(context, R.layout.contact_detail_phone, null);
				phoneLayout.addView(rl_website);
				TextView websiteLabel = (TextView) rl_website.findViewById(R.id.label_tv);
				TextView websiteValue = (TextView) rl_website.findViewById(R.id.label_val_tv);

				String siteLabelStr = cont.keys().next();
				String site = cont.getString(siteLabelStr);
				websiteLabel.setText(siteLabelStr);
				websiteValue.setText(site);
				break;
			case R.id.add_birthday:
				LinearLayout birthday = (LinearLayout)View.inflate(context, R.layout.contact_detail_phone, null);
				phoneLayout.addView(birthday);
				TextView birthdayLabel = (TextView)birthday.findViewById(R.id.label_tv);
				TextView birthdayValue = (TextView) birthday.findViewById(R.id.label_val_tv);

				String birthdayStr = cont.keys().next();
				String dataStr = cont.getString(birthdayStr);
				birthdayLabel.setText(birthdayStr);
				birthdayValue.setText(dataStr);
				
				break;
			case R.id.add_social:
				LinearLayout social = (LinearLayout)View.inflate(context, R.layout.contact_detail_phone, null);
				phoneLayout.addView(social);
				TextView socialLabel = (TextView) social.findViewById(R.id.label_tv);
				TextView socialValue = (TextView) social.findViewById(R.id.label_val_tv);

				String socialLabelStr = cont.keys().next();
				String socialUri = cont.getString(socialLabelStr);
				socialLabel.setText(socialLabelStr);
				socialValue.setText(socialUri);

				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
}
