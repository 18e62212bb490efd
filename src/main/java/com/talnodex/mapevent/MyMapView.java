package com.talnodex.mapevent;

public class MyMapView extends com.mapbar.map.MapView {
    public MyMapView(android.content.Context c) { super(c); }
    public MyMapView(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
}
