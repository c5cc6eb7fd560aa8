package mobi.zendanix.wanjingyou.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files on external storage: folders given relative to the storage root, cached bitmaps and small
 * text files.
 */
public class FileUtil {

	/**
	 * Absolute folder for a path relative to the external storage root, created if needed and
	 * always ending with a separator. "zendanix/pkg/image" gives "/sdcard/zendanix/pkg/image/".
	 */
	public static String getFilePath(String relativePath) {
		File dir = getStorageFile(relativePath);
		if (!dir.exists() && !dir.mkdirs()) {
			DebugSetting.toLog("FileUtil cannot create " + dir);
		}
		String path = dir.getAbsolutePath();
		if (!path.endsWith(File.separator)) {
			path += File.separator;
		}
		return path;
	}

	/**
	 * Deletes every file below a folder relative to the storage root, in all its subfolders. The
	 * folders themselves stay, so paths handed out by getFilePath remain usable.
	 */
	public static void deleteAllFile(String relativePath) {
		deleteFiles(getStorageFile(relativePath));
	}

	private static void deleteFiles(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					deleteFiles(child);
				}
			}
		} else {
			deleteFileSafely(file);
		}
	}

	/**
	 * Renames the file before deleting it, so a new file created under the same name at once
	 * cannot clash with the one being removed. Returns whether the file is gone.
	 */
	public static boolean deleteFileSafely(File file) {
		if (file == null || !file.exists()) {
			return false;
		}
		File target = new File(file.getAbsolutePath() + "." + System.currentTimeMillis()
				+ ".del");
		if (file.renameTo(target)) {
			return target.delete();
		}
		return file.delete();
	}

	/**
	 * Decodes an image file, scaled down by a power of two so that it is not much larger than
	 * width x height. Returns null if the file does not exist or cannot be decoded.
	 */
	public static Bitmap getBitmap(String path, int width, int height) {
		if (StringUtil.isEmpty(path) || !new File(path).isFile()) {
			return null;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, options);
			options.inSampleSize = getSampleSize(options.outWidth, options.outHeight, width,
					height);
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			DebugSetting.toLog("FileUtil getBitmap " + e);
			return null;
		}
	}

	private static int getSampleSize(int outWidth, int outHeight, int width, int height) {
		int sampleSize = 1;
		if (outWidth <= 0 || outHeight <= 0 || width <= 0 || height <= 0) {
			return sampleSize;
		}
		while (outWidth / (sampleSize * 2) >= width && outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		return sampleSize;
	}

	/**
	 * Writes a bitmap to the given file (PNG if it has transparency, JPEG otherwise), creating
	 * the folder. Errors are logged.
	 */
	public static void saveBitmap(String path, Bitmap bitmap) {
		if (StringUtil.isEmpty(path) || bitmap == null) {
			return;
		}
		File file = new File(path);
		makeParent(file);
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			if (bitmap.hasAlpha()) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} else {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			out.flush();
		} catch (IOException e) {
			DebugSetting.toLog("FileUtil saveBitmap " + e);
		} finally {
			close(out);
		}
	}

	/**
	 * The whole file as UTF-8 text, or "" if it cannot be read.
	 */
	public static String readFileString(String path) {
		InputStream in = null;
		try {
			in = new FileInputStream(path);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			return bytes.toString("UTF-8");
		} catch (IOException e) {
			DebugSetting.toLog("FileUtil readFileString " + e);
			return "";
		} finally {
			close(in);
		}
	}

	/**
	 * Replaces the file's content with the text (UTF-8), creating the folder. Errors are logged.
	 */
	public static void saveFile(String content, String path) {
		File file = new File(path);
		makeParent(file);
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write((content == null ? "" : content).getBytes("UTF-8"));
			out.flush();
		} catch (IOException e) {
			DebugSetting.toLog("FileUtil saveFile " + e);
		} finally {
			close(out);
		}
	}

	private static File getStorageFile(String relativePath) {
		return new File(Environment.getExternalStorageDirectory(),
				relativePath == null ? "" : relativePath);
	}

	private static void makeParent(File file) {
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
	}

	private static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}
}
