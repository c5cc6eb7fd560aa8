package com.veldezo.zendanix.sdk.util;

import java.security.SecureRandom;

/**
 * Random values for identifiers that cannot be read from the device.
 */
public class RandomUtil {

	private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Returns a string of the given length made of digits and ASCII letters. A length of 0 or
	 * less gives "".
	 */
	public static String getRandomString(int length) {
		StringBuilder sb = new StringBuilder(length > 0 ? length : 0);
		for (int i = 0; i < length; i++) {
			sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
