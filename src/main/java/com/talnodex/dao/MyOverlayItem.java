package com.talnodex.dao;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.mapbar.map.CustomAnnotation;
import com.mapbar.map.Vector2D;

/**
 * A customer marker on the coordinate map, tagged with its index in the query result and carrying
 * the customer it shows.
 */
public class MyOverlayItem extends CustomAnnotation {

	private CustomerCoorVO vo;

	public MyOverlayItem(Point position, Vector2D anchor, Bitmap icon, int index) {
		super(1, position, index, anchor, icon);
	}

	public CustomerCoorVO getVo() {
		return vo;
	}

	public void setVo(CustomerCoorVO vo) {
		this.vo = vo;
	}
}
