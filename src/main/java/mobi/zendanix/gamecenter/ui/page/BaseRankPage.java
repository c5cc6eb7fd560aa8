package mobi.zendanix.gamecenter.ui.page;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import mobi.zendanix.wanjingyou.common.load.DynamicLoadable;

/**
 * A page of a tab screen (MultiTabBaseActivity, FragmentRank): it gives the view the pager shows,
 * loads when its tab is first selected (load), and gets the host's broadcasts and lifecycle calls.
 * The hooks do nothing here; a page overrides those it needs.
 */
public abstract class BaseRankPage implements DynamicLoadable {

	public abstract View getView();

	public void onReceive(Context context, Intent intent) {

	}

	/** Loads the page's data again (the host calls it when the page's tab comes back). */
	public void loadData() {

	}

	/** The page's tab is the current one when the host resumes. */
	public void onPageShow() {

	}

	public void onActivityResume() {

	}

	public void onActivityPause() {

	}

	public void onActivityDestroy() {

	}
}
