// Stand-in for AMap's Circle (not served): a circle kept on the map stand-in.
package com.amap.api.maps2d.model;

import java.util.List;

public class Circle {
    private final CircleOptions options;
    private final List<Object> owner;

    public Circle(CircleOptions options, List<Object> owner) {
        this.options = options;
        this.owner = owner;
    }

    public LatLng getCenter() {
        return options.center;
    }

    public double getRadius() {
        return options.radius;
    }

    public int getFillColor() {
        return options.fillColor;
    }

    public void remove() {
        owner.remove(this);
    }
}
