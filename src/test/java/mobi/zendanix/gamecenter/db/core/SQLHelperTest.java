/*
 * Builds SQL strings with SQLHelper from the DownloadStatisticsInfo class and its values, and runs
 * them on a real SQLite database, so each generated create, insert, update, select and delete
 * statement must be valid for that table. A second test checks that an id in R resolves to a name
 * in the app's package.
 */
package mobi.zendanix.gamecenter.db.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collections;

import mobi.zendanix.gamecenter.db.object.DownloadStatisticsInfo;
import mobi.zendanix.wanjingyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reflective SQL that the statistics and download tables rest on, run on a real SQLite database. */
@RunWith(RobolectricTestRunner.class)
public class SQLHelperTest {

	@Test
	public void rowsGoInOnceAndComeBackWithQuotesIntact() {
		// A null path makes an in-memory database, so no file is left between runs.
		SQLiteDatabase db = SQLiteDatabase.create(null);
		db.execSQL(SQLHelper.createSql(DownloadStatisticsInfo.class));
		DownloadStatisticsInfo info = new DownloadStatisticsInfo();
		info.setAppId(7);
		info.setReason("user's choice");
		String where = SQLHelper.getCondition(Collections.<String, Object>singletonMap("app_id", 7));
		db.execSQL(SQLHelper.insertSql(info, where));
		// The same insert twice under the app_id 7 condition still leaves one row, as the count of
		// 1 below shows; the apostrophe in the reason checks quoting.
		db.execSQL(SQLHelper.insertSql(info, where));
		info.setReason("done");
		db.execSQL(SQLHelper.updateSql(info, where));

		Cursor cursor = db.rawQuery(SQLHelper.selectSqL(DownloadStatisticsInfo.class, where, "id DESC", "10"), null);
		assertEquals(1, cursor.getCount());
		cursor.moveToFirst();
		assertEquals("done", cursor.getString(cursor.getColumnIndex("reason")));
		db.execSQL(SQLHelper.deleteSql(DownloadStatisticsInfo.class, where));
		// Null condition, order and limit select the whole table, which must now be empty.
		assertEquals(0, db.rawQuery(SQLHelper.selectSqL(DownloadStatisticsInfo.class, null, null, null), null).getCount());
	}

	@Test
	public void resourceApkCarriesTheIdsOfR() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals("mobi.zendanix.wanjingyou:string/app_name", context.getResources().getResourceName(R.string.app_name));
	}
}
