package com.talnodex.userdefined.photomessage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talnodex.util.db.DbOperator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 拍照信息的本地存储：ixnofen_photoMessage_tb（一条拍照信息：客户 code/name、renderTime、
 * off_line_identification）与 ixnofen_photoMessage_tb_dl（其中的照片，photo_msg_id 关联），
 * 以及选择客户用的 v30_md_customer 查询。
 */
public class PhotoMessageStore {
	private static final String MESSAGE_TABLE = "ixnofen_photoMessage_tb";
	private static final String PICTURE_TABLE = "ixnofen_photoMessage_tb_dl";
	private DbOperator db;

	public PhotoMessageStore(Context context) {
		db = DbOperator.getInstance(context);
	}

	/** 新增拍照信息，返回其 id（失败 -1） */
	public long insertMessage(ContentValues values) {
		return db.insert(MESSAGE_TABLE, null, values);
	}

	public long insert(ContentValues values) {
		return insertMessage(values);
	}

	/** 新增一张照片（photo_msg_id 指向拍照信息） */
	public void insertPicture(ContentValues values) {
		update(values);
	}

	public long update(ContentValues values) {
		return db.insert(PICTURE_TABLE, null, values);
	}

	/** 拍照信息下的照片：picPath、picName、category、categoryName、description，空值为 "" */
	public ArrayList<Map<String, Object>> queryPhotos(long photoMsgId) {
		ArrayList<Map<String, Object>> photos = new ArrayList<Map<String, Object>>();
		// photo_msg_id has no declared type and is stored as an integer, which never equals a text argument
		Cursor cursor = db.query(PICTURE_TABLE, null, "photo_msg_id=CAST(? AS INTEGER)",
				new String[] { String.valueOf(photoMsgId) }, null, null, "_id");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Map<String, Object> photo = new HashMap<String, Object>();
				for (String column : new String[] { "picPath", "picName", "category", "categoryName", "description" }) {
					String value = cursor.getString(cursor.getColumnIndex(column));
					photo.put(column, value == null ? "" : value);
				}
				photos.add(photo);
			}
			cursor.close();
		}
		return photos;
	}

	public String getCustomerCode(long photoMsgId) {
		return queryMessageColumn(photoMsgId, "code");
	}

	public String getCustomerName(long photoMsgId) {
		return queryMessageColumn(photoMsgId, "name");
	}

	private String queryMessageColumn(long photoMsgId, String column) {
		String value = "";
		Cursor cursor = db.query(MESSAGE_TABLE, new String[] { column }, "_id=?",
				new String[] { String.valueOf(photoMsgId) }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst() && cursor.getString(0) != null) {
				value = cursor.getString(0);
			}
			cursor.close();
		}
		return value;
	}

	/** 名称包含 name 的客户（code、name），按名称排序 */
	public ArrayList<Map<String, Object>> queryCustomers(String name) {
		return queryCustomerRows(name, null);
	}

	/** 输入联想：名称包含 text 的前 20 个客户 */
	public ArrayList<Map<String, Object>> queryCustomerSuggestions(String text) {
		return queryCustomerRows(text, "20");
	}

	private ArrayList<Map<String, Object>> queryCustomerRows(String name, String limit) {
		ArrayList<Map<String, Object>> customers = new ArrayList<Map<String, Object>>();
		Cursor cursor = db.queryWithLimit("v30_md_customer", new String[] { "code", "name" }, "name like ?",
				new String[] { "%" + (name == null ? "" : name) + "%" }, null, null, "name", limit);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Map<String, Object> customer = new HashMap<String, Object>();
				customer.put("code", cursor.getString(0) == null ? "" : cursor.getString(0));
				customer.put("name", cursor.getString(1) == null ? "" : cursor.getString(1));
				customers.add(customer);
			}
			cursor.close();
		}
		return customers;
	}
}
