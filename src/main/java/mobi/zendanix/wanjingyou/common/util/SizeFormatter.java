package mobi.zendanix.wanjingyou.common.util;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Text for sizes and dates shown in lists.
 */
public class SizeFormatter {

	/** 500 gives "500B", 1536 gives "1.5KB", 13107200 gives "12.5MB". */
	public static String format(long size) {
		DecimalFormat df = new DecimalFormat("0.0");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/** The date in the given SimpleDateFormat pattern, e.g. "yyyy-MM-dd". */
	public static String getDateString(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
