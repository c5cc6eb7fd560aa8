package mobi.zendanix.gamecenter.db.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * One shared DatabaseOpenHelper for the whole process. Every get...Database call must be paired
 * with one close(); the database is really closed only when the last user has closed it, so a
 * helper on the download thread and one on the main thread never close it under each other.
 */
public class DatabaseManager {

	private static DatabaseManager instance;

	private final DatabaseOpenHelper openHelper;

	/** Number of get...Database calls not yet matched by close(). */
	private int openCount;

	private DatabaseManager(Context context) {
		openHelper = new DatabaseOpenHelper(context);
	}

	public static synchronized DatabaseManager getInstance(Context context) {
		if (instance == null) {
			Context appContext = context.getApplicationContext();
			instance = new DatabaseManager(appContext != null ? appContext : context);
		}
		return instance;
	}

	/**
	 * The application context the database was opened with.
	 */
	public Context getContext() {
		return openHelper.getContext();
	}

	public synchronized SQLiteDatabase getWritableDatabase() {
		SQLiteDatabase database = openHelper.getWritableDatabase();
		openCount++;
		return database;
	}

	public synchronized SQLiteDatabase getReadableDatabase() {
		SQLiteDatabase database = openHelper.getReadableDatabase();
		openCount++;
		return database;
	}

	/**
	 * Releases one use; the last release closes the database.
	 */
	public synchronized void close() {
		if (openCount > 0) {
			openCount--;
		}
		if (openCount == 0) {
			openHelper.close();
		}
	}
}
