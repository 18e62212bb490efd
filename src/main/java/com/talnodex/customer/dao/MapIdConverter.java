package com.talnodex.customer.dao;

import android.content.Context;
import android.database.Cursor;

import com.talnodex.application.SOSApplication;
import com.talnodex.util.db.DbOperator;
import com.mapbar.mapdal.WmrObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts between the map's city ids (WmrObject ids, "client" ids) and the server's city codes
 * (v30_md_area codes in the area database, as stored in v30_md_customer.area_city_code). The two
 * are matched by the city's name. A server code maps back to a client id once that city has been
 * converted the other way; until then getClientCityId returns null.
 */
public class MapIdConverter {

	private final Context context;
	private Map<String, String> namesByCode;
	private Map<String, String> codesByName;
	private final Map<String, String> clientIdsByCode = new HashMap<String, String>();

	public MapIdConverter(Context context) {
		this.context = context.getApplicationContext();
	}

	private synchronized void loadAreas() {
		if (namesByCode != null) {
			return;
		}
		namesByCode = new HashMap<String, String>();
		codesByName = new HashMap<String, String>();
		Cursor cursor = null;
		try {
			DbOperator db = DbOperator.getInstanceByName(context, SOSApplication.getInstance().dbName);
			cursor = db.rawQueryWithArgs("select code,name from v30_md_area", new String[0]);
			while (cursor.moveToNext()) {
				String code = cursor.getString(0);
				String name = cursor.getString(1);
				namesByCode.put(code, name);
				if (name != null && !codesByName.containsKey(name)) {
					codesByName.put(name, code);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Null when the map does not know the city or no area has its name.
	 */
	public String getServerCityId(String clientId) {
		loadAreas();
		String name;
		try {
			name = new WmrObject(Integer.parseInt(clientId)).chsName;
		} catch (NumberFormatException e) {
			return null;
		}
		if (name == null || name.length() == 0) {
			return null;
		}
		String code = codesByName.get(name);
		if (code == null) {
			// names may differ by the "市" suffix
			code = name.endsWith("市") ? codesByName.get(name.substring(0, name.length() - 1)) : codesByName.get(name + "市");
		}
		if (code != null) {
			clientIdsByCode.put(code, clientId);
		}
		return code;
	}

	public String getClientCityId(String serverId) {
		return clientIdsByCode.get(serverId);
	}

	public String getCityNameByServerId(String serverId) {
		loadAreas();
		return namesByCode.get(serverId);
	}
}
