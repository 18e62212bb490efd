package com.talnodex.chart;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.mapbar.map.CustomAnnotation;
import com.mapbar.map.Vector2D;

/**
 * A customer's marker on the distribution map, keeping the customer it stands for.
 */
public class MapAnnotation extends CustomAnnotation {
    private CustomerInfo customer;

    public MapAnnotation(int layer, Point position, int tag, Vector2D pivot, Bitmap icon) {
        super(layer, position, tag, pivot, icon);
    }

    public CustomerInfo getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerInfo customer) {
        this.customer = customer;
    }
}
