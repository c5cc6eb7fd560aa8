/*
 * Keeps the app's download list and running tasks, and drives each download from queueing through
 * completion, install and uninstall. init must run before any other call, because it loads the
 * saved list from the database and creates the pool, the task list, the sound and the WIFI queue.
 * downloadList holds one DownloadInfo per URL, and the URL is the key in every lookup; taskList
 * holds the SingleBreakpointDownload objects that report back through onDownload. State changes
 * are broadcast to the UI, the whole list is written to the database on a throttle, and statistics
 * events go through a second helper. Games chosen for WIFI wait in a separate queue until
 * wifiTaskChange.
 */
package mobi.zendanix.gamecenter.download.manager;

import android.content.Context;
import android.media.SoundPool;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import mobi.zendanix.gamecenter.app.Constants;
import mobi.zendanix.gamecenter.db.DownloadOpenHelper;
import mobi.zendanix.gamecenter.db.DownloadStatisticsOpenHelper;
import mobi.zendanix.gamecenter.db.object.DownloadInfo;
import mobi.zendanix.gamecenter.download.core.DownloadBroadcastUitl;
import mobi.zendanix.gamecenter.download.core.DownloadConfig;
import mobi.zendanix.gamecenter.download.core.DownloadDebug;
import mobi.zendanix.gamecenter.download.core.DownloadListener;
import mobi.zendanix.gamecenter.download.core.DownloadPool;
import mobi.zendanix.gamecenter.download.core.SingleBreakpointDownload;
import mobi.zendanix.gamecenter.download.helper.AppUtil;
import mobi.zendanix.gamecenter.lib.MyApplication;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.util.AppSet;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;
import mobi.zendanix.wanjingyou.common.util.LocalStorageMain;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

/**
 * 功能描述：下载管理器
 */
public class DownloadManager implements DownloadListener {

    private static DownloadManager instance;

    public final static String IS_HAS_NEW_GAME_DOWMLOAD = "is_has_new_game_dowmload";
    /**
     * oldTime throttles progress broadcasts and oldDBTime throttles list saves; both start at 0,
     * so the first event passes both checks.
     */
    private long oldTime;
    private long oldDBTime;

    private Context context;
    /**
     * Holds the last event seen in onDownload; nothing here reads it.
     */
    private DownloadInfo downloadInfo;
    /**下载池*/
    private DownloadPool downloadPool;
    /**下载任务记录*/
    private LinkedList<SingleBreakpointDownload> taskList;

    /**
     * One entry per download URL, newest first; getDownloadList returns this same object, so
     * callers see the in-place updates.
     */
    private List<DownloadInfo> downloadList;
    private DownloadOpenHelper downloadOpenHelper;
    private DownloadStatisticsOpenHelper openHelper;

    private SoundPool soundPool;

    /** WIFI环境下下载队列*/
    private List<GameInfo> wifiDownloadList;

    /**
     * Created lazily without synchronization; the empty constructor leaves every field null until
     * init runs.
     */
    public static DownloadManager getInstance() {
        if (instance == null) instance = new DownloadManager();
        return instance;
    }

    /** The manager the application set up; the context is not needed once it is. */
    public static DownloadManager getInstance(Context context) {
        return getInstance();
    }

    private DownloadManager() {

    }

    public void init(Context context) {
        this.context = context;
        downloadPool = DownloadPool.getInstance();
        taskList = new LinkedList<SingleBreakpointDownload>();
        downloadList = new LinkedList<DownloadInfo>();
        downloadOpenHelper = new DownloadOpenHelper(context);
        // Replaces the empty list created just above with the rows loaded from the database.
        downloadList = downloadOpenHelper.getData(false);
        openHelper = new DownloadStatisticsOpenHelper(context);

        try {
            // If construction fails, soundPool stays null and downloadFinish skips the sound.
            soundPool = new SoundPool(5, 1, 5);
            soundPool.load(context, R.raw.finish, 1);
        } catch (Exception e) {
            DebugSetting.printException(e);
        }
        wifiDownloadList = new ArrayList<GameInfo>();
    }

    public void addTask(GameInfo gameInfo) {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setAppId(gameInfo.getAppId());
        downloadInfo.setAppName(gameInfo.getAppName());
        downloadInfo.setPackageName(gameInfo.getPackageName());
        downloadInfo.setIconPath(gameInfo.getIconUrl());
        downloadInfo.setType(gameInfo.getTaxonomyName());
        downloadInfo.setPath(gameInfo.getDownloadUrl());
        downloadInfo.setVersionCode(gameInfo.getVersionCode());
        downloadInfo.setVersionName(gameInfo.getVersionName());
        downloadInfo.setComment(gameInfo.getComment());
        if (AppUtil.checkAppExist(context, gameInfo.getPackageName())){
            downloadInfo.setClassify(102);
        }else {
            downloadInfo.setClassify(101);
        }
        addTask(downloadInfo);

    }

    /**
     * 功能描述：用于添加下载任务
     *
     * @param downloadInfo
     */
    public void addTask(DownloadInfo downloadInfo) {
        if (StringUtil.isEmpty(downloadInfo.getPath())) {
            ToastUtil.showShortToast(context, "异常，下载路径为空！");
            return;
        }
        // The code is set to 5 before the duplicate check, so the caller's object changes even
        // when no task is created.
        downloadInfo.setCode(5);
        // A URL already listed with code 1 or 2 is not queued again; a URL with no entry, or with
        // any other code, gets a fresh task.
        if (isEnable(downloadInfo.getPath())) {
            SingleBreakpointDownload task = new SingleBreakpointDownload(context, downloadInfo, this);
            downloadPool.addTask(task);
            taskList.add(task);
            addPath(downloadInfo);

            LocalStorageMain.getInstance(context).putBoolean(IS_HAS_NEW_GAME_DOWMLOAD, true);
        } else {
            // For a blocked URL, the matching task still in taskList is started again instead; if
            // stopTask already removed it, nothing restarts.
            for (SingleBreakpointDownload task : taskList) {
                if (downloadInfo.getPath().equals(task.getPath())) {
                    task.start();
                    break;
                }
            }
            DownloadDebug.e("已经在下载池了");
        }
    }

    /**
     * 功能描述：停止下载任务
     */
    public void stopTask(String path) {
        if (!StringUtil.isEmpty(path)) {
            SingleBreakpointDownload deleteTask = null;
            // The loop stops at the first match, so only one task per URL is stopped and removed.
            for (SingleBreakpointDownload task : taskList) {
                if (path.equals(task.getPath())) {
                    task.stop();//停止任务 ，但是还没有销毁任务 从队列中删除
                    deleteTask = task;
                    break;
                }
            }
            if (deleteTask != null) taskList.remove(deleteTask);
            for (DownloadInfo info : downloadList) {
                if (path.equals(info.getPath())) {
                    // The list entry gets code 4 and is broadcast so the UI shows it stopped; the
                    // database row catches up on the next throttled save in onDownload.
                    info.setCode(4);
                    DownloadBroadcastUitl.sendDownloadInfoBroadcast(context, info);
                    break;
                }
            }
        } else {
            ToastUtil.showShortToast(context, "异常，下载路径为空！");
        }
    }

    public void deleteTask(String path) {
        if (StringUtil.isEmpty(path)) {
            DebugSetting.toLog("deleteTask path null");
        } else {
            // The task is asked to stop before its database row, list entry and file are removed.
            stopTask(path);
            downloadOpenHelper.delete(path);
            removeDownloadInfo(path);
            DownloadConfig.deleteFile(path);
        }
    }

    public void installSucceed(String packageName) {
        DownloadInfo downloadInfo = null;
        for (DownloadInfo info : downloadList) {
            // A null packageName throws here.
            if (packageName.equals(info.getPackageName())) {
                downloadInfo = info;
                break;
            }
        }

        if (downloadInfo != null) {
            DownloadInfo data = downloadOpenHelper.selectOne(packageName);
            if (data != null) {
                DebugSetting.toLog("安装：" + data);
                // The database row is marked 7, while the list entry and the downloaded file are
                // removed.
                downloadOpenHelper.updateCode(7, downloadInfo.getPath());
                saveDB(data, Constants.statistics.INSTALL);
                data.setCode(7);
            }
            removeDownloadInfo(downloadInfo.getPath());
            DownloadConfig.deleteFile(downloadInfo.getPath());
        }

        // The broadcast is sent even when no entry matched, and in that case it carries null.
        DownloadBroadcastUitl.sendDownloadInfoBroadcast(context, downloadInfo);
    }

    public void removedSucceed(String packageName) {
        // When no database row exists, a blank DownloadInfo is used so the uninstall broadcast
        // still carries the package name and code 8.
        DownloadInfo downloadInfo = downloadOpenHelper.selectOne(packageName);
        if (downloadInfo != null) {
            DebugSetting.toLog("下载数据存在");
            saveDB(downloadInfo, Constants.statistics.UNINSTALL);
        } else {
            downloadInfo = new DownloadInfo();
        }
        DebugSetting.toLog("删除");
        downloadOpenHelper.deleteForPackageName(packageName);
        downloadInfo.setPackageName(packageName);
        downloadInfo.setCode(8);
        DownloadBroadcastUitl.sendDownloadInfoBroadcast(context, downloadInfo);
    }

    @Override
    public void onDownload(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
        // The list entry is updated first so that the broadcasts and the periodic save below see
        // the new code and sizes.
        updatePath(downloadInfo);
        switch (downloadInfo.getCode()) {
            case 1:
                downloadFinish(downloadInfo);
                saveDB(downloadInfo, Constants.statistics.FINISH);
                DownloadBroadcastUitl.sendDownloadInfoBroadcast(context, downloadInfo);
                break;
            case 3:
                saveDB(downloadInfo, Constants.statistics.ERROR);
                break;
        }

        long time = System.currentTimeMillis();
        // Progress broadcasts are limited to one per spaceTime. For example, with spaceTime 1000
        // and events 400 ms and 1100 ms after the last send, only the second event is sent.
        if (time - oldTime > DownloadConfig.spaceTime) {
            oldTime = time;
            // A finished event was already broadcast above; returning here also skips the database
            // save below for that event.
            if (downloadInfo.getCode() == 1) return;
            DownloadBroadcastUitl.sendDownloadInfoBroadcast(context, downloadInfo);

        }

        // The whole list is saved at most once every two intervals, so progress held only in
        // memory can lag the database by that long.
        if (time - oldDBTime > DownloadConfig.spaceTime * 2) {
            oldDBTime = time;
            for (DownloadInfo info : downloadList) {
                downloadOpenHelper.saveOrUpdate(info);
            }
        }

    }

    private void updatePath(DownloadInfo downloadInfo) {
        for (DownloadInfo info : downloadList) {
            if (downloadInfo.getPath().equals(info.getPath())) {
                info.setCode(downloadInfo.getCode());
                // Zero sizes are ignored, so an event without sizes does not erase the sizes
                // already known; speed is always copied.
                if (downloadInfo.getDownloadSize() != 0) info.setDownloadSize(downloadInfo.getDownloadSize());
                if (downloadInfo.getTotalSize() != 0) info.setTotalSize(downloadInfo.getTotalSize());
                info.setSpeed(downloadInfo.getSpeed());
                break;
            }
        }
    }

    private void saveDB(DownloadInfo downloadInfo, int eventType) {
        openHelper.save(downloadInfo.getAppId(), "", eventType, downloadInfo.getPath());
    }

    /**下载完成*/
    private void downloadFinish(DownloadInfo downloadInfo) {

        // Both settings are read at completion, so a change applies to the next download that
        // finishes.
        if (AppSet.getInstance(MyApplication.getInstance()).ifFinishSound()) {
            if (soundPool != null) {
                try {
                    soundPool.play(1, 1, 1, 0, 0, 1);
                } catch (Exception e) {
                    DebugSetting.printException(e);
                }
            }
        }
        if (AppSet.getInstance(MyApplication.getInstance()).ifNoticeInstall()) {
            // installTask shows a toast instead of installing when the apk file is missing, but
            // the AUTO_INSTALL statistic is saved either way.
            installTask(downloadInfo.getPath());
            saveDB(downloadInfo, Constants.statistics.AUTO_INSTALL);
        }
    }

    private boolean isEnable(String path) {
        boolean enable = true;
        for (DownloadInfo info : downloadList) {
            if (path.equals(info.getPath())) {//已经有了
                // Only codes 1 and 2 block; a URL listed with any other code can be queued again.
                if (info.getCode() == 1 || info.getCode() == 2) {
                    enable = false;
                    break;
                }
            }
        }
        return enable;
    }

    private void addPath(DownloadInfo downloadInfo) {
        boolean is = false;
        for (DownloadInfo info : downloadList) {
            // An existing entry is reused, keeping its sizes, instead of adding a second entry for
            // the same URL.
            if (downloadInfo.getPath().equals(info.getPath())) {//已经有了
                info.setCode(5);
                is = true;
                DownloadBroadcastUitl.sendDownloadInfoBroadcast(context, info);
                break;
            }
        }

        if (!is) {
            downloadInfo.setCode(5);
            // A new entry is written to the database at once; progress updates wait for the
            // throttled save.
            downloadOpenHelper.saveOrUpdate(downloadInfo);
            DebugSetting.toLog(" downloadList.add(0,downloadInfo); " + downloadInfo);
            downloadList.add(0, downloadInfo);
            DownloadBroadcastUitl.sendDownloadInfoBroadcast(context, downloadInfo);
        }
    }

    private boolean removeDownloadInfo(String path) {
        boolean is = false;
        for (DownloadInfo info : downloadList) {
            if (path.equals(info.getPath())) {
                is = downloadList.remove(info);
                break;
            }
        }
        return is;
    }

    public List<DownloadInfo> getDownloadList() {
        return downloadList;
    }

    /** The download tasks not yet installed, newest first: the list the manager keeps up to date. */
    public List<DownloadInfo> getDownloadTasks() {
        return downloadList;
    }

    public List<DownloadInfo> reGetDownloadList() {
        // Clears and refills the same list object, so references that callers already hold stay
        // current.
        downloadList.clear();
        downloadList.addAll(downloadOpenHelper.getData(false));
        return downloadList;
    }

    public int getCode(String path) {
        // Returns -1 when the URL is not in the list.
        int code = -1;
        for (DownloadInfo info : downloadList) {
            if (path.equals(info.getPath())) {
                code = info.getCode();
                break;
            }
        }
        return code;
    }

    public DownloadInfo getDownloadInfo(String path) {
        DebugSetting.toLog("getDownloadInfo path " + path);
        if (path != null) {
            Iterator<DownloadInfo> iterator = downloadList.iterator();
            while (iterator.hasNext()) {
                DownloadInfo info = iterator.next();
                if (path.equals(info.getPath())) {
                    return info;
                }
            }
        }
        return null;
    }

    public boolean canDownload() {
        // Allows a start while fewer than two entries have code 2: one such entry leaves size at 1
        // and returns true, while two leave 0 and return false.
        int size = 2;
        for (DownloadInfo info : downloadList) {
            if (info.getCode() == 2) {
                size--;
            }
        }
        return size > 0;
    }

    public void stopAll() {

    }

    /**
     * 功能描述：安装
     *
     * @param path
     */
    public void installTask(String path) {
        if (StringUtil.isEmpty(path)) {
            ToastUtil.showShortToast(context, "异常，下载路径为空！");
        } else {
            String pakPath = DownloadConfig.getApkNameFilePath(path);
            // The apk location is derived from the download URL by DownloadConfig.
            File file = new File(pakPath);

            if (file.exists()) {
                AppUtil.install(context, pakPath);
            } else {
                ToastUtil.showShortToast(context, "未找到apk");
            }
        }
    }

    public void addWifiTask(GameInfo gameInfo) {

        boolean isHas = false;
        if (gameInfo != null) {
            // A game already in the queue is matched by download URL, and the user is told so
            // instead of a second copy being added.
            for (GameInfo info : wifiDownloadList) {
                if (info.getDownloadUrl().equals(gameInfo.getDownloadUrl())) isHas = true;
            }
        }
        if (isHas) {
            ToastUtil.showShortToast(context, "已经加入WIFI下载等待队列");
        } else {
            wifiDownloadList.add(gameInfo);
            ToastUtil.showShortToast(context, "加入WIFI下载等待队列成功");
        }
    }

    public void wifiTaskChange() {
        // Each waiting game goes through addTask, which skips URLs already listed with code 1 or
        // 2, and the queue is emptied afterward.
        if (wifiDownloadList != null && wifiDownloadList.size() > 0) {
            int count = wifiDownloadList.size();
            for (GameInfo gameInfo : wifiDownloadList) {
                addTask(gameInfo);
            }
            wifiDownloadList.clear();
            DebugSetting.toLog("切换到WIFI，开始下载，一共有" + count + "个游戏下载");
        } else {
            DebugSetting.toLog("没有WIFI下载");
        }
    }


}
