package mobi.zendanix.gamecenter.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Marks one tab of a tab bar as the current one: that tab (with its icon and text) is selected,
 * the other tabs of its bar are not. The tabs' icons and text colours show the selected state.
 */
public class TabUtil {

	/** index is the tab's position in the bar (0 first). */
	public static void updateTabState(Context context, View tab, ImageView icon,
			TextView text, int index) {
		if (tab.getParent() instanceof ViewGroup) {
			ViewGroup bar = (ViewGroup) tab.getParent();
			for (int i = 0; i < bar.getChildCount(); i++) {
				bar.getChildAt(i).setSelected(false);
			}
		}
		tab.setSelected(true);
		icon.setSelected(true);
		text.setSelected(true);
	}
}
