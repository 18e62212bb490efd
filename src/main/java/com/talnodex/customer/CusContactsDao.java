/*
 * Stores customer contacts in the v30_md_contacts table and converts them to and from a JSON
 * object holding a name and a phone array. Database access goes through mDbOperator and mContext
 * from BaseDao, which the constructor's super call sets up. findContactsByCode returns only rows
 * whose status is '0', while saveContacts inserts without writing a status. toJson and fromJson
 * log and swallow any exception, so they can return a partly filled result.
 */
package com.talnodex.customer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talnodex.dao.CusContacts;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonObject2;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * @ClassName: CusContactsDao
 * @Description: 客户联系人管理类
 */
public class CusContactsDao extends BaseDao {
	public CusContactsDao(Context context) {
		super(context);
	}
	
	/**
	 * @Title: findContactsByCode  
	 * @Description: 通过客户代码查询联系人列表
	 */
	public ArrayList<CusContacts> findContactsByCode(String code) {
		ArrayList<CusContacts> list = new ArrayList<CusContacts>();
		// The code is bound as a parameter, and only rows with status '0' match.
		String selection = "code=? and status='0'";
		String[] selectionArgs = {
				code
		};
		// Null columns means all columns are read; there is no ordering, so list order is whatever
		// the query yields.
		Cursor cursor = mDbOperator.query("v30_md_contacts",
				null,
				selection,
				selectionArgs,
				null,
				null,
				null);
		while (cursor.moveToNext()) {
			CusContacts contacts = new CusContacts();
			// The code comes from the argument rather than the cursor, since every matched row has
			// that code.
			contacts.setCode(code);
			contacts.setId(cursor.getString(cursor.getColumnIndex("id")));
			contacts.setContactsName(cursor.getString(cursor.getColumnIndex("contactsName")));
			contacts.setContactsTel(cursor.getString(cursor.getColumnIndex("contactsTel")));
			list.add(contacts);
		}
		cursor.close();
		return list;
	}
	
	/**
	 * @Title: saveContacts  
	 * @Description: 保存客户联系人到v30_md_contacts表
	 */
	public String saveContacts(CusContacts contacts) {
		ContentValues cv = new ContentValues();
		// A new id is generated on each call and returned, so saving the same contact twice
		// inserts two rows.
		String id = DensityUtil.generateId(mContext);
		cv.put("id", id);
		cv.put("code", contacts.getCode());
		cv.put("contactsName", contacts.getContactsName());
		cv.put("contactsTel", contacts.getContactsTel());
		mDbOperator.insert("v30_md_contacts", null, cv);
		return id;
	}
	
	/**
	 * @Title: toJson  
	 * @Description: 把联系人转换为json对象
	 */
	public JsonObject2 toJson(CusContacts cusContacts) {
		JsonObject2 json = new JsonObject2();
		try {
			json.put("name", cusContacts.getContactsName());
			JsonArray phoneArray = new JsonArray();
			JsonObject2 phone = new JsonObject2();
			// The one phone entry is keyed by a fixed label; fromJson reads the first key of the
			// first entry whatever its label, so the number survives a round trip.
			phone.put("移动电话", cusContacts.getContactsTel());
			phoneArray.put(phone);
			json.put("phone", phoneArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * @Title: fromJson  
	 * @Description: 通过json对象创建联系人
	 */
	public CusContacts fromJson(String code, JsonObject2 json) {
		CusContacts contacts = new CusContacts();
		try {
			// A fresh id is assigned, so the result is not tied to any stored row.
			contacts.setId(DensityUtil.generateId(mContext));
			contacts.setCode(code);
			contacts.setContactsName(json.getString("name"));
			// Stays empty when "phone" is missing or empty, so the telephone becomes "" rather
			// than null.
			String mobile = "";
			JsonArray phoneArray = json.getJsonArray("phone");
			if (phoneArray != null) {
				if (phoneArray.length() > 0) {
					JsonObject2 phone = phoneArray.getJsonObject(0);
					// If the first phone object has no keys, it.next() throws; the catch logs it
					// and the contact is returned without a telephone set.
					Iterator<?> it = phone.keys();
					//只取一个手机号码
					mobile = phone.getString((String)it.next());
				}
			}
			contacts.setContactsTel(mobile);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contacts;
	}
}
