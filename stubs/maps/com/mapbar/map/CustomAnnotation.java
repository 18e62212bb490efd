// Stand-in for Mapbar's CustomAnnotation (not served): an icon at a point with an optional text, and a
// callout (title, subtitle, style) that can be shown.
package com.mapbar.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

public class CustomAnnotation {
    private final int layer;
    private Point position;
    private int tag;
    private Vector2D pivot;
    private Bitmap icon;
    private String title;
    private String subtitle;
    private boolean clickable;
    private boolean selected;
    private int zLevel;
    private String iconText;
    private int iconTextColor;
    private Vector2D iconTextAnchor;
    private CalloutStyle calloutStyle = new CalloutStyle();
    private boolean calloutShown;

    public CustomAnnotation(int layer, Point position, int tag, Vector2D pivot, Bitmap icon) {
        this.layer = layer;
        this.position = position;
        this.tag = tag;
        this.pivot = pivot;
        this.icon = icon;
    }

    public Point getPosition() {
        return position;
    }

    public void setPosition(Point position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setZLevel(int zLevel) {
        this.zLevel = zLevel;
    }

    public void setCustomIcon(Vector2D pivot, Bitmap icon) {
        this.pivot = pivot;
        this.icon = icon;
    }

    public void setIconText(String text, int color, Vector2D anchor) {
        this.iconText = text;
        this.iconTextColor = color;
        this.iconTextAnchor = anchor;
    }

    public CalloutStyle getCalloutStyle() {
        return calloutStyle;
    }

    public void setCalloutStyle(CalloutStyle style) {
        this.calloutStyle = style;
    }

    public void showCallout(boolean show) {
        this.calloutShown = show;
    }

    int getZLevel() {
        return zLevel;
    }

    void draw(Canvas canvas, Paint paint, MapRenderer renderer) {
        float x = renderer.screenX(position);
        float y = renderer.screenY(position);
        if (icon != null) {
            canvas.drawBitmap(icon, x - icon.getWidth() * pivot.x, y - icon.getHeight() * pivot.y, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        if (iconText != null && icon != null) {
            paint.setColor(iconTextColor);
            paint.setTextSize(calloutStyle.subtitleSize);
            canvas.drawText(iconText, x - icon.getWidth() * (pivot.x - iconTextAnchor.x) - paint.measureText(iconText) / 2,
                    y - icon.getHeight() * (pivot.y - iconTextAnchor.y), paint);
        }
        if (calloutShown && title != null) {
            float top = y - (icon == null ? 0 : icon.getHeight() * pivot.y);
            paint.setColor(selected ? calloutStyle.titleColorHighlighted : calloutStyle.titleColor);
            paint.setTextSize(calloutStyle.titleSize);
            canvas.drawText(title, x - paint.measureText(title) / 2, top - calloutStyle.subtitleSize - 4, paint);
            if (subtitle != null) {
                paint.setColor(calloutStyle.subtitleColor);
                paint.setTextSize(calloutStyle.subtitleSize);
                canvas.drawText(subtitle, x - paint.measureText(subtitle) / 2, top - 2, paint);
            }
        }
    }
}
