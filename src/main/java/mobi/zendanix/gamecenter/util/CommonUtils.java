package mobi.zendanix.gamecenter.util;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import mobi.zendanix.wanjingyou.common.util.DebugSetting;
import mobi.zendanix.wanjingyou.common.util.DateUtils;
import mobi.zendanix.wanjingyou.common.util.StringUtil;

/**
 * Storage and date helpers of the other version.
 */
public class CommonUtils {

	/** Folder below the app's cache path (UtilMethod.getCachePath) that holds its downloaded images. */
	private static final String IMAGE_FOLDER = "images";

	/** Makes sure the app's image folder exists before images are shown or saved. */
	public static void init(Context context) {
		getFolder(context);
	}

	/** Path of a file of the given name in the app's image folder. */
	public static String getFilePath(Context context, String fileName) {
		return new File(getFolder(context), fileName).getAbsolutePath();
	}

	/** The date in the given SimpleDateFormat pattern; an empty pattern gives "yyyy-MM-dd". */
	public static String getDateString(Date date, String pattern) {
		if (StringUtil.isEmpty(pattern)) {
			pattern = DateUtils.DATA_FORMAT;
		}
		return new SimpleDateFormat(pattern).format(date);
	}

	private static File getFolder(Context context) {
		File folder = new File(UtilMethod.getCachePath(context), IMAGE_FOLDER);
		if (!folder.exists() && !folder.mkdirs()) {
			DebugSetting.toLog("CommonUtils cannot create " + folder);
		}
		return folder;
	}
}
