package com.talnodex.customer.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.widget.Gallery;

import com.talnodex.customer.dao.BriefCustomerInfo;
import com.talnodex.customer.dao.CityCustomeNumber;
import com.talnodex.customer.dao.CityCustomerInfos;
import com.talnodex.customer.dao.CityCustomerNumbers;
import com.talnodex.customer.dao.DictInfo;
import com.talnodex.mapevent.MyMapView;
import com.mapbar.map.CustomAnnotation;
import com.mapbar.map.MapRenderer;
import com.mapbar.map.Vector2D;
import com.mapbar.mapdal.WmrObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws the customer map for the current zoom: below CITY_ZOOM the customer count of each city
 * (one mark per city), from CITY_ZOOM on the customers of the cities on screen, which also fill
 * the gallery. Marks are tagged with their index, which is what a tap on a mark reports (104).
 * category is the index of the chosen level in levelDicts; 0 is "全部".
 */
public class ScreenState {

	static final float CITY_ZOOM = 8F;

	private final Context context;
	private final Bitmap customerIcon;
	private final MyMapView mapView;
	private CustomerMapListener mapListener;
	private ArrayList<DictInfo> levelDicts;
	private ArrayList<DictInfo> typeDicts;
	private int category;
	private CityCustomerInfos cityInfos;
	private CityCustomerNumbers cityNumbers;
	private int statusFilter;
	private Gallery viewPager;
	private CustomerGalleryAdapter pagerAdapter;

	private List<BriefCustomerInfo> customers = new ArrayList<BriefCustomerInfo>();
	private List<CityCustomeNumber> cities = new ArrayList<CityCustomeNumber>();
	private List<CustomAnnotation> marks = new ArrayList<CustomAnnotation>();

	public ScreenState(Context context, Bitmap customerIcon, MyMapView mapView) {
		this.context = context;
		this.customerIcon = customerIcon;
		this.mapView = mapView;
	}

	public void setMapListener(CustomerMapListener mapListener) {
		this.mapListener = mapListener;
	}

	public void setLevelDicts(ArrayList<DictInfo> levelDicts) {
		this.levelDicts = levelDicts;
	}

	public void setTypeDicts(ArrayList<DictInfo> typeDicts) {
		this.typeDicts = typeDicts;
	}

	public void setLevelIndex(int levelIndex) {
		this.category = levelIndex;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setCityInfos(CityCustomerInfos cityInfos) {
		this.cityInfos = cityInfos;
	}

	public void setCityNumbers(CityCustomerNumbers cityNumbers) {
		this.cityNumbers = cityNumbers;
	}

	public void setStatusFilter(int statusFilter) {
		this.statusFilter = statusFilter;
	}

	public void setViewPager(Gallery viewPager) {
		this.viewPager = viewPager;
	}

	public void setPagerAdapter(CustomerGalleryAdapter pagerAdapter) {
		this.pagerAdapter = pagerAdapter;
	}

	public List<BriefCustomerInfo> getCustomers() {
		return customers;
	}

	private float getZoom() {
		MapRenderer renderer = mapView.getMapRenderer();
		return renderer == null ? 0F : renderer.getZoomLevel();
	}

	public boolean isCityLevel() {
		return getZoom() >= CITY_ZOOM;
	}

	public boolean isCountryLevel() {
		return !isCityLevel();
	}

	/**
	 * Null for "全部" (or no dictionary), otherwise the chosen level's code.
	 */
	private String getLevelCode() {
		if (category <= 0 || levelDicts == null || category >= levelDicts.size()) {
			return null;
		}
		return levelDicts.get(category).getCode();
	}

	private static String textOf(List<DictInfo> dicts, String code) {
		if (dicts != null && code != null) {
			for (DictInfo dict : dicts) {
				if (code.equals(dict.getCode())) {
					return dict.getText();
				}
			}
		}
		return code;
	}

	/**
	 * Centres the map on the city and zooms in to the city level.
	 */
	public void setCityCode(String cityClientId) {
		MapRenderer renderer = mapView.getMapRenderer();
		if (renderer == null || cityClientId == null) {
			return;
		}
		try {
			Point pos = new WmrObject(Integer.parseInt(cityClientId)).pos;
			if (pos != null) {
				renderer.setWorldCenter(pos);
			}
		} catch (NumberFormatException e) {
			return;
		}
		renderer.setZoomLevel(CITY_ZOOM);
	}

	public void showPoint(Point point) {
		MapRenderer renderer = mapView.getMapRenderer();
		if (renderer != null && point != null) {
			renderer.setWorldCenter(point);
		}
	}

	/**
	 * Redraws the marks of the current level from what cityInfos and cityNumbers hold.
	 */
	public void refresh() {
		MapRenderer renderer = mapView.getMapRenderer();
		if (renderer == null) {
			return;
		}
		for (CustomAnnotation mark : marks) {
			renderer.removeAnnotation(mark);
		}
		marks = new ArrayList<CustomAnnotation>();
		String levelCode = getLevelCode();
		Vector2D pivot = new Vector2D(0.5F, 1.0F);
		if (isCountryLevel()) {
			customers = new ArrayList<BriefCustomerInfo>();
			// one mark per city: the counts of the chosen level, or of all levels summed
			Map<String, CityCustomeNumber> byCity = new LinkedHashMap<String, CityCustomeNumber>();
			for (CityCustomeNumber number : cityNumbers.getNumbers(levelCode)) {
				CityCustomeNumber city = byCity.get(number.clientCityId);
				if (city == null) {
					city = new CityCustomeNumber();
					city.cityName = number.cityName;
					city.clientCityId = number.clientCityId;
					city.latlon = number.latlon;
					city.customerStatus = number.customerStatus;
					city.levelCode = levelCode;
					city.num = "0";
					byCity.put(number.clientCityId, city);
				}
				city.num = String.valueOf(Integer.parseInt(city.num) + Integer.parseInt(number.num));
			}
			cities = new ArrayList<CityCustomeNumber>(byCity.values());
			for (int i = 0; i < cities.size(); i++) {
				CityCustomeNumber city = cities.get(i);
				CustomAnnotation mark = new CustomAnnotation(1, city.latlon, i, pivot, customerIcon);
				mark.setTitle(city.cityName + ":" + city.num);
				mark.setClickable(true);
				renderer.addAnnotation(mark);
				marks.add(mark);
			}
		} else {
			cities = new ArrayList<CityCustomeNumber>();
			List<BriefCustomerInfo> list = new ArrayList<BriefCustomerInfo>();
			for (BriefCustomerInfo customer : cityInfos.getCustomers(mapView.getCurrentScreenCityIdList())) {
				if (levelCode == null || levelCode.equals(customer.levelCode)) {
					customer.levelText = textOf(levelDicts, customer.levelCode);
					customer.typeText = textOf(typeDicts, customer.typeCode);
					list.add(customer);
				}
			}
			customers = list;
			for (int i = 0; i < customers.size(); i++) {
				BriefCustomerInfo customer = customers.get(i);
				CustomAnnotation mark = new CustomAnnotation(1, customer.latlonPoint, i, pivot, customerIcon);
				mark.setTitle(customer.name);
				mark.setClickable(true);
				renderer.addAnnotation(mark);
				marks.add(mark);
			}
		}
		pagerAdapter.setCustomers(customers);
	}

	/**
	 * A tap on mark index: at country level it zooms in on that city, at city level it selects the
	 * customer and shows it in the gallery.
	 */
	public void selectCityOverlay(int index) {
		if (isCountryLevel()) {
			if (index >= 0 && index < cities.size()) {
				CityCustomeNumber city = cities.get(index);
				MapRenderer renderer = mapView.getMapRenderer();
				if (renderer != null && city.latlon != null) {
					renderer.setWorldCenter(city.latlon);
					renderer.setZoomLevel(CITY_ZOOM);
				}
			}
		} else if (index >= 0 && index < customers.size()) {
			selectCustomer(index);
			viewPager.setSelection(index);
		}
	}

	/**
	 * Marks the customer at position as selected and centres the map on it.
	 */
	public void selectCustomer(int position) {
		if (position < 0 || position >= customers.size()) {
			return;
		}
		for (int i = 0; i < marks.size(); i++) {
			marks.get(i).setSelected(i == position);
		}
		showPoint(customers.get(position).latlonPoint);
	}
}
