package mobi.zendanix.wanjingyou.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * String checks and the small HTML snippets (coloured and underlined text) that callers pass to
 * Html.fromHtml.
 */
public class StringUtil {

	/** Orange used for highlighted numbers and codes, the same orange as the font tags elsewhere. */
	private static final String ORANGE = "#FF9900";

	/**
	 * Symbols that are not ordinary sentence punctuation: markup and escape characters, and signs
	 * that have no place in a nickname, signature or comment.
	 */
	private static final Pattern SPECIAL_SYMBOLS = Pattern
			.compile("[`~@#$%^&*=+|\\\\{}\\[\\]<>/￥…【】]");

	/**
	 * True for null and for the empty string. Blank text is not empty; callers trim first where
	 * they need to.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * Wraps text in a font tag, e.g. getColorText("#999999", "a") gives
	 * {@code <font color="#999999">a</font>}.
	 */
	public static String getColorText(String color, String text) {
		return "<font color=\"" + color + "\">" + text + "</font>";
	}

	public static String getOrangeText(String text) {
		return getColorText(ORANGE, text);
	}

	public static String getOrangeText(int number) {
		return getOrangeText(String.valueOf(number));
	}

	/** Wraps text (which may already hold tags) in an underline tag. */
	public static String getUnderlineText(String text) {
		return "<u>" + text + "</u>";
	}

	/**
	 * True if the text holds a character the user may not enter: a special symbol (see
	 * SPECIAL_SYMBOLS), a control character other than line breaks and tabs, or a character
	 * outside the basic plane such as an emoji.
	 */
	public static boolean ifHasSpecialLetter(String str) {
		if (isEmpty(str)) {
			return false;
		}
		if (SPECIAL_SYMBOLS.matcher(str).find()) {
			return true;
		}
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (Character.isSurrogate(c)) {
				return true;
			}
			if (Character.isISOControl(c) && c != '\n' && c != '\r' && c != '\t') {
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds a URL query string, "key1=value1&key2=value2", with keys and values URL-encoded in
	 * UTF-8. Entries whose value is null are left out; a null or empty map gives "".
	 */
	public static String mapToString(Map<String, Object> map) {
		StringBuilder builder = new StringBuilder();
		if (map == null) {
			return "";
		}
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			if (entry.getKey() == null || entry.getValue() == null) {
				continue;
			}
			if (builder.length() > 0) {
				builder.append('&');
			}
			builder.append(encode(entry.getKey())).append('=')
					.append(encode(String.valueOf(entry.getValue())));
		}
		return builder.toString();
	}

	private static String encode(String str) {
		try {
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}
}
