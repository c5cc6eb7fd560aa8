package mobi.zendanix.gamecenter.viewpager;

import android.view.View;

import java.util.List;

/**
 * Endless adapter for the vertical "everyone is playing" carousel: page p shows view p % size,
 * so the carousel can keep advancing. A single view gives a single page. Unlike the banner's, it
 * never jumps back, since the carousel only moves on.
 */
public class IVAdapter extends IAdapter {

	public IVAdapter(List<View> views) {
		super(views, null);
	}
}
