package com.talnodex.exreport.view.workexecute;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.mapbar.map.CustomAnnotation;
import com.mapbar.map.Vector2D;

/**
 * An employee's marker on the work execution map, keeping the employee it stands for.
 */
public class WorkExecuteAnnotation extends CustomAnnotation {
    private Object extra;

    public WorkExecuteAnnotation(int layer, Point position, int tag, Vector2D pivot, Bitmap icon) {
        super(layer, position, tag, pivot, icon);
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
