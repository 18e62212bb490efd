/*
 * Loads customer data for the map on one worker thread, either as per-city counts for the whole
 * country (id "0") or as customer lists for single cities, through two CityCustomerRequest
 * trackers. Results come back through the callback methods, are stored into cityNumbers or
 * cityInfos, and are reported to the UI handler as message 579, after message 577 announced the
 * request. City ids wait in a queue, only one city request runs at a time, and each city success
 * posts processNextRequest on the UI thread to start the next one. All setters must be called
 * first, and setContext in particular, because it creates the trackers.
 */
package com.talnodex.customer.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.talnodex.customer.dao.BriefCustomerInfo;
import com.talnodex.customer.dao.BriefCustomerInfo.CustomerStatus;
import com.talnodex.customer.dao.CityCustomeNumber;
import com.talnodex.customer.dao.CityCustomerInfos;
import com.talnodex.customer.dao.CityCustomerNumbers;
import com.talnodex.log.Logger;
import com.talnodex.mapevent.MyMapView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CityCustomerRequester implements CityCustomerRequestCallback {
	Context context;
	Handler uiHandler;
	/**
	 * A single worker thread runs database loads and server requests one after another, in the
	 * order they were submitted.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	private MyMapView mapView;
	private ScreenState screenState;
	CityCustomerRequest cityTracker, countryTracker;
	CityCustomerNumbers cityNumbers;
	CityCustomerInfos cityInfos;
	CustomerStatus customerStatus;

	/**
	 * Once cancel sets this, later results are dropped; nothing here clears it again.
	 */
	private boolean cancelled;
	/**
	 * City ids still to be requested; the head goes next, unless the tracker's own city is also in
	 * the list.
	 */
	private List<String> pendingCityIds = new ArrayList<String>();

	public void requestCity(String cityClientId) {
		if (cityClientId != null) {
			Logger.info("CityCustomerRequester", "\u8bf7\u6c42\u533a\u57df:" + cityClientId);

			// Id "0" selects the country-wide count request. Any other id replaces the whole queue
			// and is queued only if cityInfos says it needs requesting, so an already known city
			// starts nothing.
			if (cityClientId.equals("0")) {
				requestCountry();
			} else {
				pendingCityIds.clear();
				addRequestCity(cityClientId);
				processNextRequest();
			}
		}
	}

	/* 刷新当前城市 */
	public void refresh() {
		// At city level the queue is rebuilt from the cities on screen. At country level the
		// counts are requested only when cityNumbers says the server is needed. At any other level
		// nothing happens.
		if (this.screenState.isCityLevel()) {
			requestScreenCities();
		} else if (this.screenState.isCountryLevel() && cityNumbers.needRequestFromServer()) {
			requestCountry();
		}
	}

	public void cancel() {
		this.cancelled = true;
	}

	public void setCustomerStatus(CustomerStatus customerStatus) {
		this.customerStatus = customerStatus;
	}

	public void setCityInfos(CityCustomerInfos cityInfos) {
		this.cityInfos = cityInfos;
	}

	public void setCityNumbers(CityCustomerNumbers cityNumbers) {
		this.cityNumbers = cityNumbers;
	}

	public void setMapView(MyMapView mapView) {
		this.mapView = mapView;
	}

	public void setContext(Context context) {
		this.context = context;
		// Both trackers report back to this object, so their callbacks arrive in the methods at
		// the end of this class.
		countryTracker = new CityCustomerRequest(this.context, this);
		cityTracker = new CityCustomerRequest(this.context, this);
	}

	public void setScreenState(ScreenState screenState) {
		this.screenState = screenState;
	}

	public void setUiHandler(Handler uiHandler) {
		this.uiHandler = uiHandler;
	}

	/**
	 * At either level, message 581 is sent exactly once: after the background load when one is
	 * needed, otherwise straight away, which also covers a null screen city list.
	 */
	public void loadFromDb() {
		boolean needFromDb = false;
		if (this.screenState.isCityLevel()) {
			final List<String> cityIdList = this.mapView.getCurrentScreenCityIdList();
			if (cityIdList != null) {
				// The loop stops at the first screen city that needs a database load; the whole
				// screen list is then loaded, not just that city.
				for (String cityId : cityIdList) {
					if (!cityInfos.needLoadFromDb(cityId)) {
						continue;
					} else {
						needFromDb = true;
						break;
					}
				}

				if (needFromDb) {
					// 执行读取操作
					executor.execute(new Runnable() {
						@Override
						public void run() {
							cityInfos.loadCityCustomerInfoFromDb(cityIdList);
							uiHandler
									.sendEmptyMessage(581);
						}
					});
				}

			}
		} else if (this.screenState.isCountryLevel()) {
			if (cityNumbers.needLoadFromDb()) {
				executor.execute(new Runnable() {
					@Override
					public void run() {
						cityNumbers.loadFromDb();
						uiHandler.sendEmptyMessage(581);

					}
				});
				needFromDb = true;
			}
		}

		if (needFromDb == false) {
			// 如果不需要从数据库读取数据，则直接发起请求
			Logger.info("CityCustomerRequester", "\u4e0d\u9700\u8981\u4ece\u6570\u636e\u5e93\u8bfb\u53d6\u6570\u636e");
			uiHandler.sendEmptyMessage(581);
		}

	}

	private void requestCountry() {
		// A country request already in flight is not repeated. Otherwise the requesting message is
		// sent first and the load is then queued on the worker.
		if (countryTracker.getRequestState() != RequestStatus.REQUESTING) {
			// 广播消息
			sendRequestingMessage("0");
			executor.execute(new Runnable() {
				@Override
				public void run() {
					countryTracker
							.loadCityCustomerNumbers(context, customerStatus);
				}
			});
		}
	}

	private void requestScreenCities() {
		Logger.info("CityCustomerRequester", "requestScreenNeedCityCustomerInfo");
		pendingCityIds.clear();
		addRequestCities(mapView.getCurrentScreenCityIdList());
		processNextRequest();
	}

	private void addRequestCity(String cityClientId) {
		if (this.cityInfos.needRequestCityInfo(cityClientId)) {
			Logger.info("CityCustomerRequester", "addRequestId:" + cityClientId);
			pendingCityIds.add(cityClientId);
		}
	}

	private void addRequestCities(List<String> cityIds) {
		List<String> requestIdList = this.cityInfos.getNeedRequestCityInfoIdList(cityIds);
		Logger.info("CityCustomerRequester", "addRequestIdList:" + cityIds.toString());
		pendingCityIds.addAll(requestIdList);
	}

	/* 如果当前城市在此次待请求的队列中，返回它 */
	private String nextPendingCity() {
		// Returns null on an empty queue. Otherwise it prefers the tracker's current city, so that
		// processNextRequest can catch a request that is already in flight; failing that it
		// returns the head of the queue.
		String pendingCity = null;

		if (pendingCityIds.size() == 0) {
			pendingCity = null;
		} else if (pendingCityIds.contains(cityTracker.getCityClientId()))
			pendingCity = cityTracker.getCityClientId();
		else {
			pendingCity = pendingCityIds.get(0);
		}

		return pendingCity;
	}

	private void processNextRequest() {
		final String nextCityId = nextPendingCity();
		// There are three cases. The same city already in flight is dropped from the queue.
		// Another city in flight leaves the queue as it is, to be retried when that request's
		// success posts this method again. Otherwise the load is queued, message 577 is sent and
		// the id is removed.
		if (nextCityId != null) {
			// 这里对暂时不要执行的操作进行过滤
			if (nextCityId.equals(this.cityTracker.getCityClientId())
					&& this.cityTracker.getRequestState() == RequestStatus.REQUESTING) {
				Logger.info("CityCustomerRequester",
						"processCityCustomerInfoRequest \u57ce\u5e02" + nextCityId
								+ "\u6b63\u5728\u8bf7\u6c42\u4e2d\uff0c\u4e0d\u8fdb\u884c\u8bf7\u6c42\uff0c\u76f4\u63a5\u8fd4\u56de");
				this.pendingCityIds.remove(nextCityId);
			} else if (!nextCityId.equals(this.cityTracker.getCityClientId())
					&& this.cityTracker.getRequestState() == RequestStatus.REQUESTING) {
				// 其他城市正在请求中，暂不处理
			} else {
				// 广播消息
				executor.execute(new Runnable() {
					@Override
					public void run() {
						// 这里暂时写成和状态一起进行查询
						cityTracker.loadCityCustomers(context, nextCityId,
								customerStatus);
					}
				});
				sendRequestingMessage(nextCityId);
				this.pendingCityIds.remove(nextCityId);
			}
		}
	}

	/**
	 * Message 577 carries the requested id in obj, and the handler treats "0" as the country.
	 */
	private void sendRequestingMessage(String nextCityId) {
		Message message = Message.obtain();
		message.what = 577;
		message.obj = nextCityId;
		uiHandler.sendMessage(message);
	}

	/**
	 * Message 579 carries the id in obj and the outcome in arg1, 1 for success and 0 otherwise;
	 * the callbacks here only ever pass true.
	 */
	private void sendRequestResult(String cityId, boolean yes) {
		Message message = Message.obtain();
		message.what = 579;
		if (yes)
			message.arg1 = 1;
		else
			message.arg1 = 0;
		message.obj = cityId;
		uiHandler.sendMessage(message);
	}

	/**
	 * True while either tracker is mid-request; RefreshTimerTask polls this before it stops the
	 * refresh animation.
	 */
	public boolean isRequesting() {
		return cityTracker.getRequestState() == RequestStatus.REQUESTING
				|| countryTracker.getRequestState() == RequestStatus.REQUESTING;
	}

	/************************* Request Callback Interface ************************************/
	@Override
	public void onCityCustomerInfoReceived(String cityId, List<BriefCustomerInfo> datas) {
		// After cancel, results are discarded and no further queued city is started.
		if (cancelled)
			return;

		Logger.info("CityCustomerRequester", "onRequestCityCustomerInfoSuccess");
		this.cityInfos.addBriefCityCustomerList(cityId, datas);
		sendRequestResult(cityId, true);
		// The next queued city is started through the UI handler, so queue processing always runs
		// on the UI thread whatever thread delivered this callback.
		this.uiHandler.post(new Runnable() {

			@Override
			public void run() {
				processNextRequest();
			}
		});
	}

	@Override
	public void onCityCustomerNumberReceived(List<CityCustomeNumber> cityCustomerNumber) {
		if (cancelled)
			return;

		Logger.info("CityCustomerRequester", "onRequestCityCustomerNumberSuccess"
				+ cityCustomerNumber.toString());
		this.cityNumbers.addCityCustomerNumberList(cityCustomerNumber);
		// Country results are reported under id "0", and no follow-up request is started.
		sendRequestResult("0", true);
	}
}
