/*
 * Keeps one MapController per page name, created on first use by MapRendererFactory and reused
 * after that. switchPage chooses the current page. Every other method forwards a lifecycle call or
 * map operation to that page, and does nothing until switchPage has been called once.
 */
package com.talnodex.map;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面切换，所有跟map view相关的操作，都在此处中转到当前页面
 */
public class PageSwitcher {

	/**
	 * Pages are never removed, so switching back to a name returns the same controller with its
	 * state.
	 */
	private Map<String, MapController> pageCache = new HashMap<String, MapController>();

	private Context context;

	private MapReadyListener listener = null;

	private MapController currentPage;

	public PageSwitcher(Context context, MapReadyListener listener) {
		super();
		this.context = context;
		this.listener = listener;
	}

	/**
	 * The ready listener is reattached on every switch, including to cached pages.
	 */
	public void switchPage(String pageName) {
		currentPage = pageCache.get(pageName);

		if (currentPage == null) {
			pageCache.put(pageName, MapRendererFactory.createRenderer(context,
					pageName));
			currentPage = pageCache.get(pageName);
		}

		currentPage.setReadyListener(listener);
	}

	public View getCurrentView() {
		return null != currentPage ? currentPage.getView() : null;
	}

	/**
	 * 获取页面之后的事件处理: 视角移到该点
	 * 
	 * @param location
	 */
	public void centerOn(AttendLocation location) {
		if (null != currentPage) {
			currentPage.centerOn(location);
		}
	}

	public void pausePage() {
		if (currentPage != null) {
			currentPage.onPause();
		}
	}

	public void saveState(Bundle outState) {
		if (currentPage != null) {
			currentPage.onSaveInstanceState(outState);
		}
	}

	/**
	 * Forwards to the page's onCreate, so it only has an effect after switchPage has set a current
	 * page.
	 */
	public void restoreState(Bundle savedInstanceState) {
		if (currentPage != null) {
			currentPage.onCreate(savedInstanceState);
		}
	}

	public void resumePage() {
		if (currentPage != null) {
			currentPage.onResume();
		}
	}

	public void destroyPage() {
		if (currentPage != null) {
			currentPage.onDestroy();
		}
	}

	public void screenshot(String arg) {
		if (null != currentPage) {
			currentPage.screenshot(arg);
		}
	}

	/**
	 * 在当前页面绘制圆
	 * 
	 * @param location
	 */
	public void drawCircle(AttendLocation location) {
		if (null != currentPage) {
			currentPage.drawCircle(location);
		}
	}

	/**
	 * 在当前页面添加marker
	 * 
	 * @param location
	 */
	public void addMarker(AttendLocation location) {
		if (null != currentPage) {
			currentPage.addMarker(location);
		}
	}

	/**
	 * 在当前页面移除marker
	 * 
	 * @param location
	 */
	public void removeMarker(AttendLocation location) {
		if (null != currentPage) {
			currentPage.removeMarker(location);
		}
	}

	/**
	 * Forwards both locations to the current page's moveToAndMark.
	 */
	public void moveMarker(AttendLocation last, AttendLocation current) {
		if (null != currentPage) {
			currentPage.moveToAndMark(last, current);
		}
	}
}
