/*
 * Serves a customer detail screen. It writes location changes locally and uploads them, and it
 * pulls customer messages in pages of 10. It also builds the module filter list and starts the
 * threads that fetch customer info and sync contacts. The helper threads and callbacks read
 * customerCode, contactManager, mContext and mHandlerListener from this object, and report back
 * through message codes.
 */
package com.talnodex.customer;

import android.content.ContentValues;
import android.content.Context;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.common.net.NetUtility;
import com.talnodex.application.SOSApplication;
import com.talnodex.config.ApiUrls;
import com.talnodex.dao.IMWorkInfo;
import com.talnodex.dao.Modules;
import com.talnodex.dao.Submodule;
import com.talnodex.log.Logger;
import com.talnodex.http.RequestParams;
import com.talnodex.offline.AsyncUploader;
import com.talnodex.userdefined.myachievement.AchievementTools;
import com.talnodex.util.ModuleParser;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.PreferenceHelper;
import com.talnodex.util.json.JsonArray;
import com.talnodex.util.json.JsonException;
import com.talnodex.util.json.JsonObject2;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

public class CustomerDetailHandler extends BaseDao {

	/**
	 * Set only by the two-argument constructor. parseWorkInfos passes it to every IMWorkInfo it
	 * builds.
	 */
	private FragmentActivity activity;

	/**
	 * Must be set through setCustomerCode before syncing, fetching or pulling messages, because
	 * the threads and callbacks read it at run time.
	 */
	String customerCode;

	/**
	 * Created only by the Context-only constructor. updateLocation and the info and contact
	 * threads and callbacks call it, so they need a handler built that way.
	 */
	CustomerContactManager contactManager;

	public CustomerDetailHandler(Context mContext, FragmentActivity activity) {
		super(mContext);
		this.activity = activity;
	}

	public CustomerDetailHandler(Context mContext) {
		super(mContext);
		this.contactManager = new CustomerContactManager(mContext);
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	/**
	 * Saves the coordinate and description to the local customer row and flags it with is_label
	 * "1". It then increments the located-customer count and queues an upload through
	 * AsyncUploader.
	 */
	public void updateLocation(String code, String coordinate, String desc) {

		ContentValues values = new ContentValues();

		values.put("coordinate", coordinate);
		values.put("loc_desc", desc);
		values.put("is_label", "1");

		contactManager.updateCustomerRow(values, code);
		AchievementTools.increaseLocateCustomerCount(mContext);
		// update to server
		RequestParams params = new RequestParams();
		params.put("deviceId", PreferenceHelper.getCurrentAccountFromContext(mContext));
		params.put("customerCode", code);

		// Swaps the two parts of the coordinate, so "113.9,22.5" is sent as "22.5,113.9". Any
		// value without exactly one comma sends an empty location.
		String[] cors = coordinate.split(",");
		if (cors.length == 2) {
			params.put("location", cors[1] + "," + cors[0]);
		} else {
			params.put("location", "");
		}

		params.put("locDesc", desc);

		AsyncUploader uploader = new AsyncUploader(mContext);
		uploader.uploadAsync(ApiUrls.getUpdateCustomerPoiUrl(), "common", params);
	}

	/**
	 * Requests messages with handStyle "2", and the reply is handled with fetchOlder set to true.
	 * When no network is available, the listener gets 6291474 and nothing is sent.
	 */
	public void pullOlderMsgs(long createon, String moduleId) {
		if (NetUtility.isNetworkAvailable(mContext)) {
			JsonObject2 json = new JsonObject2();

			try {
				json.put("createon", createon);
				json.put("loginId", PreferenceHelper.getImId());
				json.put("pageSize", String.valueOf(10));
				json.put("moduleId", moduleId);
				json.put("handStyle", "2");
				json.put("entCode", PreferenceHelper.getEntCode());
				json.put("customerCode", customerCode);
				json.put("isMemo", "0");
			} catch (JsonException e) {
				e.printStackTrace();
			}
			Logger.info("CustomerdetailHandler", "syncCustomerMsg request: " + json.toString());
			RequestParams params = new RequestParams();
			params.put("userImReqStr", json.toString());

			SOSApplication.getAppManager().post(mContext, ApiUrls.getCircleMessageForCustomerUrl(),
					params, new ImMessageCallback(this, true));
		} else {
			Message msg = new Message();
			msg.what = 6291474;
			if (mHandlerListener != null) {
				mHandlerListener.onResult(msg);
			}
		}
	}

	/**
	 * Same as pullOlderMsgs except handStyle "1" and a false fetchOlder. A null moduleId is also
	 * sent as "" here.
	 */
	public void pullNewerMsgs(long createon, String moduleId) {
		if (NetUtility.isNetworkAvailable(mContext)) {
			JsonObject2 json = new JsonObject2();

			try {
				json.put("createon", createon);
				json.put("loginId", PreferenceHelper.getImId());
				json.put("pageSize", String.valueOf(10));
				json.put("moduleId", moduleId == null ? "" : moduleId);
				json.put("handStyle", "1");
				json.put("entCode", PreferenceHelper.getEntCode());
				json.put("customerCode", customerCode);
				json.put("isMemo", "0");
			} catch (JsonException e) {
				e.printStackTrace();
			}

			Logger.info("CustomerdetailHandler", "syncCustomerMsg request: " + json.toString());
			RequestParams params = new RequestParams();
			params.put("userImReqStr", json.toString());

			SOSApplication.getAppManager().post(mContext, ApiUrls.getCircleMessageForCustomerUrl(),
					params, new ImMessageCallback(this, false));
		} else {
			Message msg = new Message();
			msg.what = 6291474;
			if (mHandlerListener != null) {
				mHandlerListener.onResult(msg);
			}
		}
	}

	/**
	 * An empty string returns null rather than an empty list. If parsing throws partway through,
	 * the items parsed so far are still returned. When any parsed item reports isExist, the
	 * preference share_workcircle_localmore is set to true.
	 */
	final List<IMWorkInfo> parseWorkInfos(String rspContent) {
		List<IMWorkInfo> list;
		if ("".equals(rspContent)) {
			list = null;
		} else {
			list = new ArrayList<IMWorkInfo>();
			try {
				JsonArray array = new JsonArray(rspContent);
				for (int i = 0; i < array.length(); i++) {
					IMWorkInfo workInfo = new IMWorkInfo(activity);
					workInfo.analyticalMessageInfo(array.getJSONObject(i));
					list.add(workInfo);

					if (workInfo.isExist()) {
						PreferenceHelper phelper = PreferenceHelper.getInstance(activity);
						phelper.putBoolean("share_workcircle_localmore", true);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return list;
	}

	/**
	 * The first entry, "全部数据", has an empty id. After it, each top-level module adds at most one
	 * entry, since every add is followed by continue loop. Module "29" is always added, and of the
	 * system modules only "54" is added. Any other module is added, with its inner module's text,
	 * when a cus_module element, or one of its submodules, refers to v30_md_customer.name.
	 */
	public List<ModuleFilterItem> getModuleFilters() {
		List<ModuleFilterItem> list = new ArrayList<ModuleFilterItem>();

		ModuleFilterItem filtItem = new ModuleFilterItem(this);
		filtItem.setId("");
		filtItem.setText("全部数据");

		list.add(filtItem);
		loop:
		for (Modules md : ModuleParser.getModules()) {
			// A fresh item is built for each module, so entries never share an object.
			filtItem = new ModuleFilterItem(this);
			if (md.getId().equals("29")) {
				filtItem.setId(md.getId());
				filtItem.setText(md.getText());
				list.add(filtItem);
				continue loop;
			}
			if (md.getType().equals("sys_module")) {
				// 系统模块
				if (md.getId().equals("54")) {
					filtItem.setId(md.getId());
					filtItem.setText(md.getText());

					list.add(filtItem);
				}
				continue loop;
			}

			if (md.getModuleList() != null) {
				for (com.talnodex.dao.Module module : md.getModuleList()) {
					if (module.getType().equals("cus_module")) {
						if (module.getSubModuleList() == null) {
							// 判断该模块的element是否引用客户名称字段
							Element elem = ModuleParser.findModuleElement(md.getId(),
									module.getId());
							if (elem != null) {
								if (elem.asXML().contains("v30_md_customer.name")) {
									// An element with id "44" is skipped, and the search goes on
									// with the next inner module of the same top-level module.
									if(elem.attributeValue("id").equals("44")){
										continue;
									}
									filtItem.setId(md.getId());
									filtItem.setText(module.getText());
									list.add(filtItem);
									continue loop;
								}
							}
						} else {
							// Stops at the first cus_module submodule whose element refers to the
							// customer name field.
							boolean bFind = false;
							for (Submodule sub : module.getSubModuleList()) {
								if ("cus_module".equals(sub.getType())) {
									Element elem = ModuleParser.findSubmoduleElement(md.getId(),
											module.getId(), sub.getId());
									if (elem != null) {
										if (elem.asXML().contains("v30_md_customer.name")) {
											filtItem.setId(md.getId());
											filtItem.setText(module.getText());
											list.add(filtItem);
											bFind = true;
											break;
										}
									}
								}
							}

							if (bFind) {
								continue loop;
							}
						}
					}
				}
			}
		}

		return list;
	}

	/**
	 * Runs on a new thread. The result arrives through the listener as 6291476.
	 */
	public void fetchCustomerInfo() {
		CustomerInfoFetchThread thread = new CustomerInfoFetchThread(this);
		thread.start();
	}

	/**
	 * Runs on a new thread. The result arrives through the listener as 6291479.
	 */
	public void syncContacts() {
		ContactsSyncThread thread = new ContactsSyncThread(this);
		thread.start();
	}
}
