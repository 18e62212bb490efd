/*
 * Runs on its own thread to turn customer coordinates, fetched through the handler, into map
 * overlay items. Each record with non-zero, non-empty latitude and longitude becomes an item using
 * the agency icon when its type is "agency" and the farmer icon otherwise. The finished list is
 * posted to handler.handler with what 8388609, which the receiving side must handle.
 */
package com.talnodex.customer;

import android.graphics.Point;
import android.os.Message;

import com.talnodex.dao.CustomerCoorVO;
import com.talnodex.dao.MyOverlayItem;
import com.talnodex.log.Logger;

import java.util.ArrayList;
import java.util.List;

class CustomerCoorLoader extends Thread {
	final CustomerCoorHandler handler;
	
	CustomerCoorLoader(CustomerCoorHandler handler) {
		super();
		this.handler = handler;
	}
	@Override
	public void run() {
		List<MyOverlayItem> overlayItems = new ArrayList<MyOverlayItem>();
		
		ArrayList<CustomerCoorVO> listCoors = new ArrayList<CustomerCoorVO>();
		// An empty list is passed in; only the returned list is iterated.
		List<CustomerCoorVO> itemsFromList = handler.queryAgencyCoors(listCoors);
		for (int i = 0; i < itemsFromList.size(); i++) {
			CustomerCoorVO coorVO = itemsFromList.get(i);
			if (!coorVO.getLatitude().equals("0") && !coorVO.getLatitude().equals("") && !coorVO.getLongitude().equals("0") && !coorVO.getLongitude().equals("")) {
				// Degrees become integers in units of 1e-5 degree, floored: "31.234567" gives
				// 3123456. A value that is not a number throws and ends the thread before any
				// message is sent.
				int p_latitude = (int) Math.floor(Double.parseDouble(coorVO.getLatitude()) * 1E5);
				int p_longitude = (int) Math.floor(Double.parseDouble(coorVO.getLongitude()) * 1E5);
				MyOverlayItem oi;
				if (coorVO.getType().equals("agency")) {
					// Point takes longitude as x and latitude as y; i is the index in the full
					// list, so skipped records leave gaps.
					oi = new MyOverlayItem(new Point(p_longitude, p_latitude), handler.anchor, handler.agencyIcon, i);
					Logger.debug("CusCoorHandler", "customer agency name = " + coorVO.getA_name() + "; code = " + coorVO.getA_code());
				} else {
					oi = new MyOverlayItem(new Point(p_longitude, p_latitude), handler.anchor, handler.farmerIcon, i);
					Logger.debug("CusCoorHandler", "customer farmer name = " + coorVO.getF_name() + "; code = " + coorVO.getF_code());
				}
				oi.setVo(coorVO);
				overlayItems.add(oi);
			}
		}
		Message message = new Message();
		message.obj = overlayItems;
		message.what = 8388609;
		handler.handler.sendMessage(message);
	}
}
