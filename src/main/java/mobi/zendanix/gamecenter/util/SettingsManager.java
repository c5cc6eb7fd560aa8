package mobi.zendanix.gamecenter.util;

import android.content.Context;

/**
 * The user's settings as the other version's screens read them; the values are the main
 * version's ({@link AppSet}, changed on the settings screen).
 */
public class SettingsManager {

	private static SettingsManager instance;

	private final AppSet appSet;

	private SettingsManager(Context context) {
		appSet = AppSet.getInstance(context);
	}

	public static synchronized SettingsManager getInstance(Context context) {
		if (instance == null) {
			instance = new SettingsManager(context.getApplicationContext());
		}
		return instance;
	}

	/** True when "browse without pictures" is on: lists show placeholders instead of loading images. */
	public boolean isNoImageMode() {
		return appSet.ifNoPic();
	}
}
