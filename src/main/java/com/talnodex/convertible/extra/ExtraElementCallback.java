/*
 * Receives the element maps built by ExtraFunc implementations, together with b, n and s.
 */
package com.talnodex.convertible.extra;

import java.util.List;
import java.util.Map;

/**
 * @description 附加元素的回调函数
 */
public interface ExtraElementCallback {
	void onElements(List<Map> list, boolean b, int n, String s);
}
