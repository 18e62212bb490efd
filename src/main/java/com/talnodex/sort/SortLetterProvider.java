package com.talnodex.sort;

/**
 * 实现此接口的模型可被分组
 *
 */
public interface SortLetterProvider {
	/**
	 * 提供最外层key的字符串
	 * @return 字符串
	 */
	public String getSortLetter();
}
