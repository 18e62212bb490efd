package com.talnodex.map;

/**
 * A point drawn on the attendance / location maps: position in 1/100000 degree (x longitude,
 * y latitude), callout title and subtitle, accuracy radius in metres and the marker icon (0 =
 * the default icon).
 */
public class AttendLocation {
    private final int longitude;
    private final int latitude;
    String title;
    private String subtitle;
    private float radius;
    private int iconResId;

    public AttendLocation(int longitude, int latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public AttendLocation(int longitude, int latitude, String title, String subtitle) {
        this(longitude, latitude);
        this.title = title;
        this.subtitle = subtitle;
    }

    public AttendLocation(int longitude, int latitude, String title, String subtitle, float radius) {
        this(longitude, latitude, title, subtitle);
        this.radius = radius;
    }

    public int getLongitude() {
        return longitude;
    }

    public int getLatitude() {
        return latitude;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public float getRadius() {
        return radius;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconRes(int iconResId) {
        this.iconResId = iconResId;
    }
}
