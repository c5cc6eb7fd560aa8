package mobi.zendanix.gamecenter.widget.badge;

/**
 * The badge looks the screens share.
 */
public class BadgeConfigs {

	private static BadgeConfig defaultConfig;

	/** Makes the default badge look (red, top right) ready before the first badge is drawn. */
	public static synchronized void init() {
		if (defaultConfig == null) {
			defaultConfig = new BadgeConfig();
		}
	}

	/** The shared default config: badges given it change together. */
	public static BadgeConfig createDefaultConfig() {
		init();
		return defaultConfig;
	}

	/** A config of its own with the default look, for a badge that sets its own position. */
	public static BadgeConfig createDefault() {
		return new BadgeConfig();
	}
}
