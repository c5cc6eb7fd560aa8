package mobi.zendanix.gamecenter.app;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.gamecenter.activity.AboutActivity;
import mobi.zendanix.gamecenter.activity.MyGiftActivity;
import mobi.zendanix.gamecenter.activity.ProposeToFriendActivity;
import mobi.zendanix.gamecenter.activity.SignActivity;
import mobi.zendanix.gamecenter.activity.UserMessageListActivity;
import mobi.zendanix.gamecenter.activity.CollectActivity;
import mobi.zendanix.gamecenter.activity.ContentSearchActivity;
import mobi.zendanix.gamecenter.activity.PackageManagementActivity;
import mobi.zendanix.gamecenter.activity.SetActivity;
import mobi.zendanix.gamecenter.activity.SuggestionFeedbackActivity;
import mobi.zendanix.gamecenter.activity.GameListActivity;
import mobi.zendanix.gamecenter.activity.GiftMultipleActivity;
import mobi.zendanix.gamecenter.activity.SaveGiftCodeActivity;
import mobi.zendanix.gamecenter.activity.TopicListActivity;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.activity.GiftCenterActivity;
import mobi.zendanix.gamecenter.activity.UserGradeActivity;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.wanjingyou.common.entity.GameInfo;
import mobi.zendanix.wanjingyou.common.util.StringUtil;

/**
 * Starts the screens the other version's screens open, through the main version's screens
 * (AppHelper).
 */
public class AppNavigator {

	/** The game's detail screen; viewSource is the view code of the page it is opened from ("" for none). */
	public static void startGameDetail(Context context, GameInfo gameInfo, String viewSource) {
		AppHelper.showGameInfoActivity(context, gameInfo.getAppId(),
				StringUtil.isEmpty(viewSource) ? null : new ViewSource(viewSource));
	}

	/** Binding a phone to the user's account. */
	public static void startBindPhone(Context context, UserInfo userInfo) {
		AppHelper.showBindPhoneActivity(context, userInfo, false);
	}

	/** Binding a phone on the way to paying with coins; forCoinPay goes on to the coin payment. */
	public static void openBindPhone(Context context, UserInfo userInfo, boolean forCoinPay) {
		AppHelper.showBindPhoneActivityForCoin(context, userInfo, forCoinPay);
	}

	/** Setting the coin pay password; forCoinPay goes on to the coin payment. */
	public static void openSetCoinPassword(Context context, UserInfo userInfo, boolean forCoinPay) {
		AppHelper.showPayPasswordActivity(context, userInfo, forCoinPay);
	}

	/** The codes of the gifts the user has claimed (the code box). */
	public static void openSavedGiftCodes(Context context) {
		context.startActivity(new Intent(context, SaveGiftCodeActivity.class));
	}

	/**
	 * A game list (GameListActivity): params pick the games (keyword, class_id, is_hot, is_single,
	 * is_new) and give its TITLE (MODEL "1": a header with IMAGE_URL and SYNOPSIS); viewSource is
	 * the view code of the page it is opened from.
	 */
	public static void openGameList(Context context, Map<String, Object> params, String viewSource) {
		Map<String, Object> extra = new HashMap<String, Object>(params);
		extra.put("viewSource", viewSource);
		Intent intent = new Intent(context, GameListActivity.class);
		intent.putExtra("params", new Gson().toJson(extra));
		context.startActivity(intent);
	}

	/** The gift centre (GiftMultipleActivity). */
	public static void openGiftList(Context context) {
		context.startActivity(new Intent(context, GiftMultipleActivity.class));
	}

	/** The list of game topics (TopicListActivity). */
	public static void openTopicList(Context context) {
		context.startActivity(new Intent(context, TopicListActivity.class));
	}

	/** A web page under the title; postData (null or "" for none) is posted to url. */
	public static void openWebPage(Context context, String title, String url, String postData) {
		AppHelper.showWebActivity(context, title, url, postData, null);
	}

	/** The user's collected games (CollectActivity). */
	public static void openFavorite(Context context) {
		context.startActivity(new Intent(context, CollectActivity.class));
	}

	/** The installation packages on the device (PackageManagementActivity). */
	public static void openPackageManagement(Context context) {
		context.startActivity(new Intent(context, PackageManagementActivity.class));
	}

	/** About this app (AboutActivity). */
	public static void openAbout(Context context) {
		context.startActivity(new Intent(context, AboutActivity.class));
	}

	/** Sending feedback (SuggestionFeedbackActivity). */
	public static void openFeedback(Context context) {
		context.startActivity(new Intent(context, SuggestionFeedbackActivity.class));
	}

	/** The app's settings (SetActivity). */
	public static void openSettings(Context context) {
		context.startActivity(new Intent(context, SetActivity.class));
	}

	/** The game search (ContentSearchActivity). */
	public static void openSearch(Context context) {
		context.startActivity(new Intent(context, ContentSearchActivity.class));
	}

	/** The gift's detail screen (GiftInfoActivity); gameInfo, when given, is the gift's game. */
	public static void openGift(Context context, GameInfo gameInfo, mobi.zendanix.gamecenter.object.GiftInfo giftInfo) {
		AppHelper.showGiftInfoActivity(context, giftInfo.getId(), false, null);
	}

	/** The signed-in user's profile (UserCenterActivity). */
	public static void openUserCenter(Context context) {
		AppHelper.showUserCenterActivity(context, null);
	}

	/** The gift centre (GiftCenterActivity). */
	public static void openGiftCenter(Context context) {
		AppHelper.showActivity(context, GiftCenterActivity.class, null);
	}

	/** A web page under the title. */
	public static void openWebPage(Context context, String title, String url) {
		openWebPage(context, title, url, null);
	}

	/** A web page of the signed-in user (its url carries the account) under the title. */
	public static void openUserWebPage(Context context, String title, String url) {
		AppHelper.showWebActivity(context, title, url, null, null);
	}

	/** The user's level (UserGradeActivity). */
	public static void openGradeInfo(Context context) {
		AppHelper.showActivity(context, UserGradeActivity.class, null);
	}

	/** The gifts the user has claimed (MyGiftActivity), after a login when signed out. */
	public static void openMyGift(Context context) {
		AppHelper.showMustLoginActivity(context, MyGiftActivity.class, null);
	}

	/** The daily sign-in (SignActivity). */
	public static void openSign(Context context) {
		context.startActivity(new Intent(context, SignActivity.class));
	}

	/** The user's messages (UserMessageListActivity). */
	public static void openUserMessage(Context context) {
		context.startActivity(new Intent(context, UserMessageListActivity.class));
	}

	/** Recommending the app to friends (ProposeToFriendActivity). */
	public static void openPropose(Context context) {
		context.startActivity(new Intent(context, ProposeToFriendActivity.class));
	}
}
