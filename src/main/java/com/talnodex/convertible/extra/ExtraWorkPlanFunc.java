/*
 * Creates one hidden tsEditText element per column code for a work-plan form. The category column
 * gets the category given to the constructor. Every other column gets a new id made of the current
 * account and the current time in milliseconds.
 */
package com.talnodex.convertible.extra;

import android.content.Context;

import com.talnodex.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 附加任务编号/单据编号表单项
 */
public class ExtraWorkPlanFunc implements ExtraFunc{
	public List<String> columnCodes;
	public Context context;
	public String category;
	
	public ExtraWorkPlanFunc(List<String> codes, Context cont,String category) {
		this.columnCodes = codes;
		this.context = cont;
		this.category =category;		
	}
	
	@Override
	public void addExtraElement(ExtraElementCallback cb) {
		List<Map> list = new ArrayList<Map>();
		String strId="";
		
		for (int i = 0; i < columnCodes.size(); i++) {
			Map map = new HashMap();
			map.put("metadata_column_code", columnCodes.get(i));
			map.put("source_metadata_column_code", "");
			map.put("type", "tsEditText");
			if (columnCodes.get(i).equals("v30_bd_work_plan.category"))
				map.put("value", category);
			else {
				// For account u1 at 12345 ms the id is u1_12345. Each column takes a fresh time,
				// and strId keeps the last one, or stays empty if every column is the category
				// column.
				strId = PreferenceHelper.getCurrentAccountFromContext(this.context)
						+ "_" + (new Date()).getTime();
				map.put("value", strId);
			}
			list.add(map);
		}
		cb.onElements(list, false, 0, strId);
	}

}
