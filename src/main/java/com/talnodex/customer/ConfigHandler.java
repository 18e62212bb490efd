/*
 * Builds runtime settings from a JSON configuration string and stores them through
 * ConfigConstant's static setters. loadConfig picks the source: with a non-zero user type it
 * applies the stored config of the current account's UserInfo, otherwise, or when no user is
 * found, it applies defaults. applyConfigData skips work when the string equals the cached one,
 * else resets ConfigConstant to defaults and parses the new array, so keys missing from the new
 * string fall back to defaults instead of keeping old values. Logging settings are applied
 * alongside through LogConfigManager.
 */
package com.talnodex.customer;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.config.ApiUrls;
import com.talnodex.dao.config.ConfigConstant;
import com.talnodex.dao.config.LocationConfig;
import com.talnodex.dao.config.PhotoConfig;
import com.talnodex.log.Logger;
import com.talnodex.logutil.LogConfigManager;
import com.talnodex.user.UserInfo;
import com.talnodex.user.UserInfoDbDao;
import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigHandler
{

	public ConfigHandler(Context context)
	{
		this.context = context;
	}

	public void loadConfig()
	{
		if (ApiUrls.isUserTypeNotZero())
		{
			UserInfoDbDao userInfoDbDao = new UserInfoDbDao(context);
			UserInfo userInfo = userInfoDbDao.findUserByAccount(PreferenceHelper.getCurrentAccountFromContext(context));
			if (userInfo != null)
				applyConfigData(userInfo.getConfData());
			else
				setDefaultConfig(context);
		} else
		{
			setDefaultConfig(context);
		}
	}

	/**
	 * Null or empty input resets everything to defaults, and a string equal to the cached config
	 * data is a no-op, so repeated calls with the same data are cheap.
	 */
	public void applyConfigData(String configData)
	{
		if (configData == null || TextUtils.isEmpty(configData))
		{
			setDefaultConfig(context);
		} else
		{
			Logger.debug("ConfigHandler", "configData:" + configData);
			boolean configDataChanged;
			// No cached data yet counts as a change, which forces the first parse.
			if (ConfigConstant.getConfigData() == null)
				configDataChanged = true;
			else
				configDataChanged = !configData.equals(ConfigConstant.getConfigData());
			if (configDataChanged)
			{
				Logger.debug("ConfigHandler", "configDataChanaged");
				// The reset comes before parsing so any key the new JSON leaves out ends at its
				// default rather than at a value from the previous config.
				ConfigConstant.setDefaultValues();
				applyConfigJson(configData);
			}
		}
	}

	/**
	 * Expects a JSON array of objects. Each object that has a value member is applied in array
	 * order, so when two objects set the same key the later one wins. A JSONException stops the
	 * loop, keeping what earlier objects set and the defaults for the rest.
	 */
	private void applyConfigJson(String configData)
	{
		JSONArray arrays;
		try
		{
			arrays = new JSONArray(configData);
			if (arrays.length() != 0)
			{
				int i = 0;
				do
				{
					// Acts as a for loop over the array; this break is the only exit besides an
					// exception.
					if (i >= arrays.length())
						break;
					JSONObject object = arrays.getJSONObject(i);
					if (object.has("value"))
					{
						JSONObject itemValue = object.getJSONObject("value");
						// getInt accepts numbers and numeric strings; anything else throws and
						// aborts the rest of the parse.
						if (itemValue.has("shakeInterval"))
							ConfigConstant.setShakeInterval(itemValue.getInt("shakeInterval"));
						if (itemValue.has("offlineInterval"))
							ConfigConstant.setOfflineInterval(itemValue.getInt("offlineInterval"));
						if (itemValue.has("spaceLimit"))
							ConfigConstant.setSpaceLimit(itemValue.getInt("spaceLimit"));
						if (itemValue.has("planPeriod"))
							ConfigConstant.setPlanPeriod(itemValue.getString("planPeriod"));
						if (itemValue.has("visitItem"))
							parseVisitItem(itemValue.getString("visitItem"));
						if (itemValue.has("workSub"))
							parseWorkSub(itemValue.getString("workSub"));
						if (itemValue.has("offlineDataTime"))
							applyOfflineDataTime(itemValue.getInt("offlineDataTime"));
						if (itemValue.has("photoConfig"))
							parsePhotoConfig(itemValue.getString("photoConfig"));
						if (itemValue.has("addLocation"))
							ConfigConstant.setAddLocation(parseLocationConfig(itemValue.getString("addLocation")));
						if (itemValue.has("autoLocation"))
							ConfigConstant.setAutoLocation(parseLocationConfig(itemValue.getString("autoLocation")));
						if (itemValue.has("visitLocation"))
							ConfigConstant.setVisitLocation(parseLocationConfig(itemValue.getString("visitLocation")));
						if (itemValue.has("travelLocation"))
							ConfigConstant.setTravelLocation(parseLocationConfig(itemValue.getString("travelLocation")));
						if (itemValue.has("attendLocation"))
							ConfigConstant.setAttendLocation(parseLocationConfig(itemValue.getString("attendLocation")));
						if (itemValue.has("monitorInterval"))
							ConfigConstant.setMonitorInterval(itemValue.getInt("monitorInterval"));
						if (itemValue.has("syncInterval"))
							ConfigConstant.setSyncInterval(itemValue.getInt("syncInterval"));
						if (itemValue.has("reportSyncInterval"))
							ConfigConstant.setReportSyncInterval(itemValue.getInt("reportSyncInterval"));
						if (itemValue.has("accompanyVist"))
							ConfigConstant.setAccompanyVist(itemValue.getInt("accompanyVist"));
						if (itemValue.has("imHideRdStat"))
							ConfigConstant.setHideRdState(itemValue.getInt("imHideRdStat") == 1);
						if (itemValue.has("isAddWaterMark"))
							ConfigConstant.setWatermark(itemValue.getInt("isAddWaterMark") == 1);
						String hlogCfgJson = null;
						// A missing hlogConfig, or one that LogConfigManager rejects, loads the
						// default log settings instead.
						if (itemValue.has("hlogConfig"))
							hlogCfgJson = itemValue.getString("hlogConfig");
						if (hlogCfgJson == null)
							LogConfigManager.loadDefaultConfig(context);
						else
						if (!LogConfigManager.applyConfigJson(hlogCfgJson, context))
							LogConfigManager.loadDefaultConfig(context);
						// The string is cached only here, so if no element has a value member, or
						// parsing fails first, the same data is parsed again on the next call.
						ConfigConstant.setConfigData(configData);
					}
					i++;
				} while (true);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Fills a new LocationConfig from a JSON object string, and absent keys keep the
	 * LocationConfig defaults. A parse or type error is printed and the partly filled object is
	 * still returned, so callers always get a non-null config.
	 */
	private LocationConfig parseLocationConfig(String configData)
	{
		LocationConfig locationConfig = new LocationConfig();
		JSONObject object;
		try
		{
			object = new JSONObject(configData);
			// "0" means enabled for the activate and switch flags
			if (object.has("activate"))
				if (object.getString("activate").equals("0"))
					locationConfig.setActivate(true);
				else
					locationConfig.setActivate(false);
			if (object.has("beginTime"))
				locationConfig.setBeginTime(object.getString("beginTime"));
			if (object.has("locationTimeLong"))
				locationConfig.setLocDuration(object.getInt("locationTimeLong"));
			if (object.has("endTime"))
				locationConfig.setEndTime(object.getString("endTime"));
			if (object.has("gpsoffset"))
				locationConfig.setGpsoffset(object.getInt("gpsoffset"));
			if (object.has("gpsSwitch"))
				if (object.getString("gpsSwitch").equals("0"))
					locationConfig.setGpsSwitch(true);
				else
					locationConfig.setGpsSwitch(false);
			if (object.has("locInterval"))
				locationConfig.setLocInterval(object.getInt("locInterval"));
			if (object.has("netoffset"))
				locationConfig.setNetoffset(object.getInt("netoffset"));
			if (object.has("netSwitch"))
				if (object.getString("netSwitch").equals("0"))
					locationConfig.setNetSwitch(true);
				else
					locationConfig.setNetSwitch(false);
			if (object.has("locPeriod"))
				locationConfig.setLocPeriod(object.getString("locPeriod"));
			if (object.has("locationAgainTimes"))
				locationConfig.setLocRepeat(object.getInt("locationAgainTimes"));
			if (object.has("strategy"))
				locationConfig.setStrategy(object.getInt("strategy"));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return locationConfig;
	}

	/**
	 * Converts days to seconds: 7 days gives 7 * 86400 = 604800. The int product overflows for
	 * more than 24855 days.
	 */
	private void applyOfflineDataTime(int days)
	{
		ConfigConstant.setOfflineDataTime(days * 24 * 60 * 60);
	}

	private void parseVisitItem(String configData)
	{
	}

	private void parseWorkSub(String configData)
	{
	}

	/**
	 * Expects a JSON array of objects with optional typeName and category strings, and each
	 * element yields one PhotoConfig even when both keys are missing. The list is stored even
	 * after a parse error, holding the entries read before it, and an empty array stores an empty
	 * list.
	 */
	private void parsePhotoConfig(String configData)
	{
		ArrayList<PhotoConfig> photoConfigs = new ArrayList<PhotoConfig>();
		JSONArray jsonArrays;
		try
		{
			jsonArrays = new JSONArray(configData);
			if (jsonArrays.length() > 0)
			{
				PhotoConfig photoConfig;
				JSONObject photoObject;
				for (int i = 0; i < jsonArrays.length(); i++)
				{
					photoConfig = new PhotoConfig();
					// The element is parsed again from its text form, so a non-object element such
					// as a number or string throws and ends the loop.
					photoObject = new JSONObject(jsonArrays.get(i).toString());
					if (photoObject.has("typeName"))
						photoConfig.setTypeName(photoObject.getString("typeName"));
					if (photoObject.has("category"))
						photoConfig.setCategory(photoObject.getString("category"));
					photoConfigs.add(photoConfig);
				}
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		ConfigConstant.setPhotoConfig(photoConfigs);
	}

	/**
	 * Static so it can be called without an instance; it resets both ConfigConstant and the log
	 * configuration.
	 */
	public static void setDefaultConfig(Context context)
	{
		Logger.debug("ConfigHandler", "setDefaultConfig");
		ConfigConstant.setDefaultValues();
		LogConfigManager.loadDefaultConfig(context);
	}

	private Context context;
}
