package mobi.zendanix.wanjingyou.common.util;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * A cache folder on disk with a size and entry limit. The files directly inside the folder are
 * the entries; when get() finds more than the limits allow, the least recently modified ones are
 * removed. Subfolders (e.g. a WebView cache placed inside) are left alone.
 */
public class ACache {

	private static final Map<String, ACache> instances = new HashMap<String, ACache>();

	private final File cacheDir;
	private final long maxSize;
	private final int maxCount;

	private ACache(File cacheDir, long maxSize, int maxCount) {
		this.cacheDir = cacheDir;
		this.maxSize = maxSize;
		this.maxCount = maxCount;
	}

	/**
	 * The cache for this folder (one instance per folder), creating the folder.
	 *
	 * @throws RuntimeException if the folder cannot be created
	 */
	public static synchronized ACache get(File cacheDir, long maxSize, int maxCount) {
		String key = cacheDir.getAbsolutePath();
		ACache cache = instances.get(key);
		if (cache == null) {
			if (!cacheDir.exists() && !cacheDir.mkdirs()) {
				throw new RuntimeException("can't make dirs in " + key);
			}
			cache = new ACache(cacheDir, maxSize, maxCount);
			instances.put(key, cache);
		}
		cache.trim();
		return cache;
	}

	private void trim() {
		File[] files = cacheDir.listFiles();
		if (files == null) {
			return;
		}
		long size = 0;
		int count = 0;
		for (File file : files) {
			if (file.isFile()) {
				size += file.length();
				count++;
			}
		}
		if (size <= maxSize && count <= maxCount) {
			return;
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				long diff = a.lastModified() - b.lastModified();
				return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
			}
		});
		for (File file : files) {
			if (size <= maxSize && count <= maxCount) {
				break;
			}
			if (file.isFile()) {
				long length = file.length();
				if (file.delete()) {
					size -= length;
					count--;
				}
			}
		}
	}

	/** The cache folder's absolute path (callers build paths inside it from this). */
	@Override
	public String toString() {
		return cacheDir.getAbsolutePath();
	}
}
