package mobi.zendanix.gamecenter.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Marks the tab holding the icon and text as the current one of its tab bar (the sliding shell's
 * tabs, numbered from 1).
 */
public class TabHighlighter {

	public static void highlight(Context context, ImageView icon, TextView text, int tab) {
		TabUtil.updateTabState(context, (View) icon.getParent(), icon, text, tab - 1);
	}
}
