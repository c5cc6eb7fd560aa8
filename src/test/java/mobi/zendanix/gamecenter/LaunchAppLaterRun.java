package mobi.zendanix.gamecenter;

/** The start command's second part: a later run of the app, with the guide already seen. */
public class LaunchAppLaterRun extends LaunchApp {

	@Override
	protected boolean later() {
		return true;
	}
}
