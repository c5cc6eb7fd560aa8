/*
 * Creates the userinfo SQLite schema: a single session_info table with an autoincrement id, a
 * unique login account, a session id and two integer times. onUpgrade leaves the schema unchanged
 * between versions.
 */
package mobi.zendanix.gamecenter.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserInfoDBHelper extends SQLiteOpenHelper{

	public static final String TABLE_SESSION_INFO = "session_info";
	public static final String TABLE_PACKAGE_INFO = "package_info";
	
	public UserInfoDBHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	/**
	 * Uses version 1 and the default cursor factory.
	 */
	public UserInfoDBHelper(Context context, String name) {
		this(context, name, 1);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The unique constraint on login_account keeps one row per encrypted account, which the
		// provider relies on when it looks up and updates by account.
		String sql_session_info = "create table "
				+ TABLE_SESSION_INFO + "(" 
				+ ProviderConst.ID + " integer primary key autoincrement,"
				+ ProviderConst.LOGIN_ACCOUNT + " varchar unique," 
				+ ProviderConst.SESSION_ID + " varchar,"
				+ ProviderConst.UPDATE_TIME + " integer,"
				+ ProviderConst.REPORT_TIME + " integer)";
		
		db.execSQL(sql_session_info);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
