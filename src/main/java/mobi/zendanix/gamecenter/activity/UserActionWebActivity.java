/*
 * Hosts a web page and exposes this activity's @JavascriptInterface methods to the page's
 * JavaScript under five bridge names, all bound to the same object, so any annotated method can be
 * reached through any of the names. Calls from the page arrive on the WebView's bridge thread, so
 * most methods post their work to a Handler on the main thread. Only the methods that return a
 * value to the page (login info, install check, user data) run in place. Results go back to the
 * page by loading javascript: URLs that call named page functions, such as onLoginCallBack,
 * installCallBack and shareResultCallBack. A static instance reference is held from onCreate until
 * onDestroy.
 */
package mobi.zendanix.gamecenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import mobi.zendanix.gamecenter.app.Constants;
import mobi.zendanix.gamecenter.app.GameCenter;
import mobi.zendanix.gamecenter.app.WanjingyouPay;
import mobi.zendanix.gamecenter.callback.UserBindCallback;
import mobi.zendanix.gamecenter.dialog.ShareDialog;
import mobi.zendanix.gamecenter.dialog.WaitDialog;
import mobi.zendanix.gamecenter.download.core.PackageInterface;
import mobi.zendanix.gamecenter.download.helper.AppUtil;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.impljs.BindPhone;
import mobi.zendanix.gamecenter.impljs.GameManager;
import mobi.zendanix.gamecenter.impljs.InfoManager;
import mobi.zendanix.gamecenter.impljs.ShowActivity;
import mobi.zendanix.gamecenter.impljs.ShowGiftCenter;
import mobi.zendanix.gamecenter.impljs.StartLogin;
import mobi.zendanix.gamecenter.impljs.Utils;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.gamecenter.sdk.game.callback.LoginCallback;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.gamecenter.util.UtilMethod;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;
import mobi.zendanix.wanjingyou.common.util.NetworkUtil;
import mobi.zendanix.wanjingyou.common.util.ShareManager;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向网页的JavaScript提供登录、跳转、游戏管理等接口的WEB界面
 */
public class UserActionWebActivity extends WebActivity implements StartLogin, ShowActivity, BindPhone, GameManager, ShowGiftCenter, Utils, InfoManager {
    /**
     * Static reference to the live activity, set in onCreate and cleared in onDestroy; it is null
     * whenever no instance exists.
     */
    public static UserActionWebActivity instance = null;
    /**
     * Created along with the activity on the main thread, so posted runnables run on the UI
     * thread, where WebView, dialog and activity-start calls belong.
     */
    Handler handler = new Handler();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        webViewCanGoBack = false;
        // The whole object is registered under each of these five names, so every
        // @JavascriptInterface method below can be called through any one of them.
        webView.addJavascriptInterface(this, "WanjingyouLogin");
        webView.addJavascriptInterface(this, "WanjingyouAction");
        webView.addJavascriptInterface(this, "WanjingyouGameManager");
        webView.addJavascriptInterface(this, "WanjingyouBindPhone");
        webView.addJavascriptInterface(this, "WanjingyouShowGift");
        // This value is passed along with each screen opened from the page through AppHelper.
        viewSource = (StatisticsConstant.webPage);

        // Built once here and reused by showWaitDialog and closeWaitDialog; finish and onDestroy
        // dismiss it and set it to null, which the null checks in those two methods rely on.
        waitDialog = new WaitDialog(this, true);
    }


    private WaitDialog waitDialog;


    /**
     * Loads a URL on the UI thread, so the javascript: callbacks built in this class can be sent
     * from any thread.
     */
    public void loadUrlMain(final String url) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    // StartLogin start
    @Override
    @JavascriptInterface
    public void login() {
        DebugSetting.toLog("js login");
        // Waits 500 ms on the main thread before starting the login flow.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startLogin();
            }
        },500);

    }

    // 登录接口
    @Override
    @JavascriptInterface
    public String getLoginUserInfo() {
        // Runs on the bridge thread and returns straight to the page. When logged in, it returns a
        // JSON string with login_account and session_id; otherwise it returns null. A
        // JSONException is only printed, so the page may still receive a partly filled object.
        DebugSetting.toLog("js getLoginUserInfo");
        GameCenter gameCenter = GameCenter.getInstance(this);
        if (gameCenter.isLogin()) {
            JSONObject json = new JSONObject();
            try {
                json.put("login_account", gameCenter.getUserInfo().getLoginAccount());
                json.put("session_id", gameCenter.getUserInfo().getSessionId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            DebugSetting.toLog("js getLoginUserInfo = " + json.toString());
            return json.toString();
        }
        return null;
    }

    // StartLogin end

    @Override
    @JavascriptInterface
    public void logout() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                GameCenter.getInstance(UserActionWebActivity.this).logout();
            }
        });
    }

    /**
     * Needs a network connection, otherwise it only shows a toast. If not logged in, it opens the
     * login flow and reports the user to the page on success, while a failed login reports
     * nothing. If already logged in, the current user is reported at once.
     */
    private void startLogin() {
        GameCenter gameCenter = GameCenter.getInstance(this);
        if (NetworkUtil.isNetConnected(this)) {
            if (!gameCenter.isLogin()) {
                gameCenter.login(this, new LoginCallback() {

                    @Override
                    public void onLoginSuccess(UserInfo userInfo) {
                        callBackJs(userInfo);
                    }

                    @Override
                    public void onLoginFail(int errorCode, String errorMessage) {

                    }
                });
            } else {
                callBackJs(gameCenter.getUserInfo());
            }
        } else {
            ToastUtil.showShortToast(this, getString(R.string.no_network_notice));
        }
    }

    /**
     * Builds a call to the page's onLoginCallBack with four quoted string arguments: account,
     * session id, score and total icon. For account a, session s, score 5 and icons 3, the URL is
     * javascript:onLoginCallBack('a','s','5','3').
     */
    private void callBackJs(UserInfo userInfo) {
        String urlStr = "javascript:onLoginCallBack('" + userInfo.getLoginAccount() + "','"
                + userInfo.getSessionId() + "','" + userInfo.getScore() + "','" + userInfo.getTotalIcon()
                + "')";
        DebugSetting.toLog(getClass().getSimpleName() + " callBackJs=" + urlStr);
        try {
            loadUrlMain(urlStr);
        } catch (Exception e) {
            DebugSetting.printException(e);
        }

    }


    // ShowActivity start

    @Override
    @JavascriptInterface
    public void showNewGameRank() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Opens RankActivity with 0 as the extra argument; the no-argument showComment
                // opens the same activity with 1.
                AppHelper.showActivity(UserActionWebActivity.this, 0, RankActivity.class, viewSource);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void showGameManage() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AppHelper.showActivity(UserActionWebActivity.this, GameManagerActivity.class, viewSource);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void showSetPayPassword() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                setPayPassword();
            }
        });
    }

    /**
     * Chooses one of three paths from the SDK user. With no user, it shows a toast and starts
     * login with callbacks that do nothing. A user without a phone goes to BindPhoneActivity, with
     * is_jump_to_pay_pwd set to true. A user with a phone goes straight to
     * ModifyPayPasswordActivity.
     */
    private void setPayPassword() {
        GameSDK sdk = GameSDK.getInstance(UserActionWebActivity.this);
        UserInfo userInfo = sdk.getUserInfo();
        if (userInfo == null) {
            ToastUtil.showShortToast(this, "请先登录");
            AppHelper.startLogin(this, new LoginCallback() {
                @Override
                public void onLoginSuccess(UserInfo userInfo) {

                }

                @Override
                public void onLoginFail(int errorCode, String errorMessage) {
                }
            });
        } else if (StringUtil.isEmpty(userInfo.getPhone())) {
            ToastUtil.showShortToast(UserActionWebActivity.this, "请先绑定手机");
            Intent intent = new Intent(this, BindPhoneActivity.class);
            intent.putExtra("intent_type", Constants.intentTypes.BIND_PHONE);
            intent.putExtra("user_info", userInfo);
            intent.putExtra("is_jump_to_pay_pwd", true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(UserActionWebActivity.this,
                    ModifyPayPasswordActivity.class);
            intent.putExtra("user_info", userInfo);
            startActivity(intent);
        }
    }

    @Override
    @JavascriptInterface
    public void showPay() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Pay is started only when the SDK has a user; otherwise a not-logged-in toast is
                // shown.
                GameSDK sdk = GameSDK.getInstance();
                UserInfo userInfo = sdk.getUserInfo();
                if (userInfo != null) {
                    new WanjingyouPay().sdkPayWithCheck(
                            UserActionWebActivity.this, userInfo);
                } else {
                    ToastUtil.showShortToast(UserActionWebActivity.this,
                            getString(R.string.not_login));
                }
            }
        });
    }


    @Override
    @JavascriptInterface
    public void showComment() {
        DebugSetting.toLog("JS showComment 1 RankActivity");

        handler.post(new Runnable() {
            @Override
            public void run() {
                AppHelper.showActivity(UserActionWebActivity.this, 1, RankActivity.class, viewSource);
            }
        });

    }

    @Override
    @JavascriptInterface
    public void showComment(final String appId, final String versionName) {

        DebugSetting.toLog("JS showComment 1 RankActivity");
        handler.post(new Runnable() {
            @Override
            public void run() {
                GameInfo gameInfo = new GameInfo();
                gameInfo.setAppId(getAppIdFromStr(appId));
                gameInfo.setVersionName(versionName);
                AppHelper.showPublishCommentActivity(UserActionWebActivity.this, gameInfo, viewSource);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After the default handling, every activity result is passed on to ShareManager, so
        // results from share flows started through the share dialog reach it.
        super.onActivityResult(requestCode, resultCode, data);
        ShareManager shareManager = ShareManager.getInstance(UserActionWebActivity.this);
        shareManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @JavascriptInterface
    public void showUserInfo() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(
                        UserActionWebActivity.this,
                        MainActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void showGameInfo(final String appId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DebugSetting.toLog("showGameInfo appId " + appId);
                // Parses the app id and opens the game detail screen; a non-numeric id is passed
                // as 0.
                AppHelper.showGameInfoActivity(UserActionWebActivity.this, getAppIdFromStr(appId), viewSource);
            }
        });

    }

    @Override
    @JavascriptInterface
    public void showGiftInfo(final String appId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Opens the same detail screen as showGameInfo, but with 1 as an extra leading
                // argument.
                AppHelper.showGameInfoActivity(UserActionWebActivity.this, 1, getAppIdFromStr(appId), viewSource);
            }
        });

    }


    @Override
    @JavascriptInterface
    public void bindPhone() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AppHelper.showBindPhoneActivity(UserActionWebActivity.this);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void showGiftFind2() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // showGiftFind2 opens GiftCenterActivity, while showGiftFind opens the web score
                // screen.
                AppHelper.showActivity(UserActionWebActivity.this, GiftCenterActivity.class, viewSource);
            }
        });

    }


    // 点卷记录
    @Override
    @JavascriptInterface
    public void showVercher() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AppHelper.showActivity(UserActionWebActivity.this,
                        CouponActivity.class, viewSource);
            }
        });

    }

    /**
     * Public login entry point that is not exposed to the page. Unlike the private startLogin, it
     * skips the already-logged-in check and leaves result handling to the caller's callback.
     * Without a network it only shows a toast.
     */
    public void startLogin(LoginCallback loginCallback) {
        if (NetworkUtil.isNetConnected(this)) {
            GameCenter gameCenter = GameCenter.getInstance(this);

            gameCenter.login(this, loginCallback);
        } else {
            ToastUtil.showShortToast(this, getString(R.string.no_network_notice));
        }
    }

    @Override
    @JavascriptInterface
    public void showTask() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AppHelper.showUserTaskWebActivity(UserActionWebActivity.this, viewSource);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void showMyGame() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DebugSetting.toLog("JS showMyGame");
                // Opens GameManagerActivity with 0; showGameManage opens the same activity without
                // that argument.
                AppHelper.showActivity(UserActionWebActivity.this, 0, GameManagerActivity.class, viewSource);
            }
        });

    }

// ShowActivity end
    @Override
    @JavascriptInterface
    public void showHome() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DebugSetting.toLog("JS showHome");
                AppHelper.showMainActivity(UserActionWebActivity.this);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void finishActivity() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Finishes on the UI thread, which also runs the wait-dialog cleanup in finish.
                finish();
            }
        });
    }

    // 无法解析时返回0
    private int getAppIdFromStr(String appId) {
        // Parses a decimal id: "12" gives 12. Any failure, including null or "abc", leaves the
        // default 0.
        int gameId = 0;
        try {
            gameId = Integer.parseInt(appId);
        } catch (Exception e) {

        }
        return gameId;
    }

    // GameManager start

    @Override
    @JavascriptInterface
    public void downloadGame(final String appId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Downloading is routed to the game detail screen. showGameInfo posts again, so
                // the screen opens one more main-loop turn later.
                showGameInfo(appId);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void startGame(final String packageName) {
        DebugSetting.toLog("startGame packageName " + packageName);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Launches the installed app by package name on the UI thread.
                AppUtil.runApp(UserActionWebActivity.this, packageName);
            }
        });
    }

    @Override
    @JavascriptInterface
    public boolean isGameInstalled(final String packageName) {
        DebugSetting.toLog("isGameInstalled packageName " + packageName);
        // Runs synchronously on the bridge thread, so the page gets the boolean as the call's
        // return value.
        return AppUtil.checkAppExist(this, packageName);
    }

    // GameManager end

// Utils start
    @Override
    @JavascriptInterface
    public void copy(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Copies to the clipboard, then echoes the copied text in a toast.
                UtilMethod.copyString(UserActionWebActivity.this, text);
                ToastUtil.showShortToast(UserActionWebActivity.this, "复制完成：" + text);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void share(final String title, final String intro, final String url, final String iconUrl) {

        DebugSetting.toLog("share title " + title);
        DebugSetting.toLog("share intro " + intro);
        DebugSetting.toLog("share url " + url);
        DebugSetting.toLog("share iconUrl " + iconUrl);

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Shows a share dialog built from the page's values, with 1 as the fixed fifth
                // argument. Each share event is logged and sent back to the page through
                // shareCallBack.
                ShareDialog dialog = new ShareDialog(UserActionWebActivity.this,
                        title, intro, url, iconUrl,
                        1,
                        new ShareManager.ShareListener() {
                            @Override
                            public void onEvent(int eventType, int type) {
                                DebugSetting.toLog("shareCallBack", "eventType " + eventType + " type " + type);
                                shareCallBack(eventType, type);
                            }
                        });
                dialog.show();
            }
        });

    }


    /**
     * 分享完成之后的回调
     */
    private void shareCallBack(int eventType, int type) {
        // Builds a call to the page's shareResultCallBack with the app's version name, the event
        // type and the share type, all as quoted strings. For example, event 2 and type 3 make the
        // call end in '2','3').
        final String method = "javascript:shareResultCallBack('" + AppUtil.getVersionName(UserActionWebActivity.this) + "','" + eventType + "','" + type + "')";
        DebugSetting.toLog("shareCallBack " + method);
        try {
            // Posts to the main thread directly, with the same effect as loadUrlMain.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(method);
                }
            });
        } catch (Exception e) {
            DebugSetting.printException(e);
        }

    }


    @Override
    @JavascriptInterface
    public void toast(final String text) {
        handler.post(new Runnable() {

            @Override
            public void run() {
                ToastUtil.showShortToast(
                        UserActionWebActivity.this, text);
            }
        });

    }


    @Override
    @JavascriptInterface
    public String getWJYInfo() {
        // Returns AppHelper's user data string straight to the page from the bridge thread,
        // passing null as the second argument.
        String json = AppHelper.getUserData(UserActionWebActivity.this, null);
        DebugSetting.toLog("getWJYInfo " + json);
        return json;
    }

    // Utils end

    @Override
    @JavascriptInterface
    public void showWaitDialog() {
        handler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        // Does nothing once finish or onDestroy has cleared the dialog. Any
                        // Throwable from show is caught and printed, so it does not propagate out
                        // of the posted runnable.
                        if (waitDialog != null) {
                            try {
                                waitDialog.show();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
        );
    }

    @Override
    @JavascriptInterface
    public void closeWaitDialog() {
        handler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (waitDialog != null) {
                            // Skipped after cleanup, as in showWaitDialog.
                            waitDialog.close();
                        }
                    }
                }
        );
    }

    @Override
    @JavascriptInterface
    public void setRefresh(final boolean is) {
        handler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        // Sets the pull-to-refresh state of the layout from the page's flag.
                        swipeRefreshLayout.setRefresh(is);
                    }
                }
        );
    }

    @Override
    @JavascriptInterface
    public void reload() {
        DebugSetting.toLog("JavascriptInterface reload");
        handler.post(new Runnable() {
            @Override
            public void run() {
                webView.reload();
            }
        });
    }

    @Override
    @JavascriptInterface
    public void showGiftFind() {
        handler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        AppHelper.showWebScoreActivity(UserActionWebActivity.this, viewSource);
                    }
                });

    }

    private void installCallBack(String packageName) {
        // Calls the page's installCallBack with the package name; package pkg gives
        // javascript:installCallBack('pkg').
        String urlStr = "javascript:installCallBack('" + packageName + "')";
        DebugSetting.toLog("installCallBack " + urlStr);
        try {
            loadUrlMain(urlStr);
        } catch (Exception e) {
            DebugSetting.printException(e);
        }

    }

    private void uninstallCallBack(String packageName) {
        // Same pattern as installCallBack, but it calls the page's uninstallCallBack.
        String urlStr = "javascript:uninstallCallBack('" + packageName + "')";
        try {
            loadUrlMain(urlStr);
        } catch (Exception e) {
            DebugSetting.printException(e);
        }
    }

    /**
     * Relays install and uninstall events to the page as installCallBack and uninstallCallBack
     * calls. Because these go through loadUrlMain, they can be triggered from any thread.
     */
    public PackageInterface packageInterface = new PackageInterface() {
        @Override
        public void install(String packageName) {
            installCallBack(packageName);
        }

        @Override
        public void uninstall(String packageName) {

            uninstallCallBack(packageName);
        }
    };

    /**
     * Relays bind and unbind results to the page's onBindSuccessCallback and
     * onUnbindSuccessCallback, passing the login account as a quoted string.
     */
    public UserBindCallback userBindCallback = new UserBindCallback() {
        @Override
        public void onBindSuccess(String loginAccount) {
            try {
                String urlStr = "javascript:onBindSuccessCallback('" + loginAccount + "')";
                DebugSetting.toLog("onBindSuccessCallback " + urlStr);
                loadUrlMain(urlStr);
            } catch (Exception e) {
                DebugSetting.printException(e);
            }

        }

        @Override
        public void onUnbindSuccess(String loginAccount) {
            try {
                String urlStr = "javascript:onUnbindSuccessCallback('" + loginAccount + "')";
                DebugSetting.toLog("onUnbindSuccessCallback " + urlStr);
                loadUrlMain(urlStr);
            } catch (Exception e) {
                DebugSetting.printException(e);
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
        // Dismisses and drops the wait dialog when the activity finishes, so show and close calls
        // still queued on the handler find null and do nothing.
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats the dialog cleanup for the case where the activity is destroyed without finish
        // having run; the null check skips it otherwise. Then it clears the static instance.
        if (waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }
        instance = null;
    }

}
