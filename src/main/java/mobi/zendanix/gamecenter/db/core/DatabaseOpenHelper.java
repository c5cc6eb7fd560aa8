/*
 * Defines the app's SQLite database file and builds its schema through SQLiteOpenHelper. onCreate
 * creates six tables from annotated entity classes using SQLHelper.createSql. onUpgrade drops all
 * six tables when the old version is below 13, then recreates them, so their stored rows are lost
 * on such an upgrade. Raising VERSION makes existing installs run onUpgrade the next time the
 * database is opened.
 */
package mobi.zendanix.gamecenter.db.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import mobi.zendanix.gamecenter.db.object.AppActivityInfo;
import mobi.zendanix.gamecenter.db.object.DownloadInfo;
import mobi.zendanix.gamecenter.db.object.DownloadStatisticsInfo;
import mobi.zendanix.gamecenter.db.object.GameCollectInfo;
import mobi.zendanix.gamecenter.db.object.KeywordInfo;
import mobi.zendanix.gamecenter.db.object.ViewStatisticsInfo;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

public class DatabaseOpenHelper extends SQLiteOpenHelper {
    private static final String DBNAME = "wanjingyou.db";

    /**
     * When this is raised, the threshold in onUpgrade must be raised too for changed tables to be
     * rebuilt. Otherwise onCreate keeps the existing tables with their old columns.
     */
    private static final int VERSION = 13;// 数据库版本

    protected Context context;

    public DatabaseOpenHelper(Context context) {
        super(context, DBNAME, null, VERSION);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQLHelper.createSql(DownloadInfo.class));
        db.execSQL(SQLHelper.createSql(GameCollectInfo.class));
        db.execSQL(SQLHelper.createSql(DownloadStatisticsInfo.class));
        db.execSQL(SQLHelper.createSql(AppActivityInfo.class));
        db.execSQL(SQLHelper.createSql(KeywordInfo.class));
        db.execSQL(SQLHelper.createSql(ViewStatisticsInfo.class));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DebugSetting.toLog("oldVersion " + oldVersion + " newVersion "
                + newVersion);
        // Only databases older than version 13 are wiped. createSql uses IF NOT EXISTS, so any
        // table that was not dropped survives the onCreate call below unchanged.
        if (oldVersion < 13) {
            db.execSQL(SQLHelper.dropSql(DownloadInfo.class));
            db.execSQL(SQLHelper.dropSql(GameCollectInfo.class));
            db.execSQL(SQLHelper.dropSql(DownloadStatisticsInfo.class));
            db.execSQL(SQLHelper.dropSql(AppActivityInfo.class));
            db.execSQL(SQLHelper.dropSql(KeywordInfo.class));
            db.execSQL(SQLHelper.dropSql(ViewStatisticsInfo.class));
        }
        // Runs on every upgrade path, so dropped or newly added tables exist afterwards.
        onCreate(db);
    }

}
