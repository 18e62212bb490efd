// Stand-in for AMap's Marker (not served): a marker kept on the map stand-in.
package com.amap.api.maps2d.model;

import java.util.List;

public class Marker {
    private final MarkerOptions options;
    private final List<Object> owner;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, List<Object> owner) {
        this.options = options;
        this.owner = owner;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void remove() {
        owner.remove(this);
    }
}
