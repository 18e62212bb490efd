/*
 * Background thread that builds map overlays for farmer customers only and posts them to the
 * owner's handler. It fills a list from queryFarmerCoors and skips entries whose latitude or
 * longitude is "0" or empty. Each remaining coordinate is scaled by 100000 and floored to an int,
 * then wrapped in a MyOverlayItem with the farmer icon, the shared anchor and its list index. The
 * list goes out as the obj of one Message with what 0x800001, the same value AllOverlayLoader
 * uses.
 */
package com.talnodex.customer;

import android.graphics.Point;
import android.os.Message;

import com.talnodex.dao.CustomerCoorVO;
import com.talnodex.dao.MyOverlayItem;
import com.talnodex.log.Logger;

import java.util.ArrayList;
import java.util.List;

class FarmerOverlayLoader extends Thread
{

	FarmerOverlayLoader(CustomerCoorHandler coorHandler)
	{
		super();
		owner = coorHandler;
	}

	@Override
	public void run()
	{
		List<MyOverlayItem> overlays = new ArrayList<MyOverlayItem>();
		List<CustomerCoorVO> vos = new ArrayList<CustomerCoorVO>();
		vos = owner.queryFarmerCoors(vos);
		for (int i = 0; i < vos.size(); i++)
		{
			CustomerCoorVO vo = (CustomerCoorVO) vos.get(i);
			if (!vo.getLatitude().equals("0") && !vo.getLatitude().equals("") && !vo.getLongitude().equals("0") && !vo.getLongitude().equals(""))
			{
				// A non-numeric coordinate throws NumberFormatException here, which ends the
				// thread before any message is sent.
				int latInt = (int) Math.floor(Double.parseDouble(vo.getLatitude()) * 100000D);
				int lonInt = (int) Math.floor(Double.parseDouble(vo.getLongitude()) * 100000D);
				MyOverlayItem overlay;
				if (vo.getType().equals("agency"))
				{
					overlay = new MyOverlayItem(new Point(lonInt, latInt), owner.anchor, owner.agencyIcon, i);
					Logger.debug("CusCoorHandler", (new StringBuilder("customer agency name = ")).append(vo.getA_name()).append("; code = ").append(vo.getA_code()).toString());
				} else
				{
					overlay = new MyOverlayItem(new Point(lonInt, latInt), owner.anchor, owner.farmerIcon, i);
					Logger.debug("CusCoorHandler", (new StringBuilder("customer farmer name = ")).append(vo.getF_name()).append("; code = ").append(vo.getF_code()).toString());
				}
				overlay.setVo(vo);
				overlays.add(overlay);
			}
		}

		Message msg = new Message();
		msg.obj = overlays;
		msg.what = 0x800001;
		owner.handler.sendMessage(msg);
	}

	final CustomerCoorHandler owner;
}
