package mobi.zendanix.gamecenter.sdk.util;

import mobi.zendanix.wanjingyou.common.util.StringUtil;

/**
 * Checks of text the user typed.
 */
public class TextUtil {

	public static boolean isEmpty(String text) {
		return StringUtil.isEmpty(text);
	}

	/** True if the text is an e-mail address (name@domain.tld). */
	public static boolean isEmail(String text) {
		return text != null && text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** True if the text holds only Chinese characters, letters and digits. */
	public static boolean isChineseLettersOrDigits(String text) {
		return text != null && text.matches("[\\u4e00-\\u9fa5A-Za-z0-9]+");
	}

	/** True if the text holds a character the user may not enter (StringUtil.ifHasSpecialLetter). */
	public static boolean containsIllegalChar(String text) {
		return StringUtil.ifHasSpecialLetter(text);
	}
}
