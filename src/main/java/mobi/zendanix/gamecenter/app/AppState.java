package mobi.zendanix.gamecenter.app;

/**
 * State kept for the whole app while it runs.
 */
public class AppState {

	/** The package scan of the package management screen. */
	public static final ScanState scanState = new ScanState();

	public static class ScanState {
		/** Set to stop a running ApkScanner; cleared when the screen is left. */
		public volatile boolean stopScan = false;
		/** Whether a package row shows its install choice. */
		public boolean installLayoutShown = false;
	}
}
