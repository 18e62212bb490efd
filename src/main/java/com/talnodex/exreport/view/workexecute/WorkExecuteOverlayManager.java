/*
 * Draws employees as clickable map annotations and keeps the map selection in step with a list.
 * setRecords splits the records into executed, idle and leave lists, and setFilter chooses which
 * list showRecords draws. showRecords then fits the map to the drawn points, and annotation i
 * matches entry i of the current records. selectAnnotation swaps the icons of the old and new
 * pick, raises the new one and animates the map to it. refreshSelectedTitle and getSelectedRecord
 * read the record stored on the selected annotation. setRecords and setFilter must both run before
 * showRecords.
 */
package com.talnodex.exreport.view.workexecute;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;

import com.talnodex.management.R;
import com.talnodex.mapevent.MyMapView;
import com.mapbar.map.CalloutStyle;
import com.mapbar.map.Vector2D;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class WorkExecuteOverlayManager {
    /**
     * The full list from setRecords, which the ALL filter returns as is.
     */
    private List<WorkExecuteEmployee> records;
    /**
     * The list last drawn by showRecords; its order matches the annotation list and the tags set
     * on each annotation.
     */
    private List<WorkExecuteEmployee> currentRecords;
    private RecordStatusFilter filter;

    /**
     * Rebuilt by distributeRecords on every setRecords call. Records of any other type appear only
     * under ALL.
     */
    private List<WorkExecuteEmployee> executedRecords = new ArrayList<WorkExecuteEmployee>();
    private List<WorkExecuteEmployee> idleRecords = new ArrayList<WorkExecuteEmployee>();
    private List<WorkExecuteEmployee> leaveRecords = new ArrayList<WorkExecuteEmployee>();

    private Bitmap executedBitmap;
    private Bitmap executedSelectedBitmap;
    private Bitmap idleBitmap;
    private Bitmap idleSelectedBitmap;
    private Bitmap leaveBitmap;
    private Bitmap leaveSelectedBitmap;

    /**
     * Holds every annotation currently added to the renderer, so clearAnnotations can remove them
     * all.
     */
    private List<WorkExecuteAnnotation> annotations = new ArrayList<WorkExecuteAnnotation>();

    /**
     * Null until selectAnnotation runs, and reset by clearAnnotations.
     */
    WorkExecuteAnnotation selectedAnnotation;
    private MyMapView mapView;
    private Context context;
    private Handler handler;

    /**
     * Grows with every selection, so the newest pick always draws above earlier ones.
     */
    int zLevel = 1000;

    public WorkExecuteOverlayManager(Context context, MyMapView mapView, Handler handler) {
        this.handler = handler;
        this.mapView = mapView;
        this.context = context;
    }

    /**
     * The list must not be null, because distributeRecords iterates it right away.
     */
    public void setRecords(List<WorkExecuteEmployee> records) {
        this.records = records;
        distributeRecords();
    }

    public List<WorkExecuteEmployee> getCurrentRecords() {
        return currentRecords;
    }

    public void setFilter(RecordStatusFilter filter) {
        this.filter = filter;
    }

    /**
     * Removes each annotation from the renderer and drops the selection, so a later
     * selectAnnotation does not restyle a removed pin.
     */
    public void clearAnnotations() {
        int size = annotations.size();
        for (int i = 0; i < size; i++) {
            mapView.getMapRenderer().removeAnnotation(annotations.get(i));
        }

        annotations.clear();
        selectedAnnotation = null;
    }

    /**
     * Uses List.indexOf, so matching follows the record's equals. Returns -1 before the first
     * showRecords or when the filter's list lacks the record.
     */
    public int indexOfRecord(WorkExecuteEmployee record) {
        return currentRecords == null ? -1 : currentRecords.indexOf(record);
    }

    public void showRecords() {
        clearAnnotations();
        // Bitmaps are decoded lazily on the first draw and reused on later redraws.
        loadBitmaps();

        // The filter must be set first; a null filter throws NullPointerException in the enum
        // switch.
        currentRecords = getRecordsByFilter(filter);
        if (currentRecords != null) {
            int count = 0;
            int maxY = 0, maxX = 0, minY = 0, minX = 0;

            for (int i = 0; i < currentRecords.size(); i++) {
                WorkExecuteEmployee record = currentRecords.get(i);
                Point pt = new Point();
                WorkExecuteAnnotation annotation = createAnnotation(i, record, pt);
                annotation.setTag(i);

                mapView.getMapRenderer().addAnnotation(annotation);
                annotations.add(annotation);

                // Zero marks the minimums as unset, so the first point seeds them. The maximums
                // start at zero and grow through Math.max.
                if (minY == 0) {
                    minY = pt.y;
                } else {
                    minY = Math.min(minY, pt.y);
                }

                if (minX == 0) {
                    minX = pt.x;
                } else {
                    minX = Math.min(minX, pt.x);
                }

                maxY = Math.max(maxY, pt.y);
                maxX = Math.max(maxX, pt.x);

                count++;
            }

            // An empty filter list leaves the map view where it was.
            if (count > 0) {
                fitArea(minY, maxY, minX, maxX);
            }
        }
    }

    private void distributeRecords() {
        executedRecords = new ArrayList<WorkExecuteEmployee>();
        idleRecords = new ArrayList<WorkExecuteEmployee>();
        leaveRecords = new ArrayList<WorkExecuteEmployee>();
        // Each record's type decides its bucket; records of other types go into none of the three
        // lists.
        for (WorkExecuteEmployee record : records) {
            switch (record.getType()) {
                case EXECUTED:
                    executedRecords.add(record);
                    break;

                case IDLE:
                    idleRecords.add(record);
                    break;

                case LEAVE:
                    leaveRecords.add(record);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Returns the stored lists themselves, so later changes to them show up in currentRecords.
     */
    private List<WorkExecuteEmployee> getRecordsByFilter(RecordStatusFilter filter) {
        List<WorkExecuteEmployee> result = null;

        switch (filter) {
            case EXECUTED:
                result = executedRecords;
                break;

            case IDLE:
                result = idleRecords;
                break;

            case LEAVE:
                result = leaveRecords;
                break;

            case ALL:
                result = records;
                break;
        }

        return result;
    }

    /**
     * The position indexes the annotation list and so matches entry i of getCurrentRecords.
     * Out-of-range values are ignored.
     */
    public void selectAnnotation(int position) {
        if (position < annotations.size() && position >= 0) {
            // The previous pick, if any, goes back to its normal icon before the new one gets its
            // selected icon.
            updateAnnotationIcon(selectedAnnotation, false);
            selectedAnnotation = annotations.get(position);
            updateAnnotationIcon(selectedAnnotation, true);

            selectedAnnotation.setZLevel(zLevel++);
            selectedAnnotation.setSelected(true);
            selectedAnnotation.showCallout(true);

            mapView.getMapRenderer().beginAnimations();
            mapView.getMapRenderer().setWorldCenter(selectedAnnotation.getPosition());
            // The map centers on the pin and zooms to at most level 3, so an already closer zoom
            // is kept. The change is animated over 500.
            mapView.getMapRenderer().setZoomLevel(Math.min(3, mapView.getMapRenderer().getZoomLevel()));
            mapView.getMapRenderer().commitAnimations(500, 0);
        }
    }

    private void updateAnnotationIcon(WorkExecuteAnnotation annotation, boolean isSelected) {
        if (annotation != null) {
            Bitmap bitmap = getRecordIcon((WorkExecuteEmployee) annotation.getExtra(), isSelected);
            annotation.setCustomIcon(new Vector2D(0.5f, 0.6f), bitmap);
        }
    }

    /**
     * The icon is chosen by record type and selection state; any other type gives null.
     */
    private Bitmap getRecordIcon(WorkExecuteEmployee record, boolean isSelected) {
        Bitmap bitmap = null;

        switch (record.getType()) {
            case EXECUTED:
                bitmap = isSelected ? executedSelectedBitmap : executedBitmap;
                break;

            case IDLE:
                bitmap = isSelected ? idleSelectedBitmap : idleBitmap;
                break;

            case LEAVE:
                bitmap = isSelected ? leaveSelectedBitmap : leaveBitmap;
                break;

            default:
                break;
        }

        return bitmap;
    }

    private WorkExecuteAnnotation createAnnotation(int drawableID, WorkExecuteEmployee record, Point pt) {
        Vector2D iconAnchor = new Vector2D(0.5f, 0.6f);
        // Degrees become integers scaled by 100000, with x from longitude and y from latitude; for
        // example, 116.39712 becomes 11639712. A non-numeric coordinate throws
        // NumberFormatException out of showRecords.
        pt.set((int) (Double.parseDouble(record.getLongitude()) * 100000), (int) (Double.parseDouble(record.getLatitude()) * 100000));
        Bitmap bitmap = getRecordIcon(record, false);
        WorkExecuteAnnotation annotation = new WorkExecuteAnnotation(2, pt, drawableID, iconAnchor, bitmap);
        annotation.setClickable(true);
        // The record is stored on the annotation so selection, icon and title code can read it
        // back.
        annotation.setExtra(record);

        // 气泡样式
        CalloutStyle style = annotation.getCalloutStyle();
        style.anchor.set(0.5f, 0.0f);
        style.leftIcon = 0; // 左边图标
        style.rightIcon = 0;// 右边图标
        style.subtitleSize = 12;// 副标题字体大小
        style.titleSize = 12;// 标题字体大小
        annotation.setCalloutStyle(style);

        // 气泡标题
        String title = getAddressText(record);
        String time = getTimeText(record);
        // Titles over 30 characters are cut to 27 plus "...", keeping the total at 30.
        if (title.length() > 30) {
            title = title.substring(0, 27) + "...";
        }

        if (time.length() > 30) {
            time = title.substring(0, 27) + "...";
        }

        annotation.setTitle(title);
        annotation.setSubtitle(time);

        return annotation;
    }

    private String getAddressText(WorkExecuteEmployee record) {
        String address = record.getWorkName();
        if (TextUtils.isEmpty(address)) {
            // With no work name, the record's count selects a status text: 4, 2 and 0 each have
            // their own, and any other value gives a retry prompt.
            switch (record.getCount()) {
                case 4:
                    address = "请连接网络后，点击获取地址";
                    break;

                case 2:
                    address = "没有详细地址信息";
                    break;

                case 0:
                    address = "正在获取定位地址...";
                    break;

                default:
                    address = "获取地址失败, 点击重试";
                    break;
            }

            address = "地址：" + address;
        } else {
            address = "地址：" + address;
        }

        // The prefixed text is capped at 30 characters, so the same cut in createAnnotation
        // changes nothing.
        if (address.length() > 30) {
            address = address.substring(0, 27) + "...";
        }

        return address;
    }

    /**
     * Re-reads the address text of the selected record, so the callout shows a work name set after
     * the pin was drawn.
     */
    public void refreshSelectedTitle() {
        if (selectedAnnotation != null) {
            WorkExecuteEmployee record = (WorkExecuteEmployee) selectedAnnotation.getExtra();
            if (record != null) {
                selectedAnnotation.setTitle(getAddressText(record));
            }
        }
    }

    public WorkExecuteEmployee getSelectedRecord() {
        // Returns null when nothing is selected.
        return selectedAnnotation != null ? (WorkExecuteEmployee) selectedAnnotation.getExtra() : null;
    }

    private String getTimeText(WorkExecuteEmployee record) {
        String timeStr = record.getLocationTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The location time must be epoch milliseconds as a numeric string; otherwise
        // NumberFormatException is thrown.
        return "时间：" + format.format(Long.parseLong(timeStr));
    }

    private void loadBitmaps() {
        if (executedBitmap == null) {
            executedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.figures_executive_complete);
        }

        if (executedSelectedBitmap == null) {
            executedSelectedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.red_position);
        }

        if (idleBitmap == null) {
            idleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.figures_executive_blue);
        }

        if (idleSelectedBitmap == null) {
            idleSelectedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.blue_location);
        }

        if (leaveBitmap == null) {
            leaveBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.figures_executive_grey);
        }

        if (leaveSelectedBitmap == null) {
            leaveSelectedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.gray_position);
        }
    }

    /**
     * Called with (minY, maxY, minX, maxX), so the rectangle's top holds the largest scaled
     * latitude and its bottom the smallest.
     */
    private void fitArea(int world_b, int world_t, int world_l, int world_r) {
        Rect rect = new Rect();
        rect.left = world_l;
        rect.right = world_r;
        rect.top = world_t;
        rect.bottom = world_b;

        mapView.getMapRenderer().fitWorldArea(rect);
    }
}
