/*
 * Loads images into ImageViews from three tiers: an in-memory LruCache keyed by path, a disk file
 * named from the path's MD5 digest, and an HTTP download. Memory and file hits are decoded on the
 * calling thread and delivered to UIHandler as messages. Misses become NetImageRunnable tasks in a
 * LinkedList, and a looper thread moves each queued task into a fixed thread pool. A semaphore of
 * threadCount permits, taken by the looper thread and returned by each finished task, caps
 * concurrent downloads. Views are tagged with their path, so results for a view since bound to
 * another path are dropped.
 */
package mobi.zendanix.wanjingyou.common.http.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.common.http.base.HttpUtil;
import mobi.zendanix.wanjingyou.common.util.BitmapUtil;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;
import mobi.zendanix.wanjingyou.common.util.FileUtil;
import mobi.zendanix.wanjingyou.common.util.LocalStorageMain;
import mobi.zendanix.gamecenter.download.core.MD5;

public class ImageLoader {

	private static ImageLoader instance;
	/**
	 * These static settings are read once in init, so they only take effect if changed before the
	 * first getInstance; cacheFilePath is then replaced by the directory path FileUtil resolves.
	 */
	public static String cacheFilePath = "cache";// 图片缓存目录名字
	public static final String cacheFileSuffix = ".sm_img";// 文件后缀名
	public static int cacheSize = 0;// 读取到内存的缓存大小。默认为最大的1/8
	public static int threadCount = 8;// 请求图片的处理线程数。默认为8

	private Thread poolThread;// 用于和线程池（threadPool）通信的线程
	private Handler poolThreadHandler;
	private LruCache<String, Bitmap> lruCache;
	private ExecutorService threadPool;// 线程池
	/**
	 * Starts with no permits and gets one release once poolThreadHandler exists, so addTask can
	 * block until the looper thread has published its handler.
	 */
	private volatile Semaphore semaphore = new Semaphore(0);
	private volatile Semaphore poolSemaphore;
	private UIHandler uiHandler;// 更新UI的Handler
	private LinkedList<Runnable> tasks;// 任务队列

	private ImageLoader() {
		init();
	}

	/**
	 * 获取实例
	 */
	public static ImageLoader getInstance() {
		if (instance == null) {
			synchronized (ImageLoader.class) {
				if (instance == null) {
					instance = new ImageLoader();
				}
			}
		}
		return instance;
	}

	private void init() {
		// Looper thread: each message hands the oldest queued task to the pool, then takes a
		// permit. With threadCount 8, a ninth message waits in the looper queue until a running
		// task releases its permit.
		poolThread = new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				poolThreadHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						threadPool.execute(getTask());
						try {
							poolSemaphore.acquire();
						} catch (InterruptedException e) {
						}
					}
				};
				semaphore.release();
				Looper.loop();
			}
		};
		poolThread.start();

		// Example: a maxMemory of 268435456 bytes gives cacheSize 33554432.
		if (cacheSize == 0) {
			int maxMemory = (int) Runtime.getRuntime().maxMemory();
			cacheSize = maxMemory / 8;
		}
		lruCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Each entry weighs row bytes times height times 4; a 100x100 bitmap with 400
				// bytes per row counts as 400*100*4 = 160000 against cacheSize.
				return value.getRowBytes() * value.getHeight() * 4;
			}
		};

		threadPool = Executors.newFixedThreadPool(threadCount);
		poolSemaphore = new Semaphore(threadCount);
		tasks = new LinkedList<Runnable>();
		cacheFilePath = FileUtil.getFilePath(cacheFilePath);
	}

	public void displayImage(String path, ImageView imageView, int rid) {
		DisplayImageOptions options = new DisplayImageOptions();
		options.showImageOnLoading(rid);
		displayImage(path, imageView, options);
	}

	public void displayImage(String path, ImageView imageView,
			ImageLoadingListener loadingListener) {
		displayImage(path, imageView, null, loadingListener);
	}

	public void displayImage(String path, ImageView imageView,
			DisplayImageOptions options) {
		displayImage(path, imageView, options, null);
	}

	public void displayImage(String path, ImageView imageView) {
		displayImage(path, imageView, null, null);
	}

	public void displayImage(final String path, ImageView imageView,
			DisplayImageOptions options, ImageLoadingListener loadingListener) {
		// An empty path returns before any placeholder, tag or listener call.
		if (StringUtil.isEmpty(path)) {
			return;
		}
		if (imageView != null) {
			// With the "no pictures" setting on, only the placeholder is shown; the view is not
			// tagged and nothing is loaded.
			boolean isNopic = LocalStorageMain.getInstance(
					imageView.getContext()).getBoolean(
					"appsetkey_nopic_browse", false);
			if (isNopic) {
				imageOnLoading(imageView, options);
				return;
			}
		} else {
			return;
		}
		// The tag is set before any asynchronous work; UIHandler compares it to the holder's path
		// to drop results for a view that was rebound meanwhile.
		imageView.setTag(path);

		// Handler() binds to the current thread's Looper, so the first call must come from a
		// thread with a Looper, and all later results are delivered on that thread.
		if (uiHandler == null) {
			uiHandler = new UIHandler();
		}
		if (loadingListener != null) {
			loadingListener.onLoadingStarted(path, imageView);
		}
		ImgBeanHolder imgBeanHolder = new ImgBeanHolder();
		imgBeanHolder.imageView = imageView;
		imgBeanHolder.path = path;
		imgBeanHolder.loadingListener = loadingListener;
		imgBeanHolder.options = options;
		Bitmap bitmap = getBitmapFromLruCache(path);
		// Even a memory hit goes through a message, so the bitmap is set on a later pass of the UI
		// looper, not during this call.
		if (bitmap != null) {// 从内存缓存中获取图片
			DebugSetting.toLog("从内存获取");
			imgBeanHolder.bitmap = bitmap;
			imgBeanHolder.source = imgBeanHolder.MEMORY;
			setHandler(imgBeanHolder);
		} else {
			// 显示加载图片
			imageOnLoading(imageView, options);
			// The disk decode runs on the calling thread, sized to the view's target dimensions.
			ImageSize imageSize = getImageSize(imageView);
			bitmap = FileUtil.getBitmap(transitionPath(path), imageSize.width,
					imageSize.height);
			if (bitmap != null) {
				DebugSetting.toLog("从文件获取");
				addBitmapToLruCache(path, bitmap);// 把图片保存到内存缓存当中
				imgBeanHolder.bitmap = bitmap;
				imgBeanHolder.source = imgBeanHolder.FILE;
				setHandler(imgBeanHolder);
			} else {
				DebugSetting.toLog("从网络获取");
				addTask(new NetImageRunnable(imgBeanHolder));
			}
		}
	}

	private void setHandler(ImgBeanHolder imgBeanHolder) {
		Message message = Message.obtain();
		message.obj = imgBeanHolder;
		uiHandler.sendMessage(message);
	}

	private void imageOnLoading(ImageView imageView, DisplayImageOptions options) {
		if (options != null && options.getImageOnLoading() != -1) {
			BitmapUtil.setImageBitmap(imageView, options.getImageOnLoading());
		}
	}

	/**
	 * Synchronized together with getTask, so the LinkedList is never touched by two threads at
	 * once. One message is sent per added task, so each message removes exactly one task.
	 */
	private synchronized void addTask(Runnable runnable) {
		try {
			if (poolThreadHandler == null) {
				semaphore.acquire();
			}
		} catch (InterruptedException e) {
			// The interrupt flag is restored, then the wait continues uninterruptibly, because the
			// handler must exist before it is used below.
			Thread.currentThread().interrupt();
			semaphore.acquireUninterruptibly();
		}
		tasks.add(runnable);
		poolThreadHandler.sendEmptyMessage(0x110);
	}

	private synchronized Runnable getTask() {
		return tasks.removeFirst();
	}

	/**
	 * Returns null for an empty key, and also when the cache lookup throws.
	 */
	private Bitmap getBitmapFromLruCache(String key) {
		Bitmap bitmap = null;
		try {
			if (!StringUtil.isEmpty(key)) {
				bitmap = lruCache.get(key);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * An existing entry for the key is kept, and a null bitmap is ignored, so failed decodes are
	 * never cached.
	 */
	private void addBitmapToLruCache(String key, Bitmap bitmap) {
		try {
			if (getBitmapFromLruCache(key) == null) {
				if (bitmap != null)
					lruCache.put(key, bitmap);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fallback order for each side: the measured size unless WRAP_CONTENT, then the layout param,
	 * then ImageView's max field, then the screen size. Example: WRAP_CONTENT width gives 0, then
	 * -2, then 0 from the max field if unusable, then displayMetrics.widthPixels such as 1080.
	 */
	public ImageSize getImageSize(ImageView imageView) {
		ImageSize imageSize = new ImageSize();
		DisplayMetrics displayMetrics = imageView.getContext().getResources()
				.getDisplayMetrics();
		final ViewGroup.LayoutParams params = imageView.getLayoutParams();
		int width = 0;
		int height = 0;
		if (params != null) {
			width = params.width == ViewGroup.LayoutParams.WRAP_CONTENT ? 0
					: imageView.getWidth();
			height = params.height == ViewGroup.LayoutParams.WRAP_CONTENT ? 0
					: imageView.getHeight();
			if (width <= 0)
				width = params.width;
			if (height <= 0)
				height = params.height;
		}
		if (width <= 0)
			width = getImageViewFieldValue(imageView, "mMaxWidth");
		if (width <= 0)
			width = displayMetrics.widthPixels;
		if (height <= 0)
			height = getImageViewFieldValue(imageView, "mMaxHeight");
		if (height <= 0)
			height = displayMetrics.heightPixels;
		imageSize.width = width;
		imageSize.height = height;
		DebugSetting.toLog(imageSize.toString());
		return imageSize;
	}

	/**
	 * Reads the private ImageView field by reflection; a missing field, an access error, or a
	 * value not strictly between 0 and Integer.MAX_VALUE gives 0.
	 */
	private int getImageViewFieldValue(Object object, String fieldName) {
		int value = 0;
		try {
			Field field = ImageView.class.getDeclaredField(fieldName);
			field.setAccessible(true);
			int fieldValue = (Integer) field.get(object);
			if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
				value = fieldValue;
				Log.e("TAG", value + "");
			}
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Uses only memory and disk, never the network, decoding a disk miss at 100x100; the result
	 * can be null.
	 */
	public Bitmap getBitmap(String path) {
		Bitmap bitmap = getBitmapFromLruCache(path);
		if (bitmap == null) {
			bitmap = FileUtil.getBitmap(transitionPath(path), 100, 100);
			addBitmapToLruCache(path, bitmap);
		}
		return bitmap;
	}

	private String transitionPath(String path) {
		// Disk name is the cache directory string followed by the MD5 hex of the path and
		// ".sm_img", so the same path always maps to the same file.
		String filePath = cacheFilePath + MD5.hexdigest(path)
				+ ImageLoader.cacheFileSuffix;
		DebugSetting.toLog("文件图片路径 " + filePath);
		return filePath;
	}

	/**
	 * 此path是否已经缓存
	 */
	public boolean hasPath(String path) {
		// Checks only the disk copy, not the memory cache.
		File mFile = new File(transitionPath(path));
		return mFile.exists();
	}

	public Bitmap getBitmap(String path, ImageView imageView) {
		Bitmap bitmap = getBitmapFromLruCache(path);
		if (bitmap == null) {
			ImageSize imageSize = getImageSize(imageView);
			bitmap = FileUtil.getBitmap(transitionPath(path), imageSize.width,
					imageSize.height);
			addBitmapToLruCache(path, bitmap);
		}
		return bitmap;
	}

	private class ImgBeanHolder {
		public static final int MEMORY = 1;
		public static final int FILE = 2;
		public static final int NET = 3;
		Bitmap bitmap;
		ImageView imageView;
		String path;
		int source;
		ImageLoadingListener loadingListener;
		DisplayImageOptions options;
	}

	public class ImageSize {
		int width;
		int height;

		@Override
		public String toString() {
			return "ImageSize{" + "width=" + width + ", height=" + height + '}';
		}
	}

	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			ImgBeanHolder holder = (ImgBeanHolder) msg.obj;
			ImageView imageView = holder.imageView;
			Bitmap bm = holder.bitmap;
			String path = holder.path;
			ImageLoadingListener loadingListener = holder.loadingListener;
			// Stale results, where the view's tag no longer equals this path, are discarded
			// without calling the listener.
			if (imageView.getTag().toString().equals(path)) {
				if (imageView instanceof FadeImageView) {
					FadeImageView fadeImageView = (FadeImageView) imageView;
					fadeImageView.setImageBitmap(bm, path);
				} else {
					imageView.setImageBitmap(bm);
				}
				if (loadingListener != null) {
					loadingListener.onLoadingComplete(path, imageView, bm);
				}
			}
		}
	}

	private class NetImageRunnable implements Runnable {

		private ImgBeanHolder imgBeanHolder;

		public NetImageRunnable(ImgBeanHolder imgBeanHolder) {
			this.imgBeanHolder = imgBeanHolder;
		}

		@Override
		public void run() {
			// Runs on a pool thread; a successful download is stored in memory and on disk before
			// being posted to the view.
			Bitmap bitmap = HttpUtil.doGetBitmap(imgBeanHolder.path);
			if (bitmap != null) {
				addBitmapToLruCache(imgBeanHolder.path, bitmap);
				FileUtil.saveBitmap(transitionPath(imgBeanHolder.path), bitmap);
				imgBeanHolder.bitmap = bitmap;
				imgBeanHolder.source = imgBeanHolder.NET;
				setHandler(imgBeanHolder);
			} else if (imgBeanHolder.loadingListener != null) {
				// A failed download reaches onLoadingFailed on the UI handler's thread with a null
				// reason; with no listener it is silent.
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						imgBeanHolder.loadingListener.onLoadingFailed(
								imgBeanHolder.path, imgBeanHolder.imageView, null);
					}
				});
			}
			// 释放线程池名额，失败时也要释放
			poolSemaphore.release();
		}
	}

	/**
	 * Bypasses both caches and the pool, starting a new thread per call. The handler binds to the
	 * caller's Looper, and an exception during the download means the callback never runs.
	 */
	public void getNetBitmap(final String path,
			NetImageCallback netImageCallback) {
		final Handler handler = new NetImageHandle(path, netImageCallback);
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Bitmap bitmap = HttpUtil.doGetBitmap(path);
					Message message = new Message();
					message.obj = bitmap;
					handler.sendMessage(message);
					DebugSetting.toLog("HttpUtil doGetBitmap");
				} catch (Throwable throwable) {
					throwable.printStackTrace();
				}
			}
		}).start();
	}

	class NetImageHandle extends Handler {
		private String path;
		private NetImageCallback netImageCallback;

		public NetImageHandle(String path, NetImageCallback netImageCallback) {
			this.path = path;
			this.netImageCallback = netImageCallback;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bitmap bitmap = (Bitmap) msg.obj;
			// The callback runs first, then a non-null bitmap is written to disk on this handler's
			// thread; the memory cache is not filled.
			if (netImageCallback != null) {
				netImageCallback.getBitmap(path, bitmap);
			}
			if (bitmap != null) {
				FileUtil.saveBitmap(transitionPath(path), bitmap);
			}
		}
	}
}
