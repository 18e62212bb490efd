/*
 * Draws one trajectory on the map view: a colored polyline, a marker for each accepted point, a
 * rotated arrow between consecutive markers, and finally a view fitted to their bounds.
 * drawTrajectory parses the coordinate string, converts each point, adds markers and arrows to the
 * renderer and records them in two lists. clearOverlays uses those lists and the polyline field to
 * remove everything again. drawTrajectory calls clearOverlays first, so each call replaces the
 * previous drawing. The constructor decodes the marker bitmaps once, and every later draw reuses
 * them.
 */
package com.talnodex.report;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.talnodex.management.R;
import com.talnodex.mapevent.MyMapView;
import com.talnodex.report.model.TrajectoryInfo;
import com.mapbar.map.CustomAnnotation;
import com.mapbar.map.MapRenderer;
import com.mapbar.map.PolylineOverlay;
import com.mapbar.map.Vector2D;
import com.ixnofen.soslocation.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

public class TrajectoryDrawer {

	private MyMapView mapView = null;
	private Context context = null;
	private Bitmap startBitmap = null;
	private Bitmap endBitmap = null;
	private Bitmap arrowBitmap = null;
	private Bitmap trackBitmap = null;
	private TrajectoryInfo trajectory = null;

	// 标点中间点标注列表
	private List<CustomAnnotation> pointAnnotations = new ArrayList<CustomAnnotation>();
	// 标点中间方向标注列表
	private List<CustomAnnotation> arrowAnnotations = new ArrayList<CustomAnnotation>();
	/**
	 * Holds the current line overlay; it is null before the first draw and after clearOverlays.
	 */
	PolylineOverlay polyline = null;

	/**
	 * Holds the ARGB color picked from the trajectory status on each draw; both the line and the
	 * start label use it.
	 */
	private int lineColor = 0;

	// 构造标点作业线描画类
	public TrajectoryDrawer(Context context, MyMapView mapView) {
		this.mapView = mapView;
		this.context = context;
		// Decodes the four icons once, so drawing never reloads resources per point.
		startBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.bubble_start);
		endBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.bubble_end);
		arrowBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.direction_point);
		trackBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.trajectory_track);
	}

	// 得到此类绑定的轨迹数据
	public TrajectoryInfo getTrajectory() {
		return trajectory;
	}

	// 清除所有覆盖物
	public void clearOverlays() {
		// Removes every marker and arrow recorded by earlier draws, then the line, and empties the
		// lists so a repeated call removes nothing.
		MapRenderer tmpRenderer = mapView.getMapRenderer();
		int sizePoint = pointAnnotations.size();
		for (int i = 0; i < sizePoint; i++) {
			tmpRenderer.removeAnnotation(pointAnnotations.get(i));
		}
		sizePoint = arrowAnnotations.size();
		for (int i = 0; i < sizePoint; i++) {
			tmpRenderer.removeAnnotation(arrowAnnotations.get(i));
		}
		if (polyline != null) {
			// 清除折线覆盖
			tmpRenderer.removeOverlay(polyline);
		}
		polyline = null;
		arrowAnnotations.clear();
		pointAnnotations.clear();
	}

	// 获取作业线数组并描画
	public void drawTrajectory(TrajectoryInfo trajectory) {
		// Stores the input for getTrajectory before clearing. trajectory.getTrajectory() must
		// return "x,y" pairs joined by "-".
		this.trajectory = trajectory;
		// 首先清除
		clearOverlays();

		// 获得点群
		String[] point = trajectory.getTrajectory().split("-");
		// 画线用点列表
		ArrayList<Point> polylinePoints = new ArrayList<Point>();
		CustomAnnotation tmpAnnotation = null;
		// Zero marks an unset minimum. minlon and maxlon track y, while minlat and maxlat track x.
		int minlat = 0;
		int minlon = 0;
		int maxlat = 0;
		int maxlon = 0;
		if (trajectory.getStatus().equals("0")) {// 状态0，红色
			// OR-ing with 0xff000000 forces full opacity on the chosen color.
			lineColor = 0xff000000 | Color.RED;
		} else if (trajectory.getStatus().equals("1")) {// 状态1，深灰色
			lineColor = 0xff000000 | Color.rgb(0x33, 0x33, 0x33);
		} else {// 其他状态，灰色
			lineColor = 0xff000000 | Color.rgb(0x89, 0x89, 0x89);
		}
		Vector2D centerCoodrinate = new Vector2D(0.5f, 0.82f);
		// Track dots and arrows are anchored at the center of their bitmap.
		Vector2D infoWindowCoordinate = new Vector2D(0.5f, 0.5f);
		Matrix matrix =new Matrix();
		for (int i = 0, size = point.length; i < size; i++) {
			Point tmp = new Point();
			String[] pointXY = point[i].split(",");
			// Entries without two non-empty parts are skipped. A value that fails to parse throws
			// NumberFormatException and aborts the whole draw.
			if (pointXY.length >= 2 && !pointXY[0].equals("")
					&& !pointXY[1].equals("")) {
				// A point whose first value is below 73 or whose second value is below 4 is
				// skipped and gets no marker.
				if (Double.parseDouble(pointXY[0]) < 73
						|| Double.parseDouble(pointXY[1]) < 4) {
					continue;
				}
				// 转换
				double a[] = CoordinateConverter.convert(
						Double.parseDouble(pointXY[1]),
						Double.parseDouble(pointXY[0]));
				// The converter receives the second value first. a[1] becomes x and a[0] becomes
				// y, each scaled by 100000 and truncated; for example, a = {30.5, 120.25} gives x
				// 12025000 and y 3050000.
				tmp.x = (int) (a[1] * 100000);
				tmp.y = (int) (a[0] * 100000);
				polylinePoints.add(tmp);
				// 大头针标准位置为在0.5,0.82所在 直接数值为根据大小定的
				if (pointAnnotations.isEmpty()) {
					// The first accepted point, which need not be index 0, gets the start pin and
					// the trajectory name label in lineColor.
					tmpAnnotation = new CustomAnnotation(2,
							tmp, i, centerCoodrinate, startBitmap);
					tmpAnnotation.setIconText(trajectory.getName(), lineColor,
							new Vector2D(0.5f, 0.9f));
				} else if (i == size - 1) {
					// The end pin depends on the raw index, so if the last entry was skipped, no
					// marker gets the end pin.
					tmpAnnotation = new CustomAnnotation(2,
							tmp, i, centerCoodrinate, endBitmap);
					// Each arrow links the previously accepted marker to this point, so arrows
					// pass over rejected entries.
					addArrow(pointAnnotations.get(pointAnnotations.size() - 1).getPosition(), tmp,
							size, i, matrix);
				} else {
					tmpAnnotation = new CustomAnnotation(2,
							tmp, i, infoWindowCoordinate, trackBitmap);
					addArrow(pointAnnotations.get(pointAnnotations.size() - 1).getPosition(), tmp,
							size, i, matrix);
				}
				tmpAnnotation.setClickable(false);
				tmpAnnotation.setSelected(false);
				mapView.getMapRenderer().addAnnotation(tmpAnnotation);
				pointAnnotations.add(tmpAnnotation);
				// 计算最大最小值
				minlon = minlon == 0 ? tmp.y : Math.min(minlon, tmp.y);
				minlat = minlat == 0 ? tmp.x : Math.min(minlat, tmp.x);
				maxlon = Math.max(maxlon, tmp.y);
				maxlat = Math.max(maxlat, tmp.x);
			}
		}
		Point[] linePoint = new Point[polylinePoints.size()];
		polylinePoints.toArray(linePoint);
		// The line is built and added even when no point was accepted. Fitting is then skipped
		// because the marker count is 0.
		polyline = new PolylineOverlay(linePoint, false);
		polyline.setColor(lineColor);
		polyline.setStrokeStyle(0);
		polyline.setWidth(5);
		mapView.getMapRenderer().addOverlay(polyline);
		fitWorldArea2(minlon, maxlon, minlat, maxlat, pointAnnotations.size());
	}

	// 定位到作业线全部可见
	private void fitWorldArea2(int minlon, int maxlon, int minlat, int maxlat,
			int count) {
		// A count of 0 means no bounds were recorded, so the view stays where it is.
		if (count == 0) {
			return;
		}
		Rect tmp = new Rect();
		tmp.left = minlat;
		tmp.right = maxlat;
		// top receives the larger y and bottom the smaller, while left and right span the x range.
		tmp.top = maxlon;
		tmp.bottom = minlon;
		mapView.getMapRenderer().fitWorldArea(tmp);
	}

	// 添加箭头功能
	private void addArrow(Point p1, Point p2, int total, int i, Matrix matrix) {
		// 中点位置
		Vector2D infoWindowCoordinate = new Vector2D(0.5f, 0.5f);
		// The arrow sits at the integer midpoint of the two world points.
		Point mid = new Point((p1.x + p2.x) / 2, (p1.y + p2.y) / 2);
		// The matrix is shared across calls, so it is reset before each new rotation.
		matrix.reset();
		PointF screenStart = new PointF();
		PointF screenEnd = new PointF();
		// 1为开始点2为结束点计算角度
		screenStart = mapView.getMapRenderer().world2screen(p1);
		screenEnd = mapView.getMapRenderer().world2screen(p2);
		// The angle comes from screen positions at draw time, and the bitmap is rotated once, so
		// the arrow keeps that direction afterwards.
		matrix.setRotate(computeAngle(screenStart, screenEnd));
		Bitmap tmpArrow = Bitmap.createBitmap(arrowBitmap, 0, 0,
				arrowBitmap.getWidth(), arrowBitmap.getHeight(), matrix, true);
		// The third argument is i + total, which keeps arrow values above the 0..total-1 range
		// used by point markers.
		CustomAnnotation tmparrowAnnotation = new CustomAnnotation(
				2, mid, i
						+ total, infoWindowCoordinate, tmpArrow);
		tmparrowAnnotation.setClickable(false);
		tmparrowAnnotation.setSelected(false);
		mapView.getMapRenderer().addAnnotation(tmparrowAnnotation);
		arrowAnnotations.add(tmparrowAnnotation);
	}

	/**
	 * 角度计算
	 */
	private int computeAngle(PointF p1, PointF p2) {
		double drag = 0.00;
		int drag_num = 0;
		// The atan of the screen slope gives -90..90 degrees, truncated to int. The offset below
		// then adds 90 when dx > 0 and 270 when dx < 0. For example, (0,0) to (10,10) gives 45+90
		// = 135, to (-10,10) gives -45+270 = 225, and to (10,-10) gives -45+90 = 45.
		if (p2.x - p1.x != 0f) {
			drag = (p2.y - p1.y) / (p2.x - p1.x);
			drag = Math.atan(drag);
			drag = drag * 180.00 / Math.PI;
			drag_num = (int) drag;
		} else {
			// A vertical step gives 180 when y grows and 0 otherwise. When dy is 0, neither offset
			// applies, so the result stays 0.
			if (p2.y - p1.y > 0f) {
				drag_num = 180;
			}
		}
		if ((p2.y - p1.y) > 0f) {
			if ((p2.x - p1.x) > 0f) {
				drag_num += 90;
			} else if ((p2.x - p1.x) < 0f) {
				drag_num += 270;
			}
		} else if ((p2.y - p1.y) < 0f) {
			if ((p2.x - p1.x) > 0f) {
				drag_num += 90;
			} else if ((p2.x - p1.x) < 0f) {
				drag_num += 270;
			}
		}
		return drag_num;
	}
}
