/*
 * Treats null and "" as empty; a string of spaces counts as non-empty.
 */
package com.talnodex.util;

public class StringUtil2 {
	public static boolean isEmpty(String str){
		if("".equals(str) || str==null){
			return true;
		}else{
			return false;
		}
	}
}
