package mobi.zendanix.gamecenter.callback;

/**
 * The steps of a screen or page that shows a list: it builds its views, loads its data, and
 * refreshes or extends the list. Each step does nothing unless the implementer overrides it.
 */
public interface GameListCallback {

	public default void initViews() {
	}

	public default void initData() {
	}

	public default void loadData() {
	}

	public default void loadGiftData() {
	}

	public default void refreshData() {
	}

	public default void loadMoreData() {
	}

	public default void refreshList() {
	}

	/** The page's views are ready. */
	public default void onPageReady() {
	}

	/** The page has come into view. */
	public default void onPageShown() {
	}

	/** The page has gone out of view. */
	public default void onPageHidden() {
	}
}
