package mobi.zendanix.gamecenter.view;

import android.app.Activity;

import mobi.zendanix.wanjingyou.common.components.holder.ComponentHolder;

/**
 * The component holder of a screen: it keeps the screen it belongs to.
 */
public class ComponentHolderImpl implements ComponentHolder {

	private final Activity activity;

	public ComponentHolderImpl(Activity activity) {
		this.activity = activity;
	}
}
