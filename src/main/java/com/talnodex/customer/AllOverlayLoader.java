/*
 * Background thread that turns every agency and farmer location from the owner into map overlay
 * items and posts the list to the owner's handler as one Message with what 0x800001. Entries whose
 * latitude or longitude is "0" or empty are skipped. Agencies get the agency icon and all others
 * the farmer icon, and each kept item stores its VO and its index in the combined list.
 */
package com.talnodex.customer;

import android.graphics.Point;
import android.os.Message;

import com.talnodex.dao.CustomerCoorVO;
import com.talnodex.dao.MyOverlayItem;
import com.talnodex.log.Logger;

import java.util.ArrayList;
import java.util.List;

class AllOverlayLoader extends Thread
{

	AllOverlayLoader(CustomerCoorHandler coorHandler)
	{
		super();
		owner = coorHandler;
	}

	@Override
	public void run()
	{
		List<MyOverlayItem> overlays = new ArrayList<MyOverlayItem>();
		List<CustomerCoorVO> vos = owner.getCustomerCoors();
		for (int i = 0; i < vos.size(); i++)
		{
			CustomerCoorVO vo = (CustomerCoorVO) vos.get(i);
			if (!vo.getLatitude().equals("0") && !vo.getLatitude().equals("") && !vo.getLongitude().equals("0") && !vo.getLongitude().equals(""))
			{
				Logger.debug("CusCoorHandler", (new StringBuilder("customer old lat = ")).append(vo.getLatitude()).append("; lon = ").append(vo.getLongitude()).toString());
				// Degrees become integers by scaling and flooring: latitude 39.25 gives 3925000
				// and longitude 116.5 gives 11650000, and Point takes longitude as x.
				int latInt = (int) Math.floor(Double.parseDouble(vo.getLatitude()) * 100000D);
				int lonInt = (int) Math.floor(Double.parseDouble(vo.getLongitude()) * 100000D);
				MyOverlayItem overlay;
				if (vo.getType().equals("agency"))
				{
					overlay = new MyOverlayItem(new Point(lonInt, latInt), owner.anchor, owner.agencyIcon, i);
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
