package mobi.zendanix.wanjingyou.common.listener;

import mobi.zendanix.wanjingyou.common.components.holder.ComponentHolder;

/**
 * A screen that hands out the holder of its components.
 */
public interface ActivityComponentHolder {
	ComponentHolder getComponentHolder();
}
