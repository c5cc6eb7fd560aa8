/*
 * Downloads one app update at a time with a single breakpoint download and installs the apk when
 * the download reports code 1. The singleton is built from the first context passed in. Its
 * isStart flag makes startTask ignore calls while a download is running, and both stopTask and
 * completion clear the flag. Download events are forwarded to an optional listener through the
 * handler, which is bound to the thread that first called getInstance.
 */
package mobi.zendanix.gamecenter.download.manager;

import android.content.Context;
import android.os.Handler;

import mobi.zendanix.gamecenter.db.object.DownloadInfo;
import mobi.zendanix.gamecenter.download.core.DownloadConfig;
import mobi.zendanix.gamecenter.download.core.DownloadListener;
import mobi.zendanix.gamecenter.download.core.SingleBreakpointDownload;
import mobi.zendanix.gamecenter.download.helper.AppUtil;

public class AppUpdateManager implements DownloadListener {
    private static AppUpdateManager instance;

    private Context context;
    private boolean isStart = false;
    private SingleBreakpointDownload singleBreakpointDownload;
    Handler handler;
    private DownloadListener downloadListener;

    /**
     * Not synchronized; once the instance exists, any context passed in later is ignored.
     */
    public static AppUpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppUpdateManager(context);
        }
        return instance;
    }

    private AppUpdateManager(Context context) {
        this.context = context;
        handler = new Handler();
    }

    public void startTask(String path) {
        if (!isStart) {
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setPath(path);
            singleBreakpointDownload = new SingleBreakpointDownload(context, downloadInfo, this);
            singleBreakpointDownload.start();
            new Thread(singleBreakpointDownload).start();
            isStart = true;
        }
    }

    public void stopTask() {
        if (singleBreakpointDownload != null) {
            singleBreakpointDownload.stop();
            isStart = false;
        }
    }

    @Override
    public void onDownload(final DownloadInfo downloadInfo) {
        // 下载完成后自动安装
        if (downloadInfo.getCode() == 1) {
            // The apk path comes from the download URL; after the install, isStart is cleared so
            // startTask can begin another download.
            AppUtil.install(context, DownloadConfig.getApkNameFilePath(downloadInfo.getPath()));
            isStart = false;
        }
        if (downloadListener != null) {
            // Posting moves the listener call onto the handler's thread, because download events
            // can arrive from the worker thread started in startTask.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    downloadListener.onDownload(downloadInfo);
                }
            });
        }
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }
}
