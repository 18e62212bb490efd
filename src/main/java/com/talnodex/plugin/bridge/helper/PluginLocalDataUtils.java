/*
 * Answers local-data requests from a plugin bridge by reading the app's on-device SQLite tables
 * and stored preferences and handing the results back as JSON. queryLocalData matches an action
 * string, pulls string parameters from the map and applies defaults, then calls one of the static
 * query helpers. It turns each returned info object into a JSON element through its toJson method.
 * The helpers get a database handle from DbOperator, or from the IM friend DAO for friend rows,
 * copy cursor rows into lists and close the cursors themselves. The organization helpers walk the
 * v30_md_organization tree through its parentCode links, recursively where needed, and no state is
 * kept between calls.
 */
package com.talnodex.plugin.bridge.helper;

import android.database.Cursor;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.dao.config.ConfigConstant;
import com.talnodex.dao.config.PhotoConfig;
import com.talnodex.im.dao.IMFriend.IMFriendDao;
import com.talnodex.log.Logger;
import com.talnodex.user.UserInfo;
import com.talnodex.user.UserInfoDbDao;
import com.talnodex.util.CardViewFactory;
import com.talnodex.util.ImHelper;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.db.DbOperator;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自由表单数据工具类
 */
public class PluginLocalDataUtils {

	/**
	 * 查询本地数据并转换格式,返回JSONArray类型
	 * 
	 * @param action，String
	 *            类型
	 * @param params
	 *            ，Map
	 *            <String,String>
	 * @return JSONArray
	 */
	public static JSONArray queryLocalData(String action,
			Map<String, String> params) {
		// Every branch below assigns jsonArray, and queryCustomerByAddress always returns a new
		// array, so the result is never null. The action must be non-null because it is compared
		// with equals, and params must be non-null for any action that reads a parameter.
		JSONArray jsonArray = null;
		if (action.equals("getUserInfoList")) {
			// A missing deviceIds becomes "", which getUserInfoList treats as no filter, so every
			// row of im_friend_info is returned.
			String deviceIds = params.get("deviceIds") != null ? params.get("deviceIds") : "";
			List<FriendInfo> urss = getUserInfoList(deviceIds);
			jsonArray = new JSONArray();
			for (FriendInfo friendInfo : urss) { // 转换jsonArray
				jsonArray.put(friendInfo.toJson());
			}
		} else if (action.equals("getCustomerInfoList")) {
			// A missing codes value becomes "", and getCustomerInfoList returns an empty list for
			// that instead of all customers, which is the opposite of the deviceIds case above.
			String codes = params.get("codes") != null ? params.get("codes") : "";
			List<CustomerInfo> urss = getCustomerInfoList(codes);
			jsonArray = new JSONArray();
			for (CustomerInfo customerInfo : urss) { // 转换jsonArray
				jsonArray.put(customerInfo.toJson());
			}
		} else if (action.equals("getEmpInfo")) {
			jsonArray = new JSONArray();
			// The array always holds exactly one element, the current employee's object.
			jsonArray.put(getEmployeeInfo());
		} else if (action.equals("queryCusCodeByArea")) {
			// areas stays null when the key is absent, and queryCustomerByAddress then returns an
			// empty array without querying.
			String areas = params.get("areas") != null ? params.get("areas") : null;
			jsonArray = queryCustomerByAddress(areas);
		} else {
			// Starting from an empty list means an action that matches none of the names below
			// yields an empty JSON array rather than null or an error.
			List<OptionItem> urss = new ArrayList<OptionItem>();
			if (action.equals("getCustomerList")) {
                // Numeric parameters go through Integer.parseInt, so a non-numeric value throws
                // NumberFormatException out of this method. Absent values default to page 0, page
                // size 20 and search size 20; for example pageNum "2" with pageSize "10" later
                // gives offset 20.
                int pageNum = params.get("pageNum") != null ? Integer.parseInt(params.get("pageNum")) : 0;
                int pageSize = params.get("pageSize") != null ? Integer.parseInt(params.get("pageSize")) : 20;
                String searchKey = params.get("searchKey") != null ? params.get("searchKey") : null;
                int searchSize = params.get("searchSize") != null ? Integer.parseInt(params.get("searchSize")): 20;
				urss = getCustomerList(pageNum, pageSize, searchKey, searchSize);
			} else if (action.equals("getProductList")) {
                int pageNum = params.get("pageNum") != null ? Integer.parseInt(params.get("pageNum")) : 0;
                int pageSize = params.get("pageSize") != null ? Integer.parseInt(params.get("pageSize")) : 20;
                String searchKey = params.get("searchKey") != null ? params.get("searchKey") : null;
                int searchSize = params.get("searchSize") != null ? Integer.parseInt(params.get("searchSize")): 20;
                // An absent parentCode stays null, so getProductList lists every row flagged
                // is_product='1' instead of one category's rows.
                String parentCode = params.get("parentCode") != null ? params.get("parentCode") : null;
				urss = getProductList(pageNum, pageSize, searchKey, searchSize, parentCode);
			} else if (action.equals("getDictList")) {
                String parentCode = params.get("parentCode") != null ? params.get("parentCode") : null;
				urss = getDictList(parentCode);
			} else if (action.equals("getSupplieList")) {
                int pageNum = params.get("pageNum") != null ? Integer.parseInt(params.get("pageNum")) : 0;
                int pageSize = params.get("pageSize") != null ? Integer.parseInt(params.get("pageSize")) : 20;
                String searchKey = params.get("searchKey") != null ? params.get("searchKey") : null;
                int searchSize = params.get("searchSize") != null ? Integer.parseInt(params.get("searchSize")): 20;
                urss = getSupplieList(pageNum, pageSize, searchKey, searchSize);
			} else if (action.equals("getDeliveryManList")) {
                int pageNum = params.get("pageNum") != null ? Integer.parseInt(params.get("pageNum")) : 0;
                int pageSize = params.get("pageSize") != null ? Integer.parseInt(params.get("pageSize")) : 20;
                String searchKey = params.get("searchKey") != null ? params.get("searchKey") : null;
                int searchSize = params.get("searchSize") != null ? Integer.parseInt(params.get("searchSize")): 20;
                urss = getDeliveryManList(pageNum, pageSize, searchKey, searchSize);
			} else if (action.equals("getOrgList")) {
                int pageNum = params.get("pageNum") != null ? Integer.parseInt(params.get("pageNum")) : 0;
                int pageSize = params.get("pageSize") != null ? Integer.parseInt(params.get("pageSize")) : 20;
                String searchKey = params.get("searchKey") != null ? params.get("searchKey") : null;
                int searchSize = params.get("searchSize") != null ? Integer.parseInt(params.get("searchSize")): 20;
                String parentCode = params.get("parentCode") != null ? params.get("parentCode") : null;
				urss = getOrgList(pageNum, pageSize, searchKey, searchSize, parentCode);
			} else if (action.equals("getStatusByType")) {
                String type = params.get("type") != null ? params.get("type") : null;
				urss = getStatusByType(type);
			} else if (action.equals("getLayers")) {
				urss = getLayers();
			} else if (action.equals("getPhotoConfig")) {
				urss = getPhotoConfig();
			} else if (action.equals("getLocalOrgList")) {//组织树只查本地打包的
				urss = getBundledEmployeeList();
			} else if (action.equals("getSubOrgList")) {//获取一个组织的直属员工或者第一层的子组织
				// A null or empty code makes getSubOrgList fall back to the logged-in employee's
				// own code.
				String code = params.get("code") != null ? params.get("code"):null;
                urss = getSubOrgList(code);
			}

			// All OptionItem actions share this conversion, one toJson element per item in the
			// helper's order.
			jsonArray = new JSONArray();
			for (OptionItem option : urss) { // 转换jsonArray
				jsonArray.put(option.toJson());
			}
		}

		return jsonArray;
	}

	//获取员工信息
	public static JSONObject getEmployeeInfo() {
		// A JSONException from any put skips the remaining steps, but the object built so far is
		// still returned, so callers can get a partly filled object.
		JSONObject object = new JSONObject();
		try {
			object.put("empCode", PreferenceHelper.getEmpCode()); //员工编号
			object.put("empName", PreferenceHelper.getEmpName()); //员工名称
			object.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(SOSApplication.getAppContext()));//员工设备号
			// The department comes from a self-join: o1 is the row whose code equals the employee
			// code and o2 is the row whose code equals o1's parentCode, read back as columns 2 and
			// 3.
			StringBuffer sql = new StringBuffer();
			sql.append("select o1.code,o1.name,o2.code as deptCode,o2.name as deptName from v30_md_organization  o1 left join v30_md_organization o2 on o1.parentCode = o2.code");//获取部门信息
			sql.append(" where o1.code='").append(PreferenceHelper.getEmpCode()).append("'");
			Cursor cursor = DbOperator.getInstance(SOSApplication.getAppContext()).rawQuery(sql.toString());
			if(cursor!=null){
				// With no matching o1 row the dept keys are never added. A row whose parent is
				// missing yields nulls from getString, and putting a null value into an org.json
				// JSONObject removes the key, so the keys are absent then too.
				if (cursor.moveToFirst()) {
					object.put("deptCode", cursor.getString(2));
					object.put("deptName", cursor.getString(3));
				}
				// The cursor is closed whether or not a row was found.
				cursor.close();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * 客户信息列表
	 */
	public static List<CustomerInfo> getCustomerInfoList(String codes) {
        Logger.info("PluginLocalDataUtils", "getCustomerInfoList codes = " + codes);

        List<CustomerInfo> customerInfos = new ArrayList<CustomerInfo>();
        // The "1=1" base lets the code filter be appended uniformly with a leading " and ".
        String selection = "1=1";
        // The query runs only for a non-empty codes string; null or "" returns an empty list
        // without touching the database.
        if (codes != null && !codes.isEmpty()) {
            // Splitting "A,B" gives the selection 1=1 and code in ('A','B'). A string of only
            // commas splits into zero elements, so no filter is added and every customer is
            // returned.
            String[] codeArr = codes.split("\\,");
            if (codeArr != null && codeArr.length > 0) {
                StringBuilder sb = new StringBuilder();
                sb.append(" and code in (");
                for (int i = 0; i < codeArr.length; i++) {
                    // 单引号转义, 防止拼接SQL被注入
                    sb.append("'" + codeArr[i].replace("'", "''") + "',");
                }
                // The substring drops the comma left after the last quoted code before the closing
                // parenthesis is added.
                selection += sb.substring(0, sb.length() - 1) + ")";
            }

            // Rows come back ordered by name_py with no limit, so every matching customer is
            // loaded.
            Cursor cursor = DbOperator.getInstance(SOSApplication.getAppContext())
                    .query("v30_md_customer",
                            new String[] { "code", "name", "cus_pic", "createby" },
                            selection,null, null, null, "name_py");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CustomerInfo customerInfo = new CustomerInfo();
                    customerInfo.setCode(cursor.getString(0));
                    customerInfo.setName(cursor.getString(1));
                    String customPicUrl = cursor.getString(2);
                    // Stored picture paths get the server host prepended; null or empty paths are
                    // passed on unchanged.
                    if (customPicUrl != null && !customPicUrl.isEmpty()) {
                        customPicUrl = ApiUrls.getServerHost() + customPicUrl;
                    }
                    customerInfo.setCusPic(customPicUrl);
                    customerInfo.setCreateBy(cursor.getString(3));
                    customerInfos.add(customerInfo);
                }
                cursor.close();
            }
        }

        Logger.info("PluginLocalDataUtils", "getCustomerInfoList size = " + customerInfos.size());

        return customerInfos;
	}

	/**
	 * 员工信息列表
	 */
	public static List<FriendInfo> getUserInfoList(String deviceIds) {
        Logger.info("PluginLocalDataUtils", "getUserInfoList deviceIds = " + deviceIds);

		List<FriendInfo> urss = new ArrayList<FriendInfo>();
		// The trailing space lets the "and loginId in (...)" clause be appended directly.
		String sql = "select loginId,headUrl,headThumbnailUrl,name,telephone from im_friend_info where 1=1 ";
        // A null or empty deviceIds leaves the "1=1" query unfiltered, so all friends are
        // returned; a comma-only string behaves the same because it splits into zero elements.
        if ( deviceIds != null && !deviceIds.isEmpty()) {
            String[] deviceArr = deviceIds.split("\\,");
            if (deviceArr != null && deviceArr.length > 0) {
                StringBuilder sb = new StringBuilder();
                sb.append("and loginId in (");
                for (int i = 0; i < deviceArr.length; i++) {
                    // 单引号转义, 防止拼接SQL被注入
                    sb.append("'" + String.valueOf(PluginFunUtil.getImUserId(deviceArr[i])).replace("'", "''") + "',");
                }
                sql +=  sb.substring(0, sb.length() - 1) + ")";
            }
        }

        Logger.info("PluginLocalDataUtils", "getUserInfoList sql = " + sql);

		//头像路径修改
		UserInfoDbDao dbDao = new UserInfoDbDao(SOSApplication.getAppContext());
		// The current account's user record is fetched once before the loop, and its enterprise
		// picture path is used to rebuild head URLs for every row that needs it.
		UserInfo userInfo = dbDao.findUserByAccount(PreferenceHelper.getCurrentAccount());
		IMFriendDao imFriendDao = new IMFriendDao(SOSApplication.getAppContext());
		try {
			// If execQuery throws DbException, the trace is printed and the list returned is
			// empty.
			Cursor cursor = imFriendDao.getmDbUtils().execQuery(sql);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					FriendInfo urv = new FriendInfo();
					String loginId = cursor.getString(0);
					if (!TextUtils.isEmpty(loginId)) {
						// Only the text after the last underscore is kept: "abc_123" becomes
						// "123", and a value without an underscore stays whole because lastIndexOf
						// returns -1 and the substring starts at 0.
						loginId = loginId.substring(
								loginId.lastIndexOf("_") + 1, loginId.length());
					}
					urv.setDeviceId(loginId);
					
					//头像url
					String picPath = cursor.getString(1);
					String dstPath = picPath;
					if (null != picPath && !picPath.isEmpty()) {
						// Paths containing "filemanage" are kept whole. Any other path is reduced
						// to its file name after the last "/", so "img/a.png" becomes "a.png", and
						// is expanded against the enterprise picture path; both kinds then get the
						// server host prepended.
						if (!dstPath.contains("filemanage")) {
							String fileFullName = dstPath.substring(dstPath.lastIndexOf("/") + 1, dstPath.length());
							dstPath = CardViewFactory.expandPicPath(userInfo.getEntPicPath(), fileFullName);
						}
                        dstPath = ApiUrls.getServerHost() + dstPath;
					}
					urv.setHeadUrl(dstPath);
					
					//头像缩略图
					picPath = cursor.getString(2);
					// The thumbnail path is only prefixed with the server host, never rebuilt from
					// the enterprise picture path.
					dstPath = picPath;
					if (null != picPath && !picPath.isEmpty()) {
                        dstPath = ApiUrls.getServerHost() + dstPath;
					}
					urv.setHeadThumbnailUrl(dstPath);

					//索引信息
					picPath = "";
					if (!TextUtils.isEmpty(loginId)) {
						picPath = "" + ImHelper.getChatHeadIndex(loginId);
					}
					urv.setHeadIndex(picPath);
					
					urv.setName(cursor.getString(3));
					urv.setTelephone(cursor.getString(4));
					urss.add(urv);
				}
				cursor.close();
			}

		} catch (DbException e) {
			e.printStackTrace();
		}

		return urss;
	}
	
	/**
	 * 按地区查询客户编码
	 */
	public static JSONArray queryCustomerByAddress(String areaStr){
        Logger.info("PluginLocalDataUtils", "queryCustomerByAddress areas = " + areaStr);

		JSONArray jsonArray = new JSONArray();
		// A null areaStr yields an empty array. An empty string splits into one empty area, whose pattern "%%"
		// matches every non-null loc_desc.
		String[] areas = areaStr != null ? areaStr.split(",") : null;
		if(areas != null) {
			StringBuffer specifiedSelection = new StringBuffer();
			String[] selectionArgs = new String[areas.length];
			// One "loc_desc like ?" is added per area, with " or " only between them. For example
			// "east,west" gives "loc_desc like ? or loc_desc like ?" with the arguments "%east%"
			// and "%west%".
			for (int i = 0; i < areas.length; i++) {
				specifiedSelection.append("loc_desc like ?");
				if (i + 1 < areas.length)
					specifiedSelection.append(" or ");
				selectionArgs[i] = "%" + areas[i] + "%";
			}
			// No ordering is given, so codes come back in whatever order the database returns
			// them.
			Cursor cursor = DbOperator.getInstance(SOSApplication.getAppContext())
					.query("v30_md_customer", new String[]{"code"},
                               specifiedSelection.toString(), selectionArgs, null, null, null);
			if (cursor != null) {
				// A JSONException stops reading the remaining rows, but the cursor is still closed
				// below and the codes collected so far are returned.
				try {
					while (cursor.moveToNext()) {
						String code = cursor.getString(0);
						JSONObject json = new JSONObject();
						json.put("code", code);
						jsonArray.put(json);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				cursor.close();
			}

			Logger.info("PluginLocalDataUtils", "queryCustomerByAddress length = " + jsonArray.length());
		}

		return jsonArray;
	}

	/**
	 * 客户列表
	 */
	public static List<OptionItem> getCustomerList(int pageNum, int pageSize, String searchKey, int searchSize) {
        Logger.info("PluginLocalDataUtils", "getCustomerList pageNum = " + pageNum
                            + ";pageSize = " + pageSize + ";searchKey = " + searchKey + "searchSize = " + searchSize);

		List<OptionItem> optionItems = new ArrayList<OptionItem>();

		// Only customers whose status is '0' are ever listed, in both search and browse mode.
		String specifiedSelection = "status='0'";
        String[] selectionArgs = null;
        String limit = null;
        // In search mode searchSize is capped at 20 and pageNum and pageSize are ignored. The same
        // "%key%" pattern is bound twice, once for name and once for name_py.
        if (searchKey != null && !searchKey.isEmpty()) {
            searchSize = searchSize > 20 ? 20 : searchSize;
            specifiedSelection += " and (name like ? or name_py like ?)";
            selectionArgs = new String[2];
            selectionArgs[0] = "%" + searchKey + "%";
            selectionArgs[1] = "%" + searchKey + "%";
            // This text goes in the argument where getDictList passes its ordering "id asc", so
            // the results are sorted by name_py and the limit clause rides along after it.
            limit = "name_py limit " + searchSize + " offset 0";
        } else {
            // In browse mode a negative pageNum becomes 0 and pageSize is capped at 20 but never
            // raised; for example pageNum 3 with pageSize 50 gives limit 20 and offset 60.
            pageNum = pageNum >= 0 ? pageNum : 0;
            pageSize = pageSize > 20 ? 20 : pageSize;
            int offset = pageNum * pageSize;
            limit = "name_py limit " + pageSize + " offset " +  offset;
        }

		Cursor cursor = DbOperator.getInstance(SOSApplication.getAppContext()).query("v30_md_customer",
				new String[] { "code", "name" }, specifiedSelection, selectionArgs, null,
                null, limit);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				OptionItem optionItem = new OptionItem();
				optionItem.setCode(cursor.getString(0));
				optionItem.setName(cursor.getString(1));
				optionItems.add(optionItem);
			}
			cursor.close();
		}

        Logger.info("PluginLocalDataUtils", "getCustomerList size = " + optionItems.size());

		return optionItems;
	}

	/**
	 * 产品列表
	 */
	public static List<OptionItem> getProductList(int pageNum, int pageSize, String searchKey, int searchSize, String parentCode) {
        Logger.info("PluginLocalDataUtils", "getProductList pageNum = " + pageNum + ";pageSize = " + pageSize
                            + ";searchKey = " + searchKey + ";searchSize = " + searchSize+";parentCode = " + parentCode);

		List<OptionItem> optionItems = new ArrayList<OptionItem>();

		String specifiedSelection = "1=1";
        String[] selectionArgs = null;
        String limit = null;
        // arr collects bound values in the same order as the "?" placeholders, so selectionArgs
        // lines up with the selection text.
        List<String> arr = new ArrayList<>();

        if (searchKey != null && !searchKey.isEmpty()) {
            searchSize = searchSize > 20 ? 20 : searchSize;
            specifiedSelection += " and (name like ? or name_py like ?)";
            // A search matches only is_product='1' rows, and parentCode is ignored in this mode.
            specifiedSelection += " and is_product='1'";//1是产品

            arr.add("%"+searchKey+"%");
            arr.add("%"+searchKey+"%");

            limit = "name_py limit " + searchSize + " offset 0";
        }else{
            // With a parentCode, the rows listed are those with is_product='2' whose parent_code
            // equals it, instead of the is_product='1' rows.
            if(parentCode != null && !parentCode.isEmpty()){//获取某个类别下的所有产品
                specifiedSelection += " and is_product='2' and parent_code=?";

                arr.add(parentCode);
            }else{//获取所有产品
                specifiedSelection += " and is_product='1'";
            }

            pageNum = pageNum >= 0 ? pageNum : 0;
            pageSize = pageSize > 20 ? 20 : pageSize;
            int offset = pageNum * pageSize;
            limit = "name_py limit " + pageSize + " offset " +  offset;
        }
        // selectionArgs stays null when there are no placeholders, which happens only when
        // browsing without a parentCode.
        if(arr.size() > 0){
            selectionArgs = new String[arr.size()];
            int i = 0;
            for(String str : arr){
                selectionArgs[i] = str;
                i++;
            }
        }

		Cursor cursor = DbOperator.getInstance(SOSApplication.getAppContext()).query("v30_md_product",
                new String[] { "code", "name", "supply_price" }, specifiedSelection, selectionArgs, null, null, limit);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				OptionItem optionItem = new OptionItem();
				optionItem.setCode(cursor.getString(0));
				optionItem.setName(cursor.getString(1));
				// supply_price is read as a string and passed through without conversion.
				optionItem.setSupplyPrice(cursor.getString(2));
				optionItems.add(optionItem);
			}
			cursor.close();
		}

        Logger.info("PluginLocalDataUtils", "getProductList size = " + optionItems.size());

		return optionItems;
	}

	/**
	 * 字典列表
	 */
	public static List<OptionItem> getDictList(String parentCode) {
        Logger.info("PluginLocalDataUtils", "getDictList parentCode = " + parentCode);

		List<OptionItem> optionItems = new ArrayList<OptionItem>();

        String specifiedSelection = "1=1";
        String[] selectionArgs = null;
        List<String> arr = new ArrayList<>();

        if(parentCode != null && !parentCode.isEmpty()){//按父编码筛选字典项
            specifiedSelection += " and parentCode = ?";
            arr.add(parentCode);
        }

        // With no parentCode the arguments stay null and the selection is just "1=1", so the whole
        // dictionary is returned.
        if(arr.size() > 0){
            selectionArgs = new String[arr.size()];
            int i = 0;
            for(String str : arr){
                selectionArgs[i] = str;
                i++;
            }
        }

		// The dictionary is not paged.
		String orderBy = "id asc";

		// The dictionary's text column is what becomes each item's name.
		Cursor cursor = DbOperator.getInstance(SOSApplication.getAppContext()).query("v30_md_ent_dictionary",
				new String[] { "code", "text" }, specifiedSelection, selectionArgs, null, null, orderBy);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				OptionItem optionItem = new OptionItem();
				optionItem.setCode(cursor.getString(0));
				optionItem.setName(cursor.getString(1));
				optionItems.add(optionItem);
			}
			cursor.close();
		}

        Logger.info("PluginLocalDataUtils", "getDictList size = " + optionItems.size());

		return optionItems;
	}
	
	/**
	 * 供应商列表
	 */
	public static List<OptionItem> getSupplieList(int pageNum, int pageSize, String searchKey, int searchSize) {
        Logger.info("PluginLocalDataUtils", "getSupplieList pageNum = " + pageNum + ";pageSize = " + pageSize
                            + ";searchKey = " + searchKey + "searchSize = " + searchSize);

		List<OptionItem> optionItems = new ArrayList<OptionItem>();

		String specifiedSelection = "1=1";
        String[] selectionArgs = null;
        String limit = null;
        // Uses the same search and paging rules as getCustomerList but with no status filter,
        // reading v30_md_supplies.
        if (searchKey != null && !searchKey.isEmpty()) {
            searchSize = searchSize > 20 ? 20 : searchSize;
            specifiedSelection += " and (name like ? or name_py like ?)";
            selectionArgs = new String[2];
            selectionArgs[0] = "%" + searchKey + "%";
            selectionArgs[1] = "%" + searchKey + "%";
            limit = "name_py limit " + searchSize + " offset 0";
        } else {
            pageNum = pageNum >= 0 ? pageNum : 0;
            pageSize = pageSize > 20 ? 20 : pageSize;
            int offset = pageNum * pageSize;
            limit = "name_py limit " + pageSize + " offset " +  offset;
        }

		Cursor cursor = DbOperator.getInstance(SOSApplication.getAppContext()).query("v30_md_supplies",
				new String[] { "code", "name" }, specifiedSelection, selectionArgs, null, null, limit);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				OptionItem optionItem = new OptionItem();
				optionItem.setCode(cursor.getString(0));
				optionItem.setName(cursor.getString(1));
				optionItems.add(optionItem);
			}
			cursor.close();
		}

        Logger.info("PluginLocalDataUtils", "getSupplieList size = " + optionItems.size());

		return optionItems;
	}
	
	/**
	 * 配送人员列表
	 */
	public static List<OptionItem> getDeliveryManList(int pageNum, int pageSize, String searchKey, int searchSize) {
        Logger.info("PluginLocalDataUtils", "getDeliveryManList pageNum = " + pageNum + ";pageSize = " + pageSize
                            + ";searchKey = " + searchKey + "searchSize = " + searchSize);

		List<OptionItem> optionItems = new ArrayList<OptionItem>();

		String specifiedSelection = "1=1";
        String[] selectionArgs = null;
        String limit = null;
        // Uses the same rules as getSupplieList: search mode caps searchSize at 20 from offset 0,
        // and browse mode clamps the page and caps pageSize at 20. For example pageNum 1 with
        // pageSize 20 gives offset 20.
        if (searchKey != null && !searchKey.isEmpty()) {
            searchSize = searchSize > 20 ? 20 : searchSize;
            specifiedSelection += " and (name like ? or name_py like ?)";
            selectionArgs = new String[2];
            selectionArgs[0] = "%" + searchKey + "%";
            selectionArgs[1] = "%" + searchKey + "%";
            limit = "name_py limit " + searchSize + " offset 0";
        } else {
            pageNum = pageNum >= 0 ? pageNum : 0;
            pageSize = pageSize > 20 ? 20 : pageSize;
            int offset = pageNum * pageSize;
            limit = "name_py limit " + pageSize + " offset " +  offset;
        }

		Cursor cursor = DbOperator.getInstance(SOSApplication.getAppContext()).query("v30_md_deliveryman",
				new String[] { "code", "name" }, specifiedSelection, selectionArgs, null, null, limit);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				OptionItem optionItem = new OptionItem();
				optionItem.setCode(cursor.getString(0));
				optionItem.setName(cursor.getString(1));
				optionItems.add(optionItem);
			}
			cursor.close();
		}

        Logger.info("PluginLocalDataUtils", "getDeliveryManList size = " + optionItems.size());

		return optionItems;
	}
	
	// 沿唯一的子组织逐层向下, 返回第一个有多个子节点(或子节点为员工)的组织编码
	private static String getOrgTopCode(String parentCode) {
        Logger.info("PluginLocalDataUtils", "getOrgTopCode");

        // The passed-in code is returned unchanged when it has zero or several children, or when
        // its single child is an employee.
        String code = parentCode;

		Cursor cursor = DbOperator.getInstance(SOSApplication.getAppContext()).query("v30_md_organization",
				new String[] { "code", "isEmployee" }, "parentCode=?", new String[]{parentCode}, null, null, null);
		if (cursor != null) {
			// The walk descends only when there is exactly one child row and its isEmployee is
			// "0". For example, if -1 has the single organization A and A has three children, the
			// result is A.
			if(cursor.getCount() == 1){
				if(cursor.moveToFirst()){
					if("0".equals(cursor.getString(1))){
						code = getOrgTopCode(cursor.getString(0));
					}
				}
			}
			
			cursor.close();
		} else {
			// A null cursor yields "", which getOrgList then binds as the parentCode to match.
			code = "";
		}
		
        Logger.info("PluginLocalDataUtils", "getOrgTopCode code = " + code);
		
		return code;
	}

    public static List<OptionItem> getSubOrgList(String code) {
        Logger.info("PluginLocalDataUtils", "getSubOrgList");
        if (code == null || code.isEmpty()) {
            code = PreferenceHelper.getEmpCode();
        }

		List<OptionItem> optionItems = new ArrayList<OptionItem>();

		Cursor cursor = DbOperator.getInstance(SOSApplication.getAppContext()).query("v30_md_organization",
				new String[] {"parentCode","isEmployee"}, "code=?",
                new String[]{code}, null, null, null);
		// If no row has the given code, the list stays empty.
		if (cursor != null) {
			if(cursor.moveToFirst()){
				String parentCode = cursor.getString(0);
				// For an employee the list holds all children of the employee's parent, that is,
				// the employee and its siblings; for an organization it holds the organization's
				// own direct children.
				if(cursor.getString(1).equals("1")){//自己是员工
					Cursor myCursor = DbOperator.getInstance(SOSApplication.getAppContext()).query("v30_md_organization",
							new String[] {"code","name","isEmployee","deviceId"},
                            "parentCode=?", new String[]{parentCode}, null, null, null);
					if (myCursor != null) {//从父组织中获取
						while (myCursor.moveToNext()) {
							OptionItem optionItem = new OptionItem();
							optionItem.setCode(myCursor.getString(0));
							optionItem.setName(myCursor.getString(1));
							String isEmployee = myCursor.getString(2);
							optionItem.setIsEmployee(isEmployee);
							// An employee item carries its own deviceId, while an organization
							// item carries the comma-joined deviceIds of every employee beneath
							// it, gathered by getSubEmpDeviceIdList.
							if(isEmployee.equals("1")){//员工
								optionItem.setDeviceId(myCursor.getString(3));
							}else{//组织
								optionItem.setDeviceId(getSubEmpDeviceIdList(myCursor.getString(0)));
							}
							optionItems.add(optionItem);
						}
						myCursor.close();
					}
				}else{//org
					Cursor myCursor = DbOperator.getInstance(SOSApplication.getAppContext()).query("v30_md_organization",
							new String[] {"code","name","isEmployee","deviceId"},
                            "parentCode=?", new String[]{code}, null, null, null);
					if (myCursor != null) {//从本组织中获取
						while (myCursor.moveToNext()) {
							OptionItem optionItem = new OptionItem();
							optionItem.setCode(myCursor.getString(0));
							optionItem.setName(myCursor.getString(1));
							String isEmployee = myCursor.getString(2);
							optionItem.setIsEmployee(isEmployee);
							if(isEmployee.equals("1")){//员工
								optionItem.setDeviceId(myCursor.getString(3));
							}else{//组织
								optionItem.setDeviceId(getSubEmpDeviceIdList(myCursor.getString(0)));
							}
							optionItems.add(optionItem);
						}
						myCursor.close();
					}
				}
			}
			// The outer cursor is closed only after the inner one has been read and closed.
			cursor.close();
		}

        Logger.info("PluginLocalDataUtils", "getSubOrgList size = " + optionItems.size());

		return optionItems;
	}

    private static String getSubEmpDeviceIdList(String parentCode) {

        Logger.info("PluginLocalDataUtils", "getSubEmpDeviceIdList parentCode = " + parentCode);

        // Returns "" for a null or empty parentCode, or when no employee with a deviceId lies
        // below it.
        String deviceIds = "";
		if(parentCode != null && !parentCode.isEmpty()){
			String deviceId = "";
			Cursor cursor = DbOperator.getInstance(SOSApplication.getAppContext()).query("v30_md_organization",
					new String[] {"code","isEmployee","deviceId"},
                            "parentCode=?", new String[]{parentCode},null,null,null);
			if(cursor != null){
				// The walk is depth-first in cursor row order. Each employee's non-empty deviceId
				// is appended with a trailing comma and each sub-organization is recursed into;
				// for example X with employee d1 and sub-organization Y holding d2 gives "d1,d2,".
				while (cursor.moveToNext()) {
					String code = cursor.getString(0);
					boolean isEmp = cursor.getString(1).equals("1")?true:false;
					if(isEmp){//员工
						deviceId = cursor.getString(2);
						if(deviceId!=null && !deviceId.isEmpty()){
							deviceId +=",";
							deviceIds+=deviceId;
						}
					}else{//组织
						deviceIds += getSubEmpDeviceIdList(code);
					}
				}
				
				cursor.close();
			}
            Logger.info("PluginLocalDataUtils", "getSubEmpDeviceIdList deviceIds = " + deviceIds);
		}
        return deviceIds;
    }
	
	public static List<OptionItem> getBundledEmployeeList() {

		List<OptionItem> optionItems = new ArrayList<OptionItem>();

		// Only bundled employee rows are read, without paging or ordering, so the whole set is
		// returned in one list.
		Cursor cursor = DbOperator.getInstance(SOSApplication.getAppContext()).query("v30_md_organization", new String[] {
                        "code", "name", "isEmployee","deviceId" },
                "isBundled='1' and isEmployee='1'",
                null, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				OptionItem optionItem = new OptionItem();
				optionItem.setCode(cursor.getString(0));
				optionItem.setName(cursor.getString(1));
				optionItem.setIsEmployee(cursor.getString(2));
				optionItem.setDeviceId(cursor.getString(3));

				optionItems.add(optionItem);
			}
			cursor.close();
		}

        Logger.info("PluginLocalDataUtils", "getOrgList size = " + optionItems.size());

		return optionItems;
	}

	/**
	 * 组织列表
	 */
	public static List<OptionItem> getOrgList(int pageNum, int pageSize, String searchKey, int searchSize, String parentCode) {

        Logger.info("PluginLocalDataUtils", "getOrgList pageNum = " + pageNum + ";pageSize = " + pageSize
                + ";searchKey = " + searchKey + ";searchSize = " + searchSize+";productCode = " + parentCode);

		List<OptionItem> optionItems = new ArrayList<OptionItem>();


		// Every query here is restricted to isBundled='1' rows, in both search and browse mode.
		String specifiedSelection = "isBundled='1'";
        String[] selectionArgs = null;
        String limit = null;
        List<String> arr = new ArrayList<>();

        // Search mode finds only employees across the whole bundled table and ignores parentCode
        // and pageNum.
        if (searchKey != null && !searchKey.isEmpty()) {
            specifiedSelection += " and (name like ? or name_py like ?) and isEmployee='1'";
            arr.add("%"+searchKey+"%");
            arr.add("%"+searchKey+"%");
            searchSize = searchSize > 20 ? 20 : searchSize;
            // 排序字段为 null, 借 orderBy 参数附带 limit 子句
            limit = "null limit " + searchSize + " offset 0";
        } else {
            if(parentCode != null && !parentCode.isEmpty()){
                specifiedSelection += " and parentCode=?";
                arr.add(parentCode);
            }else{
                specifiedSelection += " and parentCode=?";
                arr.add(getOrgTopCode("-1"));
            }
            pageNum = pageNum >= 0 ? pageNum : 0;
            pageSize = pageSize > 20 ? 20 : pageSize;
            int offset = pageNum * pageSize;
            // Paging matches the other lists: a negative page becomes 0 and pageSize is capped at
            // 20, with offset equal to pageNum times pageSize.
            limit = "null limit " + pageSize + " offset " +  offset;
        }
        if(arr.size() > 0){
            selectionArgs = new String[arr.size()];
            int i = 0;
            for(String str : arr){
                selectionArgs[i] = str;
                i++;
            }
        }

		// deviceId here is the raw column value, whereas getSubOrgList fills organization rows
		// with the aggregated deviceIds of their employees.
		Cursor cursor = DbOperator.getInstance(SOSApplication.getAppContext()).query("v30_md_organization",
                new String[] {"code","name","isEmployee","deviceId"},
                specifiedSelection, selectionArgs, null, null, limit);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				OptionItem optionItem = new OptionItem();
				optionItem.setCode(cursor.getString(0));
				optionItem.setName(cursor.getString(1));
				optionItem.setIsEmployee(cursor.getString(2));
				optionItem.setDeviceId(cursor.getString(3));
				
				optionItems.add(optionItem);
			}
			cursor.close();
		}

        Logger.info("PluginLocalDataUtils", "getOrgList size = " + optionItems.size());

		return optionItems;
	}
	

	
	/**
	 * 客户状态列表
	 */
	public static List<OptionItem> getStatusByType(String type) {

        Logger.info("PluginLocalDataUtils", "getStatusByType type = " + type);

		List<OptionItem> optionItems = new ArrayList<OptionItem>();

		String specifiedSelection = "businessType=?";
        // Unlike the paged lists, every status of the given businessType is returned, ordered by
        // statusCode.
        String[] selectionArgs = new String[]{type};

		String orderBy = "statusCode asc";

		Cursor cursor = DbOperator.getInstance(SOSApplication.getAppContext()).query("v30_ent_status", new String[] {
                            "statusCode", "statusName" }, specifiedSelection,
                    selectionArgs, null, null, orderBy);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				OptionItem optionItem = new OptionItem();
				optionItem.setCode(cursor.getString(0));
				optionItem.setName(cursor.getString(1));
				optionItems.add(optionItem);
			}
			cursor.close();
		}

        Logger.info("PluginLocalDataUtils", "getStatusByType size = " + optionItems.size());

		return optionItems;
	}
	
	/**
	 * 获取地图图层列表
	 */
	public static List<OptionItem> getLayers() {

        Logger.info("PluginLocalDataUtils", "getLayers");

		List<OptionItem> optionItems = new ArrayList<OptionItem>();

		String orderBy = "id asc";

		// No selection is given, so every row of t_layers is returned, ordered by id.
		Cursor cursor = DbOperator.getInstance(SOSApplication.getAppContext()).query("t_layers", new String[] {
                "code", "layer_name" }, null, null, null,
                    null, orderBy);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				OptionItem optionItem = new OptionItem();
				optionItem.setCode(cursor.getString(0));
				optionItem.setName(cursor.getString(1));
				optionItems.add(optionItem);
			}
			cursor.close();
		}

        Logger.info("PluginLocalDataUtils", "getLayers size = " + optionItems.size());

		return optionItems;
	}
	
	/**
	 * 获取拍照配置字典
	 */
	public static List<OptionItem> getPhotoConfig() {

        Logger.info("PluginLocalDataUtils", "getPhotoConfig");

		List<OptionItem> optionItems = new ArrayList<OptionItem>();

		// The photo options come from ConfigConstant's configuration list rather than the
		// database. Each category becomes a code and each typeName a name, and the list order is
		// kept.
		List<PhotoConfig> photoConfigList = ConfigConstant.getPhotoConfig();
		
		for (int i = 0; i < photoConfigList.size(); i++) {
			PhotoConfig photoConfig = photoConfigList.get(i);
			OptionItem optionItem = new OptionItem();
			optionItem.setCode(photoConfig.getCategory());
			optionItem.setName(photoConfig.getTypeName());
			optionItems.add(optionItem);
		}

        Logger.info("PluginLocalDataUtils", "getLayers size = " + optionItems.size());

		return optionItems;
	}
}
