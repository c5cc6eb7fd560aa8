package mobi.zendanix.wanjingyou.common.refresh;

/**
 * A screen or view that can reload what it shows. Does nothing unless the implementer overrides
 * it.
 */
public interface Refreshable {

	default void refresh() {
	}
}
