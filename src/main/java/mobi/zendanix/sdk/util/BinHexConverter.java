package mobi.zendanix.sdk.util;

/**
 * Converts between bytes and hexadecimal text.
 */
public class BinHexConverter {

	/**
	 * "0aFF" gives {0x0a, (byte) 0xff}. Throws IllegalArgumentException for null, an odd length
	 * or a character that is not a hex digit.
	 */
	public static byte[] hex2Bin(String hex) {
		if (hex == null || hex.length() % 2 != 0) {
			throw new IllegalArgumentException("hex text must have an even length");
		}
		byte[] result = new byte[hex.length() / 2];
		for (int i = 0; i < result.length; i++) {
			int high = Character.digit(hex.charAt(i * 2), 16);
			int low = Character.digit(hex.charAt(i * 2 + 1), 16);
			if (high < 0 || low < 0) {
				throw new IllegalArgumentException("not a hex digit at " + (i * 2));
			}
			result[i] = (byte) ((high << 4) | low);
		}
		return result;
	}
}
