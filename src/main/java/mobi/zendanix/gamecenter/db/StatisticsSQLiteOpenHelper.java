/*
 * Creates the gameInfoDB.db database at version 1 with two statistics tables, one for download
 * events and one for page views.
 */
package mobi.zendanix.gamecenter.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 创建为了存储游戏信息的数据库帮助类
 * 
 * 
 */
public class StatisticsSQLiteOpenHelper extends SQLiteOpenHelper {

	private final static String DB_NAME = "gameInfoDB.db";
	private final static int VERSION = 1;

	public StatisticsSQLiteOpenHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// onCreate runs only when the database file does not yet exist; app_id is required for
		// download rows but may be null for page-view rows.
		String down_sql = "create table DownLoadStatistics(_id INTEGER primary key autoincrement,"
				+ "app_id INTEGER not null,"
				+ "device_code text,"
				+ "version_code INTEGER,"
				+ "src_view_code text,"
				+ "login_account text,"
				+ "act_datetime text,"
				+ "act_date text,"
				+ "referer INTEGER,"
				+ "reason text," + "state text" + ");";
		db.execSQL(down_sql);

		String page_sql = "create table PageLookStatistics(_id INTEGER primary key autoincrement,"
				+ "app_id INTEGER,"
				+ "device_code text,"
				+ "version_code INTEGER,"
				+ "src_view_code text,"
				+ "login_account text,"
				+ "act_datetime text,"
				+ "act_date text,"
				+ "event_type INTEGER,"
				+ "referer INTEGER,"
				+ "view_code text"
				+ ");";
		db.execSQL(page_sql);
	}

	/**
	 * Nothing happens on upgrade, so raising VERSION leaves existing tables and columns unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
