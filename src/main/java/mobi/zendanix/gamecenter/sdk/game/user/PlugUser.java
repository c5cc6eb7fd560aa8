/*
 * Static helpers that turn each account operation into a parameter map plus a fixed passport URL
 * and hand both to HttpUtil; nothing is stored between calls, so each method stands alone.
 * Operations that yield a user (login, register, the getUserInfo variants, getUserInfoOther) pass
 * UserInfo.class and wrap an HttpUtil.HttpResponseCallback that forwards onSuccess to onSuccess
 * and onFail to onFailure of the caller's HttpCallback. The remaining operations pass the caller's
 * HttpResultCallback straight through untouched. Phone flows come in pairs, a send call to
 * sms_send followed by a verify call to sms_verify, and both calls of a pair put the same
 * mobile_refe value, which differs from every other pair's.
 */
package mobi.zendanix.gamecenter.sdk.game.user;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.gamecenter.sdk.game.callback.HttpResultCallback;
import mobi.zendanix.gamecenter.sdk.http.HttpCallback;
import mobi.zendanix.gamecenter.sdk.http.HttpUtil;
import mobi.zendanix.gamecenter.util.UtilMethod;
import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.wanjingyou.common.util.StringUtil;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

public class PlugUser {
    /**
     * USER_TEMP is what register sends as isBind, so every registration from this class goes out
     * with isBind 0.
     */
    public static final int USER_TEMP = 0;
    public static final int USER_NORMAL = 1;

    /**
     * The map carries the account and password in plain form together with a hard-coded is_user of
     * 1 and the channel id as refer; the isShowLoading argument does not reach the request, which
     * always uses progressType 0 and null text.
     */
    public static void login(final Context context, String userName, String password, final HttpCallback<UserInfo> callback, boolean isShowLoading) {
        Map<String, Object> params = new HashMap<>();
        params.put("login_account", userName);
        params.put("password", password);
        params.put("is_user", 1);
        params.put("refer", UtilMethod.getChannelId(context));
        // Both calls run before the request is issued and their return values are not used.
        ZendaNixSDK.getInstance(context).getDeviceInfo();
        GameSDK.getInstance(context);

        String url = "https://passport.sdkhost.example/user/mobile/login";

        int progressType = 0;
        String loadingTxt = null;

        // Only login and register go through the WithDefaultParams variant; every other method
        // here calls requestForKeyValue.
        HttpUtil.requestForKeyValueWithDefaultParams(context, url, params, UserInfo.class,
                progressType, loadingTxt, new HttpUtil.HttpResponseCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo obj) {
                        callback.onSuccess(obj);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        callback.onFailure(errorCode, errorMsg);
                    }
                }

        );
    }

    /**
     * Unlike login, register puts isBind instead of is_user and asks HttpUtil for progressType 2
     * with a loading message.
     */
    public static void register(final Context context, String userName, String password, final HttpCallback<UserInfo> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("login_account", userName);
        params.put("password", password);
        params.put("isBind", USER_TEMP);
        params.put("refer", UtilMethod.getChannelId(context));

        String url = "https://passport.sdkhost.example/user/mobile/register";

        int progressType = 2;
        String loadingTxt = "注册中...";
        HttpUtil.requestForKeyValueWithDefaultParams(context, url, params
                , UserInfo.class, progressType, loadingTxt,
                new HttpUtil.HttpResponseCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo obj) {
                        callback.onSuccess(obj);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        callback.onFailure(errorCode, errorMsg);
                    }
                });
    }

    /**
     * 刷新用户信息
     */
    public static void getUserInfo(Context context, String loginAccount, String sessionKey, boolean isShowLoading, HttpCallback<UserInfo> callback) {
        // Fixes isUser at 1 and is910 at false, so this overload always reaches the user_info URL.
        getUserInfo(context, loginAccount, sessionKey, 1, false, isShowLoading, callback);
    }

    public static void getUserInfoWith910SId(Context context, String loginAccount, String sessionKey, boolean is910, boolean isShowLoading,
                                             final HttpCallback<UserInfo> callback) {
        // Same as the overload above except that is910 picks the URL.
        getUserInfo(context, loginAccount, sessionKey, 1, is910, isShowLoading, callback);
    }

    /**
     * Shared by both public overloads; the only inputs that change the request are is910, which
     * picks the URL, and isShowLoading, which picks the progress settings.
     */
    private static void getUserInfo(Context context, String loginAccount, String sessionKey, int isUser, boolean is910,
                                    boolean isShowLoading, final HttpCallback<UserInfo> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("login_account", loginAccount);
        params.put("is_user", isUser);
        params.put("session_key", sessionKey);

        String url;
        // For example is910 true posts to user_info_verify and false posts to user_info, with
        // identical parameters either way.
        if (is910) {
            url = "https://passport.sdkhost.example/user/mobile/user_info_verify";
        } else {
            url = "https://passport.sdkhost.example/user/mobile/user_info";
        }
        int progressType;
        String loadingTxt;
        // True yields progressType 1 with a loading message, false yields progressType 0 with null
        // text, matching the pair used by the untyped calls that show nothing.
        if (isShowLoading) {
            progressType = 1;
            loadingTxt = "加载信息中，请稍候...";
        } else {
            progressType = 0;
            loadingTxt = null;
        }
        HttpUtil.requestForKeyValue(context, url, params
                , UserInfo.class, progressType, loadingTxt,
                new HttpUtil.HttpResponseCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo obj) {
                        callback.onSuccess(obj);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        callback.onFailure(errorCode, errorMsg);
                    }
                });
    }

    /**
     * The registration code is requested by phone number alone, with no account or session key,
     * under mobile_refe 2; registerWithPhoneVerify must repeat the same number.
     */
    public static void registerWithPhoneSend(Context context, String phoneNumber, HttpResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile_refe", 2);
        params.put("mobile_num", phoneNumber);

        String url = "https://passport.sdkhost.example/sms/mobile_api/sms_send";

        HttpUtil.requestForKeyValue(context, url, params, 0, null,
                callback);
    }

    /**
     * Sends the number, the code and the chosen password together under mobile_refe 2, so the
     * password is only fixed at this second step.
     */
    public static void registerWithPhoneVerify(Context context, String phoneNumber, String password, String verifyCode, HttpResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile_refe", 2);
        params.put("mobile_num", phoneNumber);
        params.put("verify_code", verifyCode);
        params.put("password", password);

        String url = "https://passport.sdkhost.example/sms/mobile_api/sms_verify";

        HttpUtil.requestForKeyValue(context, url, params, 0, null,
                callback);
    }

    /**
     * The unbind flow identifies the user by account and session key and sends no phone number,
     * under mobile_refe 1.
     */
    public static void unBindPhoneSend(Context context, String loginAccount, String sessionKey, HttpResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("login_account", loginAccount);
        params.put("mobile_refe", 1);
        params.put("session_key", sessionKey);

        String url = "https://passport.sdkhost.example/sms/mobile_api/sms_send";

        HttpUtil.requestForKeyValue(context, url, params, 2, "验证码发送中...",
                callback);
    }

    /**
     * Repeats the account, session key and mobile_refe 1 of unBindPhoneSend and adds the received
     * code.
     */
    public static void unBindPhoneVerify(Context context, String loginAccount, String sessionKey, String verifyCode, HttpResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("login_account", loginAccount);
        params.put("mobile_refe", 1);
        params.put("session_key", sessionKey);
        params.put("verify_code", verifyCode);

        String url = "https://passport.sdkhost.example/sms/mobile_api/sms_verify";

        HttpUtil.requestForKeyValue(context, url, params, 2, "正在解除绑定...",
                callback);
    }

    /**
     * Binding sends the new phone number alongside the account and session key, under mobile_refe
     * 0.
     */
    public static void bindPhoneSend(Context context, String loginAccount, String sessionKey, String phoneNumber, HttpResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("login_account", loginAccount);
        params.put("mobile_refe", 0);
        params.put("mobile_num", phoneNumber);
        params.put("session_key", sessionKey);

        String url = "https://passport.sdkhost.example/sms/mobile_api/sms_send";

        HttpUtil.requestForKeyValue(context, url, params, 2, "验证码发送中...",
                callback);
    }

    /**
     * Repeats the phone number given to bindPhoneSend together with the code, so both steps must
     * use the same number.
     */
    public static void bindPhoneVerify(Context context, String loginAccount, String sessionKey, String phoneNumber, String verifyCode, HttpResultCallback callback) {
        Map<String, Object> params = new HashMap<>();

        params.put("login_account", loginAccount);
        params.put("mobile_refe", 0);
        params.put("mobile_num", phoneNumber);
        params.put("session_key", sessionKey);
        params.put("verify_code", verifyCode);

        String url = "https://passport.sdkhost.example/sms/mobile_api/sms_verify";

        HttpUtil.requestForKeyValue(context, url, params, 2, "正在绑定手机...",
                callback);
    }

    /**
     * Password recovery needs only the account, with no session key, under mobile_refe 3.
     */
    public static void findPasswordWithPhoneSend(Context context, String loginAccount, HttpResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("login_account", loginAccount);
        params.put("mobile_refe", 3);

        String url = "https://passport.sdkhost.example/sms/mobile_api/sms_send";

        HttpUtil.requestForKeyValue(context, url, params, 2, "验证码发送中...",
                callback);
    }

    /**
     * The new password travels with the code; progressType is 3 here while the send step uses 2.
     */
    public static void findPasswordWithPhoneVerify(Context context, String loginAccount, String verifyCode, String newPassword, HttpResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("login_account", loginAccount);
        params.put("mobile_refe", 3);
        params.put("verify_code", verifyCode);
        params.put("password", newPassword);

        String url = "https://passport.sdkhost.example/sms/mobile_api/sms_verify";

        HttpUtil.requestForKeyValue(context, url, params, 3, "正在修改密码...",
                callback);
    }

    /**
     * Only requests a code through sms_send under mobile_refe 4; the new password is sent later by
     * modifPayPasswordVerify, whose session key should match the one passed here.
     */
    public static void modifPayPassword(Context context, String loginAccount, String sessionId, HttpResultCallback callback) {
        Map<String, Object> params = new HashMap<>();

        params.put("login_account", loginAccount);
        params.put("mobile_refe", 4);
        params.put("session_key", sessionId);

        String url = "https://passport.sdkhost.example/sms/mobile_api/sms_send";

        HttpUtil.requestForKeyValue(context, url, params, 2, "验证码发送中...",
                callback);
    }

    /**
     * Completes the mobile_refe 4 pair by sending code, session key and new password to
     * sms_verify.
     */
    public static void modifPayPasswordVerify(Context context, String loginAccount, String sessionId, String verifyCode, String newPassword, HttpResultCallback callback) {
        Map<String, Object> params = new HashMap<>();

        params.put("login_account", loginAccount);
        params.put("mobile_refe", 4);
        params.put("verify_code", verifyCode);
        params.put("session_key", sessionId);
        params.put("password", newPassword);

        String url = "https://passport.sdkhost.example/sms/mobile_api/sms_verify";

        HttpUtil.requestForKeyValue(context, url, params, 3, "正在修改密码...",
                callback);
    }

    /**
     * The password key carries the old password and repassword the new one, and no session key is
     * sent.
     */
    public static void modifyPassword(Context context, String loginAccount, String oldPassword, String newPassword, HttpResultCallback callback) {
        Map<String, Object> params = new HashMap<>();

        params.put("login_account", loginAccount);
        params.put("password", oldPassword);
        params.put("repassword", newPassword);

        String url = "https://passport.sdkhost.example/user/mobile/change_password";

        HttpUtil.requestForKeyValue(context, url, params, 3, "正在修改密码...",
                callback);
    }

    /**
     * Logout is keyed by user_id rather than login_account, unlike the other methods here, and
     * shows no progress.
     */
    public static void logout(Context context, String userId, String seesionId, HttpResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("session_key", seesionId);

        String url = "https://passport.sdkhost.example/user/mobile/logout";

        HttpUtil.requestForKeyValue(context, url, params, 0, null,
                callback);
    }

    /**
     * Only login_account and session_key are always sent; each profile field is added only when
     * non-empty, and sex only when non-zero. For example nickName "A", sex 0 and every other
     * string empty give a map of login_account, session_key and nick_name only.
     */
    public static void changeUserInfo(Context context, String loginAccount, String seesionId, String nickName, int sex, String birth, String avater, String introduce, HttpResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("login_account", loginAccount);
        params.put("session_key", seesionId);
        if (!StringUtil.isEmpty(nickName)) {
            params.put("nick_name", nickName);
        }
        if (sex != 0) {
            params.put("sex", sex);
        }
        if (!StringUtil.isEmpty(birth)) {
            params.put("birth", birth);
        }
        if (!StringUtil.isEmpty(avater)) {
            // The avatar value goes under the key icon and the introduction under memo.
            params.put("icon", avater);
        }
        if (!StringUtil.isEmpty(introduce)) {
            params.put("memo", introduce);
        }

        String url = "https://passport.sdkhost.example/user/mobile/change_info";

        HttpUtil.requestForKeyValue(context, url, params, 0, null,
                callback);
    }

    /**
     * Needs only the other user's account, with no session key, and uses progressType 1 with null
     * text.
     */
    public static void getUserInfoOther(final Context context, String loginAccount,
                                        final HttpCallback<UserInfo> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("login_account", loginAccount);

        String url = "https://passport.sdkhost.example/user/mobile/other_user_info";

        HttpUtil.requestForKeyValue(context, url, params
                , UserInfo.class, 1, null,
                new HttpUtil.HttpResponseCallback<UserInfo>() {
                    @Override
                    public void onSuccess(UserInfo obj) {
                        callback.onSuccess(obj);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        // This is the only method here that shows a toast itself; the message is
                        // shown before the caller's onFailure runs.
                        ToastUtil.showShortToast(context, errorMsg);
                        callback.onFailure(errorCode, errorMsg);
                    }
                });
    }

    public static void getRecommendsGames() {

    }
}
