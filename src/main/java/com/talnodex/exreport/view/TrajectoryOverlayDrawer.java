/*
 * Draws one recorded trajectory on a map view as a polyline with marker icons and direction
 * arrows, then fits the view to it. drawTrajectory clears what the previous draw added and parses
 * "-"-separated "longitude,latitude" entries into scaled points. It adds a marker and an arrow per
 * middle point, then the start and end markers and the line. Last, it fits the view and sends
 * message 10 to the handler. Added markers and arrows are tracked so that clearOverlays can remove
 * them.
 */
package com.talnodex.exreport.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;

import com.talnodex.exreport.dao.TrajectoryInfo;
import com.talnodex.management.R;
import com.talnodex.mapevent.MyMapView;
import com.mapbar.map.CustomAnnotation;
import com.mapbar.map.MapRenderer;
import com.mapbar.map.PolylineOverlay;
import com.mapbar.map.Vector2D;
import com.ixnofen.soslocation.IxnoFenUtil;

import java.util.ArrayList;
import java.util.List;

public class TrajectoryOverlayDrawer {

	/**
	 * Markers and arrows currently on the map. clearOverlays removes each one from the renderer
	 * and then empties both lists.
	 */
	private List<CustomAnnotation> pointAnnotations = new ArrayList<CustomAnnotation>();
	private List<CustomAnnotation> arrowAnnotations = new ArrayList<CustomAnnotation>();
	private TrajectoryInfo trajectory;
	private MyMapView mapView;
	private Context context;
	private Handler handler;
	PolylineOverlay routeOverlay = null;

	/**
	 * Decoded once in the constructor and reused for every trajectory. Arrows are drawn from
	 * rotated copies of arrowBitmap.
	 */
	private Bitmap trackBitmap, startBitmap, endBitmap, arrowBitmap;

	private int lineColor = 0;

	public TrajectoryOverlayDrawer(Context context, MyMapView mapView,
			Handler handler) {
		this.handler = handler;
		this.mapView = mapView;
		this.context = context;
		startBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.bubble_start);
		endBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.bubble_end);
		arrowBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.direction_point);
		trackBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.trajectory_track);
	}

	public void setTrajectory(TrajectoryInfo trajectory) {
		this.trajectory = trajectory;
	}

	public void clearOverlays() {
		MapRenderer renderer = mapView.getMapRenderer();
		int size = pointAnnotations.size();
		for (int i = 0; i < size; i++) {
			CustomAnnotation anno = pointAnnotations.get(i);
			renderer.removeAnnotation(anno);
		}
		int arrowSize = arrowAnnotations.size();
		for (int i = 0; i < arrowSize; i++) {
			CustomAnnotation anno = arrowAnnotations.get(i);
			renderer.removeAnnotation(anno);
		}
		if (routeOverlay != null) {
			renderer.removeOverlay(routeOverlay);
		}
		// 清除列表
		routeOverlay = null;
		arrowAnnotations.clear();
		pointAnnotations.clear();
	}

	public void drawTrajectory(TrajectoryInfo trajectory) {
		setTrajectory(trajectory);
		clearOverlays();
		String coordinate = this.trajectory.getTrajectory();
		// An empty string still splits into one empty entry, which parsePoint rejects, so nothing
		// is drawn.
		String[] coordinateArray = coordinate.split("-");
		int arrayLength = coordinateArray.length;
		ArrayList<Point> points = new ArrayList<Point>();
		lineColor = 0xFF4891E5;
		Vector2D startAnchor = new Vector2D(0.5f, 0.82f);
		Vector2D pointAnchor = new Vector2D(0.5f, 0.5f);
		Matrix matrix = new Matrix();
		// A zero minimum means not yet set. The maxima start at zero, so only positive values
		// raise them.
		int minLatitude = 0, maxLatitude = 0, minLongitude = 0, maxLongitude = 0;
		for (int i = 0; i < arrayLength; i++) {
			Point point;
			// One bad entry ends the whole draw. Markers and arrows already added stay, but no
			// line is added, the view is not fitted and no message is sent.
			if ((point = parsePoint(i, coordinateArray)) == null) {
				return;
			}
			points.add(point);
			// Middle points get their marker and arrow as they are parsed, because each arrow
			// needs the previous point to be in the list already.
			if (i != 0 && i != arrayLength - 1) {
				addPointAnnotation(i, points, startAnchor, pointAnchor, matrix,
						arrayLength);
			}
			// 求设置地图显示区域的参数
			if (minLatitude == 0) {
				minLatitude = point.y;
			} else {
				minLatitude = Math.min(minLatitude, point.y);
			}
			if (minLongitude == 0) {
				minLongitude = point.x;
			} else {
				minLongitude = Math.min(minLongitude, point.x);
			}

			maxLatitude = Math.max(maxLatitude, point.y);
			maxLongitude = Math.max(maxLongitude, point.x);
		}

		// 先添加轨迹点后添加起点终点
		addPointAnnotation(0, points, startAnchor, pointAnchor, matrix,
				arrayLength);
		// With a single point, index 0 is passed twice, so two start markers are added.
		addPointAnnotation(arrayLength - 1, points, startAnchor, pointAnchor,
				matrix, arrayLength);

		// 将list数组转换成point数组
		Point[] pointArray = new Point[points.size()];
		points.toArray(pointArray);

		routeOverlay = new PolylineOverlay(pointArray, false);

		routeOverlay.setColor(lineColor);
		// 设置虚线
		routeOverlay.setStrokeStyle(0);
		// 设置宽度
		routeOverlay.setWidth(13);
		// 添加路线到地图
		mapView.getMapRenderer().addOverlay(routeOverlay);

		// 轨迹定位处
		fitBounds(minLatitude, maxLatitude, minLongitude, maxLongitude);
		handler.sendEmptyMessage(10);
	}

	private Point parsePoint(int index, String[] coordinateArray) {
		int state = 0;
		String[] latAndLong = coordinateArray[index].split(",");
		if (latAndLong.length >= 2) {
			if (latAndLong[0].equals("") || latAndLong[1].equals("")) {
				state = 1;
			} else {
				double latitude = Double.parseDouble(latAndLong[1]);
				double longitude = Double.parseDouble(latAndLong[0]);
				// Empty fields are rejected, as are longitudes under 73 and latitudes under 4. A
				// non-numeric field makes Double.parseDouble throw NumberFormatException, which is
				// not caught here.
				if (longitude < 73 || latitude < 4) {
					state = 1;
				}
			}
		} else {
			state = 1;
		}
		if (state == 0) {
			double latitude = Double.parseDouble(latAndLong[1]);
			double longitude = Double.parseDouble(latAndLong[0]);
			// 地图要求的经纬度
			double[] coordinates = IxnoFenUtil.wgsLatLongToBaiduLatLong(
					latitude, longitude);
			Point point = new Point();
			// Scaled by 100000 and truncated, so a converted 31.2304167 becomes 3123041. x takes
			// element 1 of the converted pair and y takes element 0.
			point.x = (int) (coordinates[1] * 100000);
			point.y = (int) (coordinates[0] * 100000);
			return point;
		} else {
			return null;
		}
	}

	private void addPointAnnotation(int index, List<Point> points,
			Vector2D startAnchor, Vector2D pointAnchor, Matrix matrix,
			int arrayLength) {
		CustomAnnotation pointAnnotation;
		Point point = points.get(index);
		// Index 0 gets the start bubble and the trajectory name, and the last index gets the end
		// bubble. Both use the lower anchor, while middle points are centred. Every index except 0
		// also gets an arrow from the previous point.
		if (index == 0) {
			pointAnnotation = new CustomAnnotation(2, point, index, startAnchor,
					startBitmap);
			// 设置图标的文字
			pointAnnotation.setIconText(trajectory.getName(), lineColor,
					new Vector2D(0.5f, 0.9f));
		} else if (index == arrayLength - 1) {
			pointAnnotation = new CustomAnnotation(2, point, index, startAnchor,
					endBitmap);
			// 方向图标
			addArrowAnnotation(points.get(index - 1), point, arrayLength,
					index, matrix);
		} else {
			pointAnnotation = new CustomAnnotation(2, point, index, pointAnchor,
					trackBitmap);
			// 方向图标
			addArrowAnnotation(points.get(index - 1), point, arrayLength,
					index, matrix);
		}
		// 设置覆盖物可点击
		pointAnnotation.setClickable(false);
		// 被点中覆盖物 false 不改变图片
		pointAnnotation.setSelected(false);
		// 显示覆盖物
		mapView.getMapRenderer().addAnnotation(pointAnnotation);
		pointAnnotations.add(pointAnnotation);
	}

	private void fitBounds(int minLatitude, int maxLatitude, int minLongitude,
			int maxLongitude) {
		Rect rect = new Rect();
		// World y grows with latitude, so top takes the larger value and bottom the smaller.
		rect.left = minLongitude;
		rect.right = maxLongitude;
		rect.top = maxLatitude;
		rect.bottom = minLatitude;
		mapView.getMapRenderer().fitWorldArea(rect);
	}

	/**
	 * 添加方向图标
	 * 
	 * @param startPoint
	 *            线段起点
	 * @param endPoint
	 *            线段重点
	 * @param index
	 *            图标在线段array中的下标
	 * @param max
	 *            轨迹点数组的长度
	 */
	private void addArrowAnnotation(Point startPoint, Point endPoint,
			int max, int index, Matrix matrix) {
		Vector2D arrowAnchor = new Vector2D(0.5f, 0.5f);
		// The arrow sits at the integer midpoint of the segment, so (100,200) and (300,400) give
		// (200,300).
		Point arrowPoint = new Point((startPoint.x + endPoint.x) / 2,
				(startPoint.y + endPoint.y) / 2);
		matrix.reset();
		// 设置旋转方向
		PointF startPointF = new PointF();
		PointF endPointF = new PointF();
		// The angle comes from screen positions at the current zoom. drawTrajectory calls
		// fitBounds only after all arrows exist.
		startPointF = mapView.getMapRenderer().world2screen(startPoint);
		endPointF = mapView.getMapRenderer().world2screen(endPoint);
		int angle = computeAngle(startPointF, endPointF);
		matrix.setRotate(angle);
		Bitmap bit = Bitmap.createBitmap(arrowBitmap, 0, 0,
				arrowBitmap.getWidth(), arrowBitmap.getHeight(), matrix, true);
		// Arrows pass max + index where markers pass index. With 5 points, the arrow ending at
		// point 3 uses 8, outside the 0 to 4 used by the markers.
		CustomAnnotation arrowAnnotation = new CustomAnnotation(2, arrowPoint,
				max + index, arrowAnchor, bit);
		// 设置覆盖物可点击
		arrowAnnotation.setClickable(false);
		// 被点中覆盖物 false 不改变图片
		arrowAnnotation.setSelected(false);
		// 显示覆盖物
		mapView.getMapRenderer().addAnnotation(arrowAnnotation);
		arrowAnnotations.add(arrowAnnotation);
	}

	// 计算箭头所需的旋转角度
	private int computeAngle(PointF startPoint, PointF endPoint) {
		int angle = 0;
		// Worked in screen coordinates: a step of (10,10) gives atan 45 plus 90, which is 135.
		// (10,-10) gives -45 plus 90, which is 45. (-10,10) gives -45 plus 270, which is 225.
		if (endPoint.x - startPoint.x != 0) {
			angle = (int) (Math.atan((endPoint.y - startPoint.y)
					/ (endPoint.x - startPoint.x))
					* 180 / Math.PI);
		} else {
			// 特例处理
			if (endPoint.y - startPoint.y > 0) {
				// A straight downward step gets 180 and an upward one 0. The checks below add
				// nothing when the x difference is 0.
				angle = 180;
			} else {
				// Y坐标位于上面，不需要调整。
			}
		}
		if (endPoint.y - startPoint.y > 0) {
			if (endPoint.x - startPoint.x > 0) {
				angle += 90;
			} else if (endPoint.x - startPoint.x < 0) {
				angle += 270;
			}
		} else if (endPoint.y - startPoint.y < 0) {
			if (endPoint.x - startPoint.x > 0) {
				angle += 90;
			} else if (endPoint.x - startPoint.x < 0) {
				angle += 270;
			}
		}

		return angle;
	}
}
