/*
 * Turns a tap on a game's download button into an action chosen by the action code the caller set:
 * start or resume, pause, install, or launch the game. Callers set the game, the code, the
 * position and the view source before the click arrives. Setting the game also fixes the download
 * URL, which is the key for the task and for the statistics row. Start and resume go through
 * netJudgeDownload, which checks the network type and may ask the user on a mobile network before
 * queuing through the shared DownloadManager. Each case writes a statistics event, except a launch
 * of an app already recorded as activated.
 */
package mobi.zendanix.gamecenter.download.helper;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import mobi.zendanix.gamecenter.activity.view.CheckTextView;
import mobi.zendanix.gamecenter.app.Constants;
import mobi.zendanix.gamecenter.db.AppActivityOpenHelper;
import mobi.zendanix.gamecenter.db.DownloadStatisticsOpenHelper;
import mobi.zendanix.gamecenter.dialog.BaseDialog;
import mobi.zendanix.gamecenter.dialog.NoticeDialog;
import mobi.zendanix.gamecenter.download.manager.DownloadManager;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;
import mobi.zendanix.wanjingyou.common.util.LocalStorageMain;
import mobi.zendanix.wanjingyou.common.util.NetworkUtil;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

/**
 * 功能：游戏列表点击事件，下载操作辅助;3G/4G/2G环境下下载游戏
 */
public class DownloadBtnOnClick implements View.OnClickListener {
    /**
     * Preference key. Its value defaults to true when unset, and true means the mobile-network
     * notice is shown before a download; the dialog's checkbox stores the negation of its
     * selection here.
     */
    public static final String IS_NEED_NET_JUDGE_NOTICE = "IS_NEED_NET_JUDGE_NOTICE";//是否需要网路提醒
    /**
     * 动作码，需要外部调用方赋值
     */
    private int code = -1;
    /**
     * Only logged on click; nothing else in this listener reads it.
     */
    private int position = -1;

    private GameInfo gameInfo;
    private Context context;
    /**
     * Download URL copied from the game in setGameInfo; DownloadManager uses it to find the task,
     * and the statistics row records it.
     */
    private String path;
    private DownloadStatisticsOpenHelper openHelper;
    private AppActivityOpenHelper appActivityOpenHelper;
    private ViewSource viewSource;

    /**
     * Both database helpers are created once per listener, from the same context that is used for
     * toasts and dialogs.
     */
    public DownloadBtnOnClick(Context context) {
        this.context = context;
        openHelper = new DownloadStatisticsOpenHelper(context);
        appActivityOpenHelper = new AppActivityOpenHelper(context);
    }

    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
        // The URL is read only at this moment, so a later change to the game's URL is not seen; a
        // null gameInfo throws here.
        this.path = gameInfo.getDownloadUrl();
    }

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setViewSource(ViewSource viewSource) {
        this.viewSource = viewSource;
    }


    public String getPath() {
        return path;
    }

    @Override
    public void onClick(View view) {

        DebugSetting.toLog("position:" + position);
        // Codes 3, 4 and 9 resume, 2 and 5 pause, 1 installs the saved apk and 7 launches the
        // installed game; any other value, including the initial -1, starts a new download.
        switch (code) {
            case 3:
            case 4:
                netJudgeDownload();
                // The statistic is written as soon as netJudgeDownload returns, whether the
                // download began, was refused for lack of network, or is still waiting on the
                // dialog.
                saveDB(Constants.statistics.CONTINUE);
                break;
            case 5:
                DownloadManager.getInstance().stopTask(path);
                ToastUtil.showShortToast(context, "暂停下载");
                saveDB(Constants.statistics.STOP);
                break;
            case 7:
                AppUtil.runApp(context, gameInfo.getPackageName());
                // Activation is counted once per app id: the id is saved on the first launch, so
                // later launches skip both the statistic and the save.
                if (!appActivityOpenHelper.has(gameInfo.getAppId())) {
                    saveDB(Constants.statistics.ACTIVATE);
                    /** 记录该应用的AppId、PackageName和名称 */
                    appActivityOpenHelper.save(gameInfo.getAppId(), gameInfo.getPackageName(), gameInfo.getAppName());
                }
                break;
            case 9:
                netJudgeDownload();
                saveDB(Constants.statistics.CONTINUE);
                break;
            case 2:
                DebugSetting.toLog("暂停下载..." + path);
                DownloadManager.getInstance().stopTask(path);
                ToastUtil.showShortToast(context, "暂停下载");
                saveDB(Constants.statistics.STOP);
                break;
            case 1:
                DownloadManager.getInstance().installTask(path);
                saveDB(Constants.statistics.MANUAL_INSTALL);
                break;
            default://初始化状态
                netJudgeDownload();
                saveDB(Constants.statistics.START);
                break;
        }

    }

    private void netJudgeDownload() {
        // Type 0 refuses, 1 downloads at once, 2 (the mobile case named in the dialog text) may
        // ask first, and any other value downloads without asking.
        switch (NetworkUtil.getNetworkType(context)) {
            case 0:
                ToastUtil.showShortToast(context, "网络不可用，启动下载失败");
                break;
            case 1:
                stratDownload();
                break;
            case 2:
                // Defaults to true, so the notice keeps appearing until the user opts out.
                boolean is = LocalStorageMain.getInstance(context).getBoolean(IS_NEED_NET_JUDGE_NOTICE, true);
                if (!is) {
                    stratDownload();
                } else {
                    NoticeDialog noticeDialog = new NoticeDialog(context, "温馨提示",
                            "您目前处于2G/3G/4G网络，继续下载将产生流量费用，是否继续下载？", "下次不在提醒");
                    noticeDialog.setButtonText("WIFI自动下载", "继续下载");
                    noticeDialog.setOnSelectChang(new CheckTextView.OnSelectChange() {
                        @Override
                        public void onChange(View view, boolean isSelect) {
                            // Ticking the box stores false, so the next click on a mobile network
                            // downloads without the dialog.
                            LocalStorageMain.getInstance(context).putBoolean(IS_NEED_NET_JUDGE_NOTICE, !isSelect);
                        }
                    });
                    noticeDialog.setOnDialogClickListener(new BaseDialog.OnDialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog, int position) {
                            // Button 0 puts the game in the WIFI queue, which
                            // DownloadManager.wifiTaskChange later turns into tasks; button 1
                            // downloads now over mobile data.
                            if (position == 0) {
                                DownloadManager.getInstance().addWifiTask(gameInfo);
                                DebugSetting.toLog("加入wifi下载 " + gameInfo.getDownloadUrl());
                            } else if (position == 1) {
                                stratDownload();
                            }
                        }
                    });
                    noticeDialog.show();
                }
                break;
            default:
                stratDownload();
                break;
        }
    }

    private void stratDownload() {
        DebugSetting.e("下载PATH:" + path);
        // If the URL is already listed with code 1 or 2, addTask creates no new task and restarts
        // the existing one instead.
        DownloadManager.getInstance().addTask(gameInfo);
        // canDownload allows a start while fewer than two list entries have code 2; otherwise the
        // user is told the task is waiting.
        if (DownloadManager.getInstance().canDownload()) {
            ToastUtil.showShortToast(context, "已经加入下载队列");
        } else {
            ToastUtil.showShortToast(context, "等待下载");
        }
    }

    private void saveDB(int eventType) {
        // viewSource must be set before any click, because its controlId is read here without a
        // null check.
        openHelper.save(gameInfo.getAppId(), viewSource.controlId, eventType, path);
    }
}
