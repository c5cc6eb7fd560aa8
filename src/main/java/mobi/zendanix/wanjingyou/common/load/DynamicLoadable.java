package mobi.zendanix.wanjingyou.common.load;

/**
 * A page of a tab pager that loads its data only when its tab is first shown
 * (MyOnPageChangeListener calls load).
 */
public interface DynamicLoadable {

	void load();
}
