/*
 * Adds a JavaScript bridge to the inherited web screen, so page scripts can open a game's detail
 * page, launch an installed game, check whether a game is installed, or open phone binding. Bridge
 * calls arrive off the UI thread, so most actions are sent as messages to mHandler, which runs
 * them on the main thread. Game ids arrive as strings and are parsed, and any unparsable id
 * becomes 0.
 */
package mobi.zendanix.gamecenter.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import mobi.zendanix.gamecenter.app.AccountManager;
import mobi.zendanix.gamecenter.app.AppNavigator;
import mobi.zendanix.gamecenter.app.InstalledGameManager;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.impljs.BindPhone;
import mobi.zendanix.gamecenter.impljs.GameManager;
import mobi.zendanix.wanjingyou.common.util.ExceptionLogger;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;
import mobi.zendanix.wanjingyou.common.entity.GameInfo;
import mobi.zendanix.wanjingyou.common.entity.InstalledGame;

public class ScoreStoreWebActivity extends UserActionWebActivity implements
        BindPhone, GameManager {
    private static final int MSG_DOWNLOAD_GAME = 1100;
    private static final int MSG_START_GAME = 1101;
    private static final int MSG_RESERVED = 1102;
    private static final int MSG_BIND_PHONE = 1103;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same activity is registered under two names, so the page reaches every bridge method
        // through either name.
        webView.addJavascriptInterface(this, "WanjingyouGameManager");
        webView.addJavascriptInterface(this, "WanjingyouBindPhone");

    }

    /**
     * 下载(导航到)游戏
     */
    @Override
    @JavascriptInterface
    public void downloadGame(String appId) {
        Message msg = new Message();
        msg.what = MSG_DOWNLOAD_GAME;
        // The id is parsed on the bridge thread, so the handler gets a plain int in arg1.
        msg.arg1 = parseAppId(appId);
        mHandler.sendMessage(msg);
    }

    /**
     * 在主线程中启动游戏下载
     */
    private void startGameDownload(int appId) {
        GameInfo gameInfo = new GameInfo();
        gameInfo.setAppId(appId);
        AppNavigator.startGameDetail(this, gameInfo, "");
    }

    /**
     * 启动游戏
     */
    @Override
    @JavascriptInterface
    public void startGame(String appId) {
        Message msg = new Message();
        msg.what = MSG_START_GAME;
        msg.arg1 = parseAppId(appId);
        mHandler.sendMessage(msg);
    }

    /**
     * 在主线程中启动游戏
     */
    private void startInstalledGame(int appId) {
        // Installation is checked again through the id's string form. If the game is missing, this
        // falls back to the detail page, so a start request for an uninstalled game opens the page
        // it can be fetched from.
        if (isGameInstalled("" + appId)) {
            InstalledGameManager installedGamesData = InstalledGameManager
                    .getInstance(this);
            InstalledGame installedGame = installedGamesData.getInstalledGame(appId);
            installedGamesData.launchGame(installedGame, this);

        } else {
            startGameDownload(appId);
        }
    }

    /**
     * 判断游戏是否已经安装
     */
    @Override
    @JavascriptInterface
    public boolean isGameInstalled(String appId) {
        // Unlike the other bridge methods, this answers directly on the calling thread, with no
        // handler involved; it is true only if the installed-game manager has an entry for the id.
        InstalledGameManager installedGamesData = InstalledGameManager.getInstance(this);
        InstalledGame installedGame = installedGamesData
                .getInstalledGame(parseAppId(appId));
        return installedGame != null;
    }

    /**
     * Any parse failure returns 0, including null, "abc" or values beyond the int range; "42"
     * returns 42.
     */
    private int parseAppId(String appId) {
        int i = 0;
        try {
            i = Integer.parseInt(appId);
        } catch (Exception e) {
        }
        return i;
    }

    /**
     * 绑定手机号
     */
    @Override
    @JavascriptInterface
    public void bindPhone() {
        ExceptionLogger.debug("网页对用绑定手机接口");
        Message msg = new Message();
        msg.what = MSG_BIND_PHONE;
        mHandler.sendMessage(msg);
    }

    private void openBindPhone() {
        AccountManager gameCenter = AccountManager.getInstance(this);
        UserInfo user = gameCenter.getUserInfo();
        // A null user means nobody is logged in, so a message is shown instead of the binding
        // screen.
        if (user != null) {
            AppNavigator.startBindPhone(this, user);

        } else {
            ToastUtil.showMessage(this, "您未登录，无法前往绑定手机");
        }
    }


    /**
     * Created while the activity is constructed on the main thread, so it binds to the main looper
     * and handleMessage runs there.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DOWNLOAD_GAME:
                    int appId = msg.arg1;
                    startGameDownload(appId);
                    break;
                case MSG_START_GAME:
                    // This reuses the appId variable declared in the previous case, since both
                    // cases share one switch scope.
                    appId = msg.arg1;
                    startInstalledGame(appId);
                    break;
                case MSG_BIND_PHONE:
                    openBindPhone();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };
}
