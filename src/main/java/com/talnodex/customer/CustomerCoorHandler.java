/*
 * Reads customer locations from the local v30_md_customer table and starts background threads that
 * turn them into map overlay items. Agency rows (type dis) and farmer rows (type cus) each become
 * a CustomerCoorVO with coordinates and display text looked up in v30_md_ent_dictionary. Agencies
 * also get a count and stock sums of their customers with status 0. The loader threads read the
 * package-visible icon, anchor and handler fields and post their result through handler, so the
 * Handler passed in decides which thread receives it.
 */
package com.talnodex.customer;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.talnodex.dao.CustomerCoorVO;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.util.db.DbOperator;
import com.mapbar.map.Vector2D;

import java.util.ArrayList;
import java.util.List;

public class CustomerCoorHandler
{

	/**
	 * Both marker bitmaps are decoded once here and shared by every overlay the loaders build;
	 * anchor is set to (0.5, 0.0) and passed unchanged to each MyOverlayItem.
	 */
	public CustomerCoorHandler(Context context, Handler handler)
	{
		anchor = new Vector2D(0.5F, 0.0F);
		this.handler = null;
		this.context = context;
		dbOperator = DbOperator.getInstance(context);
		this.handler = handler;
		agencyIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.agency_location);
		farmerIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.farmers_loaction);
	}

	/**
	 * Each load method starts a new thread and returns at once, so calling one twice runs two
	 * loads and posts two results.
	 */
	public void loadCustomerOverlays()
	{
		(new AllOverlayLoader(this)).start();
	}

	public void loadFarmerOverlays()
	{
		(new FarmerOverlayLoader(this)).start();
	}

	public void loadOverlays()
	{
		(new CustomerCoorLoader(this)).start();
	}

	/**
	 * Agencies are added first and farmers after, so every agency index comes before every farmer
	 * index; AllOverlayLoader stores that index in each overlay.
	 */
	final List<CustomerCoorVO> getCustomerCoors()
	{
		List<CustomerCoorVO> list = new ArrayList<CustomerCoorVO>();
		list = queryAgencyCoors(list);
		list = queryFarmerCoors(list);
		return list;
	}

	/**
	 * Appends one VO per agency row to vos and returns the same list. Each row also runs two
	 * dictionary lookups, a count and a sum query, so the cost grows with the number of agencies.
	 */
	List<CustomerCoorVO> queryAgencyCoors(List<CustomerCoorVO> vos)
	{
		Logger.debug("CusCoorHandler", "getCoorByAgency begin");
		Cursor cursor = dbOperator.query("v30_md_customer", null, "type=?", new String[] { "dis" }, null, null, null);
		if (cursor != null)
		{
			CustomerCoorVO vo;
			String coor[];
			String code;
			String name;
			String isUniqueSale;
			String fundAbility;
			String uniqueSaleCode;
			for (; cursor.moveToNext(); vos.add(vo))
			{
				vo = new CustomerCoorVO();
				// Coordinates are stored as "longitude,latitude"
				String coordinate = cursor.getString(cursor.getColumnIndex("coordinate"));
				// A null, empty or comma-less coordinate gives fewer than two parts and becomes
				// 0,0, which the loaders skip as having no location. For example 116.5,39.25 gives
				// longitude 116.5 and latitude 39.25, and any parts after the second are ignored.
				coor = (coordinate == null) ? new String[0] : coordinate.split(",");
				if (coor.length > 1)
				{
					vo.setLongitude(coor[0]);
					vo.setLatitude(coor[1]);
				} else
				{
					vo.setLongitude("0");
					vo.setLatitude("0");
				}
				code = cursor.getString(cursor.getColumnIndex("code"));
				name = cursor.getString(cursor.getColumnIndex("name"));
				isUniqueSale = cursor.getString(cursor.getColumnIndex("isUniqueSale"));
				cursor.getString(cursor.getColumnIndex("amountFarmer"));
				cursor.getString(cursor.getColumnIndex("sowAmount"));
				cursor.getString(cursor.getColumnIndex("fatAmount"));
				fundAbility = cursor.getString(cursor.getColumnIndex("fundAbility"));
				// Null code and name are stored as empty strings, while the raw code is still
				// passed to countCustomers and sumStockText below.
				vo.setA_code((code == null) ? "" : code);
				vo.setA_name((name == null) ? "" : name);
				if (isUniqueSale == null)
					uniqueSaleCode = "";
				else
					uniqueSaleCode = isUniqueSale;
				vo.setA_isUniqueSale(lookupDictionaryText(uniqueSaleCode));
				vo.setA_amountFarmer(countCustomers(code));
				vo.setA_amountStock(sumStockText(code));
				String fundAbilityCode;
				if (fundAbility == null)
					fundAbilityCode = "";
				else
					fundAbilityCode = fundAbility;
				vo.setA_fundAbility(lookupDictionaryText(fundAbilityCode));
				vo.setType("agency");
			}

			cursor.close();
		}
		return vos;
	}

	/**
	 * Maps rows of type cus like queryAgencyCoors does, storing the name, a stock text built from
	 * sowAmount and fatAmount, and the stage text looked up from customerStatus.
	 */
	List<CustomerCoorVO> queryFarmerCoors(List<CustomerCoorVO> vos)
	{
		Logger.debug("CusCoorHandler", "getCoorByAgency begin");
		Cursor cursor = dbOperator.query("v30_md_customer", null, "type=?", new String[] { "cus" }, null, null, null);
		if (cursor != null)
		{
			CustomerCoorVO vo;
			String coor[];
			String tempString;
			String code;
			for (; cursor.moveToNext(); vos.add(vo))
			{
				vo = new CustomerCoorVO();
				String coordinate = cursor.getString(cursor.getColumnIndex("coordinate"));
				coor = (coordinate == null) ? new String[0] : coordinate.split(",");
				if (coor.length > 1)
				{
					vo.setLongitude(coor[0]);
					vo.setLatitude(coor[1]);
				} else
				{
					vo.setLongitude("0");
					vo.setLatitude("0");
				}
				vo.setF_name(cursor.getString(cursor.getColumnIndex("name")));
				vo.setF_amountStock((new StringBuilder("\u6bcd\u732a(")).append(cursor.getString(cursor.getColumnIndex("sowAmount"))).append(") \u80b2\u80a5(").append(cursor.getString(cursor.getColumnIndex("fatAmount"))).append(")")
						.toString());
				tempString = cursor.getString(cursor.getColumnIndex("customerStatus"));
				if (tempString == null)
					code = "";
				else
					code = tempString;
				vo.setF_stageCode(lookupDictionaryText(code));
				vo.setType("farmers");
			}

			cursor.close();
		}
		return vos;
	}

	/**
	 * Returns the text column of the first dictionary row whose code matches, or an empty string
	 * when no row matches or the query returns no cursor.
	 */
	private String lookupDictionaryText(String code)
	{
		String text = "";
		Cursor cursor = dbOperator.query("v30_md_ent_dictionary", null, "code=?", new String[] { code }, null, null, null);
		if (cursor != null)
		{
			if (cursor.moveToFirst())
				text = cursor.getString(cursor.getColumnIndex("text"));
			cursor.close();
		}
		return text;
	}

	/**
	 * Counts the agency's customers with status 0 and returns the count as a decimal string, so 3
	 * matches give "3". A code such as a'b is written as a''b inside the literal.
	 */
	private String countCustomers(String agencyCode)
	{
		// Escape single quotes so the code cannot break out of the SQL literal
		String safeCode = (agencyCode == null) ? null : agencyCode.replace("'", "''");
		String sql = (new StringBuilder("select count(*) from v30_md_customer where disCode='")).append(safeCode).append("' and ").append("status").append("='").append("0").append("'").toString();
		return String.valueOf(dbOperator.getCount(sql));
	}

	/**
	 * Sums sowAmount and fatAmount over the agency's customers with status 0 and places the sums
	 * in fixed labels, so sums 12 and 30 give label(12) label(30). Both sums start at 0 and stay 0
	 * if the cursor is null or has no row.
	 */
	private String sumStockText(String agencyCode)
	{
		int sowSum = 0;
		int fatSum = 0;
		Cursor cursor = dbOperator.query("v30_md_customer", new String[] { "sum(sowAmount)", "sum(fatAmount)" }, "disCode=? and status=?", new String[] { agencyCode, "0" }, null, null, null);
		if (cursor != null)
		{
			// The aggregate query yields one row. The loop body reads the sow sum and the update
			// clause reads the fat sum, both while the cursor is still on that row.
			for (; cursor.moveToNext(); fatSum = cursor.getInt(cursor.getColumnIndex("sum(fatAmount)")))
				sowSum = cursor.getInt(cursor.getColumnIndex("sum(sowAmount)"));

			cursor.close();
		}
		return (new StringBuilder("\u6bcd\u732a(")).append(sowSum).append(") \u80b2\u80a5\u732a(").append(fatSum).append(")").toString();
	}

	private Context context;
	private DbOperator dbOperator;
	/**
	 * Package-visible so the loader threads can read them directly.
	 */
	Bitmap agencyIcon;
	Bitmap farmerIcon;
	Vector2D anchor;
	Handler handler;
}
