/*
 * Fills one hidden column with the visit code of the visit currently in progress. It looks up that
 * visit through VisitPlanTools and, when one is found, delivers a single tsEditText element
 * synchronously.
 */
package com.talnodex.convertible.extra;

import android.content.Context;

import com.talnodex.entity.VisitEntity;
import com.talnodex.log.Logger;
import com.talnodex.customer.VisitPlanTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * page 说明：添加拜访记录拜访编号附加
 *
 */
public class  ExtraVisitCodeFunc implements ExtraFunc {
	public String columnCode = "";
	public  Context context;
	public  ExtraVisitCodeFunc(String code, Context cont) {
		columnCode = code;
		context = cont;
	}

	@Override
	public void addExtraElement(ExtraElementCallback cb) {
		Logger.debug("ExtraFunc", "ExtraVisitCodeFunc addExtraElement begin");
		VisitEntity entity = VisitPlanTools.getSelfVisitingEntity("", false);
		// With no visit in progress the method returns without calling cb, so callers must not
		// wait on a callback.
		if(null ==entity){
			return;
		}
		String planCode = entity.getVisitCode();
		
		List<Map> list = new ArrayList<Map>();

		Map map = new HashMap();
		map.put("metadata_column_code", columnCode);
		map.put("source_metadata_column_code", "");
		map.put("type", "tsEditText");
		map.put("value", planCode);
		list.add(map);

		// s is passed empty here, unlike the generated ids that the other funcs pass.
		cb.onElements(list, false, 0, "");
		Logger.debug("ExtraFunc", "ExtraVisitCodeFunc addExtraElement end");
	}
}
