/*
 * Draws one employee's track points on the map as numbered pins joined by a polyline, fits the
 * view to them, and moves a highlight between the pins. Call setData and then drawRoute;
 * selectItem needs drawRoute first because it indexes the annotation list. The annotations list
 * keeps the order of the locations, so pin i belongs to location i and shows badge i+1.
 * clearOverlays removes the pins and the route and drops the selection.
 */
package com.talnodex.exreport.view.workexecute;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.talnodex.DataCenter.DataModel.DCCustomer;
import com.talnodex.DataCenter.DataModel.PhotoEventData;
import com.talnodex.DataCenter.DataModel.TaskEventData;
import com.talnodex.DataCenter.DataModel.VisitEventData;
import com.talnodex.DataCenter.DataModel.WorkEventData;
import com.talnodex.DataCenter.DataModel.XmlEventData;
import com.talnodex.dao.IMWorkInfo;
import com.talnodex.log.Logger;
import com.talnodex.management.R;
import com.talnodex.mapevent.MyMapView;
import com.talnodex.util.CardViewFactory;
import com.mapbar.map.CalloutStyle;
import com.mapbar.map.CustomAnnotation;
import com.mapbar.map.MapRenderer;
import com.mapbar.map.PolylineOverlay;
import com.mapbar.map.Vector2D;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WorkMapOverlayManager {
  private WorkExecuteEmployee workData;
  private MyMapView mapView;
  private Context context;
  private Handler handler;
  private FragmentActivity activity;
  /**
   * Index of the currently highlighted pin, used to restore its normal icon on the next selection.
   */
  private int selectedIndex;
  /**
   * Set to the point count plus one by drawRoute and incremented on every selection, so the latest
   * selected pin gets the highest z-level.
   */
  private int zLevelCounter;
  private CustomAnnotation selectedAnnotation;
  private Bitmap normalIcon;
  private Bitmap selectedIcon;
  private List<CustomAnnotation> annotations = new ArrayList<CustomAnnotation>();

  public WorkMapOverlayManager(Context context, MyMapView mapView, Handler handler,
      FragmentActivity activity) {
    this.handler = handler;
    this.mapView = mapView;
    this.context = context;
    this.normalIcon = BitmapFactory.decodeResource(context.getResources(),
        R.drawable.figures_executive_location_normal);
    this.selectedIcon = BitmapFactory.decodeResource(context.getResources(),
        R.drawable.figures_executive_location_press);
    this.activity = activity;
  }

  public void setData(WorkExecuteEmployee item) {
    workData = item;
  }

  /**
   * index must lie within the annotation list. The previous pin gets its normal icon back; this
   * does nothing when no pin is selected yet. The new pin is highlighted, raised, shows its
   * callout and becomes the map centre.
   */
  public void selectItem(int index) {
    updateIcon(selectedAnnotation, selectedIndex, false);
    // 更新高亮图标
    selectedAnnotation = annotations.get(index);
    selectedIndex = index;
    updateIcon(selectedAnnotation, selectedIndex, true);
    // 提到前
    selectedAnnotation.setZLevel(zLevelCounter++);
    selectedAnnotation.setSelected(true);
    selectedAnnotation.showCallout(true);
    MapRenderer mapRenderer = mapView.getMapRenderer();
    mapRenderer.setWorldCenter(selectedAnnotation.getPosition());
  }

  /**
   * Null while no route is drawn; clearOverlays removes it only when it is set.
   */
  PolylineOverlay routeOverlay = null;
  private int routeColor = 0;

  /**
   * Needs workData to be set. Each location adds a pin and widens the bounding box; with null
   * locations nothing is drawn.
   */
  public void drawRoute() {
    ArrayList<Point> routeList = new ArrayList<Point>();
    routeColor = 0xFF4891E5;
    int left = 0, right = 0, top = 0, low = 0;
    int count;
    Point point;
    Vector2D anchor = new Vector2D(0.5f, 0.82f);
    Vector2D zIndexAnchor = new Vector2D(0.5f, 0.5f);
    Matrix matrix = new Matrix();

    List<TrackPoint> locations = workData.getLocations();
    if (locations != null) {
      count = locations.size();
      for (int i = 0; i < count; i++) {
        point = addMarker(i, anchor, zIndexAnchor, matrix, count);
        // low and left use 0 to mean unset, while top and right grow by max. The points (11650000,
        // 3950000) and (11625000, 3975000) give left 11625000, right 11650000, low 3950000 and top
        // 3975000.
        if (low == 0) {
          low = point.y;
        } else {
          low = Math.min(low, point.y);
        }
        if (left == 0) {
          left = point.x;
        } else {
          left = Math.min(left, point.x);
        }
        top = Math.max(top, point.y);
        right = Math.max(right, point.x);
        routeList.add(point);
      }
      zLevelCounter = count + 1;
      Point[] arrayPoints = new Point[routeList.size()];
      routeList.toArray(arrayPoints);
      routeOverlay = new PolylineOverlay(arrayPoints, false);
      routeOverlay.setColor(routeColor);
      routeOverlay.setStrokeStyle(0);
      routeOverlay.setWidth(13);
      MapRenderer mapRenderer = mapView.getMapRenderer();
      mapRenderer.addOverlay(routeOverlay);
      // The rect's top holds the largest latitude and its bottom the smallest.
      fitArea(low, top, left, right);
    }
  }

  private void updateIcon(CustomAnnotation mark, int count, boolean highlight) {
    // A null pin is ignored, which lets the first selectItem run before any pin is selected.
    if (mark != null) {
      Bitmap bitmap = getMarkerBitmap(count, highlight);
      mark.setCustomIcon(new Vector2D(0.5f, 0.6f), bitmap);
    }
  }

  private Bitmap getMarkerBitmap(int count, boolean selected) {
    Bitmap pin = selected ? selectedIcon : normalIcon;
    // Badges are 1-based, so location 0 shows "1".
    return NumberBadgeUtil.drawBadge(context, pin, String.valueOf(count + 1), selected);
  }

  public void clearOverlays() {
    MapRenderer mapRenderer = mapView.getMapRenderer();
    final int annoCount = annotations.size();
    for (int i = 0; i < annoCount; i++) {
      mapRenderer.removeAnnotation(annotations.get(i));
    }
    if (routeOverlay != null) {
      mapRenderer.removeOverlay(routeOverlay);
    }
    routeOverlay = null;
    annotations.clear();
    // selectedIndex is kept, but with no selected pin the next updateIcon call is skipped.
    selectedAnnotation = null;
  }

  private Point addMarker(int location, Vector2D anchor, Vector2D zIndexAnchor, Matrix matrix,
      int count) {
    CustomAnnotation mark;
    TrackPoint trackPoint;
    Point geoPoint;
    Bitmap bitmap;
    CalloutStyle calloutStyle;

    geoPoint = new Point();
    trackPoint = workData.getLocations().get(location);
    // Degrees are scaled by 100000 and truncated to int, so 116.5 becomes 11650000.
    geoPoint.x = (int) (Double.parseDouble(trackPoint.getLongitude()) * 100000);
    geoPoint.y = (int) (Double.parseDouble(trackPoint.getLatitude()) * 100000);

    bitmap = getMarkerBitmap(location, false);

    mark = new CustomAnnotation(2, geoPoint, location, anchor, bitmap);
    mark.setTag(location);
    mark.setClickable(true);
    mark.showCallout(true);

    calloutStyle = mark.getCalloutStyle();
    calloutStyle.anchor.set(0.5f, 0);
    calloutStyle.leftIcon = 109;
    calloutStyle.rightIcon = 108;
    calloutStyle.subtitleSize = 12;
    calloutStyle.subtitleColor = Color.GRAY;
    calloutStyle.titleSize = 14;
    calloutStyle.titleColorHighlighted = 1;
    calloutStyle.titleColor = Color.BLACK;
    mark.setCalloutStyle(calloutStyle);

    String[] texts = buildCalloutTexts(workData, trackPoint);
    // Title and subtitle are set only when the event type is recognized; otherwise the pin has no
    // callout text.
    if (texts != null) {
      String timeText = texts[0];
      String customerName = texts[1];
      String workItem = texts[2];
      mark.setTitle(customerName);
      mark.setSubtitle(workItem);
    }

    MapRenderer mapRenderer = mapView.getMapRenderer();
    mapRenderer.addAnnotation(mark);
    annotations.add(mark);
    return geoPoint;
  }

  private void fitArea(int low, int top, int left, int right) {
    Rect rect = new Rect();
    rect.left = left;
    rect.right = right;
    rect.top = top;
    rect.bottom = low;
    mapView.getMapRenderer().fitWorldArea(rect);
  }

  /**
   * @param trackPoint 用于显示的轨迹点
   * @return 返回{timeText, customerName, workItem}
   */
  private String[] buildCalloutTexts(WorkExecuteEmployee track, TrackPoint trackPoint) {
    String workItem = "";
    String timeText = "";
    String customerName = "";
    IMWorkInfo imworkInfo = new IMWorkInfo(activity);
    if (trackPoint.getImData() != null) {
      timeText = formatTime(trackPoint);
      imworkInfo.analyticalMessageInfo(trackPoint.getImData());
      WorkEventData eventData = imworkInfo.toWorkEventData();
      WorkEventData data = WorkEventData.getChildEventData(eventData);
      // Placeholder name for when the event carries no customer.
      customerName = "暂无客户名称";
      if (data instanceof VisitEventData) {
        VisitEventData visitEventData = (VisitEventData) data;
        DCCustomer customer = visitEventData.getCustomer();
        if (customer != null) {
          customerName = customer.getName();
        }
        List<String> labelList = visitEventData.getVisitWork();
        StringBuilder labelSb = new StringBuilder();
        if (labelList == null) {
          labelList = new ArrayList<String>();
        }
        if (labelList.size() == 0) {
          labelList.add("客户拜访");
        }

        if (labelList != null && labelList.size() != 0) {
          if (labelList != null) {
            for (String label : labelList) {
              // Each label is wrapped in brackets and followed by "、", and the last separator is
              // then cut; labels A and B give "[A]、[B]". An empty list becomes the single visit
              // label.
              labelSb.append("[").append(label).append("]、");
            }

            if (labelSb.length() > 0) {
              workItem = labelSb.substring(0, labelSb.length() - 1);
            }
          }
        }

        return new String[] { timeText, customerName, workItem };
      } else if (data instanceof PhotoEventData) {
        DCCustomer customer = ((PhotoEventData) data).getCustomer();
        if (customer != null) {
          customerName = customer.getName();
        }
        workItem = "[客户拍照]";

        return new String[] { timeText, customerName, workItem };
      } else if (data instanceof XmlEventData) {
        XmlEventData xmlEventData = (XmlEventData) data;
        String subType = xmlEventData.getSubType();
        // The first summary entry becomes the name; sub-types without a matching branch leave
        // workItem empty.
        String[] summary = CardViewFactory.getCardSummary(subType, xmlEventData.getData());
        if (summary.length > 0) {
          customerName = summary[0];
        }
        if (subType.equals("3")) {
          workItem = "[订单]";
        } else if (subType.equals("4")) {
          workItem = "[促销]";
        } else if (subType.equals("5")) {
          workItem = "[新增客户]";
        } else if (subType.equals("8")) {
          workItem = "[自定义模块]";
        }
        return new String[] { timeText, customerName, workItem };
      } else if (data instanceof TaskEventData) {
        TaskEventData taskEventData = (TaskEventData) data;
        // Falls back to a fixed no-customer text when the task's customer name is empty.
        String customer = !TextUtils.isEmpty(taskEventData.getCustomerName())
            ? taskEventData.getCustomerName() : "无关联客户";
        workItem = "[任务]";
        return new String[] { timeText, customer, workItem };
      }
    }
    Logger.info("dev", "timeText=" + timeText + " customerName=" + customerName + " workItem=");
    return null;
  }

  /**
   * The time must be a decimal string of epoch milliseconds; text that cannot be parsed, including
   * null, gives "". It is formatted as HH:mm in the default time zone.
   */
  private String formatTime(TrackPoint location) {
    String t = "";
    if (location != null) {
      long time;
      try {
        time = Long.parseLong(location.getTime());
      } catch (NumberFormatException e) {
        return t;
      }
      t = new SimpleDateFormat("HH:mm").format(new Date(time));
    }
    return t;
  }
}
