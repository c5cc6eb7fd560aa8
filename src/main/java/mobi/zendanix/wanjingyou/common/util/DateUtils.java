/*
 * Converts between second-based Unix timestamps, millisecond times and date strings with
 * SimpleDateFormat in the default time zone, and renders elapsed time as relative Chinese labels.
 * Methods that take seconds multiply by 1000 before formatting, and parsed results are divided by
 * 1000.
 */
package mobi.zendanix.wanjingyou.common.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期相关的工具类
 */
public class DateUtils {

	/**
	 * 时间戳转时间字符串
	 * 
	 * @param timeStamp
	 * @param formatStr
	 * @return
	 */
	public static String timeStamp2Date(long timeStamp, String formatStr) {
		// Non-positive timestamps yield an empty string rather than a formatted epoch date.
		if(timeStamp <= 0){
			return "";
		}
		if (formatStr == null || formatStr.isEmpty()) {
			formatStr = DATATIME_FORMAT;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
		return sdf.format(new Date(timeStamp * 1000));
	}

	/**
	 * 时间字符串转时间戳
	 * 
	 * @param dateStr
	 * @param formatStr
	 * @return
	 */
	public static long date2TimeStamp(String dateStr, String formatStr) {
		// -1 is returned whenever construction or parsing throws, including for null or malformed
		// input.
		long l = -1;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
			l = sdf.parse(dateStr).getTime() / 1000;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return l;
	}

	/**
	 * 获取当前时间戳
	 * 
	 * @return
	 */
	public static long getTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * 将时间戳截取为当天日期（{@link #DATA_FORMAT}）对应的时间戳
	 * 
	 * @param timeStamp
	 * @return
	 */
	public static long changeDataStamp(long timeStamp) {
		// Truncates to local midnight by formatting to yyyy-MM-dd and parsing back. A timestamp of
		// 0 or below formats to "", which fails to parse, so the result is -1.
		String date = timeStamp2Date(timeStamp, DATA_FORMAT);
		return date2TimeStamp(date, DATA_FORMAT);
	}

	/**
	 * 获取昨天的日期.格式：yyyy-MM-dd
	 * 
	 * @return
	 */
	public static String getYestoryDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, -1);
		SimpleDateFormat sdf = new SimpleDateFormat(DATA_FORMAT);
		return sdf.format(calendar.getTime());
	}

	public static String getTodayDate() {
		SimpleDateFormat sdf = new SimpleDateFormat(DATA_FORMAT);
		return sdf.format(new Date());
	}

	public static String getTime(long timeStamp) {
		String time = null;
		SimpleDateFormat sdf = new SimpleDateFormat(DATATIME_FORMAT);
		String dateTime = sdf.format(timeStamp * 1000);
		// DATATIME_FORMAT puts a single space between date and time, so split[1] is the HH:mm:ss
		// part.
		String[] split = dateTime.split("\\s");
		if (split.length > 1) {
			time = split[1];
		}
		return time;
	}

	public static String DATA_FORMAT = "yyyy-MM-dd";

	public static String DATATIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 将long型的unix时间戳格式化
	 * 
	 * @param longDate
	 *            long型的unix时戳
	 * @return String型日期
	 */
	public static String convertTimeToFormat(long longDate) {
		String result = "";
		long now = System.currentTimeMillis() / 1000;
		long distance = now - longDate;

		// Thresholds are in seconds: 60, 3600, 86400, 30 days (2592000) and 360 days (31104000).
		// For example, a distance of 7500 gives 7500/3600 = 2, "2小时前". Negative distances, that is
		// future timestamps, fall through to "刚刚".
		if (distance < 60 && distance >= 0) {
			result = "刚刚";
		} else if (distance >= 60 && distance < 3600) {// 一小时之内
			result = distance / 60 +"分钟前";
		} else if (distance >= 3600 && distance < 86400) {// 一天已内
			result = distance / 3600 +"小时前";
		} else if (distance >= 86400 && distance < 2592000) {// 一个月以内
			result = distance / 3600 / 24 +"天前";
		} else if (distance >= 2592000 && distance < 31104000) {// 一年以内（30天）
			// Months count as 30 days and years as twelve such months, so 40 days ago prints
			// "1个月前".
			result = distance / 3600 / 24 / 30 +"个月前";
		} else if (distance >= 31104000) {// 一年以上
			result = distance / 3600 / 24 / 30 / 12 +"年前";
		} else {
			result = "刚刚";
		}

		return result;
	}
	
	
	/**
	 * 计算unix时间戳距今的分钟数
	 * 
	 * @param longDate
	 *            long型的unix时戳
	 * @return 距今的分钟数
	 */
	public static String timeStampToFormat(long longDate) {
		long now = System.currentTimeMillis() / 1000;
		long distance = now - longDate;
		// Integer division truncates, so 119 seconds gives "1". Future timestamps give zero or
		// negative counts.
		return distance/60+"";
	}

	public static int getYear() {
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.YEAR);
	}

	/**
	 * 
	 * @param time
	 * @param format
	 *            yyyy-MM-dd HH:mm:ss
	 * @return
	 */
	public static String formatDate(long time, String format) {
		// Here time is already in milliseconds; the second-based wrappers below multiply by 1000
		// first.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(time);
	}

	/**
	 * 格式化成{@link #DATA_FORMAT}
	 * @param time
	 * @return
	 */
	public static String formatDate(long time) {
		return formatDate(time, DATA_FORMAT);
	}
	/**
	 * 格式化成{@link #DATATIME_FORMAT}
	 * @param time
	 * @return
	 */
	public static String formatDateTime(long time) {
		return formatDate(time, DATATIME_FORMAT);
	}
	/**
	 * 将秒为单位的时间戳转换成毫秒级的时间戳.转化成{@link #DATA_FORMAT}格式
	 * @param time
	 * @return
	 */
	public static String secondFormatDate(long time) {
		return formatDate(time * 1000);
	}
	/**
	 * 将秒为单位的时间戳转换成毫秒级的时间戳.转化成{@link #DATATIME_FORMAT}格式
	 * @param time
	 * @return
	 */
	public static String secondFormatDateTime(long time) {
		return formatDateTime(time * 1000);
	}
	
	public static String formatDate() {
		return formatDate(System.currentTimeMillis());
	}
	
	public static String formatDateTime() {
		return formatDateTime(System.currentTimeMillis());
	}

	/**
	 * Prints the current timestamp, its date and the midnight timestamp from changeDataStamp for a
	 * manual check.
	 */
	public static void main(String[] args) {
		long timeStamp = DateUtils.getTimeStamp();
		long dataStamp = changeDataStamp(timeStamp);

		System.out.println("timeStamp " + timeStamp);
		String date = timeStamp2Date(timeStamp, DATA_FORMAT);
		System.out.println("changeDataStamp data " + date);
		System.out.println("dataStamp " + dataStamp);
	}

}
