/*
 * Keeps one encrypted session row per login account in SQLite and serves it through query and
 * update on the session URI, with a second URI that only refreshes the report time. Account and
 * session id are encrypted with the device id from LocalStorageMain, so every lookup first
 * encrypts the plain account the same way. Credentials are checked against UserInfoUtil.getUser();
 * query receives them as "account,password" in sortOrder, while update receives them in the
 * ContentValues. The db field is shared: query and update reopen it on every call, and
 * insertNewRow writes through whatever update last assigned.
 */
package mobi.zendanix.gamecenter.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.List;
import java.util.Map;

import mobi.zendanix.gamecenter.sdk.crypto.AES;
import mobi.zendanix.gamecenter.sdk.crypto.Crypto;
import mobi.zendanix.gamecenter.sdk.util.UserInfoUtil;
import mobi.zendanix.wanjingyou.common.util.LocalStorageMain;
import mobi.zendanix.wanjingyou.common.util.StringUtil;

public class SessionContentProvider extends ContentProvider {
	
	private static final int SESSION= 1;
	private static final int SESSION_REPORT= 2;
	/**
	 * Columns that every session query returns; session_id comes back still encrypted.
	 */
	private String[] ALLNAMES ={ProviderConst.LOGIN_ACCOUNT,ProviderConst.SESSION_ID,ProviderConst.UPDATE_TIME,ProviderConst.REPORT_TIME};
	
	/**
	 * Unknown URIs reach the default branch and throw IllegalArgumentException, though query only
	 * gets there after its credential checks pass.
	 */
	private static UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
	static{
		matcher.addURI(ProviderConst.AUTHORITY_USER_INFO, ProviderConst.PATH_SESSION, SESSION);
		matcher.addURI(ProviderConst.AUTHORITY_USER_INFO, ProviderConst.PATH_SESSION_REPORT, SESSION_REPORT);
	}
	
	private UserInfoDBHelper helper;
	private SQLiteDatabase db;
	private static final String DB_NAME = "userinfo.db";

	// 默认汇率
	public static final float RATE = 1.0f;
	/**
	 * Greatest allowed gap in seconds between the last report and now before query withholds a
	 * session last updated on an earlier day.
	 */
	public static final int MAX_REPORT_DIST_TIME = 660;//上报时间到现在的最大间隔，单位:  s
	
	/**
	 * Delete returns 0 and getType and insert return null; rows are created only inside update
	 * through insertNewRow.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	// ContentProvider初步建立
	@Override
	public boolean onCreate() {
		// Only builds the helper; the database is opened later, in query and update.
		helper = new UserInfoDBHelper(getContext(), DB_NAME);
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		// sortOrder carries the credentials, so without it there is nothing to check and null is
		// returned.
		if(sortOrder == null){
			return null;
		}
		Crypto crypto = new AES();
		LocalStorageMain lsm = LocalStorageMain.getInstance(getContext());
		String deviceId = lsm.getString(ProviderConst.DEVICE_ID, "");
		if(StringUtil.isEmpty(deviceId)){
			return null;
		}
		
		// sortOrder 传入 "账号,密码"
		String[] prarams = sortOrder.split(",");
		String loginAccount,password;
		// Input with fewer than two comma-separated parts returns null; parts after the second are
		// ignored, so "acct,pw,x" yields account acct and password pw.
		if(prarams.length < 2){
			return null;
		}else{
			loginAccount = prarams[0];
			password = prarams[1];
		}
		
		if(!checkUserInfo(loginAccount,password)){
			return null;
		}
		
		db = helper.getReadableDatabase();
		
		switch (matcher.match(uri)) {
		case SESSION:
			// Current time in epoch seconds, the unit that update writes into update_time and
			// report_time.
			long curTime = (int) (System.currentTimeMillis() / 1000);
			String whereClause = "1=2";
			String[] whereArgs = new String[1];
			// The account column holds ciphertext, so the plain account is encrypted with the
			// device id before matching; this depends on the same input always encrypting to the
			// same text.
			try {
				whereClause = ProviderConst.LOGIN_ACCOUNT + "=?";
				whereArgs[0] = crypto.encrypt(deviceId, loginAccount);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Projection, selection and selectionArgs from the caller play no part; the columns
			// are always ALLNAMES.
			cursor = db.query(UserInfoDBHelper.TABLE_SESSION_INFO, ALLNAMES,whereClause, whereArgs,null, null, null);
			
			// No row for this account yields null, and an empty cursor is closed before returning.
			if(cursor == null || !cursor.moveToFirst()){
				if(cursor != null)
					cursor.close();
				return null;
			}
			
			// 不是同一天更新时，检查上报时间是否超时
			int updateIndex = cursor.getColumnIndex(ProviderConst.UPDATE_TIME);
			long updateTime = cursor.getLong(updateIndex);
			// Dividing epoch seconds by 86400 gives the UTC day: update_time 100000 (day 1)
			// against now 180000 (day 2) differ, so with report_time 179500 the 500-second gap
			// passes, while 179000 gives 1000 > 660 and null.
			if(updateTime / 86400L != curTime / 86400L){
				int reportIndex = cursor.getColumnIndex(ProviderConst.REPORT_TIME);
				long reportTime = cursor.getLong(reportIndex);
				if(curTime - reportTime > MAX_REPORT_DIST_TIME){
					cursor.close();
					return null;
				}
			}
			break;
		default:
			throw new IllegalArgumentException("Unknown Uri:" + uri);
		}
		// The open cursor belongs to the caller, who must close it.
		return cursor;
	}

	/**
	 * 根据内容类型更新数据库中的不同字段
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// With no values there are no credentials, so nothing is updated.
		if(values == null){
			return 0;
		}
		
		int updateNum = 0;
		
		Crypto crypto = new AES();
		LocalStorageMain lsm = LocalStorageMain.getInstance(getContext());
		String deviceId = lsm.getString(ProviderConst.DEVICE_ID, "");
		if(StringUtil.isEmpty(deviceId)){
			return 0;
		}
		
		String loginAccount = values.getAsString(ProviderConst.LOGIN_ACCOUNT);
		String password = values.getAsString(ProviderConst.PASSWORD);
		String sessionId = values.getAsString(ProviderConst.SESSION_ID);
		
		// Credentials and the session id are taken out of the caller's ContentValues, which is
		// changed in place.
		values.remove(ProviderConst.LOGIN_ACCOUNT);
		values.remove(ProviderConst.PASSWORD);
		values.remove(ProviderConst.SESSION_ID);
		
		// Epoch seconds, stored as both times so that query can compare days and the report gap.
		long nowTime = (int) (System.currentTimeMillis() / 1000);
		db = helper.getWritableDatabase();
		
		String whereClause = "1=2";
		String[] whereArgs = new String[1];
		try {
			whereClause = ProviderConst.LOGIN_ACCOUNT + "=?";
			whereArgs[0] = crypto.encrypt(deviceId, loginAccount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ContentValues cv = new ContentValues();
		switch (matcher.match(uri)) {
		case SESSION:
			Cursor c = null;
			if(!checkUserInfo(loginAccount,password)){
				return 0;
			}
			// When no row exists yet, insertNewRow creates one first so that the update below has
			// a row to change; a failed insert returns 0.
			c = db.query(UserInfoDBHelper.TABLE_SESSION_INFO, ALLNAMES, whereClause, whereArgs, null, null, null);
			if(c == null || !c.moveToFirst()){
				if(insertNewRow(loginAccount,sessionId) == -1){
					c.close();
					return 0;
				}
			}
			c.close();
			try {
				// Setting both times to now lets query return the session for the rest of this UTC
				// day, and on later days only while the last report is at most 660 seconds old.
				cv.put(ProviderConst.UPDATE_TIME, nowTime);
				cv.put(ProviderConst.REPORT_TIME, nowTime);
				cv.put(ProviderConst.SESSION_ID, crypto.encrypt(deviceId, sessionId));
				// The count is at most 1 because login_account is unique in the table.
				updateNum = db.update(UserInfoDBHelper.TABLE_SESSION_INFO, cv, whereClause, whereArgs);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Refreshes only report_time on the row matched by account; the result is 0 when no row
		// matches.
		case SESSION_REPORT:
			try {
				cv.put(ProviderConst.REPORT_TIME, nowTime);
				updateNum = db.update(UserInfoDBHelper.TABLE_SESSION_INFO, cv, whereClause, whereArgs);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			throw new IllegalArgumentException("Unknow Uri" + uri);
		}
		return updateNum;
	}

	
	/**
	 * Inserts a row holding only the encrypted account and session id and leaves the times to the
	 * update that follows; returns the row id, or -1 when the device id is empty, encryption
	 * throws, or the insert fails.
	 */
	private long insertNewRow(String loginAccount,String sessionId) {
		LocalStorageMain lsm = LocalStorageMain.getInstance(getContext());
		String deviceId = lsm.getString(ProviderConst.DEVICE_ID, "");
		if(StringUtil.isEmpty(deviceId)){
			return -1;
		}
		Crypto crypto = new AES();
		long inserId = -1;
		ContentValues cv = new ContentValues();
		try {
			cv.put(ProviderConst.LOGIN_ACCOUNT, crypto.encrypt(deviceId, loginAccount));
			cv.put(ProviderConst.SESSION_ID, crypto.encrypt(deviceId, sessionId));
			inserId = db.insert(UserInfoDBHelper.TABLE_SESSION_INFO, ProviderConst.ID, cv);
		} catch (Exception e) {
			e.printStackTrace();
		}
	    return inserId;
	}

	
	/** 
	 * 密码较正
	 */
	private boolean checkUserInfo(String loginAccount, String password) {
		// An empty account or password fails straight away, before the device id or user list is
		// read.
		if(StringUtil.isEmpty(loginAccount) || StringUtil.isEmpty(password)){
			return false;
		}
		LocalStorageMain lsm = LocalStorageMain.getInstance(getContext());
	    String deviceId = lsm.getString(ProviderConst.DEVICE_ID, "");
	    if(StringUtil.isEmpty(deviceId)){
	    	return false;
	    }
	    boolean isContains = false;
	    // Passes only when some entry's "name" and "password" both equal the given values; the
	    // first match returns true, and otherwise, including for an empty list, the result stays
	    // false.
	    List<Map<String, Object>> list = UserInfoUtil.getUser();
		for(int i = 0 ; i < list.size() ;i++){
			Map<String, Object> map = list.get(i);
			if(map.get("name").toString().equals(loginAccount)){
				if(map.get("password").toString().equals(password)){
					return true;
				}
			}
		}
		return isContains;
	}

}
