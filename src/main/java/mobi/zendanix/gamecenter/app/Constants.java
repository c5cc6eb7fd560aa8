/*
 * Holds the app's fixed configuration as static members grouped into nested classes: server
 * endpoints, statistics page codes and event states, analytics event keys with a lookup map from
 * key to display name, ad slot ids, intent action strings, and the key names used in requests,
 * intents and stored data. Nothing here runs logic; other classes read these values directly. Most
 * members are final constants, but everything in params, action_for_other and intentTypes, plus
 * statistics.CURRENTPAGE, is a plain static field that any code can reassign, and ETOCMAP is a
 * mutable map, so readers see whatever was last written.
 */
package mobi.zendanix.gamecenter.app;

import java.util.HashMap;

import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.app.ConstantsBase;

/**
 * Extending ConstantsBase makes its static members reachable through Constants as well; a field
 * declared here with the same name as an inherited one hides it.
 */
public class Constants extends ConstantsBase {
	/**
	 * Java copies constant primitive and String values like this one into every class that reads
	 * them, so changing it means rebuilding all those readers, not just this class.
	 */
	public static final boolean DEBUG_MODE = false;
	public static final String TAG = "wanjingyou";
	public static final String CHANNEL_ID = "2";
	public static final String WJY_PACKETID_END = "39";
	public static final String SDK_VERSION_NAME = "1.9";
	/**
	 * Holds an Android drawable resource id, not an image, so it can only go to APIs that take a
	 * resource id.
	 */
	public static final int NO_PICTURE = R.drawable.loading_small;

	/**
	 * These fields are not final, so they act as defaults that code can overwrite at runtime; any
	 * later reader sees the overwritten value, not the literal here.
	 */
	public static final class params {

		public static String DEFAULT_APP_ID = "1000001";
		/**
		 * Plain int of 10; a multiplier applied to 3 would give 30, and because it is not final
		 * the multiplier can change while the app runs.
		 */
		public static int YUAN_TO_COIN_RATE = 10;
		public static String DEFAULT_CHANNEL_ID = "0";
	}

	/**
	 * Request codes let a returned result be matched to the call that started it, so each must
	 * stay distinct; 10001 and 10002 are taken.
	 */
	public static final class request_code {
		public static final int PUBLISH_COMMENT_REQUEST_CODE = 10001;
		public static final int GIFT = 10002;
	}

	/**
	 * All endpoints are plain strings used as given; none carries a trailing slash or placeholder
	 * except HEAD_IMAGE_PATH.
	 */
	public static final class URLS {
		public static final String QQ_WEIBO_URL = "http://t.qq.com/games-example";
		public static final String SINO_URL = "http://weibo.com/examplegames";
		// 获取模块数据的地址
		public static final String VERIFY_CONTROL_PATH = "http://w.platform.example/api/index/verify";
		public static final String APP_INIT = "http://w.platform.example/api/index/init";
		// 询问积分帮助页面
		public static final String SCORE_HELP = "http://api.account.example/phone/help.html";

		public static final String INTERFACE_HEAD_IMAGES = "http://api.account.example/api/game_center/head_images";
		public static final String INTERFACE_UPLOADCOMMENT = "http://w.platform.example/api/game_center/upload_comment";

		// 注册的用户协议
		public static final String REGISTER_AGREEMENT = "http://api.account.example/phone/reg_content.html";

		// 币帮助页面
		public static final String COIN_HELP = "http://api.account.example/phone/coin_help.html";
		// 商品资讯
		public static final String GOODS_NOTICE = "http://api.account.example/phone/goods_notice.html";

		/**
		 * This address already has a query string, so extra parameters must be appended with '&',
		 * not '?'.
		 */
		public static final String HOMEPAGE = "http://m.platform.example/?ly=wanjingyou";

		/**
		 * Already ends with a query parameter, so further parameters need '&' as the separator.
		 */
		public static final String BBS_AREA_BASE_URL = "http://www.forum.example/api/v2/get_game_config?type=1";
		/**
		 * A format string with one %s slot for String.format; formatting it with "42" fills the
		 * file name so the path ends in header/42.jpg.
		 */
		public static final String HEAD_IMAGE_PATH = "http://image.account.example/header/%s.jpg";

		public static final String LOGIN = "http://passport.account.example/user/mobile/login";
		public static final String LOGOUT = "http://passport.account.example/user/mobile/logout";

		public static final String GET_USERINFO = "http://passport.account.example/user/mobile/user_info";
		public static final String GET_USERINFO_WITH_910SID = "http://passport.account.example/user/mobile/user_info_verify";
		public static final String GET_OTHER_USERINFO = "http://passport.account.example/user/mobile/other_user_info";
		public static final String CHANGE_USERINFO = "http://passport.account.example/user/mobile/change_info";

		public static final String MODIFY_PASSWORD = "http://passport.account.example/user/mobile/change_password";
		public static final String REGISTER = "http://passport.account.example/user/mobile/register";

		// 获取验证码页面地址
		public static final String PHONE_SEND = "http://passport.account.example/sms/mobile_api/sms_send";
		/**
		 * Pairs with PHONE_SEND: a code is first sent through that endpoint and then checked
		 * through this one.
		 */
		public static final String PHONE_VERIFY = "http://passport.account.example/sms/mobile_api/sms_verify";

		public static final String VERIFY_REAL_NAME = "http://passport.account.example/user/mobile/verify_real_name";
	}

	/**
	 * Page codes are digit strings, not numbers. Some have ten digits and some eleven, and an
	 * eleven-digit value such as 14000000000 exceeds the int range, so keep them as strings and
	 * compare with equals. CURRENTPAGE starts at INDEX and is reassignable.
	 */
	public static final class statistics {

		// 统计首页首页的顶部按钮图片和首页推荐位的位置总称
		public static final String INDEX = "1000000000";
		// 首页头部图片地址
		public static final String ADVERTIMAGE = "1001000000";
		// 首页推荐位的地址
		public static final String RECOMMEND = "1002000000";

		// 三个顶部按钮的地址
		public static final String ALL_ADVERTIMAGE = "14000000000";
		// 有礼包 的情况下
		public static final String GIFT = "11000000000";
		// 管理游戏 无礼包的情况下
		public static final String MANAGE_GAME = "10000000000";
		// 分类
		public static final String CLASSIFY = "2000000000";

		// 专题
		public static final String TOPIC = "8000000000";
		// 单机游戏
		public static final String SINGLE_GAME_RANK = "7000000000";
		// 网络游戏
		public static final String ONLINE_GAME_RANK = "6000000000";
		// 最新游戏
		public static final String NEW_GAME_RANK = "5000000000";
		// 排行榜除了上面三个地址，得单独统计
		public static final String RANK = "12000000000";

		// 游戏信息界面
		public static final String GAME_INFO = "4000000000";

		// 搜索
		public static final String SEARCH = "9000000000";

		// 震撼推荐
		public static final String RECOMMENDATION = "15000000000";

		// 我的 主页面
		public static final String MINE = "3000000000";

		// 其他难分类的
		public static final String OTHER = "13000000000";

		// 提交下载任务的地址
		public static final String DOWN_LOAD_TASK_URL = "http://w.platform.example/api/platform_center/download";
		// 统计游戏预览信息的地址
		public static final String PAGE_LOOK_URL = "http://w.platform.example/api/platform_center/view";

		/**
		 * Event state codes numbered 1 through 11 with no gaps and no zero; each value is
		 * distinct, so a new state needs 12 or higher to avoid colliding.
		 */
		public static final int START = 1;
		public static final int FINISH = 2;
		public static final int STOP = 3;
		public static final int CONTINUE = 4;
		public static final int ERROR = 5;
		public static final int CANCEL = 6;
		public static final int INSTALL = 7;
		public static final int UNINSTALL = 8;
		public static final int ACTIVATE = 9;
		public static final int MANUAL_INSTALL = 10;
		public static final int AUTO_INSTALL = 11;

		// 统计当前页面
		public static String CURRENTPAGE = INDEX;
	}

	/**
	 * Event key strings. Most values also appear as keys in ETOCMAP, but the map is filled from
	 * separate literals, so changing a value here does not update the map.
	 */
	public static final class umeng {
		public static final String CHANG_VIEWPAGER = "chang_viewpager";
		public static final String COLLECT_ACTIVITY = "collect_activity";
		public static final String DOWNLOAD_DELETE = "download_delete";
		public static final String DOWNLOAD_FAIL = "download_fail";
		public static final String DOWNLOAD_GAMELIST = "download_gamelist";
		public static final String DOWNLOAD_START = "download_start";
		public static final String DOWNLOAD_SUCCESS = "download_success";
		public static final String GAIN_GAMELIST = "gain_gamelist";
		public static final String GAMEINFO_PROPOSE_GAMELIST = "gameinfo_propose_gamelist";
		public static final String GAME_INFO = "game_info";
		public static final String GIFT_PAGE = "gift_page";
		public static final String HOT_GAMELIST = "hot_gamelist";
		public static final String INSTALLED_GAMELIST = "installed_gamelist";
		public static final String INSTALL_APP = "install_app";
		public static final String MAIN_1ST_TOPIC_IMAGE = "main_1st_topic_image";
		public static final String MAIN_2ND_TOPIC_IMAGE = "main_2nd_topic_image";
		public static final String MAIN_CLASSIFY = "main_classify";
		public static final String MAIN_HOT_PROPOSE = "main_hot_propose";
		public static final String MAIN_NEW_PROPOSE = "main_new_propose";
		public static final String MAIN_RECOMMEND = "main_recommend";
		public static final String MAIN_RECOMMEND2 = "main_recommend2";
		public static final String MAIN_SINGLE_PROPOSE = "main_single_propose";
		public static final String MAIN_SLIDING_IMAGE = "main_sliding_image";
		public static final String MESSAGE_LINK = "message_link";
		public static final String MYGAME_PAGE = "mygame_page";
		public static final String NEW_GAMELIST = "new_gamelist";
		public static final String NEW_SERVICELIST = "new_servicelist";
		public static final String ONLINE_ACTIVITY = "online_activity";
		public static final String OTHER = "other";
		public static final String RANK_3RD_TOPIC_IMAGE = "rank_3rd_topic_image";
		public static final String RANK_PAGE = "rank_page";
		public static final String RANK_PERSONALITY = "rank_personality";
		public static final String RANK_RISE = "rank_rise";
		public static final String RANK_SUTRA = "rank_sutra";
		public static final String RELATED_RECOMMENDATION = "related_recommendation";
		public static final String SEARCH_PAGE = "search_page";
		public static final String SEARCH_PROPOSE_GAMELIST = "search_propose_gamelist";
		public static final String SINGLE_ACTIVITY = "single_activity";
		public static final String START_IMAGE = "start_image";
		public static final String STATISTICS = "statistics";
		public static final String TOPIC_GAMELIST = "topic_gamelist";
		public static final String UPDATE_GAMELIST = "update_gamelist";

		// 统计事件名到中文显示名的映射
		public static final HashMap<String, String> ETOCMAP = new HashMap<String, String>() {
			{
				// Entries are added by an instance initializer of an anonymous HashMap subclass
				// when the class loads. "look" and "click" have no matching constant above, while
				// chang_viewpager, download_delete, download_fail, download_start, install_app,
				// main_recommend2, message_link and statistics have no entry, so get() returns
				// null for those keys and callers must handle that.
				put("look", "\u6d4f\u89c8");
				put("click", "\u70b9\u51fb");
				put("download_success", "\u4e0b\u8f7d\u6210\u529f");
				put("start_image", "\u542f\u52a8\u56fe");
				put("main_sliding_image", "\u63a8\u8350\u9875\u8f6e\u64ad\u56fe");
				put("main_new_propose", "\u63a8\u8350\u9875_\u65b0\u6e38\u63a8\u8350");
				put("main_1st_topic_image", "\u63a8\u8350\u9875\u7b2c\u4e00\u4e2a\u4e13\u9898\u56fe");
				put("main_hot_propose", "\u63a8\u8350\u9875_\u70ed\u95e8\u63a8\u8350");
				put("main_2nd_topic_image", "\u63a8\u8350\u9875\u7b2c\u4e8c\u4e2a\u4e13\u9898\u56fe");
				put("main_recommend", "\u9996\u9875\u63a8\u8350");
				put("related_recommendation", "\u76f8\u5173\u63a8\u8350");
				put("search_page", "\u641c\u7d22\u9875");
				put("rank_page", "\u6392\u884c\u9875");
				put("gift_page", "\u793c\u5305\u9875");
				put("mygame_page", "\u6211\u7684\u6e38\u620f");
				put("game_info", "\u6e38\u620f\u8be6\u60c5");
				put("main_single_propose", "\u63a8\u8350\u9875_\u5355\u673a\u63a8\u8350");
				put("hot_gamelist", "\u63a8\u8350\u9875_\u70ed\u95e8");
				put("new_gamelist", "\u65b0\u6e38\u4e0a\u7ebf");
				put("new_servicelist", "\u6700\u65b0\u5f00\u670d");
				put("topic_gamelist", "\u63a8\u8350\u9875_\u4e13\u9898\u9875");
				put("single_activity", "\u5355\u673a\u6e38\u620f");
				put("online_activity", "\u7f51\u7edc\u6e38\u620f");
				put("rank_rise", "\u6392\u884c\u9875_\u98d9\u5347");
				put("rank_sutra", "\u6392\u884c\u9875_\u7ecf\u5178");
				put("rank_personality", "\u6392\u884c\u9875_\u4e2a\u6027");
				put("rank_3rd_topic_image", "\u6392\u884c\u9875\u4e13\u9898\u56fe");
				put("gain_gamelist", "\u8d5a\u79ef\u5206\u6e38\u620f\u5217\u8868");
				put("search_propose_gamelist", "\u641c\u7d22\u9875_\u63a8\u8350\u6e38\u620f");
				put("main_classify", "\u63a8\u8350\u9875_\u5206\u7c7b");
				put("collect_activity", "\u6536\u85cf\u6e38\u620f");
				put("download_gamelist", "\u6211\u7684\u6e38\u620f_\u4e0b\u8f7d\u6e38\u620f");
				put("installed_gamelist", "\u6211\u7684\u6e38\u620f_\u5df2\u6709\u6e38\u620f");
				put("update_gamelist", "\u6211\u7684\u6e38\u620f_\u6e38\u620f\u66f4\u65b0");
				put("gameinfo_propose_gamelist", "\u6e38\u620f\u8be6\u60c5_\u63a8\u8350\u6e38\u620f");
				// A duplicate key in this list would silently replace the earlier value, because
				// put overwrites; keys must stay unique for each name to survive.
				put("other", "\u5176\u4ed6");
			}
		};
	}

	/**
	 * Only 1 and 2 are defined; there is no constant for 0 or any other value, so code reading a
	 * sex field must decide what an unmatched number means.
	 */
	public static final class sex {
		public static final int MAN = 1;
		public static final int WOMEN = 2;
	}

	/**
	 * Ad slot ids are strings, not ints, so they must be compared with equals; "19" and "2" are
	 * different keys even though both are numeric.
	 */
	public static final class advert {
		// 主页面广告ID
		public static final String ID_HOMETOP = "1";
		// 主页面中间部分广告
		public static final String ID_HOMECENTER = "19";
		// 礼包商城顶部广告id
		public static final String ID_GIFTTOP = "2";
		public static final String ID_ONLINE = "22";

		// 修改支付密码广告id
		public static final String ID_MODIFY_PAY_PASSWORD = "4";
	}

	/**
	 * Key under which a version code is cached; readers and writers must use this exact string to
	 * find the same entry.
	 */
	public static final class dataCachename {

		public static final String VERSION_CODE = "version_code";

	}

	/**
	 * Parameter names attached to an action; the values are case-sensitive, so "appId" and
	 * "app_id" in wordname are different keys.
	 */
	public static final class action_child_name {

		// 动作的参数名
		public static final String ACTION_APPID = "appId";
		// 动作的子事件名
		public static final String ACTION_EVENT_CHILD = "event_child";

	}

	/**
	 * These action names are reassignable fields; a sender and receiver must read them at the same
	 * point in time to agree on the string.
	 */
	public static final class action_for_other {

		// 用于协议里面的跳转
		// 兑换币的界面
		public static String SkipForCoin = "mobi.zendanix.wanjingyou.SkipForCoin";

		// 任务中心界面
		public static String SkipForUserTask = "mobi.zendanix.wanjingyou.SkipForUserTask";

		// 积分商城界面
		public static String SkipForScoreStore = "mobi.zendanix.wanjingyou.SkipForScoreStore";

		// 礼包界面
		public static String SkipForGift = "mobi.zendanix.wanjingyou.SkipForGift";

		// 跳转到好礼界面
		public static String SkipForGoodsGift = "mobi.zendanix.wanjingyou.SkipForGoodsGift";

		// 跳转到推荐界面
		public static String SkipForMainPropose = "mobi.zendanix.wanjingyou.SkipForMainPropose";
		// 跳转到礼包兑换界面
		public static String SkipForMainGift = "mobi.zendanix.wanjingyou.SkipForMainGift";

		// 跳转到游戏信息界面
		public static String SkipForGameInfo = "mobi.zendanix.wanjingyou.SkipForGameInfo";
		// 跳转到礼包信息界面
		public static String SkipForGiftInfo = "mobi.zendanix.wanjingyou.SkipForGiftInfo";
		// 跳转到Url界面
		public static String SkipForUrl = "mobi.zendanix.wanjingyou.SkipForUrl";
	}

	/**
	 * Each value is its own field name in upper case, and both are reassignable at runtime.
	 */
	public static final class intentTypes {

		public static String BIND_PHONE = "BIND_PHONE";

		public static String UNBIND_PHONE = "UNBIND_PHONE";
	}

	/**
	 * Key names for maps, intents and stored data. Lookups are exact and case-sensitive, so these
	 * strings must match on both the writing and the reading side.
	 */
	public static final class wordname {

		public static final String GAMEAPPID = "gameAppId";
		public static final String GIFTINFO = "giftInfo";

		public static final String VERSION = "version";

		public static final String PASSWORD = "password";
		public static final String ACCOUNT = "account";
		public static final String APK_VERSION_NAME = "apk_version_name";
		public static final String CHANNEL_PARAM2 = "channel_param2";
		public static final String IS_USER = "is_user";
		public static final String NICK_NAME = "nick_name";
		public static final String USER_ID = "user_id";

		public static final String APP_ID = "app_id";
		public static final String CID = "cid";
		public static final String SESSION_ID = "session_id";
		public static final String GAME_ID = "game_id";

		public static final String DEVICE_ID = "device_id";

		public static final String EMAIL = "email";

		public static final String ID = "id";
		public static final String ICON = "icon";
		public static final String NAME = "name";
		/**
		 * Upper case, so it is a different key from NAME ("name") even though the words match.
		 */
		public static final String NAMES = "NAMES";
		public static final String SCORE = "score";
		public static final String CONTENT = "content";

		public static final String SESSION_KEY = "session_key";
		/**
		 * Differs from GIFT_ID_UP ("GIFT_ID") only in case; being case-sensitive, the two keys
		 * refer to different entries.
		 */
		public static final String GIFT_ID = "gift_id";

		public static final String GRADE = "grade";
		public static final String SOURCE = "source";
		public static final String KEYWORD = "keyword";

		public static final String DEVICE_CODE = "device_code";

		/**
		 * Stored in upper case like the other count keys below, unlike most keys in this class.
		 */
		public static final String NOT_GET_COUNT = "NOT_GET_COUNT";
		public static final String APP_LIST = "app_list";

		/**
		 * Lower case; USER_INFO_UP holds the upper-case form, and the two are separate keys.
		 */
		public static final String USER_INFO = "user_info";

		public static final String INTENT_TYPE = "intent_type";

		public static final String IF_CAN_PALY = "if_can_paly";

		public static final String PKG_NAME = "pkg_name";

		// 礼包中心
		public static final String GIFT_ID_UP = "GIFT_ID";
		public static final String NOT_RECEIVING = "not_receiving";
		public static final String NOT_EXCHANGE_COUNT = "NOT_EXCHANGE_COUNT";
		public static final String HEAD_IMAGE_LIST = "HEAD_IMAGE_LIST";
		/**
		 * Same letters as USER_INFO but upper case, so a value stored under one is not found under
		 * the other.
		 */
		public static final String USER_INFO_UP = "USER_INFO";
		public static final String NOT_READ_COUNT = "NOT_READ_COUNT";

		// 消息中心
		public static final String NOT_RECEIVING_COUNT = "NOT_RECEIVING_COUNT";
		public static final String REFER = "refer";
		public static final String REFER_PARAM = "refer_param";

		// 个人信息
		public static final String SEX = "sex";
		public static final String BIRTH = "birth";
		public static final String RECEIVE_CODE = "RECEIVE_CODE";
		public static final String FORWARD = "forward";
		public static final String SUGGESTION = "suggestion";

		public static final String MEMO = "memo";
		public static final String IS_LOGIN_AFTER_TYPE = "is_login_after_type";
		public static final String IS_JUMP_TO_PAY_PWD = "is_jump_to_pay_pwd";

		// 积分商城
		public static final String IS_JUMP_TO_PAY_FOR_COIN = "is_jump_to_pay_for_coin";

		public static final String LAST_MESSAGE_ID = "last_message_id";

		public static final String IS_PROPOSE = "is_propose";

		public static final String LINK_CLASS_ID = "link_class_id";
		public static final String LINK = "link";

		public static final String INTERNET_MODEL = "internet_model";
		public static final String LOGIN_ACCOUNT = "login_account";

		public static final String GAME_COMMENT = "game_comment";

	}

}
