package mobi.zendanix.gamecenter;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host support (robolectric.properties): Robolectric shows no activity inside an ActivityGroup (its
 * TabHost shadow keeps the tabs to itself and shows no tab content, and its ActivityThread cannot
 * launch an embedded activity). With these shadows the real TabHost runs, and a LocalActivityManager
 * starts each embedded activity through Robolectric (created, started, resumed; the one it leaves is
 * paused) and hands its window to the TabHost, as the platform does.
 */
public final class HostedActivityGroups {

	private HostedActivityGroups() {
	}

	/** The real TabHost. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	/** The real TabSpec. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** Embedded activities started through Robolectric, by id. */
	@Implements(LocalActivityManager.class)
	public static class HostedLocalActivityManager {
		private final Map<String, ActivityController<? extends Activity>> activities =
				new LinkedHashMap<String, ActivityController<? extends Activity>>();
		private String currentId;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			if (currentId != null && !currentId.equals(id)) {
				activities.get(currentId).pause();
			}
			ActivityController<? extends Activity> controller = activities.get(id);
			if (controller == null) {
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				controller = Robolectric.buildActivity(type, intent).create().start().postCreate(null);
				activities.put(id, controller);
			}
			if (!id.equals(currentId)) {
				controller.resume();
			}
			currentId = id;
			return controller.get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return currentId == null ? null : activities.get(currentId).get();
		}

		@Implementation
		protected String getCurrentId() {
			return currentId;
		}

		@Implementation
		protected Activity getActivity(String id) {
			ActivityController<? extends Activity> controller = activities.get(id);
			return controller == null ? null : controller.get();
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			for (ActivityController<? extends Activity> controller : activities.values()) {
				controller.destroy();
			}
			activities.clear();
			currentId = null;
		}
	}
}
