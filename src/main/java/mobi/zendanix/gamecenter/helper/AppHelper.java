/*
 * Routes navigation requests to the game center's screens. Each public method builds an Intent,
 * either for a dedicated activity, for CommonActivity with an integer "type" extra that picks the
 * list, or for a web view with title, URL and post data, then starts it from the given Context.
 * Most methods then record the jump through addStatistics. Web routes append getUserData's query
 * string with "?" or "&", depending on whether the URL already has a query. Login-gated routes
 * read the current user from GameSDK, and when there is none they run startLogin and finish the
 * jump inside the LoginCallback.
 */
package mobi.zendanix.gamecenter.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.gamecenter.activity.BindPhoneActivity;
import mobi.zendanix.gamecenter.activity.CommonActivity;
import mobi.zendanix.gamecenter.activity.GameDetailsActivity;
import mobi.zendanix.gamecenter.activity.GiftInfoActivity;
import mobi.zendanix.gamecenter.activity.H5GameActivity;
import mobi.zendanix.gamecenter.activity.MainActivity;
import mobi.zendanix.gamecenter.activity.ModifyPayPasswordActivity;
import mobi.zendanix.gamecenter.activity.NewGameActivity;
import mobi.zendanix.gamecenter.activity.PublishCommentActivity;
import mobi.zendanix.gamecenter.activity.RankActivity;
import mobi.zendanix.gamecenter.activity.SearchGiftActivity;
import mobi.zendanix.gamecenter.activity.UserActionWebActivity;
import mobi.zendanix.gamecenter.activity.UserCenterActivity;
import mobi.zendanix.gamecenter.activity.UserCoinDetailActivity;
import mobi.zendanix.gamecenter.activity.UserScoreRecordActivity;
import mobi.zendanix.gamecenter.app.Constants;
import mobi.zendanix.gamecenter.app.GameCenter;
import mobi.zendanix.gamecenter.db.ViewStatisticsOpenHelper;
import mobi.zendanix.gamecenter.download.helper.AppUtil;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.object.AdInfo;
import mobi.zendanix.gamecenter.object.GameClassifyInfo;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.gamecenter.sdk.game.callback.LoginCallback;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.gamecenter.util.UtilMethod;
import mobi.zendanix.sdk.util.MetaDataUtil;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;
import mobi.zendanix.wanjingyou.common.util.NetworkUtil;
import mobi.zendanix.wanjingyou.common.util.StringUtil;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

import org.json.JSONObject;

/**
 * 跳转到APP的辅助类
 */
public class AppHelper {

    /**
     * Base addresses of the portal's web pages, opened by the show*WebActivity methods below. The
     * ones used in this class contain no "?", so getUserData's fields are appended after a "?".
     */
    public static final String SCORE_CENTRE = "https://w.portal.example/phone/wjy2.0/indexA23.html";  // 积分商城
    public static final String USER_EXCHANGE = "http://w.portal.example/phone/record2.5.html";       // 兑换记录
    public static final String USER_GAIN = "http://w.portal.example/phone/record-jf.html";           // 积分记录
    public static final String MESSAGES_CENTER = "https://w.portal.example/phone/info2.5.1.html";     // 消息中心
    public static final String SIGN = "http://w.portal.example/phone/qian.html";                     // 领取积分签到
    public static final String COIN_EXPLAIN = "http://w.portal.example/phone/wjy2.3/wyb.html";       // 玩游币说明
    public static final String SCORE_EXPLAIN = "http://w.portal.example/phone/wjy2.3";                     // 积分说明
    public static final String SCORE_STROE = "http://w.portal.example/phone/goods.html";              // 积分商品兑换
    public static final String GOODS_INFO = "http://w.portal.example/phone/goodsd1.html";             // 积分商品信息
    public static final String SCORETASKED_CENTER = "https://w.portal.example/phone/task2.5.1.html";   // 完成任务，积分星级任务
    public static final String LOGIN_GO_URL = "http://m.portal.example/api/sdk/go"; // 游戏登录跳转地址

    /**
     * Passed as the "forward" field of the encoded payload that showForumActivity posts for a
     * logged-in user.
     */
    private static String BBS_AREA_BASE_URL = "http://www.community.example/api/v2/get_game_config?type=1&game_id=0";

    /**
     * 进入绑定或修改手机流程（游戏中心签约接口方式）
     *
     * @param context
     */
    public static void showBindPhoneActivity(Context context) {
        // Unlike the other login checks in this class, this one reads the user from GameCenter
        // rather than GameSDK. When there is no user, it only shows a toast and opens nothing.
        UserInfo userInfo = GameCenter.getInstance(context).getUserInfo();
        if (userInfo != null) {
            // The single-argument overload never asks BindPhoneActivity to continue to the
            // pay-password step.
            showBindPhoneActivity(context, userInfo, false);
        } else {
            ToastUtil.showLongToast(context, "您未登录，无法前往绑定手机");
        }
    }


    /**
     * 进入绑定或修改手机流程（游戏中心签约接口方式）
     */
    public static void showBindPhoneActivity(Context context, UserInfo userInfo, boolean isJumpToPayPwd) {
        // The intent is built before the null check. When userInfo is null, nothing starts and the
        // caller gets no feedback.
        Intent intent = new Intent(context, BindPhoneActivity.class);
        // BindPhoneActivity serves both binding and unbinding, and the "intent_type" extra selects
        // which. Here it is BIND_PHONE; showUnBindPhoneActivity sends UNBIND_PHONE.
        intent.putExtra("intent_type", Constants.intentTypes.BIND_PHONE);
        intent.putExtra("is_jump_to_pay_pwd", isJumpToPayPwd);
        if (userInfo != null) {
            intent.putExtra("user_info", userInfo);
            context.startActivity(intent);
        }
    }

    /**
     * 进入绑定手机流程（游戏中心签约接口方式）
     */
    public static void showBindPhoneActivityForCoin(Context context, UserInfo userInfo, boolean isPhonePayCoin) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        intent.putExtra("intent_type", Constants.intentTypes.BIND_PHONE);
        // Uses the "is_jump_to_pay_for_coin" key, the same key that the three-argument
        // showPayPasswordActivity passes to ModifyPayPasswordActivity, instead of
        // "is_jump_to_pay_pwd".
        intent.putExtra("is_jump_to_pay_for_coin", isPhonePayCoin);
        if (userInfo != null) {
            intent.putExtra("user_info", userInfo);
            context.startActivity(intent);
        }
    }


    /**
     * 进入解绑手机流程（游戏中心签约接口方式）
     */
    public static void showUnBindPhoneActivity(Context context, UserInfo userInfo) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        // The same activity as binding, with only the intent_type changed, so any change to these
        // extras must keep both flows in step.
        intent.putExtra("intent_type", Constants.intentTypes.UNBIND_PHONE);
        if (userInfo != null) {
            intent.putExtra("user_info", userInfo);
            context.startActivity(intent);
        }
    }

    /**
     * 进入支付密码流程
     */
    public static void showPayPasswordActivity(Context context, UserInfo userInfo) {
        // No intent_type or jump flag is set. ModifyPayPasswordActivity receives only the user.
        Intent intent = new Intent();
        if (userInfo != null) {
            intent.putExtra("user_info", userInfo);
            intent.setClass(context, ModifyPayPasswordActivity.class);
            context.startActivity(intent);
        }
    }


    /**
     * 进入标记游币需要跳转的支付密码流程
     *
     * @param context
     * @param userInfo
     * @param isJumpToPayForCoin
     */
    public static void showPayPasswordActivity(Context context, UserInfo userInfo, boolean isJumpToPayForCoin) {
        Intent intent = new Intent();
        if (userInfo != null) {
            intent.putExtra("user_info", userInfo);
            intent.setClass(context, ModifyPayPasswordActivity.class);
            // The only difference from the two-argument overload is this flag, which tells the
            // password screen it was reached from a coin purchase.
            intent.putExtra("is_jump_to_pay_for_coin", isJumpToPayForCoin);
            context.startActivity(intent);
        }
    }

    /**
     * 添加到统计系统
     *
     * @param context
     * @param destination 从何处跳转而来
     * @param source      目标页面
     * @param extension   扩展字段，用于记录参数
     */
    private static void addStatistics(Context context, ViewSource destination, ViewSource source, String extension) {
        // A record is written only when both the source and the target ViewSource are non-null. A
        // caller passing a null fromSource still navigates, but leaves no record.
        if (destination != null && source != null) {
            try {
                ViewStatisticsOpenHelper helper = ViewStatisticsOpenHelper.getInstance(context);
                // Stores the two controlIds, the constant 2 and the extension string. Any
                // exception is printed and swallowed, so a statistics failure never stops the
                // navigation that already happened.
                helper.save(destination.controlId, source.controlId, 2, extension);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 添加到统计系统
     *
     * @param context
     * @param destination 从何处跳转而来
     * @param source      目标页面
     */
    private static void addStatistics(Context context, ViewSource destination, ViewSource source) {
        // Used by jumps that have no parameters worth recording, so the extension column gets an
        // empty string.
        addStatistics(context, destination, source, "");
    }


    /**
     * 网络连接判断
     *
     * @param context
     * @return 返回是否联网
     */
    public static boolean isNetConnected(Context context) {
        // Shows the "check network" toast as a side effect. Callers use this as a guard and skip
        // starting the screen when it returns false.
        if (NetworkUtil.isNetConnected(context)) {
            return true;
        } else {
            ToastUtil.showShortToast(context, "数据加载失败，请检查网络后重试");
            return false;
        }
    }

    /**
     * 去掉地址中的查询参数，避免把会话信息写入日志
     */
    private static String stripQuery(String url) {
        // A null URL returns null, so a statistics extension built from it reads "url=null".
        if (url == null) {
            return null;
        }
        int index = url.indexOf('?');
        return index < 0 ? url : url.substring(0, index);
    }

    /**
     * 跳转到游戏详细信息界面
     *
     * @param context
     * @param gameInfo   游戏信息
     * @param fromSource 从何处过来
     */
    public static void showGameInfoActivity(Context context, GameInfo gameInfo, ViewSource fromSource) {
        // gameInfo must be non-null. Only its app id is forwarded.
        showGameInfoActivity(context, gameInfo.getAppId(), fromSource);
    }


    /**
     * 跳转到游戏详细信息界面
     *
     * @param context
     * @param appId      游戏App Id
     * @param fromSource 从何处过来
     */
    public static void showGameInfoActivity(Context context, int appId, ViewSource fromSource) {
        // Defaults the position extra to 0. showAdActivity's class 3 is the caller that passes 1
        // instead.
        showGameInfoActivity(context, 0, appId, fromSource);
    }

    /**
     * 跳转到游戏详细信息界面
     *
     * @param context
     * @param position   位置
     * @param appId      游戏App Id
     * @param fromSource 从何处过来
     */
    public static void showGameInfoActivity(Context context, int position, int appId, ViewSource fromSource) {
        // When offline, the details screen is not opened, but the statistics record below is still
        // written.
        if (isNetConnected(context)) {
            Intent intent = new Intent();
            intent.putExtra("gameAppId", appId);
            intent.setClass(context, GameDetailsActivity.class);
            intent.putExtra("position", position);
            context.startActivity(intent);
        }
        // For appId 12 and position 0, the extension is "app_id=12&position=0".
        addStatistics(context, fromSource, StatisticsConstant.gameDetailsPage,
                "app_id=" + appId + "&position=" + position);
    }


    /**
     * 跳转到web 活动页面（无登录）
     *
     * @param context
     * @param title
     * @param url
     * @param postData
     */
    public static void showWebActivity(Context context, String title, String url, String postData,
                                       ViewSource fromSource) {
        // The full URL, including any appended session fields, goes into the intent. Only the log
        // line and the statistics record use the query-free form.
        if (isNetConnected(context)) {
            DebugSetting.toLog("网页地址：" + stripQuery(url));
            Intent intent = new Intent();
            intent.putExtra("TITLE", title);
            intent.putExtra("URL", url);
            intent.putExtra("POSTDATA", postData);
            intent.setClass(context, UserActionWebActivity.class);
            context.startActivity(intent);
        }
        addStatistics(context, fromSource, StatisticsConstant.webPage, "url=" + stripQuery(url));
    }


    /**
     * Appends getUserData's fields whether or not anyone is logged in. Without a user, only the
     * channel and version fields are added.
     */
    public static void showWebWithUserinfoActivity(Context context, String title, String url, String postData,
                                                   ViewSource fromSource) {
        Uri uri = Uri.parse(url);
        String query = uri.getEncodedQuery();
        if (query == null) {
            url = url + "?" + getUserData(context, null);
        } else {
            url = url + "&" + getUserData(context, null);
        }
        showWebActivity(context, title, url, postData, fromSource);
    }


    /**
     * @param context
     * @param title
     * @param url
     * @param postData
     * @param tempData
     * @param fromSource
     */
    public static void showMustLoginWebActivity(final Context context, final String title, final String url, final String postData, final Map<String, Object> tempData,
                                                final ViewSource fromSource) {
        // When GameSDK has no user, the page opens only after a successful login. A failed or
        // cancelled login is ignored and nothing opens.
        UserInfo userInfo = GameSDK.getInstance().getUserInfo();
        if (userInfo == null) {
            startLogin(context, new LoginCallback() {

                @Override
                public void onLoginSuccess(UserInfo userInfo) {
                    // The callback's userInfo is checked again, so a success callback carrying
                    // null opens nothing.
                    if (userInfo != null) {
                        String temp_url = url;
                        Uri uri = Uri.parse(temp_url);
                        String query = uri.getEncodedQuery();
                        if (query == null) {
                            // getUserData writes its fields into tempData itself, so a caller's
                            // map comes back filled with refer, version, session and the other
                            // fields.
                            temp_url = temp_url + "?" + getUserData(context, tempData);
                        } else {
                            temp_url = temp_url + "&" + getUserData(context, tempData);
                        }
                        showWebActivity(context, title, temp_url, postData, fromSource);
                    }
                }

                @Override
                public void onLoginFail(int errorId, String errorMessage) {
                }
            });
        } else {
            // The same URL assembly as the login callback, run straight away because a user is
            // already present. Both branches must be changed together.
            String temp_url = url;
            Uri uri = Uri.parse(temp_url);
            String query = uri.getEncodedQuery();
            if (query == null) {
                temp_url = temp_url + "?" + getUserData(context, tempData);
            } else {
                temp_url = temp_url + "&" + getUserData(context, tempData);
            }
            showWebActivity(context, title, temp_url, postData, fromSource);
        }

    }


    /**
     * @param context
     * @param title
     * @param url
     * @param postData
     * @param tempData
     * @param fromSource
     */
    public static void showWebWithUserActivity(Context context, String title, String url, String postData, Map<String, Object> tempData,
                                               ViewSource fromSource) {
        // Needs no login. The fields are appended only when the serialized string is non-empty.
        String user = getUserData(context, tempData);
        if (!StringUtil.isEmpty(user)) {
            Uri uri = Uri.parse(url);
            String query = uri.getEncodedQuery();
            if (query == null) {
                url = url + "?" + user;
            } else {
                url = url + "&" + user;
            }
        }
        showWebActivity(context, title, url, postData, fromSource);
    }


    /**
     * 跳转到积分任务界面
     *
     * @param context
     * @param fromSource
     */
    public static void showUserTaskWebActivity(Context context, ViewSource fromSource) {
        // The task center is opened only for a logged-in user, by way of showMustLoginWebActivity.
        String title = "任务中心";
        String url = SCORETASKED_CENTER;
        showMustLoginWebActivity(context, title, url, "", null, fromSource);
    }


    /**
     * 跳转到web积分商品信息界面
     *
     * @param context
     * @param id
     * @param fromSource
     */
    public static void showWebGoodsInfoActivity(Context context, int id, ViewSource fromSource) {
        // goods_id travels in the same map as the user fields, so it ends up as one more query
        // parameter of GOODS_INFO.
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("goods_id", id);
        String title = "商品信息";
        String url = GOODS_INFO;
        showMustLoginWebActivity(context, title, url, "", data, fromSource);
    }


    /**
     * 跳转到积分商城
     *
     * @param context
     * @param fromSource
     */
    public static void showWebScoreActivity(Context context, ViewSource fromSource) {
        // Unlike the other portal pages, the score mall opens without forcing a login. It carries
        // session fields only when someone is already signed in.
        String title = "积分商城";
        String url = SCORE_CENTRE;
        showWebWithUserActivity(context, title, url, "", null, fromSource);
    }


    /**
     * 跳转到用户兑换界面
     *
     * @param context
     * @param fromSource
     */
    public static void showUserExchangeActivity(Context context, ViewSource fromSource) {
        String title = "兑换记录";
        String url = USER_EXCHANGE;
        showMustLoginWebActivity(context, title, url, "", null, fromSource);
    }


    /**
     * 跳转到用户获取记录界面
     *
     * @param context
     * @param fromSource
     */
    public static void showUserGainActivity(Context context, ViewSource fromSource) {
        String title = "获取记录";
        String url = USER_GAIN;
        showMustLoginWebActivity(context, title, url, "", null, fromSource);
    }


    /**
     * 跳转到userScoreRecordActivity
     *
     * @param context
     * @param fromSource
     */
    public static void showUserScoreRecordActivity(Context context, ViewSource fromSource) {
        // Passes through the generic showActivity, so the extension holds the class name rather
        // than a page parameter.
        showActivity(context, UserScoreRecordActivity.class, fromSource);
    }

    /**
     * 跳转到消息中心界面
     *
     * @param context
     * @param fromSource
     */
    public static void showMessageWebActivity(Context context, ViewSource fromSource) {
        String title = "消息中心";
        String url = MESSAGES_CENTER;
        showMustLoginWebActivity(context, title, url, "", null, fromSource);
    }


    /**
     * 跳转到签到界面
     *
     * @param context
     * @param fromSource
     */
    public static void showSignWebActivity(Context context, ViewSource fromSource) {
        String title = "领积分";
        String url = SIGN;
        showMustLoginWebActivity(context, title, url, "", null, fromSource);
    }


    /**
     * 跳转到玩游币说明界面
     *
     * @param context
     * @param fromSource
     */
    public static void showCoinExplainActivity(Context context, ViewSource fromSource) {
        String title = "万游币说明";
        String url = COIN_EXPLAIN;
        showMustLoginWebActivity(context, title, url, "", null, fromSource);
    }

    /**
     * 跳转到积分说明界面
     *
     * @param context
     * @param fromSource
     */
    public static void showScoreExplainActivity(Context context, ViewSource fromSource) {
        String title = "积分说明";
        String url = SCORE_EXPLAIN;
        showMustLoginWebActivity(context, title, url, "", null, fromSource);
    }


    /**
     * 跳转到保存游币消费记录列表的界面
     *
     * @param context
     * @param fromSource
     */
    public static void showCoinDetailActivity(Context context, ViewSource fromSource) {
        // Native screen, opened without a login check.
        showActivity(context, UserCoinDetailActivity.class, fromSource);
    }


    /**
     * @param context
     * @param clazz
     */
    public static void showActivity(Context context, Class clazz, ViewSource fromSource) {
        // The extension uses Class.toString. For UserScoreRecordActivity it reads "class=class
        // mobi.zendanix.gamecenter.activity.UserScoreRecordActivity".
        context.startActivity(new Intent(context, clazz));
        addStatistics(context, fromSource, StatisticsConstant.otherPage, "class=" + clazz);
    }


    /**
     * @param context
     * @param clazz
     * @param position
     */
    public static void showActivity(Context context, int position, Class clazz, ViewSource fromSource) {
        // Same as the overload above, plus a "position" extra for the target screen to read.
        Intent intent = new Intent(context, clazz);
        intent.putExtra("position", position);
        context.startActivity(intent);
        addStatistics(context, fromSource, StatisticsConstant.otherPage, "class=" + clazz);
    }


    /**
     * The statistics line at the end runs right after the login prompt is shown, so a jump is
     * recorded even when the login later fails.
     */
    public static void showMustLoginActivity(final Context context, final Class clazz, ViewSource fromSource) {
        UserInfo userInfo = GameSDK.getInstance().getUserInfo();
        if (userInfo == null) {
            startLogin(context, new LoginCallback() {

                @Override
                public void onLoginSuccess(UserInfo userInfo) {
                    // The user passed to the callback is not checked here, unlike in
                    // showMustLoginWebActivity.
                    context.startActivity(new Intent(context, clazz));
                }

                @Override
                public void onLoginFail(int errorId, String errorMessage) {

                }
            });
        } else {
            context.startActivity(new Intent(context, clazz));
        }
        addStatistics(context, fromSource, StatisticsConstant.otherPage, "class=" + clazz);
    }


    /**
     *
     * @param context
     * @param otherData
     * @return
     */
    public static String getUserData(Context context, Map<String, Object> otherData) {
        // A null map is replaced by a fresh one. A map from the caller is modified in place, and
        // any of its keys that match the fields below are overwritten.
        if (otherData == null) {
            otherData = new HashMap<String, Object>();
        }
        // These four fields are added on every call, whether or not a user is logged in. The value
        // of "base" is always 1.
        otherData.put("refer", UtilMethod.getChannelId(context));
        otherData.put("version", AppUtil.getVersionName(context));
        otherData.put("base", 1);
        // Reads the channel from the manifest meta-data, falling back to an empty string when it
        // is absent.
        otherData.put("channel", MetaDataUtil.getString(context, "UMENG_CHANNEL", ""));

        // Account, session and score are added only for a logged-in user, so the query string
        // carries the session id. This is why the logging paths pass URLs through stripQuery.
        UserInfo userInfo = GameSDK.getInstance(context).getUserInfo();
        if (userInfo != null) {
            otherData.put("login_account", userInfo.getLoginAccount());
            otherData.put("session_id", userInfo.getSessionId());
            otherData.put("score", userInfo.getScore());
            String icon_url = userInfo.getTotalIcon();
            // The icon key is left out entirely when the avatar URL is empty.
            if (!StringUtil.isEmpty(icon_url)) {
                otherData.put("icon", icon_url);
            }
        }
        // The map's contents are turned into the query fragment that the callers join to URLs with
        // "?" or "&".
        return StringUtil.mapToString(otherData);
    }


    /**
     * 跳转到评论界面
     *
     * @param context
     * @param gameInfo
     * @param fromSource
     */
    public static void showPublishCommentActivity(final Context context, GameInfo gameInfo, final ViewSource fromSource) {
        // gameInfo must be non-null. Its app id and version are forwarded.
        showPublishCommentActivity(context, gameInfo.getAppId(), gameInfo.getVersionName(), fromSource);
    }


    /**
     * 跳转到评论界面
     *
     * @param context
     * @param appId
     * @param versionName
     * @param fromSource
     */
    public static void showPublishCommentActivity(final Context context, final int appId, final String versionName, final ViewSource fromSource) {
        // When no user is present, a successful login calls this same method again. That second
        // call re-checks GameSDK and opens the editor on the logged-in branch.
        UserInfo userInfo = GameSDK.getInstance().getUserInfo();
        //检验用户账号
        if (userInfo == null) {
            startLogin(context, new LoginCallback() {

                @Override
                public void onLoginSuccess(UserInfo userInfo) {
                    showPublishCommentActivity(context, appId, versionName, fromSource);
                }

                @Override
                public void onLoginFail(int errorId, String errorMessage) {

                }
            });
        } else {
            // The editor is started for a result with PUBLISH_COMMENT_REQUEST_CODE, which requires
            // context to be an Activity. Any other Context makes the cast throw.
            Intent intent = new Intent();
            intent.setClass(context, PublishCommentActivity.class);
            intent.putExtra("APP_ID", appId);
            intent.putExtra("VERSION_NAME", versionName);
            ((Activity) context).startActivityForResult(intent, Constants.request_code.PUBLISH_COMMENT_REQUEST_CODE);
            // Recorded only on the logged-in branch, so a jump through login is counted once, by
            // the recursive call.
            addStatistics(context, fromSource, StatisticsConstant.publishCommentPage);
        }
    }


    /**
     * 跳转到评论显示界面
     *
     * @param context
     * @param gameInfo
     * @param fromSource
     */
    public static void showCommentActivity(Context context, GameInfo gameInfo, ViewSource fromSource) {
        // CommonActivity type 9 is the comment list. It receives the grade, the percentage
        // breakdown and the version from gameInfo, which must be non-null.
        Intent intent = new Intent();
        intent.setClass(context, CommonActivity.class);
        intent.putExtra("title", "玩家评论");
        intent.putExtra("type", 9);
        intent.putExtra("id", gameInfo.getAppId());
        intent.putExtra("percent_list", gameInfo.getGradePercent());
        intent.putExtra("grade", gameInfo.getGrade());
        intent.putExtra("version_name", gameInfo.getVersionName());
        context.startActivity(intent);
        addStatistics(context, fromSource, StatisticsConstant.commentListPage);
    }


    /**
     * 跳转到广告信息介绍界面
     *
     * @param context
     * @param fromSource
     */
    public static void showAdActivity(Context context, AdInfo adInfo, ViewSource fromSource) {
        // A null ad is ignored, with no toast and no record.
        if (adInfo != null) {
            int class_id = adInfo.getClassId();
            String link = adInfo.getLink();
            showAdActivity(context, class_id, link, fromSource);
        }
    }

    /**
     * 跳转到广告信息介绍界面
     *
     * @param context
     * @param class_id   广告类型
     * @param link       广告链接
     * @param fromSource
     */
    public static void showAdActivity(Context context, int class_id, String link, ViewSource fromSource) {
        // class_id picks how link is read. In cases 0, 3 and 6 it is a numeric id; in case 4 it is
        // a URL. Any other value does nothing.
        switch (class_id) {
            case 0:    // 游戏详情
                // A non-numeric link such as "abc" makes parseInt throw, and the user sees the
                // "link expired" toast instead of a crash.
                try {
                    showGameInfoActivity(context, Integer.parseInt(link), fromSource);
                } catch (Exception e) {
                    DebugSetting.printException(e);
                    ToastUtil.showShortToast(context, "连接已失效");
                }
                break;
            // The same as case 0, except the details screen receives position 1.
            case 3: // 游戏详情（位置 1）
                try {
                    showGameInfoActivity(context, 1, Integer.parseInt(link), fromSource);
                } catch (Exception e) {
                    DebugSetting.printException(e);
                    ToastUtil.showShortToast(context, "连接已失效");
                }
                break;
            case 4: // 网页或网页游戏
            {
                Uri uri = Uri.parse(link);
                String web_type = uri.getQueryParameter("web_type");
                DebugSetting.toLog("web_type " + web_type);
                if (web_type != null && web_type.equals("h5game")) {
                    showH5GameActivity(context, "加载中...", link, "", fromSource);
                } else {
                    showWebWithUserActivity(context, "加载中...", link, "", null, fromSource);
                }
            }
            break;
            // The link holds a topic id, which showTopicGameListActivity receives under the fixed
            // title "专题".
            case 6: // 游戏专题
                try {
                    showTopicGameListActivity(context, "专题", Integer.parseInt(link), fromSource);
                } catch (Exception e) {
                    DebugSetting.printException(e);
                    ToastUtil.showShortToast(context, "连接已失效");
                }
                break;
            default:
                break;
        }
    }


    /**
     * 跳转到最新上线
     *
     * @param context
     * @param fromSource
     */
    public static void showNewGameListActivity(Context context, ViewSource fromSource) {
        // CommonActivity type 1 is the newest-games list. It needs no id.
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("title", "最新上线");
        intent.putExtra("type", 1);
        context.startActivity(intent);
        addStatistics(context, fromSource, StatisticsConstant.newestGamePage);
    }


    /**
     * 跳转到推荐游戏
     *
     * @param context
     * @param classifyInfo
     * @param fromSource
     */
    public static void showClassityHeaderGameListActivity(Context context, GameClassifyInfo classifyInfo,
                                                          ViewSource fromSource) {
        // CommonActivity type 2 loads its list from the "link" URL in the classify info, which is
        // logged first for debugging.
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("title", classifyInfo.getName());
        intent.putExtra("type", 2);
        DebugSetting.toLog("link " + classifyInfo.getLinkUrl());
        intent.putExtra("link", classifyInfo.getLinkUrl());
        context.startActivity(intent);
        addStatistics(context, fromSource, StatisticsConstant.classifyDetailsPage);
    }


    /**
     * 跳转到热门推荐
     *
     * @param context
     * @param fromSource
     */
    public static void showHotGameActivity(Context context, ViewSource fromSource) {
        // Builds a classify info in place, with a fixed name and list URL, and reuses the type 2
        // header list screen.
        GameClassifyInfo classifyInfo = new GameClassifyInfo();
        classifyInfo.setName("热门推荐");
        classifyInfo.setLinkUrl("http://w.portal.example/api/app_center/gameEntryList?sort=3&class=8");
        showClassityHeaderGameListActivity(context, classifyInfo, fromSource);
    }


    /**
     * 跳转到精品
     *
     * @param context
     * @param fromSource
     */
    public static void showJingxuanGameActivity(Context context, ViewSource fromSource) {
        // The same pattern as the hot list, with a different class filter in the fixed URL.
        GameClassifyInfo classifyInfo = new GameClassifyInfo();
        classifyInfo.setName("精品推荐");
        classifyInfo.setLinkUrl("http://w.portal.example/api/app_center/gameEntryList?sort=3&class=4");
        showClassityHeaderGameListActivity(context, classifyInfo, fromSource);
    }


    /**
     * 跳转到火爆网游
     *
     * @param context
     * @param fromSource
     */
    public static void showFireGameActivity(Context context, ViewSource fromSource) {
        // The same pattern, with a fixed search URL as the list source.
        GameClassifyInfo classifyInfo = new GameClassifyInfo();
        classifyInfo.setName("火爆网游");
        classifyInfo.setLinkUrl("http://w.portal.example/api/game_center/search_games?is_single=2");
        showClassityHeaderGameListActivity(context, classifyInfo, fromSource);
    }


    /**
     * 跳转到分类游戏列表
     *
     * @param context
     * @param gameClassifyInfo
     * @param fromSource
     */
    public static void showClassityGameListActivity(Context context, GameClassifyInfo gameClassifyInfo,
                                                    ViewSource fromSource) {
        // CommonActivity type 3 identifies the category by id and sort order instead of by a link.
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("title", gameClassifyInfo.getName());
        intent.putExtra("type", 3);
        intent.putExtra("id", gameClassifyInfo.getId());
        intent.putExtra("sort", gameClassifyInfo.getSort());
        context.startActivity(intent);
        addStatistics(context, fromSource, StatisticsConstant.classifyDetailsPage);
    }

    /**
     * 跳转到专题游戏列表
     *
     * @param context
     * @param fromSource
     */
    public static void showTopicGameListActivity(Context context, String title, int id, ViewSource fromSource) {
        // CommonActivity type 5 shows the games of a single topic, chosen by id.
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", 5);
        intent.putExtra("id", id);
        context.startActivity(intent);
        addStatistics(context, fromSource, StatisticsConstant.gameTopicDetailsPage);
    }

    /**
     * 跳转到专题列表
     *
     * @param context
     * @param fromSource
     */
    public static void showTopicListActivity(Context context, ViewSource fromSource) {
        // CommonActivity type 4 is the list of all topics. It needs no id.
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("title", "游戏专题");
        intent.putExtra("type", 4);
        context.startActivity(intent);
        addStatistics(context, fromSource, StatisticsConstant.gameTopicPage);
    }


    /**
     * 跳转到推荐游戏列表
     *
     * @param context
     * @param fromSource
     */
    public static void showRecommendGameListActivity(Context context, String title, int id, ViewSource fromSource) {
        // CommonActivity type 6 shows the recommended list with the given id.
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", 6);
        intent.putExtra("id", id);
        context.startActivity(intent);
        addStatistics(context, fromSource, StatisticsConstant.recommendGameListPage);
    }


    /**
     * 跳转到热门游戏礼包
     *
     * @param context
     * @param fromSource
     */
    public static void showHotGiftActivity(Context context, ViewSource fromSource) {
        // CommonActivity type 7 lists hot gift packs.
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("title", "热门游戏礼包");
        intent.putExtra("type", 7);
        context.startActivity(intent);
        addStatistics(context, fromSource, StatisticsConstant.hotGiftPage);
    }


    /**
     * 跳转到最新游戏礼包
     *
     * @param context
     * @param fromSource
     */
    public static void showNewGiftActivity(Context context, ViewSource fromSource) {
        // CommonActivity type 8 lists the newest gift packs.
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("title", "最新游戏礼包");
        intent.putExtra("type", 8);
        context.startActivity(intent);
        addStatistics(context, fromSource, StatisticsConstant.newestGiftPage);
    }


    /**
     * 跳转到分类
     *
     * @param context
     * @param fromSource
     */
    public static void showClassifyActivity(Context context, ViewSource fromSource) {
        // CommonActivity type 10 is the category overview.
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("title", "分类");
        intent.putExtra("type", 10);
        context.startActivity(intent);
        addStatistics(context, fromSource, StatisticsConstant.classifyPage);
    }


    /**
     * 跳转到游戏排行版
     *
     * @param context
     * @param position
     * @param fromSource
     */
    public static void showRankGameActivity(Context context, int position, ViewSource fromSource) {
        // RankActivity reads "position" to choose its starting tab. The same value is recorded as
        // "position=N".
        Intent intent = new Intent(context, RankActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
        addStatistics(context, fromSource, StatisticsConstant.RankGamePage, "position=" + position);
    }


    /**
     * 跳转到新游测试信息
     *
     * @param context
     * @param position
     * @param fromSource
     */
    public static void showNewGameActivity(Context context, int position, ViewSource fromSource) {
        // NewGameActivity follows the same position convention as the rank screen.
        Intent intent = new Intent(context, NewGameActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
        addStatistics(context, fromSource, StatisticsConstant.newGamePage, "position=" + position);
    }


    /*************  游戏礼包界面  *****************/

    /**
     * 跳转到游戏礼包信息界面
     *
     * @param context
     * @param id         游戏礼包ID
     * @param fromSource
     */
    public static void showGiftInfoActivity(Context context, int id, boolean isFromSDK, ViewSource fromSource) {
        // Starts for a result with GiftInfoActivity.REQUEST, so context must be an Activity. When
        // offline, nothing opens, but the record is still written.
        if (isNetConnected(context)) {
            Intent intent = new Intent();
            intent.putExtra("id", id);
            intent.putExtra("isFromSDK", isFromSDK);
            intent.setClass(context, GiftInfoActivity.class);
            ((Activity) context).startActivityForResult(intent, GiftInfoActivity.REQUEST);
        }
        addStatistics(context, fromSource, StatisticsConstant.giftInfoPage, "gift_id=" + id);
    }


    /**********
     * 前往登录界面
     *********/
    public static void startLogin(Context context, LoginCallback loginCallback) {
        // When offline, login is never started and the callback is never invoked, so any jump
        // waiting on it is dropped after the network toast.
        if (isNetConnected(context)) {
            DebugSetting.toLog("用户登录");
            GameCenter gameCenter = GameCenter.getInstance(context);
            gameCenter.login(context, loginCallback);
        }
    }


    /*****
     * 打开用户中心界面
     *********/
    public static void showUserCenterActivity(Context context, ViewSource fromSource) {
        // Starting an activity from a non-Activity Context, such as the application or a service,
        // needs FLAG_ACTIVITY_NEW_TASK. An Activity context keeps the current task.
        Intent intent = new Intent(context, UserCenterActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        addStatistics(context, fromSource, StatisticsConstant.userInfoPage);
    }


    /****** 打开礼包搜索界面  ******/
    public static void showSearchGiftActivity(Context context, String gift_name, ViewSource fromSouce) {
        // The keyword pre-fills the gift search screen.
        Intent intent = new Intent();
        intent.setClass(context, SearchGiftActivity.class);
        intent.putExtra("keyword", gift_name);
        context.startActivity(intent);
        addStatistics(context, fromSouce, StatisticsConstant.giftSearchPage);
    }


    /******
     * 跳转到主界面
     *********/
    public static void showMainActivity(Context context) {
        // Opens the main screen on its first tab, position 0, and writes no statistics record.
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.putExtra("position", 0);
        context.startActivity(intent);

    }

    //组装地址
    public static String combileUrlPostData(String account, String session, String forward) {
        // Packs account, session, forward target and a fixed sdk_version into one JSON object. If
        // any of the puts throws, the exception is logged and the object is serialized with
        // whatever fields were set.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("login_account", account);
            jsonObject.put("session_id", session);
            jsonObject.put("forward", forward);
            jsonObject.put("sdk_version", "1.9");
        } catch (Exception e) {
            DebugSetting.printException(e);
        }
        // getBytes uses the platform default charset. NO_WRAP keeps the Base64 output on one line,
        // so the result is a single "p=<base64>" form field.
        String jsonString = jsonObject.toString().trim();
        String encode_string = Base64.encodeToString(jsonString.getBytes(), Base64.NO_WRAP);
        return "p=" + encode_string;
    }

    // 游戏论坛
    public static void showForumActivity(Context context, ViewSource resource) {
        // A logged-in user is sent to the login-redirect endpoint with the encoded payload as POST
        // data, which forwards to the forum config. Without a user, the plain forum page opens
        // with empty post data.
        String base_url = "http://bbs.portal.example/forum.php";
        String url = "";
        String data = "";
        UserInfo userInfo = GameSDK.getInstance().getUserInfo();
        if (userInfo != null) {
            url = "https://m.portal.example/api/sdk/go";
            data = combileUrlPostData(userInfo.getLoginAccount(), userInfo.getSessionId(), BBS_AREA_BASE_URL);
        } else {
            url = base_url;
        }
        String title = "游戏论坛";
        Intent intent = new Intent(context, UserActionWebActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("URL", url);
        intent.putExtra("POSTDATA", data);
        context.startActivity(intent);
    }

    /**
     * Follows the same order as showWebWithUserActivity plus showWebActivity, but targets
     * H5GameActivity. The user data is appended before the network check, and the record is
     * written even when offline.
     */
    public static void showH5GameActivity(Context context, String title, String url, String postData, ViewSource fromSource) {
        String user = getUserData(context, null);
        if (!StringUtil.isEmpty(user)) {
            Uri uri = Uri.parse(url);
            String query = uri.getEncodedQuery();
            if (query == null) {
                url = url + "?" + user;
            } else {
                url = url + "&" + user;
            }
        }

        // Only the log line and the statistics record strip the query. The game page itself
        // receives the session fields.
        if (isNetConnected(context)) {
            DebugSetting.toLog("网页地址：" + stripQuery(url));
            Intent intent = new Intent();
            intent.putExtra("TITLE", title);
            intent.putExtra("URL", url);
            intent.putExtra("POSTDATA", postData);
            intent.setClass(context, H5GameActivity.class);
            context.startActivity(intent);
        }
        addStatistics(context, fromSource, StatisticsConstant.webPage, "url=" + stripQuery(url));
    }


    /**
     * 网页链接，如果匹配了特征的字符，则浏览器打开，否则进行内部打开
     * 如果都没有匹配，则不进行处理
     *
     * @param context
     * @param url        网页地址
     * @param fromSource
     * @return
     */
    public static boolean showWebUrlActivity(Context context, String url, ViewSource fromSource) {

        // The return value tells the caller whether this method handled the URL. When it is false,
        // the caller is left to deal with the link.
        boolean status = false;
        if (url != null) {
            // http, https and ftp URLs are handled in-app only when their query names a known
            // web_type. Without a query, or with another web_type, the result stays false.
            if (url.startsWith("https://") || url.startsWith("http://") || url.startsWith("ftp://")) {
                Uri uri = Uri.parse(url);
                String query = uri.getEncodedQuery();
                if (query != null) {
                    Uri j_uri = Uri.parse(url);
                    String web_type = j_uri.getQueryParameter("web_type");

                    if (web_type != null && web_type.equals("h5game")) {
                        showH5GameActivity(context, "加载中...", url, "", fromSource);
                        status = true;
                    } else if (web_type != null && web_type.equals("common")) {
                        showWebWithUserinfoActivity(context, "加载中...", url, "", fromSource);
                        status = true;
                    } else {
                        status = false;
                    }
                }
            } else {
                // Any other scheme is handed to the system with ACTION_VIEW. A failure to start,
                // such as no app handling the scheme, is printed and swallowed.
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Set even when the ACTION_VIEW start threw, so true here means the URL was
                // dispatched, not that it opened.
                status = true;
            }
        }
        return status;
    }


}
