package com.talnodex.convertible.extra;

import android.content.Context;

import java.util.List;

/**
 * @description 附加隐藏字段方法工厂
 */
public interface ExtraFuncFactory {
	/**
	 * 创建ExtraFunc的方法
	 * 
	 * @param type
	 *            表单类型
	 * @param content
	 *            内容
	 * @param context
	 *            上下文环境
	 * @return ExtraFunc
	 */
	public ExtraFunc createFunc(String type, String content, Context context);

	/**
	 * 创建ExtraFunc的方法
	 * 
	 * @param type
	 *            表单类型
	 * @param content
	 *            内容
	 * @param list
	 *            附加字段列表
	 * @param context
	 *            上下文环境
	 * @return ExtraFunc
	 */
	public ExtraFunc createFuncWithList(String type, String content, List<String> list,
			Context context);
}
