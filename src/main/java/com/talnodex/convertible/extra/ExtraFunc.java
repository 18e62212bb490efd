package com.talnodex.convertible.extra;

/**
 * @description 附加隐藏字段接口
 */
public interface ExtraFunc {
	/**
	 * 添加附加元素的接口函数
	 */
	public void addExtraElement(ExtraElementCallback cb);
}
