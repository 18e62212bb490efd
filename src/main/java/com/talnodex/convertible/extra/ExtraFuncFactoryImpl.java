/*
 * Chooses an ExtraFunc by form type string and supplies the column codes it fills. Types 6 and 5
 * get a location func over distributor or customer columns, and 8800 gets a work-plan func. Any
 * other type yields null, so callers must check the result.
 */
package com.talnodex.convertible.extra;

import android.content.Context;

import com.talnodex.dao.config.ConfigConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 附加隐藏字段方法工厂的实现
 */
public class ExtraFuncFactoryImpl implements ExtraFuncFactory {
	@Override
	public ExtraFunc createFunc(String type, String content, Context context) {
		ExtraFunc extraFunc = null;
		List<String> list = null;

		// type must be non-null, since equals is called on it.
		if (type.equals("6")) {
			// 经销商
			list = new ArrayList<String>();
			list.add("v30_md_distributor.location");
			list.add("v30_md_distributor.code");

			extraFunc = new LocationExtraFunc(list, context, ConfigConstant.getAddLocation());
		} else if (type.equals("5")) {
			// 客户
			list = new ArrayList<String>();
			list.add("v30_md_customer.location");
			list.add("v30_md_customer.code");

			extraFunc = new LocationExtraFunc(list, context, ConfigConstant.getAddLocation());
		} else if (type.equals("8800")) {
			// 工作计划
			list = new ArrayList<String>();
			list.add("v30_bd_work_plan.code");
			list.add("v30_bd_work_plan.category");

			extraFunc = new ExtraWorkPlanFunc(list, context, content);
		}
		return extraFunc;
	}

	@Override
	public ExtraFunc createFuncWithList(String type, String content, List<String> list,
			Context context) {
		ExtraFunc extraFunc = null;

		if (type.equals("8800")) {
			extraFunc = new ExtraWorkPlanFunc(list, context, content);
		} else if (type.equals("29")) {
			// 拜访编号
			for (String str : list) {
				extraFunc = new ExtraVisitCodeFunc(str, context);
			}
		}
		return extraFunc;
	}
}
