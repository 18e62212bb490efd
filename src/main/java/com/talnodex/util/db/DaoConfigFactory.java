/*
 * Builds and caches xUtils DbUtils.DaoConfig objects, choosing a schema version and an upgrade
 * listener from the database name. Callers normally use getConfig, which turns a null name into
 * the common database name and reuses one config per name. createConfig builds a new config on
 * each call.
 */
package com.talnodex.util.db;

import android.content.Context;

import com.talnodex.config.ApiUrls;
import com.lidroid.xutils.DbUtils;

import java.util.HashMap;
import java.util.Map;

public class DaoConfigFactory {
	/**
	 * Keyed by database name. The first config built for a name, including the Context of that
	 * first call, is returned for every later lookup of the same name.
	 */
	private static Map<String, DbUtils.DaoConfig> configCache = new HashMap<String, DbUtils.DaoConfig>();

	/**
	 * dbName must not be null, because equals is called on it. For example, the IM database name
	 * gets version 6 with ImDataDbUpgradeListener, and any name that matches nothing gets version
	 * 2 with a listener that does nothing.
	 */
	public static DbUtils.DaoConfig createConfig(Context context, String dbName) {
		DbUtils.DaoConfig conf = new DbUtils.DaoConfig(context);
		if (dbName.equals(ApiUrls.getHttpOfflineDbNameForUser(context))) {
			conf.setDbName(dbName);
			conf.setDbVersion(4);
			conf.setDbUpgradeListener(new HttpOfflineDataDbUpgradeListener());
		}
		else if (dbName.equals(ApiUrls.getCommonDbName(context))
				|| dbName.equals(ApiUrls.getDefaultCommonDbName(context))) {
			conf.setDbName(dbName);
			conf.setDbVersion(5);
			conf.setDbUpgradeListener(new VersionFiveUpgradeListener());
		}
		else if (dbName.equals(ApiUrls.getImDbName(context))) {
			conf.setDbName(dbName);
			conf.setDbVersion(6);
			conf.setDbUpgradeListener(new ImDataDbUpgradeListener());
		}
		else {
			conf.setDbName(dbName);
			conf.setDbVersion(2);
			conf.setDbUpgradeListener(new NoOpUpgradeListener());
		}
		return conf;
	}

	public static DbUtils.DaoConfig getConfig(Context context, String dbName) {
		if (dbName == null) {
			dbName = ApiUrls.getCommonDbName(context);
		}

		DbUtils.DaoConfig config;
		if (configCache.containsKey(dbName)) {
			config = configCache.get(dbName);
		}
		else {
			config = createConfig(context, dbName);
			configCache.put(dbName, config);
		}
		return config;
	}
}
