package mobi.zendanix.wanjingyou.common.app;

/**
 * Constants shared by the apps built on this library. The app's own Constants extends it.
 */
public class ConstantsBase {

	/**
	 * Intent actions with which other apps open a screen of this one (see
	 * app.SkipFromOtherAppActivity).
	 */
	public static final class Action {
		// Exchange coins
		public static final String COIN_EXCHANGE = "mobi.zendanix.wanjingyou.action.COIN_EXCHANGE";
		// Gift details
		public static final String GIFT_DETAIL = "mobi.zendanix.wanjingyou.action.GIFT_DETAIL";
		// Request a phone verification code
		public static final String VERIFY_CODE = "mobi.zendanix.wanjingyou.action.VERIFY_CODE";
		// Log in with a phone number
		public static final String PHONE_LOGIN = "mobi.zendanix.wanjingyou.action.PHONE_LOGIN";
		// Settings screen
		public static final String SETTINGS = "mobi.zendanix.wanjingyou.action.SETTINGS";
		// Game centre home
		public static final String GAME_CENTER = "mobi.zendanix.wanjingyou.action.GAME_CENTER";
	}
}
