package mobi.zendanix.wanjingyou.common.lib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * Catches exceptions that no thread handles, writes the stack trace with the app version and
 * the device model to a file in the app's "crash" folder and to the log, then hands the
 * exception on to the handler that was installed before, so the system still ends the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	/** Only the newest files are kept. */
	private static final int MAX_FILES = 10;

	private static CrashHandler instance;

	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static synchronized CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	/**
	 * Installs this handler as the default one. Calling it again keeps the handler found the
	 * first time.
	 */
	public void init(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			saveReport(thread, ex);
		} catch (Throwable t) {
			Log.e(TAG, "could not save the crash report", t);
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			// No earlier handler (not the case on a device): report the way the VM itself would.
			System.err.print("Exception in thread \"" + thread.getName() + "\" ");
			ex.printStackTrace();
		}
	}

	private void saveReport(Thread thread, Throwable ex) throws Exception {
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		printWriter.println("time=" + time);
		printWriter.println("thread=" + thread.getName());
		if (context != null) {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			printWriter.println("versionName=" + info.versionName);
			printWriter.println("versionCode=" + info.versionCode);
		}
		printWriter.println("model=" + Build.MODEL);
		printWriter.println("sdk=" + Build.VERSION.SDK_INT);
		printWriter.println();
		ex.printStackTrace(printWriter);
		printWriter.close();
		String report = writer.toString();
		Log.e(TAG, report);

		if (context == null) {
			return;
		}
		File dir = new File(context.getFilesDir(), "crash");
		if (!dir.exists() && !dir.mkdirs()) {
			return;
		}
		String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date())
				+ ".log";
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		try {
			out.write(report.getBytes("UTF-8"));
		} finally {
			out.close();
		}
		trim(dir);
	}

	/** Deletes the oldest reports beyond MAX_FILES. */
	private void trim(File dir) {
		File[] files = dir.listFiles();
		if (files == null || files.length <= MAX_FILES) {
			return;
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return a.getName().compareTo(b.getName());
			}
		});
		for (int i = 0; i < files.length - MAX_FILES; i++) {
			files[i].delete();
		}
	}
}
