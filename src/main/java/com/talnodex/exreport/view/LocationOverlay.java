/*
 * Shows a list of located people as clickable markers on a MyMapView and tracks which marker is
 * selected. setLocations stores the list and rebuilds everything. Old markers are removed and
 * icons are decoded on first use. Entries are then filtered by status, each readable coordinate
 * becomes a marker added to the renderer and the overlay list, the map is fitted to their box, and
 * message 9 goes to the handler. selectOverlay swaps icons between the old and new selection and
 * animates the map to it.
 */
package com.talnodex.exreport.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;

import com.talnodex.exreport.dao.LocationAnnotation;
import com.talnodex.exreport.dao.LocationInfo;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.mapevent.MyMapView;
import com.mapbar.map.CalloutStyle;
import com.mapbar.map.Vector2D;
import com.ixnofen.soslocation.IxnoFenUtil;

import java.util.ArrayList;
import java.util.List;

public class LocationOverlay {

    private ArrayList<LocationInfo> locations;
    private List<LocationAnnotation> overlays;
    private Context context;

    private Bitmap redIcon;
    private Bitmap redIconSelected;
    private Bitmap blueIcon;
    private Bitmap blueIconSelected;
    private Bitmap greyIcon;
    private Bitmap greyIconSelected;
    /**
     * Raised on every selection so the newest selected marker draws above all earlier ones.
     */
    int zLevel = 1000;

    private MyMapView mapView;
    private Handler handler;

    /**
     * Marker currently selected, or null after clearOverlays.
     */
    LocationAnnotation selected;

    public LocationOverlay(Context context, MyMapView mapView, Handler handler) {
        overlays = new ArrayList<LocationAnnotation>();
        this.handler = handler;
        this.mapView = mapView;
        this.context = context;
    }

    /**
     * Returns the live list, not a copy; LocationPagerAdapter holds it, so clearing or rebuilding
     * here changes the pager's items.
     */
    public List<LocationAnnotation> getOverlays() {
        return overlays;
    }

    public void clearOverlays() {
        int len = overlays.size();
        for (int i = 0; i < len; i++) {
            // Each marker is removed from the renderer before the list is emptied; clearing the
            // list alone would leave them drawn.
            mapView.getMapRenderer().removeAnnotation(overlays.get(i));
        }

        overlays.clear();
        selected = null;
    }

    /**
     * Returns 0 both for a match at index 0 and for no match; indexOfKey tells these apart.
     */
    public int indexOfTag(String tag) {
        int index = 0;
        if (overlays != null) {
            for (int i = 0; i < overlays.size(); i++) {
                LocationAnnotation annotation = overlays.get(i);
                String locationCode = annotation.getLocationInfo().getCode();
                if (locationCode.equals(tag)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Same search as indexOfTag, but returns -1 when no marker's code equals tag.
     */
    public int indexOfKey(String tag) {
        if (overlays != null) {
            for (int i = 0; i < overlays.size(); i++) {
                LocationAnnotation annotation = overlays.get(i);
                String locationCode = annotation.getLocationInfo().getCode();
                if (locationCode.equals(tag)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void reset() {
    }

    public void setLocations(ArrayList<LocationInfo> locations, String currentCode) {
        // The list is kept as given; getLocation indexes into it, not into the filtered markers.
        this.locations = locations;

        refreshOverlays(currentCode);
    }

    public LocationInfo getLocation(int index) {
        // index counts all stored locations, including those filtered out of the markers.
        return locations.get(index);
    }

    public void refreshOverlays(String currentCode) {
        clearOverlays();

        loadIcons();

        if (locations == null || locations.size() == 0) {
            // The handler still gets 9 for an empty list, so whatever waits for 9 is still told.
            handler.sendEmptyMessage(9);
            return;
        }


        // 0 means not set yet for the minimums: the first marker's x and y seed them, and later
        // ones take the smaller value.
        int minX = 0;
        int minY = 0;
        int maxX = 0;
        int maxY = 0;
        int count = 0;

        for (int i = 0; i < locations.size(); i++) {
            LocationInfo location = locations.get(i);
            // "-1" shows every location; any other code keeps only locations whose status equals
            // it, e.g. "2" keeps only grey ones.
            if ("-1".equals(currentCode) || currentCode.equals(location.getStatus())) {
            } else {
                continue;
            }

            Point pt = new Point();
            // i is the location's index in the full list, while the tag below counts only markers
            // actually added, so the two differ once entries are filtered or skipped.
            LocationAnnotation marker = createOverlay(i, location, pt);


            if (marker != null) {

                marker.setTag(count++);
                mapView.getMapRenderer().addAnnotation(marker);
                overlays.add(marker);

                if (minY == 0) {
                    minY = pt.y;
                } else {
                    minY = Math.min(minY, pt.y);
                }

                minX = minX == 0 ? pt.x : Math.min(minX, pt.x);

                maxY = Math.max(maxY, pt.y);
                maxX = Math.max(maxX, pt.x);
            }

        }

        // count is the number of markers added; fitBounds does nothing when it is 0.
        fitBounds(minY, maxY, minX, maxX, count);
        handler.sendEmptyMessage(9);
    }

    public void refreshSelectedTitle() {
        // Rebuilds only the title, from the current geo text or geocoder code, so a finished
        // reverse geocode shows up on the selected marker.
        if (selected == null) {
            return;
        }

        LocationInfo location = selected.getLocationInfo();
        if (location == null) {
            return;
        }

        String title = buildTitle(location);
        selected.setTitle(title);
    }

    public LocationInfo getSelectedLocation() {
        return selected == null ? null : selected.getLocationInfo();
    }

    public void selectOverlay(int index) {

        // deal with the selected marker
        setOverlaySelected(selected, false);
        // The index must lie within overlays; the previous selection has just been given its
        // normal icon.
        selected = overlays.get(index);
        setOverlaySelected(selected, true);
        selected.setZLevel(zLevel++);
        selected.setSelected(true);
        selected.showCallout(true);
        mapView.getMapRenderer().beginAnimations();
        mapView.getMapRenderer().setWorldCenter(selected.getPosition());
        // The zoom level is capped at 3: a higher current level drops to 3, a lower one is kept.
        mapView.getMapRenderer().setZoomLevel(Math.min(3.0F, mapView.getMapRenderer().getZoomLevel()));
        mapView.getMapRenderer().commitAnimations(500, 0);
    }

    private void setOverlaySelected(LocationAnnotation overlay, boolean isSelected) {
        if (overlay == null) {
            return;
        }

        Bitmap icon = pickIcon(overlay.getLocationInfo(), isSelected);
        // The anchor (0.5, 0.6) is the same one createOverlay uses, so swapping icons does not
        // shift the marker.
        overlay.setCustomIcon(new Vector2D(0.5f, 0.6f), icon);
    }

    private Bitmap pickIcon(LocationInfo item, boolean isSelected) {
        Bitmap icon = null;
        String type = item.getStatus();
        // Status "0" is red, "2" grey, and anything else, including null, blue; each choice is
        // logged.
        if ("0".equals(type)) {
            Logger.info("LocationOverlay", item.getName() + "红色图标");
            icon = isSelected ? redIconSelected : redIcon;
        } else if ("2".equals(type)) {
            Logger.info("LocationOverlay", item.getName() + "灰色图标");
            icon = isSelected ? greyIconSelected : greyIcon;
        } else {
            Logger.info("LocationOverlay", item.getName() + "蓝色图标");
            icon = isSelected ? blueIconSelected : blueIcon;
        }

        return icon;
    }


    private LocationAnnotation createOverlay(int index, LocationInfo location, Point pt) {
        LocationAnnotation marker = null;

        Vector2D anchor = new Vector2D(0.5f, 0.6f);
        String coordinate = location.getCoordinate();
        if (coordinate == null) {
            return null;
        }

        // The text must hold at least two comma-separated numbers. Element 1 goes to wgsLatLongToBaiduLatLong first and
        // element 0 second. Missing or non-numeric parts skip the location.
        String[] coordinates = coordinate.split(",");
        // Fewer than two parts, e.g. "116.4" alone, means no marker for this location.
        if (coordinates.length < 2) {
            return null;
        }

        double[] currentCoordinates = null;
        try {
            currentCoordinates = IxnoFenUtil.wgsLatLongToBaiduLatLong(Double.parseDouble(coordinates[1]),
                    Double.parseDouble(coordinates[0]));
        } catch (NumberFormatException e) {
            return null;
        }
        // Scales by 1e5 and truncates: a result of {40.0, 116.5} gives pt (11650000, 4000000); x
        // comes from element 1 and y from element 0.
        pt.set((int) (currentCoordinates[1] * 1e5), (int) (currentCoordinates[0] * 1e5));

        Bitmap bitmap = pickIcon(location, false);
        // The location's index is passed on, and the icon starts in its unselected form.
        marker = new LocationAnnotation(2, pt, index, anchor, bitmap);
        marker.setClickable(true);
        marker.setLocationInfo(location);
        marker.setTitle(location.getName());
        CalloutStyle style = marker.getCalloutStyle();
        style.anchor.set(0.5f, 0.0f);
        style.leftIcon = 0;
        style.rightIcon = 0;
        style.subtitleSize = 12;
        style.titleSize = 12;
        marker.setCalloutStyle(style);
        String title = buildTitle(location);
        String subtitle = buildSubtitle(location);
        // Both texts end up at most 30 characters: 27 characters plus "...".
        if (title.length() > 30) {
            title = title.substring(0, 27) + "...";
        }
        if (subtitle.length() > 30) {
            subtitle = subtitle.substring(0, 27) + "...";
        }
        marker.setTitle(title);
        marker.setSubtitle(subtitle);
        return marker;
    }

    private void loadIcons() {
        // Each bitmap is decoded only on the first refresh and then reused for the life of this
        // object.
        if (redIcon == null) {
            redIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.figures_executive_complete);
        }
        if (redIconSelected == null) {
            redIconSelected = BitmapFactory.decodeResource(context.getResources(), R.drawable.red_position);
        }
        if (blueIcon == null) {
            blueIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.figures_executive_blue);
        }
        if (blueIconSelected == null) {
            blueIconSelected = BitmapFactory.decodeResource(context.getResources(), R.drawable.blue_location);
        }
        if (greyIcon == null) {
            greyIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.figures_executive_grey);
        }
        if (greyIconSelected == null) {
            greyIconSelected = BitmapFactory.decodeResource(context.getResources(), R.drawable.gray_position);
        }
    }

    private String buildTitle(LocationInfo location) {
        String geoCode = location.getGeo();
        String title;
        if (TextUtils.isEmpty(geoCode)) {
            String errorString;
            // Used only when there is no geo text: code 4 asks for a network, 2 means no detailed
            // address, 0 means the lookup is running, and any other code offers a retry.
            switch (location.getReverseGeocoderCode()) {
                case 4:
                    errorString = "请连接网络后，点击获取地址";
                    break;
                case 2:
                    errorString = "没有详细地址信息";
                    break;
                case 0:
                    errorString = "正在获取定位地址...";
                    break;
                default:
                    errorString = "获取地址失败, 点击重试";
                    break;
            }

            title = "地址：" + errorString;
        } else {
            title = "地址：" + geoCode;
        }

        // A 40-character title becomes its first 27 characters plus "...", 30 in all.
        if (title.length() > 30) {
            title = title.substring(0, 27) + "...";
        }

        return title;
    }

    private String buildSubtitle(LocationInfo location) {

        return "时间：" + location.getReceiveTime();
    }

    private void fitBounds(int minY, int maxY, int minX, int maxX, int count) {
        if (count == 0) {
            return;
        }

        Rect rect = new Rect();
        rect.left = minX;
        rect.right = maxX;
        // top gets the largest y and bottom the smallest, the reverse of the usual screen order
        // for a Rect.
        rect.top = maxY;
        rect.bottom = minY;

        mapView.getMapRenderer().fitWorldArea(rect);
    }
}
