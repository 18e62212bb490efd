/*
 * Loads code-and-name pick lists from one of five local tables, chosen by the constructor's type,
 * twenty rows per page. Each start method spawns a worker thread that calls queryPage or
 * queryFiltered and reports through the inherited listener from that thread: reload 257, next page
 * 258, search 259, friends 261. The page index and search arguments live on this object and are
 * shared by those threads, so startSearch sets the arguments before its thread reads them.
 */
package com.talnodex.customer;

import android.content.Context;
import android.database.Cursor;

import com.talnodex.filter.filterentity.ItemModle;
import com.talnodex.im.dao.IMFriend;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FilterListLoader extends BaseDao {
	/**
	 * Zero-based page number; the row offset is twenty times this value.
	 */
	int pageIndex = 0;
	private String tableName = "";
	private String[] columns = null;
	private String whereClause = null;
	/**
	 * Only type 3 sets this; for other types it stays null, so unfiltered pages read every row of
	 * the table.
	 */
	private String extraWhereClause = null;
	/**
	 * Null until startSearch fills both like-placeholders of whereClause.
	 */
	private String[] whereArgs = null;
	private String orderBy = "";

	public FilterListLoader(final Context context, final int type,
			final String parentCode) {
		super(context);
		configure(type, parentCode);
	}

	public void resetPage() {
		this.pageIndex = 0;
	}

	/**
	 * Any type other than 1 to 5 leaves the table name empty and the columns null.
	 */
	private void configure(final int type, final String parentCode) {
		switch (type) {
		case 1:
			this.tableName = "v30_md_customer";
			this.columns = new String[] { "code", "name" };
			this.whereClause = "(name_py like ? or name like ?) and status='0'";
			this.orderBy = "name_py";
			break;
		case 2:
			this.tableName = "v30_md_product";
			this.columns = new String[] { "code", "name" };
			this.whereClause = "(name_py like ? or name like ?) and is_product='1'";
			this.orderBy = "name_py";
			break;
		case 3:
			// quotes are doubled so the code cannot break out of the SQL literal
			String escapedParentCode = String.valueOf(parentCode).replace("'", "''");
			this.tableName = "v30_md_ent_dictionary";
			this.columns = new String[] { "code", "text" };
			this.whereClause = ("(text like ? or text like ?) and parentCode = '" + escapedParentCode + "'");
			// Unlike whereClause this has no placeholders, which is why queryPage can pass null
			// arguments.
			this.extraWhereClause = ("parentCode = '" + escapedParentCode + "'");
			this.orderBy = "id asc";
			break;
		case 4:
			this.tableName = "v30_md_deliveryman";
			this.columns = new String[] { "code", "name" };
			this.whereClause = "(name_py like ? or name like ?)";
			this.orderBy = "name_py";
			break;
		case 5:
			this.tableName = "v30_md_supplies";
			this.columns = new String[] { "code", "name" };
			this.whereClause = "(name_py like ? or name like ?)";
			this.orderBy = "name_py";
		}
	}

	public void startFriendLoad() {
		new FriendListThread(this).start();
	}

	/**
	 * Reads every friend through the friend DAO rather than the configured table, each item
	 * unchecked.
	 */
	final List<ItemModle> getFriendItems() {
		ArrayList list = new ArrayList();
		Iterator iterator = new IMFriend.IMFriendDao(this.mContext)
				.getAllFriends().iterator();
		while (iterator.hasNext()) {
			IMFriend friend = (IMFriend) iterator.next();
			ItemModle item = new ItemModle();
			item.setCheck(false);
			item.setCode(friend.getUserCode());
			item.setName(friend.getName());
			list.add(item);
		}
		return list;
	}

	public void startReload() {
		new ReloadThread(this).start();
	}

	public void startNextPage() {
		new NextPageThread(this).start();
	}

	// pages of 20 rows, without the search arguments
	final List<ItemModle> queryPage() {
		// With pageIndex 2 the query ends in "limit 20 offset 40", so it returns rows 41 to 60 in
		// the configured order.
		ArrayList list = new ArrayList();
		Cursor cursor = this.mDbOperator.query(this.tableName, this.columns,
				this.extraWhereClause, null, null, null, this.orderBy
						+ " limit 20 offset " + 20 * this.pageIndex);
		if (cursor != null)
			while (true) {
				if (!cursor.moveToNext())
					return list;
				ItemModle item = new ItemModle();
				item.setCheck(false);
				item.setCode(cursor.getString(0));
				item.setName(cursor.getString(1));
				list.add(item);
			}
		return list;
	}

	public void startSearch(final String keyword) {
		// Keyword "ab" becomes "%ab%" for both placeholders, matching it anywhere in either
		// column; for type 3 both are the text column.
		this.whereArgs = new String[] { "%" + keyword + "%",
				"%" + keyword + "%" };
		new SearchThread(this).start();
	}

	final List<ItemModle> queryFiltered() {
		ArrayList list = new ArrayList();
		Cursor cursor = this.mDbOperator.query(this.tableName, this.columns,
				this.whereClause, this.whereArgs, null, null, this.orderBy
						+ " limit 20 offset " + 20 * this.pageIndex);
		if (cursor != null)
			while (true) {
				if (!cursor.moveToNext())
					return list;
				ItemModle item = new ItemModle();
				item.setCheck(false);
				item.setCode(cursor.getString(0));
				item.setName(cursor.getString(1));
				list.add(item);
			}
		return list;
	}
}
