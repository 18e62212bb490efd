// Stand-in for Mapbar's WmrObject (not served): one administrative region by id; no map data is present,
// so its name is empty and its position unknown (null).
package com.mapbar.mapdal;

import android.graphics.Point;

public class WmrObject {
    public final int id;
    public String chsName = "";
    public Point pos;

    public WmrObject(int id) {
        this.id = id;
    }
}
