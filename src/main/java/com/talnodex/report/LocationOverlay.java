/*
 * Draws a list of locations as clickable map markers and frames the map around them. setLocations
 * stores the list and calls refresh. refresh first removes every marker it added last time, which
 * are tracked in annotations, then builds one annotation per location. Each has a status-colored
 * pin, a callout whose title comes from organization and point-data lookups, and the location name
 * as icon text. While looping it collects the coordinate bounds, then either centers on a single
 * point or fits the map to the bounding rectangle.
 */
package com.talnodex.report;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

import com.talnodex.exreport.query.OrganizationQuery;
import com.talnodex.exreport.dao.Organization;
import com.talnodex.management.R;
import com.talnodex.mapevent.MyMapView;
import com.talnodex.report.model.LocationAnnotation;
import com.talnodex.report.model.LocationInfo;
import com.talnodex.userdefined.warings.PointData;
import com.talnodex.userdefined.warings.PointDataQuery;
import com.mapbar.map.CalloutStyle;
import com.mapbar.map.CustomAnnotation;
import com.mapbar.map.Vector2D;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置叠加层
 */
public class LocationOverlay {

    private Context context;

    private MyMapView mapView;

    /**
     * Every annotation this overlay has put on the renderer; clear uses it to remove exactly
     * those, so it must stay in step with the addAnnotation calls in refresh.
     */
    private List<CustomAnnotation> annotations = new ArrayList<CustomAnnotation>();

    /**
     * Last list passed to setLocations; refresh redraws from it, and a null or empty list leaves
     * the map with no markers.
     */
    private ArrayList<LocationInfo> locations;

    /**
     * The three pin images are decoded on the first refresh and reused by every later refresh.
     */
    private Bitmap redPop;

    private Bitmap bluePop;

    private Bitmap greyPop;

    public LocationOverlay(Context context, MyMapView mapView) {
        this.mapView = mapView;
        this.context = context;
    }

    /**
     * 清空点
     */
    public void clear() {
        // Only annotations added by this overlay are removed, each one from the renderer, before
        // the tracking list is emptied.
        int size = annotations.size();
        for (int i = 0; i < size; i++) {
            mapView.getMapRenderer().removeAnnotation(annotations.get(i));
        }
        annotations.clear();
    }

    /**
     * 刷新地图
     */
    public void setLocations(ArrayList<LocationInfo> locations) {
        this.locations = locations;
        refresh();
    }

    /**
     * 刷新地图
     */
    public void refresh() {
        // Clearing first keeps repeated refreshes from stacking duplicate markers.
        clear();

        if (null == redPop) {
            redPop = BitmapFactory.decodeResource(context.getResources(), R.drawable.location_red_pop);
        }

        if (null == bluePop) {
            bluePop = BitmapFactory.decodeResource(context.getResources(), R.drawable.location_blue_pop);
        }

        if (null == greyPop) {
            greyPop = BitmapFactory.decodeResource(context.getResources(), R.drawable.location_grey_pop);
        }

        // These anchors are shared by every marker created below.
        Vector2D calloutAnchor = new Vector2D(0.5f, 0.82f);
        Vector2D textAnchor = new Vector2D(0.5f, 0.90f);

        if (null != locations && 0 != locations.size()) {

            // For the minimums, 0 means not yet set, so the first point seeds them.
            int minX = 0;
            int minY = 0;
            int maxX = 0;
            int maxY = 0;

            int size = 0;
            for (int i = 0; i < locations.size(); i++) {
                // The first comma-separated part becomes x and the second y, each scaled by 100000
                // and truncated to int: "116.39712,39.90923" gives (11639712, 3990923). A string
                // without a comma throws ArrayIndexOutOfBoundsException, and a non-numeric part
                // throws NumberFormatException, ending the refresh after the markers already
                // added.
                String[] coordinateArray = locations.get(i).getCoordinate().split(",");
                Point coordinatePoint = new Point(
                        (int) (Double.parseDouble(coordinateArray[0]) * 100000),
                        (int) (Double.parseDouble(coordinateArray[1]) * 100000));
                LocationAnnotation la;
                // Status "0" picks the red pin, "2" the grey pin, and anything else, including
                // null, the blue pin.
                if ("0".equals(locations.get(i).getStatus())) {
                    la = new LocationAnnotation(2, coordinatePoint, i, calloutAnchor, redPop);//红
                }
                else if("2".equals(locations.get(i).getStatus())){
                    la = new LocationAnnotation(2, coordinatePoint, i, calloutAnchor, greyPop);//灰
                }
                else {
                    la = new LocationAnnotation(2, coordinatePoint, i, calloutAnchor, bluePop);//蓝
                }
                la.setClickable(true);
                la.setSelected(true);
                // The tag holds the location's index in the list, the same index passed to the
                // constructor.
                la.setTag(i);
                la.setLocationInfo(locations.get(i));
                la.setTitle(buildCalloutTitle(locations.get(i)));//标题
                la.setSubtitle(buildCalloutSubtitle(locations.get(i)));
                // The callout style is read, adjusted and set back on the marker.
                CalloutStyle calloutStyle = la.getCalloutStyle();
                calloutStyle.anchor.set(0.5f, 0.0f);
                calloutStyle.leftIcon = 0;
                calloutStyle.rightIcon = 102;
                calloutStyle.subtitleSize = 12;
                calloutStyle.titleSize = 12;
                la.setCalloutStyle(calloutStyle);
                // Text color follows the same status rule as the pin: red for "0", grey for "2",
                // dark grey otherwise, so the initial value is always overwritten.
                int txtColor = 0xFFFF0000;
                if ("0".equals(locations.get(i).getStatus())) {
                    txtColor = 0xFFFF0000;//红
                }
                else if("2".equals(locations.get(i).getStatus())){
                    txtColor = 0xFF898989;//灰
                }
                else {
                    txtColor = 0xFF333333;
                }
                la.setIconText(locations.get(i).getName(), txtColor, textAnchor);

                mapView.getMapRenderer().addAnnotation(la);

                annotations.add(la);

                // A minimum still at 0 is replaced by this point's value; the maximums start at 0
                // and only grow.
                if(0 == minY) {
                    minY = coordinatePoint.y;
                } else {
                    minY = Math.min(minY, coordinatePoint.y);
                }
                if(0 == minX) {
                    minX = coordinatePoint.x;
                } else {
                    minX = Math.min(minX, coordinatePoint.x);
                }
                maxY = Math.max(maxY, coordinatePoint.y);
                maxX = Math.max(maxX, coordinatePoint.x);
                size++;
            }
            // A single location has no extent to fit, so the map is centered on it and a redraw is
            // requested; with more points the bounds rectangle is fitted.
            if(1 == locations.size()) {
                mapView.getMapRenderer().setWorldCenter(new Point(minX, minY));
                mapView.onNeedsDisplay();
            } else {
                zoomToFit(minY, maxY, minX, maxX, size);
            }
        }

    }

    /**
     * Builds the title from the organization matching the location's code: the gray-point rate
     * followed by the ancestors' names, root first. If no organization matches, the title stays
     * empty.
     */
    private String buildCalloutTitle(LocationInfo locationInfo) {
        String calloutTitle = "";

        OrganizationQuery query = new OrganizationQuery(context);
        Organization currentOrg = query.queryOrganizationByCode(locationInfo.getCode());
        if(null != currentOrg) {
            Organization parentOrg = query.queryOrganizationByCode(currentOrg.getParentCode());
            ArrayList<String> parentNames = new ArrayList<String>();
            // Climbs parent codes until a lookup returns null, collecting names nearest first; for
            // an organization under B under A this gives [B, A]. The matched organization's own
            // name is not added.
            while (null != parentOrg) {
                parentNames.add(parentOrg.getName());
                parentOrg = query.queryOrganizationByCode(parentOrg.getParentCode());
            }

            StringBuilder depNameBuilder = new StringBuilder();
            // Walks backwards so the root comes first, writing "/" before every name but the
            // first; [B, A] becomes "A/B".
            for(int i = parentNames.size() - 1; i >= 0 ; i--) {
                if(i != parentNames.size() - 1) {
                    depNameBuilder.append("/");
                }
                depNameBuilder.append(parentNames.get(i));
            }

            PointData pointData = new PointDataQuery(context).queryPointByCode(locationInfo.getCode());
            if(null != pointData) {
                // A rate made only of digits gets a percent sign, so "12" becomes "12%" while
                // "12.5" is shown as is; with no point data the rate shows as dashes.
                String grayRate = TextUtils.isDigitsOnly(pointData.getGrayPoint()) ? pointData.getGrayPoint() + "%" : pointData.getGrayPoint();
                calloutTitle += "灰点率：" + grayRate;
            } else {
                calloutTitle += "灰点率：---";
            }
            calloutTitle += "部门：" + depNameBuilder.toString();
        }

        return calloutTitle;
    }

    private String buildCalloutSubtitle(LocationInfo locationInfo) {
        String subTitle = "";
        // A null location time is concatenated as the text "null".
        subTitle += "时间：" + locationInfo.getLocationTime();
        return subTitle;
    }

    /**
     * 定位到指定位置
     *
     * @param bottom 下边界
     * @param top 上边界
     * @param left 左边界
     * @param right 右边界
     */
    private void zoomToFit(int bottom, int top, int left, int right, int size) {
        // There is nothing to frame when no markers were counted.
        if (size == 0) {
            return;
        }

        // The rectangle uses the same scaled units as the marker points; refresh passes the
        // largest y as top and the smallest as bottom.
        Rect rect = new Rect();
        rect.left = left;
        rect.right = right;
        rect.top = top;
        rect.bottom = bottom;
        mapView.getMapRenderer().fitWorldArea(rect);
    }
}
