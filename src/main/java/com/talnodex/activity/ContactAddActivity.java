/*
 * Builds a form for adding or editing a contact whose phone, mail, department, address, website,
 * birthday and social entries are repeatable rows, and turns the form back into JSON. initData
 * picks the mode from the intent. With no name it adds one blank phone, mail and department row
 * and hides the other four sections; otherwise loadContact parses the passed JSON into rows. Every
 * row goes through createRow, which records it in rowsById under its section's add-button id.
 * buildContactJson walks that map to write JSON with the same keys loadContact reads.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.exreport.widget.DialogHelper;
import com.talnodex.log.Logger;
import com.talnodex.logutil.usertrack.NickName;
import com.talnodex.management.R;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

@NickName("xzlxr")
public class ContactAddActivity extends BaseActivity{
	/**
	 * Index read from the "pos" extra, -1 when the extra is absent.
	 */
	int position;
	/**
	 * A null or empty value selects new-contact mode; buildContactJson overwrites it with the
	 * trimmed name from the edit box.
	 */
	String contactName;
	/**
	 * Contact JSON from the "result" extra, parsed only in edit mode.
	 */
	private String contactJson;
	
	/**
	 * Section containers; createRow appends each inflated row to the container of its section.
	 */
	private LinearLayout nameLayout;
	private LinearLayout phoneLayout;
	private LinearLayout mailLayout;
	private LinearLayout depLayout;
	LinearLayout addrLayout;
	LinearLayout websiteLayout;
	LinearLayout birthdayLayout;
	LinearLayout socialLayout;
	
	/**
	 * The view ids of these add buttons are the section keys in rowsById and the cases createRow
	 * switches on.
	 */
	private LinearLayout addPhoneBtn;
	private LinearLayout addMailBtn;
	private LinearLayout addDepBtn;
	LinearLayout addAddrBtn;
	LinearLayout addWebsiteBtn;
	LinearLayout addBirthdayBtn;
	LinearLayout addSocialBtn;
	
	private EditText nameEdit;
	
	private String tag = "ContactAddActivity";

	/**
	 * Rows of each section in screen order, keyed by add-button id. A row's list index is the pos
	 * given to its label listener and looked up again in onActivityResult. The map is created in
	 * initData, so createRow cannot run before initData.
	 */
	private HashMap<Integer, ArrayList<LinearLayout>> rowsById = null;
	/**
	 * loadContact makes this invisible once every section is already shown.
	 */
	View moreBtn = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData uses layouts and buttons assigned in initView, so initView has to have run
		// before this call.
		initData();
	}
	
	@Override
	public int getLayout() {
		return R.layout.contact_add;
	}
	
	/**
	 * Decides between new mode and edit mode in initData.
	 */
	boolean isNameEmpty(){
		return contactName == null || contactName.equals("");
	}

	@Override
	public void initView() {
		findViewById(R.id.top_left_imgBtn).setOnClickListener(
				new ContactAddBackClickListener(this));
		topTitle = (TextView) findViewById(R.id.top_activity_name);
		topTitle.setText("新增联系人");
		findViewById(R.id.top_right_btn).setOnClickListener(
				new ContactAddSaveClickListener(this));
		nameLayout = (LinearLayout) findViewById(R.id.ll_name);
		nameEdit = (EditText) findViewById(R.id.name_edit);
		phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
		mailLayout = (LinearLayout) findViewById(R.id.ll_mail);
		depLayout = (LinearLayout) findViewById(R.id.ll_dep);
		addrLayout = (LinearLayout) findViewById(R.id.ll_addr);
		websiteLayout = (LinearLayout) findViewById(R.id.ll_website);
		birthdayLayout = (LinearLayout) findViewById(R.id.ll_birthday);
		socialLayout = (LinearLayout) findViewById(R.id.ll_social);
		
		// Each add button gets its own listener string, and the button's id is the id createRow
		// switches on.
		addPhoneBtn = (LinearLayout) findViewById(R.id.add_phone);
		addPhoneBtn.setOnClickListener(new ContactAddFieldClickListener(this, "tjdh"));
		addMailBtn = (LinearLayout) findViewById(R.id.add_mail);
		addMailBtn.setOnClickListener(new ContactAddFieldClickListener(this, "tjyx"));
		addSocialBtn = (LinearLayout) findViewById(R.id.add_social);
		addSocialBtn.setOnClickListener(new ContactAddFieldClickListener(this, "tjsj"));
		addWebsiteBtn = (LinearLayout) findViewById(R.id.add_website);
		addWebsiteBtn.setOnClickListener(new ContactAddFieldClickListener(this, "tjwz"));
		addBirthdayBtn = (LinearLayout) findViewById(R.id.add_birthday);
		addBirthdayBtn.setOnClickListener(new ContactAddFieldClickListener(this, "tjsr"));
		addAddrBtn = (LinearLayout) findViewById(R.id.add_addr);
		addAddrBtn.setOnClickListener(new ContactAddFieldClickListener(this, "tjdz"));
		addDepBtn = (LinearLayout) findViewById(R.id.add_dep);
		addDepBtn.setOnClickListener(new ContactAddFieldClickListener(this,
				"tjbm"));
		moreBtn = findViewById(R.id.more_btn);
		moreBtn.setOnClickListener(new ContactAddShowMoreListener(this));
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		// Falls back to -1 when the caller sent no "pos".
		position = intent.getIntExtra("pos", -1);
		contactName = intent.getStringExtra("name");
		contactJson = intent.getStringExtra("result");
		// A fresh map is needed before the first createRow, which registers rows into it.
		rowsById = new HashMap<Integer, ArrayList<LinearLayout>>();
		// New contact: only phone, mail and department start with a blank row, and the other
		// sections stay hidden together with their add buttons.
		if(isNameEmpty()){
			createRow(R.id.add_phone, null);
			createRow(R.id.add_mail, null);
			createRow(R.id.add_dep, null);
			addrLayout.setVisibility(View.GONE);
			addAddrBtn.setVisibility(View.GONE);
			websiteLayout.setVisibility(View.GONE);
			addWebsiteBtn.setVisibility(View.GONE);
			birthdayLayout.setVisibility(View.GONE);
			addBirthdayBtn.setVisibility(View.GONE);
			socialLayout.setVisibility(View.GONE);
			addSocialBtn.setVisibility(View.GONE);
		} else {
			loadContact();
		}
		
	}
	
	void loadContact(){
		try {
			int i;
			// Any parse error or missing key jumps to the catch, which logs it and keeps whatever
			// rows were already created.
			JsonObject2 contact = new JsonObject2(contactJson);
	        // "name" is read with getString, so a contact without a name loads no rows at all.
	        contactName = contact.getString("name");
	        nameEdit.setText(contactName);
	        // Phone, mail and department always end up with at least one row. For example,
	        // "phone":[] or no "phone" key gives one blank row, while two stored objects give two
	        // filled rows.
	        if(contact.has("phone")){
	        	JsonArray phoneArray = contact.getJsonArray("phone");
	        	if(phoneArray.length() == 0){
					createRow(R.id.add_phone, null);
	        	}
	        	for(i=0; i<phoneArray.length(); i++){
					createRow(R.id.add_phone, phoneArray.getJsonObject(i));
	        	}
	        } else {
				createRow(R.id.add_phone, null);
	        }
	        if(contact.has("mail")){
	        	JsonArray mailArray = contact.getJsonArray("mail");
	        	if(mailArray.length() == 0){
					createRow(R.id.add_mail, null);
	        	}
	        	for(i=0; i<mailArray.length(); i++){
					createRow(R.id.add_mail, mailArray.getJsonObject(i));
	        	}
	        } else {
				createRow(R.id.add_mail, null);
	        }
	        if(contact.has("dep")){
	        	JsonArray depArray = contact.getJsonArray("dep");
	        	if(depArray.length() == 0){
					createRow(R.id.add_dep, null);
	        	}
	        	for(i=0; i<depArray.length(); i++){
					createRow(R.id.add_dep, depArray.getJsonObject(i));
	        	}
	        } else {
				createRow(R.id.add_dep, null);
	        }
	        // The four optional sections are hidden in new mode, so they are shown here before
	        // their rows are added, using the same one-blank-row rule.
	        addrLayout.setVisibility(View.VISIBLE);
	        addAddrBtn.setVisibility(View.VISIBLE);
	        if(contact.has("addr")){
	        	JsonArray addrArray = contact.getJsonArray("addr");
	        	if(addrArray.length() > 0){
		        	for(i=0; i<addrArray.length(); i++){
						createRow(R.id.add_addr, addrArray.getJsonObject(i));
		        	}
	        	} else {
					createRow(R.id.add_addr, null);
	        	}
	        } else {
				createRow(R.id.add_addr, null);
	        }
	        websiteLayout.setVisibility(View.VISIBLE);
	        addWebsiteBtn.setVisibility(View.VISIBLE);
	        if(contact.has("website")){
	        	JsonArray websiteArray = contact.getJsonArray("website");
	        	if(websiteArray.length() > 0){
		        	for(i=0; i<websiteArray.length(); i++){
						createRow(R.id.add_website, websiteArray.getJsonObject(i));
		        	}
	        	} else {
					createRow(R.id.add_website, null);
	        	}
	        } else {
				createRow(R.id.add_website, null);
	        }
	        birthdayLayout.setVisibility(View.VISIBLE);
	        addBirthdayBtn.setVisibility(View.VISIBLE);
	        if(contact.has("birthday")){
	        	JsonArray birthdayArray = contact.getJsonArray("birthday");
	        	if(birthdayArray.length() > 0){
		        	for(i=0; i<birthdayArray.length(); i++){
						createRow(R.id.add_birthday, birthdayArray.getJsonObject(i));
		        	}
	        	} else {
					createRow(R.id.add_birthday, null);
	        	}
	        } else {
				createRow(R.id.add_birthday, null);
	        }
	        socialLayout.setVisibility(View.VISIBLE);
	        addSocialBtn.setVisibility(View.VISIBLE);
	        if(contact.has("social")){
	        	JsonArray socialArray = contact.getJsonArray("social");
	        	if(socialArray.length() > 0){
		        	for(i=0; i<socialArray.length(); i++){
						createRow(R.id.add_social, socialArray.getJsonObject(i));
		        	}
	        	} else {
					createRow(R.id.add_social, null);
	        	}
	        } else {
				createRow(R.id.add_social, null);
	        }
	        // All sections are visible now, so the more button is hidden; INVISIBLE keeps its
	        // space in the layout.
	        moreBtn.setVisibility(View.INVISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.error(tag, "editContact exception, errmsg="+e.getMessage());
		}
	}

	/**
	 * Returns false at the first row of the section whose required text is blank after trimming,
	 * and true when the map or the section has no rows.
	 */
	boolean validateRows(int viewId){
		ArrayList<LinearLayout> rows = null;
		int i;
		if(rowsById == null){
			return true;
		}
		rows = rowsById.get(viewId);
		if(rows == null){
			return true;
		}
		for(i=0; i<rows.size(); i++){
			LinearLayout row = rows.get(i);
			// These five sections share the one-field layout, so their value is always in
			// phone_edit.
			if(viewId == R.id.add_mail || viewId == R.id.add_phone
				|| viewId == R.id.add_website || viewId == R.id.add_birthday
				|| viewId == R.id.add_social){
				EditText edit = (EditText)row.findViewById(R.id.phone_edit);
				String value = edit.getText().toString().trim();
				if(value.isEmpty()){
					return false;
				}
			} else if(viewId == R.id.add_addr){
				// Only the sheng and shi edits decide the result; the other address fields are
				// read but not checked.
				EditText shengEdit = (EditText)row.findViewById(R.id.dep_sheng_edit);
				EditText shiEdit = (EditText)row.findViewById(R.id.dep_shi_edit);
				EditText jiedao1Edit = (EditText)row.findViewById(R.id.dep_street1_edit);
				EditText jiedao2Edit = (EditText)row.findViewById(R.id.dep_street2_edit);
				EditText emailEdit = (EditText)row.findViewById(R.id.dep_code_edit);
				String sheng = shengEdit.getText().toString().trim();
				String shi = shiEdit.getText().toString().trim();
				String jiedao1 = jiedao1Edit.getText().toString().trim();
				String jiedao2 = jiedao2Edit.getText().toString().trim();
				String email = emailEdit.getText().toString().trim();
				if(sheng.isEmpty() || shi.isEmpty()){
					return false;
				}
			} else if(viewId == R.id.add_dep){
				// A department row needs both of its edits filled.
				EditText bumenEdit = (EditText)row.findViewById(R.id.dep_bumen_edit);
				EditText jobEdit = (EditText)row.findViewById(R.id.dep_job_edit);
				String bumen = bumenEdit.getText().toString().trim();
				String job = jobEdit.getText().toString().trim();
				if(bumen.isEmpty() || job.isEmpty()){
					return false;
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Inflates one row for the section id, appends it to that section, and fills its label and
	 * value from item, or puts a default label and hint in place when item is null. It then
	 * registers the row and makes its label clickable.
	 */
	void createRow(int id, JsonObject2 item){
		LinearLayout row = null;
		TextView label = null;
		ArrayList<LinearLayout> rows = null;
		int pos;
		try{
			row = null;
			switch(id){
			case R.id.add_phone:
				row = (LinearLayout) View.inflate(context, R.layout.customer_contact_phone, null);
				phoneLayout.addView(row);
				// The list is read before this row is registered, so it is null or empty only for
				// the first phone row, and only that row gets the required hint.
				rows = rowsById.get(id);
				label = (TextView) row.findViewById(R.id.phone_tv);
				EditText editText = (EditText) row.findViewById(R.id.phone_edit);
				editText.setInputType(InputType.TYPE_CLASS_PHONE);
				if(item == null){
					label.setText("移动电话");
					if(rows == null || rows.isEmpty()){
						editText.setHint("请输入电话（必填）");
					} else {
						editText.setHint("请输入电话");
					}
				} else {
					// Single-field entries are one-key objects {label: value}, as collectRows
					// writes them, and only the first key is used. For example, {"Home":"123"}
					// gives label Home and value 123.
					Iterator<String> it = item.keys();
					String key = it.next();
					String value = item.getString(key);
					label.setText(key);
					editText.setText(value);
				}
				break;
			case R.id.add_mail:
				row = (LinearLayout) View.inflate(context, R.layout.customer_contact_phone, null);
				mailLayout.addView(row);
				label = (TextView) row.findViewById(R.id.phone_tv);
				editText = (EditText) row.findViewById(R.id.phone_edit);
				editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				editText.setHint("请输入邮箱");
				if(item == null){
					label.setText("工作邮箱");
				} else {
					Iterator<String> it = item.keys();
					String key = it.next();
					String value = item.getString(key);
					label.setText(key);
					editText.setText(value);
				}
				break;
			case R.id.add_dep:
				row = (LinearLayout) View.inflate(context, R.layout.customer_contact_dep, null);
				depLayout.addView(row);
				label = (TextView) row.findViewById(R.id.phone_tv);
				EditText bumenTv = (EditText) row.findViewById(R.id.dep_bumen_edit);
				EditText zhiweiTv = (EditText) row.findViewById(R.id.dep_job_edit);
				if(item == null){
					label.setText("部门");
				} else {
					// Department and address entries use fixed keys that match collectDepRows and
					// collectAddrRows.
					String labelStr = item.getString("label");
					String bumenStr = item.getString("部门");
					String zhiweiStr = item.getString("职位");
					label.setText(labelStr);
					bumenTv.setText(bumenStr);
					zhiweiTv.setText(zhiweiStr);
				}
				break;
			case R.id.add_addr:
				row = (LinearLayout) View.inflate(context, R.layout.customer_contact_addr, null);
				addrLayout.addView(row);
				label = (TextView) row.findViewById(R.id.phone_tv);
				EditText shengEdit = (EditText) row.findViewById(R.id.dep_sheng_edit);
				EditText shiEdit = (EditText) row.findViewById(R.id.dep_shi_edit);
				EditText jiedao1Edit = (EditText) row.findViewById(R.id.dep_street1_edit);
				EditText jiedao2Edit = (EditText) row.findViewById(R.id.dep_street2_edit);
				EditText emailEdit = (EditText) row.findViewById(R.id.dep_code_edit);
				// The postcode field uses the phone keypad.
				emailEdit.setInputType(InputType.TYPE_CLASS_PHONE);
				if(item == null){
					label.setText("地址");
				} else {
					String labelStr = item.getString("label");
					String shengStr = item.getString("省");
					String shiStr = item.getString("市");
					String jiedao1 = item.getString("街道1");
					String jiedao2 = item.getString("街道2");
					String email = item.getString("邮编");
					label.setText(labelStr);
					shengEdit.setText(shengStr);
					shiEdit.setText(shiStr);
					jiedao1Edit.setText(jiedao1);
					jiedao2Edit.setText(jiedao2);
					emailEdit.setText(email);
				}
				break;
			case R.id.add_social:
				row = (LinearLayout) View.inflate(context, R.layout.customer_contact_phone, null);
				socialLayout.addView(row);
				label = (TextView) row.findViewById(R.id.phone_tv);
				editText = (EditText) row.findViewById(R.id.phone_edit);
				editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				if(item == null){
					label.setText("微信");
					editText.setHint("请输入社交号码");
				} else {
					Iterator<String> it = item.keys();
					String key = it.next();
					String value = item.getString(key);
					label.setText(key);
					editText.setText(value);
				}
				break;
			case R.id.add_birthday:
				row = (LinearLayout) View.inflate(context, R.layout.customer_contact_phone, null);
				birthdayLayout.addView(row);
				label = (TextView) row.findViewById(R.id.phone_tv);
				editText = (EditText) row.findViewById(R.id.phone_edit);
				// Clicking the birthday field opens a date picker that is bound to this edit.
				editText.setOnClickListener(new DatePickerClickListener(this, this, editText));
				if(item == null){
					label.setText("生日");
					editText.setHint("请输入日期");
				} else {
					Iterator<String> it = item.keys();
					String key = it.next();
					String value = item.getString(key);
					label.setText(key);
					editText.setText(value);
				}
				break;
			case R.id.add_website:
				row = (LinearLayout) View.inflate(context, R.layout.customer_contact_phone, null);
				websiteLayout.addView(row);
				label = (TextView) row.findViewById(R.id.phone_tv);
				editText = (EditText) row.findViewById(R.id.phone_edit);
				editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				if(item == null){
					label.setText("公司网站");
					editText.setHint("请输入网站");
				} else {
					Iterator<String> it = item.keys();
					String key = it.next();
					String value = item.getString(key);
					label.setText(key);
					editText.setText(value);
				}
				break;
			}
			// label stays null only when id matches no case, so an unknown id registers no row and
			// gets no listener.
			if(label != null){
				pos = addRow(id, row);
				// The listener keeps id and pos so that the label picker's answer can be routed
				// back to this exact row.
				label.setOnClickListener(new ContactAddLabelClickListener(this, id, pos));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Appends the row and returns its index. The first row of a section creates the list and
	 * returns 0; for example, the third phone row returns 2.
	 */
	int addRow(int id, LinearLayout row){
		int pos;
		if(rowsById.containsKey(id)){
			ArrayList<LinearLayout> rows = rowsById.get(id);
			rows.add(row);
			pos = rows.size()-1;
		} else {
			ArrayList<LinearLayout> rows = new ArrayList<LinearLayout>();
			rows.add(row);
			rowsById.put(id, rows);
			pos = 0;
		}
		return pos;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		String result = null;
		int id, pos;
		// 200/300: request and result codes of the label picker
		if(requestCode == 200 && resultCode == 300 && data != null){
			result = data.getStringExtra("result");
			id = data.getIntExtra("id", -1);
			pos = data.getIntExtra("pos", -1);
			if(result != null && !result.isEmpty()){
				ArrayList<LinearLayout> rows = rowsById.get(id);
				LinearLayout row = rows.get(pos);
				TextView label = (TextView) row.findViewById(R.id.phone_tv);
				label.setText(result);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Returns the contact as JSON text, or the literal "error" after a warning dialog has been
	 * shown.
	 */
	String buildContactJson(){
		try {
			JsonObject2 allRows = new JsonObject2();
			int id;
			boolean rowsRet = true;
			JsonArray rowsArray;
			ArrayList<LinearLayout> rows;
			String contactName = nameEdit.getText().toString().trim();
			if(contactName.isEmpty()){
				showWarning("名字不能为空");
				
				return "error";
			}
			// Stored back so that isNameEmpty reports the edited name from now on.
			this.contactName = contactName;
			
			allRows.put("name", contactName);
			// Only sections that have rows appear in the output, so new-mode sections that were
			// never shown are left out. HashMap order is unspecified, so when several sections
			// fail, which one's warning appears can vary.
			for(Integer mId : rowsById.keySet()){
				id = mId;
				rowsArray = new JsonArray();
				rows = rowsById.get(id);
				if(id == R.id.add_phone){
					rowsRet = collectRows(id, rows, rowsArray);
					// The break leaves rowsRet false, so "error" is returned after the collector
					// has shown its warning.
					if(!rowsRet){
						break;
					}
					allRows.put("phone", rowsArray);
				} else if(id == R.id.add_mail){
					rowsRet = collectRows(id, rows, rowsArray);
					if(!rowsRet){
						break;
					}
					allRows.put("mail", rowsArray);
				} else if(id == R.id.add_dep){
					rowsRet = collectDepRows(rows, rowsArray);
					if(!rowsRet){
						break;
					}
					allRows.put("dep", rowsArray);
				} else if(id == R.id.add_addr){
					rowsRet = collectAddrRows(rows, rowsArray);
					if(!rowsRet){
						break;
					}
					allRows.put("addr", rowsArray);
				} else if(id == R.id.add_website){
					rowsRet = collectRows(id, rows, rowsArray);
					if(!rowsRet){
						break;
					}
					allRows.put("website", rowsArray);
				} else if(id == R.id.add_birthday){
					rowsRet = collectRows(id, rows, rowsArray);
					if(!rowsRet){
						break;
					}
					allRows.put("birthday", rowsArray);
				} else if(id == R.id.add_social){
					rowsRet = collectRows(id, rows, rowsArray);
					if(!rowsRet){
						break;
					}
					allRows.put("social", rowsArray);
				} 
			}
			
			if(rowsRet){
				return allRows.toString();
			} 
		} catch (Exception e) {
			// Any JSON error produces a generic warning and falls through to "error".
			showWarning("出现异常");
		}
		return "error";
	}
	
	/**
	 * Writes each row as {label: value}; returns false for a null list. A blank phone fails only
	 * when it is the only phone row; with two phone rows a blank one is written as "". A phone
	 * that is not blank must pass DensityUtil.isPhoneNumber. The other sections accept any text.
	 */
	boolean collectRows(int id, ArrayList<LinearLayout> rows, JsonArray array) throws JsonException{
		if(rows == null){
			return false;
		}
		int i;
		for(i=0; i<rows.size(); i++){
			LinearLayout row = rows.get(i);
			TextView labelTv = (TextView) row.findViewById(R.id.phone_tv);
			EditText valueEt = (EditText) row.findViewById(R.id.phone_edit);
			String label = labelTv.getText().toString().trim();
			String value = valueEt.getText().toString().trim();
			if(id == R.id.add_phone && value.isEmpty() && rows.size() <= 1){
				showWarning(label + "不能为空");
				return false;
			}
			if(id == R.id.add_phone && !value.isEmpty()){
				if(!DensityUtil.isPhoneNumber(value)){
					showWarning("电话号码格式不对");
					return false;
				}
			}
			
			JsonObject2 rowJson = new JsonObject2();
			rowJson.put(label, value);
			array.put(rowJson);
		}
		return true;
	}
	
	/**
	 * Accepts every address row without checks and writes the fixed keys that createRow reads
	 * back; returns false only for a null list.
	 */
	boolean collectAddrRows(ArrayList<LinearLayout> rows, JsonArray array) throws JsonException{
		if(rows == null){
			return false;
		}
		boolean ret = true;
		int i;
		for(i=0; i<rows.size(); i++){
			LinearLayout row = rows.get(i);
			TextView labelTv = (TextView) row.findViewById(R.id.phone_tv);
			EditText shengEdit = (EditText)row.findViewById(R.id.dep_sheng_edit);
			EditText shiEdit = (EditText)row.findViewById(R.id.dep_shi_edit);
			EditText jiedao1Edit = (EditText)row.findViewById(R.id.dep_street1_edit);
			EditText jiedao2Edit = (EditText)row.findViewById(R.id.dep_street2_edit);
			EditText emailEdit = (EditText)row.findViewById(R.id.dep_code_edit);
			String label = labelTv.getText().toString().trim();
			String sheng = shengEdit.getText().toString().trim();
			String shi = shiEdit.getText().toString().trim();
			String jiedao1 = jiedao1Edit.getText().toString().trim();
			String jiedao2 = jiedao2Edit.getText().toString().trim();
			String email = emailEdit.getText().toString().trim();
			
			JsonObject2 rowJson = new JsonObject2();
			rowJson.put("label", label);
			rowJson.put("省", sheng);
			rowJson.put("市", shi);
			rowJson.put("街道1", jiedao1);
			rowJson.put("街道2", jiedao2);
			rowJson.put("邮编", email);
			array.put(rowJson);
		}
		return ret;
	}
	
	/**
	 * Accepts every department row without checks and writes label, 部门 and 职位, the keys createRow
	 * reads.
	 */
	boolean collectDepRows(ArrayList<LinearLayout> rows, JsonArray array) throws JsonException{
		if(rows == null){
			return false;
		}
		boolean ret = true;
		int i;
		for(i=0; i<rows.size(); i++){
			LinearLayout row = rows.get(i);
			TextView labelTv = (TextView) row.findViewById(R.id.phone_tv);
			EditText bumenEdit = (EditText)row.findViewById(R.id.dep_bumen_edit);
			EditText jobEdit = (EditText)row.findViewById(R.id.dep_job_edit);
			String label = labelTv.getText().toString().trim();
			String bumen = bumenEdit.getText().toString().trim();
			String job = jobEdit.getText().toString().trim();
			
			JsonObject2 rowJson = new JsonObject2();
			rowJson.put("label", label);
			rowJson.put("部门", bumen);
			rowJson.put("职位", job);
			array.put(rowJson);
		}
		return ret;
	}
	
	/**
	 * Every validation message uses the same dialog title.
	 */
	void showWarning(String msg){
		DialogHelper.getInstance(this).showMessage("温馨提示", msg);
	}
}
