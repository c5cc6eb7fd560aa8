package mobi.zendanix.wanjingyou.common.lib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Base Application of the app: keeps the instance and the stack of open activities, so code
 * without a context of its own can reach the foreground activity, and so the app can close all
 * of its screens before the process exits.
 */
public class BaseApplication extends Application {

	private static BaseApplication instance;

	/** Activities in the order they were created; the last one is the newest. */
	private final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * Returns null before onCreate has run.
	 */
	public static BaseApplication getInstance() {
		return instance;
	}

	/**
	 * Called by the base activities in onCreate.
	 */
	public void addActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		synchronized (activities) {
			activities.remove(activity);
			activities.add(activity);
		}
	}

	/**
	 * Called by the base activities in onDestroy.
	 */
	public void removeActivity(Activity activity) {
		synchronized (activities) {
			activities.remove(activity);
		}
	}

	/**
	 * The newest activity that is not finishing, or the application context when no activity is
	 * open.
	 */
	public Context getLastContext() {
		synchronized (activities) {
			for (int i = activities.size() - 1; i >= 0; i--) {
				Activity activity = activities.get(i);
				if (!activity.isFinishing()) {
					return activity;
				}
			}
		}
		return getApplicationContext();
	}

	/**
	 * Finishes every open activity, newest first, and forgets them.
	 */
	public void closeActivitiesBeforeExit() {
		List<Activity> copy;
		synchronized (activities) {
			copy = new ArrayList<Activity>(activities);
			activities.clear();
		}
		for (int i = copy.size() - 1; i >= 0; i--) {
			Activity activity = copy.get(i);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
