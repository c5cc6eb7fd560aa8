package mobi.zendanix.gamecenter.app;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.gamecenter.activity.GameListActivity;
import mobi.zendanix.gamecenter.activity.GiftMultipleActivity;
import mobi.zendanix.gamecenter.activity.SaveGiftCodeActivity;
import mobi.zendanix.gamecenter.activity.TopicListActivity;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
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
}
