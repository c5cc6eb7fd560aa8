/*
 * Pager that can report whether its content sits at the top. isTop answers false here, and
 * subclasses call onIsTop to pass each change to the listener set through setOnIstop, if one is
 * set.
 */
package mobi.zendanix.gamecenter.viewpager.pager;

import android.content.Context;

import mobi.zendanix.gamecenter.statistics.ViewSource;

/**
 * 可滑动视图
 * 
 */
public class BaseScrollPager extends BasePager {

	public BaseScrollPager(Context context, int rid, ViewSource viewSource) {
		super(context, rid, viewSource);
	}

	/**
	 * 是否被置顶
	 * 
	 * @return
	 */
	public boolean isTop() {
		return false;
	}

	protected OnIsTop onIsTop;

	public void setOnIstop(OnIsTop onIsTop) {
		this.onIsTop = onIsTop;
	}

	protected void onIsTop(boolean isTop) {
		if (onIsTop != null) {
			onIsTop.isTop(this, isTop);
		}
	}

	public interface OnIsTop {
		public void isTop(BasePager pager, boolean isTop);
	}
}
