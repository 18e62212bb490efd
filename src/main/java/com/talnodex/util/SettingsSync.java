/*
 * Synchronises client settings with a server as a list of type/value pairs: type 1 is the report
 * form layout, type 2 do-not-disturb, and type 3 the value stored under download_wift_3g_setting.
 * The apply methods parse server JSON into HomeFunctionManager and PreferenceHelper, and the build
 * methods read the same stores back into pairs. uploadSettings posts a list of pairs, and the
 * start methods run upload tasks on new threads, so several uploads can run at once.
 */
package com.talnodex.util;

import android.text.TextUtils;

import com.talnodex.config.ApiUrls;
import com.talnodex.entity.FormLevel;
import com.talnodex.entity.KeyValue;
import com.talnodex.entity.NotDisturbSetting;
import com.talnodex.entity.ThreeGSetting;
import com.talnodex.entity.TypeValuePair;
import com.talnodex.http.HttpClient;
import com.talnodex.http.RequestParams;
import com.talnodex.report.firstpage.FirstPageItem;
import com.talnodex.report.firstpage.HomeFunctionManager;
import com.talnodex.util.netcache.HttpHelper;
import com.talnodex.util.PreferenceHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsSync {
	/**
	 * Dispatches each pair by its type string. Types other than "1", "2" and "3" are skipped, and
	 * an empty list does nothing.
	 */
	public static void applySettings(String sync) {
		List<TypeValuePair> settings = JsonUtils.parseList(sync, TypeValuePair.class);
		String type, value;
		if (settings.size() > 0) {
			for (TypeValuePair setting : settings) {
				type = setting.getType();
				value = setting.getValue();
				if ("1".equals(type)) {
					applyReportForms(value);
				} else if ("2".equals(type)) {
					applyDisturbSettings(value);
				} else if ("3".equals(type)) {
					apply3gSettings(value);
				}
			}
		}
	}

	/**
	 * Each KeyValue holds a JSON list of FormLevel entries. Each entry becomes a FirstPageItem
	 * whose index is its 1-based position, so the third entry gets index 3. A key whose list is
	 * empty saves nothing.
	 */
	public static void applyReportForms(String value) {
		List<KeyValue> keyValues = JsonUtils.parseList(value, KeyValue.class);
		String key, curformatLevel;
		List<FormLevel> formLevels;
		for (KeyValue keyValue : keyValues) {
			key = keyValue.getKey();
			curformatLevel = keyValue.getValue();

			formLevels = JsonUtils.parseList(curformatLevel, FormLevel.class);
			if (formLevels.size() > 0) {
				List<FirstPageItem> pages = new ArrayList<FirstPageItem>();

				int size = formLevels.size();
				String type, levelCode;
				for (int i = 0; i < size; i++) {
					FormLevel fromLevel = formLevels.get(i);
					type = fromLevel.getFormType();
					levelCode = fromLevel.getLevelCode();

					FirstPageItem firstPageItem = new FirstPageItem();
					firstPageItem.setIndex(i + 1);
					// Form types 3 and 4 also carry the level code as the item value; the other
					// numbered types carry no value.
					if ("1".equals(type)) {
						firstPageItem.setType(FirstPageItem.TYPE_LOCATION);
					} else if ("2".equals(type)) {
						firstPageItem.setType(FirstPageItem.TYPE_CUSTOMER_VISIT);
					} else if ("3".equals(type)) {
						firstPageItem.setType(FirstPageItem.TYPE_NEW_CUSTOMER);
						firstPageItem.setValue(levelCode);
					} else if ("4".equals(type)) {
						firstPageItem.setType(FirstPageItem.TYPE_TOTAL_CUSTOMER);
						firstPageItem.setValue(levelCode);
					} else if ("5".equals(type)) {
						firstPageItem.setType(FirstPageItem.TYPE_WORK_ANALYSIS);
					} else if ("6".equals(type)) {
						firstPageItem.setType(FirstPageItem.TYPE_WORK_TRAJECTORY);
					} else if ("7".equals(type)) {
						firstPageItem.setType(FirstPageItem.TYPE_CUSTOMER_VISITED_ANALYSIS);
					} else if ("8".equals(type)) {
						firstPageItem.setType(FirstPageItem.TYPE_VISIT_RANK);
					} else if ("9".equals(type)) {
						firstPageItem.setType(FirstPageItem.TYPE_NEW_CUSTOMER_RANK);
					} else { // 插件类型
						firstPageItem.setType(FirstPageItem.TYPE_PLUIGIN);
						firstPageItem.setValue(String.valueOf(ColorAndRatioUtils.parseIntOrZero(type) - 1000));
					}
					pages.add(firstPageItem);
				}

				// The reportFormInfo list goes to saveItemsOptionally with both flags false, and
				// the unloadReportFormInfo list goes to saveSelectedItems. Any other key is parsed
				// but not saved.
				if ("reportFormInfo".equals(key)) {
					HomeFunctionManager.saveItemsOptionally(pages, false, false);
				} else if ("unloadReportFormInfo".equals(key)) {
					HomeFunctionManager.saveSelectedItems(pages);
				}
			}
		}
	}

	/**
	 * A notDisturb value of "0" turns IS_DISTURB_MODE on, and any other value turns it off. The
	 * time is split on the hyphen, so "22:00-07:00" stores start "22:00" and end "07:00". An empty
	 * time, or one that splits into any other number of parts, leaves the stored times unchanged.
	 */
	public static void applyDisturbSettings(String value) {
		NotDisturbSetting disturbSetting = JsonUtils.fromJson(value, NotDisturbSetting.class);
		if ("0".equals(disturbSetting.getNotDisturb())) {
			PreferenceHelper.getInstance(null).putBoolean("IS_DISTURB_MODE", true);
		} else {
			PreferenceHelper.getInstance(null).putBoolean("IS_DISTURB_MODE", false);
		}
		String time = disturbSetting.getTime();
		if (!TextUtils.isEmpty(time)) {
			String[] strings = time.split("-");
			if (strings.length == 2) {
				PreferenceHelper.getInstance(null).putString("NO_DISTURB_START_TIME",
						strings[0]);
				PreferenceHelper.getInstance(null).putString("NO_DISTURB_END_TIME",
						strings[1]);
			}
		}
	}

	/**
	 * Server state "0" is stored as "2" and any other state as "1"; build3gEntry maps them back.
	 */
	public static void apply3gSettings(String value) {
		ThreeGSetting threeGSetting = JsonUtils.fromJson(value, ThreeGSetting.class);
		if ("0".equals(threeGSetting.getState())) {
			PreferenceHelper.getInstance(null).putString("download_wift_3g_setting", "2");
		} else {
			PreferenceHelper.getInstance(null).putString("download_wift_3g_setting", "1");
		}
	}

	/**
	 * Sends one request whose userImReqStr parameter is JSON holding the enterprise code, the
	 * current account as deviceId, and the settings list serialised to a string under clientData.
	 * The response is ignored, and IO or JSON failures are only printed, so nothing here retries.
	 */
	public static void uploadSettings(List<TypeValuePair> settings) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("entCode", PreferenceHelper.getEntCode());
			jsonObject.put("deviceId", PreferenceHelper.getCurrentAccount());
			jsonObject.put("clientData", JsonUtils.toJsonList(settings));

			String url = ApiUrls.getSetClientManagerUrl();
			RequestParams params = new RequestParams();
			params.put("userImReqStr", jsonObject.toString());
			HttpHelper.fetchText(null, HttpClient.buildRequest(true, url, params));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each start method creates a new thread for its task and returns at once.
	 */
	public static void startUploadAll() {
		Thread thread = new Thread(new UploadAllSettingsTask());
		thread.start();
	}

	public static void startUploadReport() {
		Thread thread = new Thread(new UploadReportSettingsTask());
		thread.start();
	}

	public static void startUploadDisturb() {
		Thread thread = new Thread(new UploadDisturbSettingsTask());
		thread.start();
	}

	public static void startUpload3g() {
		Thread thread = new Thread(new Upload3gSettingsTask());
		thread.start();
	}

	/**
	 * Builds the type 1 pair: a JSON list with reportFormInfo from the loaded selected items, then
	 * unloadReportFormInfo from the loaded available items.
	 */
	public static TypeValuePair buildReportEntry() {
		List<KeyValue> keyValues = new ArrayList<KeyValue>();
		KeyValue selectedItems = buildReportForm("reportFormInfo", HomeFunctionManager.loadSelectedItems());
		KeyValue unselectedItems = buildReportForm("unloadReportFormInfo", HomeFunctionManager.loadAvailableItems());
		keyValues.add(selectedItems);
		keyValues.add(unselectedItems);
		String formStr = JsonUtils.toJsonList(keyValues);
		TypeValuePair report = new TypeValuePair();
		report.setType("1");
		report.setValue(formStr);
		return report;
	}

	/**
	 * Reverses the form-type mapping of applyReportForms, so a plug-in with value "5" gets form
	 * type "1005". An item of an unlisted type still adds a FormLevel with no form type set.
	 */
	private static KeyValue buildReportForm(String key, List<FirstPageItem> items) {
		List<FormLevel> formLevels = new ArrayList<FormLevel>();
		for (FirstPageItem item : items) {
			FormLevel formLevel = new FormLevel();
			String type = item.getType();
			if (FirstPageItem.TYPE_LOCATION.equals(type)) { // 足迹
				formLevel.setFormType("1");
			} else if (FirstPageItem.TYPE_CUSTOMER_VISIT.equals(type)) { // 拜访
				formLevel.setFormType("2");
			} else if (FirstPageItem.TYPE_NEW_CUSTOMER.equals(type)) { // 新增客户
				formLevel.setFormType("3");
				formLevel.setLevelCode(item.getValue());
			} else if (FirstPageItem.TYPE_TOTAL_CUSTOMER.equals(type)) { // 总客户
				formLevel.setFormType("4");
				formLevel.setLevelCode(item.getValue());
			} else if (FirstPageItem.TYPE_WORK_ANALYSIS.equals(type)) { // 工作情况
				formLevel.setFormType("5");
			} else if (FirstPageItem.TYPE_WORK_TRAJECTORY.equals(type)) { // 工作轨迹
				formLevel.setFormType("6");
			} else if (FirstPageItem.TYPE_CUSTOMER_VISITED_ANALYSIS.equals(type)) { // 客户拜访分析
				formLevel.setFormType("7");
			} else if (FirstPageItem.TYPE_VISIT_RANK.equals(type)) { // 拜访排名
				formLevel.setFormType("8");
			} else if (FirstPageItem.TYPE_NEW_CUSTOMER_RANK.equals(type)) { // 新增客户排名
				formLevel.setFormType("9");
			} else if (FirstPageItem.TYPE_PLUIGIN.equals(type)) {// 插件
				formLevel.setFormType(String.valueOf(ColorAndRatioUtils.parseIntOrZero(item.getValue())
						+ 1000));
			}
			formLevels.add(formLevel);
		}
		String formLevelsStr = JsonUtils.toJsonList(formLevels);
		KeyValue keyValue = new KeyValue();
		keyValue.setKey(key);
		keyValue.setValue(formLevelsStr);
		return keyValue;
	}

	/**
	 * IS_DISTURB_MODE true becomes "0" and false becomes "-1". The time range is sent only when
	 * both stored times are non-empty, joined by a hyphen as applyDisturbSettings expects.
	 */
	public static TypeValuePair buildDisturbEntry() {
		NotDisturbSetting disturbSetting = new NotDisturbSetting();
		boolean isDisturbMode = PreferenceHelper.getInstance(null).getBoolean(
				"IS_DISTURB_MODE");
		if (isDisturbMode) {
			disturbSetting.setNotDisturb("0");
		} else {
			disturbSetting.setNotDisturb("-1");
		}
		String startTime = PreferenceHelper.getInstance(null).getString(
				"NO_DISTURB_START_TIME");
		String endTime = PreferenceHelper.getInstance(null).getString(
				"NO_DISTURB_END_TIME");
		if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
			disturbSetting.setTime(startTime + "-" + endTime);
		}
		String jsonDisturb = JsonUtils.toJson(disturbSetting);
		TypeValuePair disturb = new TypeValuePair();
		disturb.setType("2");
		disturb.setValue(jsonDisturb);
		return disturb;
	}

	/**
	 * A missing preference defaults to "2", which is sent as state "0".
	 */
	public static TypeValuePair build3gEntry() {
		ThreeGSetting threeGSetting = new ThreeGSetting();
		String state3g = PreferenceHelper.getInstance(null).getString(
				"download_wift_3g_setting", "2");
		if ("2".equals(state3g)) {
			threeGSetting.setState("0");
		} else {
			threeGSetting.setState("1");
		}
		String json3g = JsonUtils.toJson(threeGSetting);
		TypeValuePair jsonTheeGTypeValuePair = new TypeValuePair();
		jsonTheeGTypeValuePair.setType("3");
		jsonTheeGTypeValuePair.setValue(json3g);
		return jsonTheeGTypeValuePair;
	}
}
