package mobi.zendanix.wanjingyou.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Strings kept on disk by key, one file per key in a folder, so they last between starts.
 */
public class DataCache {

	private final File folder;

	public DataCache(File folder) {
		this.folder = folder;
		folder.mkdirs();
	}

	/** The string stored under key, null when there is none. */
	public String getAsString(String key) {
		File file = fileOf(key);
		if (!file.exists()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			try {
				byte[] bytes = new byte[(int) file.length()];
				int read = 0;
				while (read < bytes.length) {
					int n = in.read(bytes, read, bytes.length - read);
					if (n < 0) {
						break;
					}
					read += n;
				}
				return new String(bytes, 0, read, "UTF-8");
			} finally {
				in.close();
			}
		} catch (IOException e) {
			DebugSetting.printException(e);
			return null;
		}
	}

	public void put(String key, String value) {
		try {
			FileOutputStream out = new FileOutputStream(fileOf(key));
			try {
				out.write(value.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			DebugSetting.printException(e);
		}
	}

	public void remove(String key) {
		fileOf(key).delete();
	}

	private File fileOf(String key) {
		return new File(folder, String.valueOf(key.hashCode()));
	}
}
