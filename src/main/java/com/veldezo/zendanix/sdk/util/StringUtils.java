package com.veldezo.zendanix.sdk.util;

/**
 * String helpers of the payment SDK.
 */
public class StringUtils {

	/**
	 * True for null and for the empty string. Blank text such as " " is not empty.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
