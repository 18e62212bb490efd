// Stand-in for Mapbar's PoiFavorite (not served): a place's name, address and position.
package com.mapbar.poiquery;

import android.graphics.Point;

public class PoiFavorite {
    public String name;
    public String address;
    public Point pos;
}
