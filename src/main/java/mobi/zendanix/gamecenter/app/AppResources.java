package mobi.zendanix.gamecenter.app;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import mobi.zendanix.gamecenter.entity.GiftCode;
import mobi.zendanix.wanjingyou.common.util.LocalStorageMain;
import mobi.zendanix.wanjingyou.common.util.StringUtil;

/**
 * The app's local store of gift codes the user has claimed (the "存号箱"), one list per account,
 * kept in the app's preferences (LocalStorageMain). A list read once stays in memory until
 * {@link #release()}.
 */
public class AppResources {

	private static final String KEY_GIFT_CODES = "gift_codes_";

	private static AppResources instance;

	private final Context context;
	private String account;
	private ArrayList<GiftCode> giftCodes;

	private AppResources(Context context) {
		this.context = context;
	}

	public static synchronized AppResources getInstance(Context context) {
		if (instance == null) {
			instance = new AppResources(context.getApplicationContext());
		}
		return instance;
	}

	/** Drops what is held in memory; the next reader reads the store again. */
	public static synchronized void release() {
		instance = null;
	}

	/** The codes the account has claimed, newest first. */
	public ArrayList<GiftCode> getGiftCodes(String loginAccount) {
		if (giftCodes == null || !loginAccount.equals(account)) {
			String json = LocalStorageMain.getInstance(context).getString(KEY_GIFT_CODES + loginAccount);
			giftCodes = StringUtil.isEmpty(json) ? new ArrayList<GiftCode>()
					: new Gson().<ArrayList<GiftCode>>fromJson(json, new TypeToken<ArrayList<GiftCode>>() {
					}.getType());
			account = loginAccount;
		}
		return giftCodes;
	}

	/** Keeps a claimed code for the account; a gift claimed again keeps one entry. */
	public void saveGiftCode(String loginAccount, GiftCode giftCode) {
		ArrayList<GiftCode> codes = getGiftCodes(loginAccount);
		for (int i = codes.size() - 1; i >= 0; i--) {
			if (codes.get(i).getGiftInfo().getId() == giftCode.getGiftInfo().getId()) {
				codes.remove(i);
			}
		}
		codes.add(0, giftCode);
		LocalStorageMain.getInstance(context).putString(KEY_GIFT_CODES + loginAccount, new Gson().toJson(codes));
	}
}
