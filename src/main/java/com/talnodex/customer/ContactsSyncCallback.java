/*
 * Handles the server reply to a contact sync for the owner's customer. When the reply has result
 * "0", it replaces that customer's rows in v30_md_contacts with the returned data array and stores
 * the contactJsonContent array through contactManager. Success and failure both end by sending the
 * locally stored contacts JSON to the owner's listener with what 6291479.
 */
package com.talnodex.customer;

import android.content.ContentValues;
import android.os.Message;

import com.talnodex.http.JsonResponseHandler;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.db.ColumnMapper;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.util.Iterator;

import org.apache.http.Header;

/**
 * 同步联系人的回调
 */
class ContactsSyncCallback extends JsonResponseHandler {
	/**
	 * Supplies customerCode, the database, the context, contactManager and the listener, all read
	 * at callback time.
	 */
	final CustomerDetailHandler owner;

	ContactsSyncCallback(CustomerDetailHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
		Message msg = new Message();

		// On a failed request the listener still gets the cached local contacts.
		msg.obj = owner.contactManager.getContactsJson(owner.customerCode);

		msg.what = 6291479;
		if (owner.mHandlerListener != null) {
			owner.mHandlerListener.onResult(msg);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		try {
			JsonObject2 json = new JsonObject2(responseString);

			if (json.has("result")) {
				String result = json.get("result").toString();

				if (result.equals("0")) {
					JsonArray array = json.getJSONArray("data");
					// Existing rows are deleted before the new ones are inserted, so an empty data
					// array leaves the customer with no contact rows. If reading
					// contactJsonContent then throws, the rows stay replaced but the stored
					// contact JSON is not updated.
					owner.mDbOperator.delete("v30_md_contacts", "code=?", new String[] {owner.customerCode});

					if (array.length() > 0) {
						ContentValues[] cvs = new ContentValues[array.length()];
						for (int i = 0; i < array.length(); i++) {
							ContentValues value = toContentValues(array.getJSONObject(i));
							cvs[i] = value;
						}
						insertContacts(cvs);
					}

					array = json.getJSONArray("contactJsonContent");
					owner.contactManager.updateContactJson(array.toString(), owner.customerCode);
				}
			}

		} catch (JsonException e) {
			e.printStackTrace();
		}

		// Runs after every outcome, including a non-zero result and a parse error.
		Message msg = new Message();

		msg.obj = owner.contactManager.getContactsJson(owner.customerCode);

		msg.what = 6291479;
		if (owner.mHandlerListener != null) {
			owner.mHandlerListener.onResult(msg);
		}
	}

	/**
	 * Copies only the keys that ColumnMapper maps to a column of v30_md_contacts, and stores each
	 * value as its string form. Unmapped keys are dropped, and a key that fails to read is
	 * skipped.
	 */
	private ContentValues toContentValues(JsonObject2 json) {
		ContentValues values = new ContentValues();

		Iterator<?> it = json.keys();
		while (it.hasNext()) {
			String key = (String) it.next();
			try {
				String column = ColumnMapper.getInstance().getColumnName("v30_md_contacts", key);
				if (column != null) {
					values.put(column, json.get(key).toString());
				}
			} catch (JsonException e) {
				e.printStackTrace();
			}
		}

		return values;
	}

	/**
	 * Each row gets a freshly generated id just before it is inserted.
	 */
	private void insertContacts(ContentValues[] cvs) {
		for (ContentValues v : cvs) {
			v.put("id", DensityUtil.generateId(owner.mContext));
			owner.mDbOperator.insert("v30_md_contacts", null, v);
		}
	}
}
