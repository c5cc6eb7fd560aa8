package mobi.zendanix.gamecenter.download.core;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lower-case hex digits: file names for downloads and cached images, and the
 * signing-certificate digest of installed games.
 */
public class MD5 {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/** Digest of the string's UTF-8 bytes. */
	public static String hexdigest(String str) {
		try {
			return hexdigest(str.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String hexdigest(byte[] bytes) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
			char[] chars = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				chars[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
				chars[i * 2 + 1] = HEX[digest[i] & 0x0f];
			}
			return new String(chars);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
